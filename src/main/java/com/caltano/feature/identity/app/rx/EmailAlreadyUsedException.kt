/*
 * Exception with no message, cause or data; handlers tell it apart from others only by its type.
 */
package com.caltano.feature.identity.app.rx

class EmailAlreadyUsedException : Exception()
