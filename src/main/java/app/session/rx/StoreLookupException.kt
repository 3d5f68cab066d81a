package app.session.rx

/**
 * The message is taken but never passed to Exception, so this exception's message is always null.
 */
internal class StoreLookupException(
    message: String
) : Exception()
