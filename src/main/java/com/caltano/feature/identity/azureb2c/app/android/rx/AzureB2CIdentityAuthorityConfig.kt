/*
 * Holds one Azure B2C authority value per flow and resolves each flow to its own value or, when
 * that value is null, to the required default.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

class AzureB2CIdentityAuthorityConfig(
        override val default: Int,
        override val login: Int?,
        override val create: Int?,
        override val resetPassword: Int?,
        override val updateProfile: Int?
) : AzureB2CAuthorityConfig {
    /**
     * Example: with login null and default 7, this returns 7.
     */
    override fun loginOrDefault(): Int {
        return login ?: default
    }

    override fun createOrDefault(): Int {
        return create ?: default
    }

    override fun resetPasswordOrDefault(): Int {
        return resetPassword ?: default
    }

    override fun updateProfileOrDefault(): Int {
        return updateProfile ?: default
    }
}
