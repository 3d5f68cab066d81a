package com.caltano.feature.identity.azureb2c.app.android.rx

/**
 * Thrown when an attempt to sign in is made, but there is already a user signed in.
 */
class SwiftlyAzureB2CAlreadySignedInException : Exception()
