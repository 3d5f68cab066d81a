package app.versioncheck

/**
 * Carries the failure of a version check, if any; a null cause means the check itself did not
 * fail.
 */
class AppVersionCheckException(cause: Throwable?) : Exception(cause)
