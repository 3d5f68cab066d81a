package com.caltano.feature.identity.data

/**
 * Each profile field is null when it is not to be changed.
 */
interface BackgroundProfileUpdater {
    fun requestProfileSync(
        baseUrl: String,

        userId: String,

        homeStore: String?,

        email: String?,

        phoneNumber: String?,

        firstName: String?,

        lastName: String?,

        emailOptIn: Boolean?
    )

    companion object
}
