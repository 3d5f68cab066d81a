package app.store2

/** The store directory's name for a latitude and longitude pair. */
typealias LatLong = SwiftlyLatLong
