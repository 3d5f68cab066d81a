package com.caltano.feature.identity.data

/**
 * The three nullable profile fields and isFirstSync may be null.
 */
interface BackgroundProfileUpdater {
    fun requestProfileSync(
        identityBaseUrl: String,

        accessToken: String,
        refreshToken: String,

        userId: String,

        email: String?,

        phone: String?,

        name: String?,

        isFirstSync: Boolean?
    )

    companion object
}
