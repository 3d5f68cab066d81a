/*
 * Exception naming the user id and base URL whose token has expired.
 */
package com.caltano.feature.identity

class TokenExpiredException(val userId: String, val baseUrl: String) : Exception()
