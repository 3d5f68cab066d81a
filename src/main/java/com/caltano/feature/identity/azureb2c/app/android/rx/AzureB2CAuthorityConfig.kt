/*
 * Declares a nullable authority value for each auth flow alongside a required default, plus
 * accessors that resolve each flow's value.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

interface AzureB2CAuthorityConfig {

    val default: Int
    val login: Int?
    val create: Int?
    val resetPassword: Int?
    val updateProfile: Int?

    fun loginOrDefault(): Int
    fun createOrDefault(): Int
    fun resetPasswordOrDefault(): Int
    fun updateProfileOrDefault(): Int

    companion object
}
