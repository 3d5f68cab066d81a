/*
 * An exception that carries the location it was raised for and has no message.
 */
package app.session.rx

import app.store2.SwiftlyLatLong

internal class InvalidLocationException(
    val location: SwiftlyLatLong
) : Exception()
