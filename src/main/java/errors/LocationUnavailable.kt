package errors

/**
 * The device offers no location service to ask.
 */
class LocationUnavailable : Exception("location service unavailable")
