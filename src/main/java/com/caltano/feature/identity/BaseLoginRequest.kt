/*
 * Marker subtype of LoginRequest that declares no members of its own.
 */
package com.caltano.feature.identity

interface BaseLoginRequest : LoginRequest {

}
