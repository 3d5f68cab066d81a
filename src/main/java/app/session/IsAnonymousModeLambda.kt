/*
 * A suspending call that reads the data source's current anonymousMode flag.
 */
package app.session

/** Backs [isAnonymousMode]. */
internal class IsAnonymousModeLambda(
    private val dataSource: AndroidSessionInfoDataSourceImpl,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = dataSource.anonymousMode
}
