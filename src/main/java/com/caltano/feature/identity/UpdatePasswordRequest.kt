/*
 * Request pairing the current password with its replacement.
 */
package com.caltano.feature.identity

interface UpdatePasswordRequest {
    val oldPassword: String
    val newPassword: String

    companion object
}
