/*
 * An exception that carries only an integer code and has no message.
 */
package app.session.rx

internal class ErrorCodeException(val code: Int) : Exception()
