package core

/**
 * No biometric sign-in data (such as the stored email) was found on this device.
 */
class BiometricDataMissingException(message: String) : Exception(message)

/**
 * The biometric key can no longer be used (for example after the enrolled biometrics changed), so
 * biometric sign-in must be set up again.
 */
class BiometricKeyInvalidatedException(message: String? = null) : Exception(message)
