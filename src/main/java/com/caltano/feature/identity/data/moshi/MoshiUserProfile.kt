/*
 * Moshi-mapped user profile whose consumer id uses the JSON name "cid" and defaults to an empty
 * string, while homeStore defaults to null. It can produce a copy with the password and SMS code
 * cleared. It can also merge partial updates into a new profile built through UserProfile.create.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.UserProfile

@JsonClass(generateAdapter = true)
internal data class MoshiUserProfile(
    override val associateCode: String?,
    @Json(name = "cid")
    override val consumerId: String = "",
    override val email: String,
    override val emailOptIn: Boolean?,
    override val firstName: String,
    override val lastName: String,
    override val marketingEmail: String?,
    override val password: String?,
    override val phoneNumber: String,
    override val smsCode: String?,
    override val smsOptIn: Boolean?,
    override val termsOptIn: Boolean?,
    override val transientOpaqueId: String?,
    override val homeStore: String? = null,
) : UserProfile {
    /**
     * Only password and smsCode are cleared; every other field, including consumerId and email,
     * carries over unchanged.
     */
    override fun redacted(): UserProfile = copy(password = null, smsCode = null)

    /**
     * Each non-null argument replaces the current value and each null keeps it, so this can never
     * set a field back to null. For example, passing firstName = "B" with every other argument
     * null keeps all fields except firstName.
     */
    override fun withUpdate(
        associateCode: String?,
        consumerId: String?,
        email: String?,
        emailOptIn: Boolean?,
        firstName: String?,
        homeStore: String?,
        lastName: String?,
        marketingEmail: String?,
        phoneNumber: String?,
        smsCode: String?,
        smsOptIn: Boolean?,
        termsOptIn: Boolean?,
        transientOpaqueId: String?,
        password: String?,
    ): UserProfile =
        UserProfile.create(
            associateCode = associateCode ?: this.associateCode,
            consumerId = consumerId ?: this.consumerId,
            email = email ?: this.email,
            emailOptIn = emailOptIn ?: this.emailOptIn,
            firstName = firstName ?: this.firstName,
            lastName = lastName ?: this.lastName,
            marketingEmail = marketingEmail ?: this.marketingEmail,
            password = password ?: this.password,
            phoneNumber = phoneNumber ?: this.phoneNumber,
            smsCode = smsCode ?: this.smsCode,
            smsOptIn = smsOptIn ?: this.smsOptIn,
            termsOptIn = termsOptIn ?: this.termsOptIn,
            transientOpaqueId = transientOpaqueId ?: this.transientOpaqueId,
            homeStore = homeStore ?: this.homeStore,
        )
}
