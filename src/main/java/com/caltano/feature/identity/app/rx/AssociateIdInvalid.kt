/*
 * Exception with no message, cause or data of its own; catch sites can tell it apart only by its
 * type.
 */
package com.caltano.feature.identity.app.rx

class AssociateIdInvalid : Exception()
