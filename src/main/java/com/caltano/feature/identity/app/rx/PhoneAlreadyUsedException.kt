/*
 * Marker exception with no message or fields, visible only inside this module.
 */
package com.caltano.feature.identity.app.rx

internal class PhoneAlreadyUsedException : Exception()
