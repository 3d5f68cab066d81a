/*
 * Exception naming the user id and base URL whose token refresh failed.
 */
package com.caltano.feature.identity

class TokenRefreshFailedException(val userId: String, val baseUrl: String) : Exception()
