package app.versioncheck

/**
 * The outcome of one version check against one environment. result holds what the server
 * answered, or null when nothing usable came back.
 */
data class AppVersionDomainModel(
    val environment: String,
    val requestInFlight: Boolean,
    val error: AppVersionCheckException?,
    val result: Any?
) {

    /**
     * What a caller of the version check sees: the check is still running, or it has finished.
     */
    sealed class CheckAppVersionResult {
        abstract val environment: String
    }

    data class Loading(override val environment: String) : CheckAppVersionResult()

    /**
     * A finished check; a failure is carried in [AppVersionDomainModel.error], not thrown.
     */
    data class Success(val data: AppVersionDomainModel) : CheckAppVersionResult() {
        override val environment: String
            get() = data.environment
    }
}
