package session

/**
 * No user has stored a biometric login, so there is no email or cipher to read for one.
 */
class NoBiometricsUserException(message: String, cause: Throwable? = null) : Exception(message, cause)
