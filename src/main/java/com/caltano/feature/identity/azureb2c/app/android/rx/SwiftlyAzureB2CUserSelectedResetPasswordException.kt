/*
 * Plain Exception subtype identified by type alone; no message or cause.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

class SwiftlyAzureB2CUserSelectedResetPasswordException : Exception()
