package app.store2

/** The store directory's name for a searched address with its location. */
typealias Address = SwiftlyAddress
