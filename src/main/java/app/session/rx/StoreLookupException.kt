package app.session.rx

/**
 * The message is passed to Exception and is returned as this exception's message.
 */
internal class StoreLookupException(
    message: String
) : Exception(message)
