/*
 * A suspending call that writes the enabled flag, fixed at construction, into the data source's
 * anonymousMode.
 */
package app.session

/** Backs [updateAnonymousModeInternal]. */
internal class UpdateAnonymousModeLambda(
    private val dataSource: AndroidSessionInfoDataSourceImpl,
    private val enabled: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        dataSource.anonymousMode = enabled
    }
}
