/*
 * Not-found error carrying a message and an optional underlying cause.
 */
package app.errors

import session.NotFoundException

class MessageException(message: String, cause: Throwable? = null) :
        NotFoundException(message, cause)
