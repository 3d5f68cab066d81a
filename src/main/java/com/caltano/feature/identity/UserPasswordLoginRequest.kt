/*
 * LoginRequest carrying a user name and password as a data class.
 */
package com.caltano.feature.identity

data class UserPasswordLoginRequest(
    val user: String,
    val password: String
) : LoginRequest
