/*
 * An exception that carries a location and has no message.
 */
package app.session.rx

import app.store2.SwiftlyLatLong

internal class LocationUnavailableException(val location: SwiftlyLatLong) : Exception()
