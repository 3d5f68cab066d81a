/*
 * Builds the Azure B2C forms of the shared identity models through companion factory extensions. A
 * user profile can come from an access token: its JWT claims give the name, email and phone, and
 * any missing claim is logged and left empty. createFromSwiftlyJWTClaims first pulls that token
 * and a default store number out of outer claims. Token data is stored as JSON and rebuilt as
 * SwiftlyTokenData by a Gson serializer.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.caltano.feature.identity.create
import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.GenericLoginRequest
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.TYPE_RESET_PASSWORD
import logging.Logger2
import session.SessionState

/**
 * Every TokenData made here is a SwiftlyTokenData, and the deserializer below rebuilds tokens
 * through this factory.
 */
fun TokenData.Companion.create(
    accessToken: String,
    refreshToken: String,
    tTL: Long,
    type: String
): TokenData = SwiftlyTokenData(accessToken, refreshToken, tTL, type)


fun CreateProfileRequest.Companion.createAzureB2C(): CreateProfileRequest {
    return AzureB2CCreateProfileRequest()
}

fun UserProfile.Companion.createAzureB2CUserProfile(
    id: String? = null,
    consumerId: String = "",
    email: String,
    verified: Boolean? = null,
    firstName: String,
    storeNumber: String? = null,
    lastName: String,
    alias: String? = null,
    nickname: String? = null,
    phoneNumber: String,
    middleName: String? = null,
    emailVerified: Boolean? = null,
    phoneVerified: Boolean? = null,
    photoUrl: String? = null
): UserProfile {
    // The B2C profile keeps no id, verification flags, alias, nickname, middle name or photo, so
    // those arguments are not stored; the store number is the home store.
    return AzureB2CUserProfile(
        consumerId = consumerId,
        email = email,
        firstName = firstName,
        homeStore = storeNumber,
        lastName = lastName,
        phoneNumber = phoneNumber,
    )
}

/**
 * Only the default value is required, and each operation-specific value stays null unless it is
 * given.
 */
fun AzureB2CAuthorityConfig.Companion.createAzureB2c(
    default: Int,
    login: Int? = null,
    create: Int? = null,
    resetPassword: Int? = null,
    updateProfile: Int? = null
): AzureB2CAuthorityConfig {
    return AzureB2CIdentityAuthorityConfig(
        default = default,
        login = login,
        create = create,
        resetPassword = resetPassword,
        updateProfile = updateProfile
    )
}

/**
 * Builds a profile from the claims of a JWT access token, while the store number comes from the
 * caller rather than the token.
 */
fun UserProfile.Companion.createFromAzureB2CAccessToken(accessTokenString: String, defaultStoreNumber: String?) : UserProfile{

    val decoder = SwiftlyJwtDecoder.create()
    val claims = decoder.decodeClaims(accessTokenString)

    val givenName = claims.stringVal(AZUREB2C_FIRST_NAME_CLAIM_KEY)
    val familyName = claims.stringVal(AZUREB2C_LAST_NAME_CLAIM_KEY)
    val mobileNumber = claims.stringVal(AZUREB2C_MOBILE_NUMBER_CLAIM_KEY)
    // The emails claim is an array and only its first entry is used, so an absent claim or an
    // empty array gives null.
    val email = claims.arrayVal(AZUREB2C_EMAILS_CLAIM_KEY, String::class)?.firstOrNull()

    //Log claims missing from the token
    if(givenName == null) Logger2.d("azureb2c token claim $AZUREB2C_FIRST_NAME_CLAIM_KEY was null")
    if(familyName == null) Logger2.d("azureb2c token claim $AZUREB2C_LAST_NAME_CLAIM_KEY was null")
    if(mobileNumber == null) Logger2.d("azureb2c token claim $AZUREB2C_MOBILE_NUMBER_CLAIM_KEY was null")
    if(email == null) Logger2.d("azureb2c token claim $AZUREB2C_EMAILS_CLAIM_KEY was null")

    // Missing claims become empty strings, so a profile is always returned and each gap is only
    // logged above.
    return UserProfile.createAzureB2CUserProfile(
        email = email?:"",
        firstName = givenName?:"",
        storeNumber = defaultStoreNumber,
        lastName = familyName?:"",
        phoneNumber = mobileNumber?:""
    )
}

/**
 * Expects outer claims that carry the B2C access token under access_token, and if it is absent,
 * error throws IllegalStateException. The store number claim may be absent, in which case null is
 * passed on.
 */
fun UserProfile.Companion.createFromSwiftlyJWTClaims(claims: SwiftlyJwtDecoder.Claims): UserProfile = createFromAzureB2CAccessToken(claims.stringVal(
    SWIFTLY_AZUREB2C_ACCESS_TOKEN_CLAIM_KEY
) ?: error("Required value was null."), claims.stringVal(AZUREB2C_DEFAULT_STORE_NUMBER))


fun TokenData.Companion.createSerializer(): TokenData.Serializer {
    return object : TokenData.Serializer {

        override fun deserialize(tokenDataString: String): TokenData {

            // A new Gson is made per call, and a key missing from the JSON makes the matching read
            // below throw rather than give a default.
            val tokenDataJSONObject = Gson().fromJson(tokenDataString, JsonObject::class.java)

            val accessToken = tokenDataJSONObject["accessToken"].asString
            val refreshToken = tokenDataJSONObject["refreshToken"].asString
            val type = tokenDataJSONObject["type"].asString
            val ttl = tokenDataJSONObject["ttl"].asLong

            return TokenData.create(accessToken, refreshToken, ttl, type)
        }

        override fun serialize(tokenData: TokenData): String {
            // Gson writes the runtime object's fields by reflection, so deserialize can read the
            // result back only if those fields are named accessToken, refreshToken, type and ttl.
            return Gson().toJson(tokenData)
        }

    }
}

/**
 * Offset by 1000 from the session reset-password type, so the two values never coincide.
 */
val SessionState.Companion.TYPE_UPDATE_PROFILE : Int
    get() = SessionState.TYPE_RESET_PASSWORD + 1000


fun LoginRequest.Companion.createAzureB2C(): GenericLoginRequest {
    return AzureB2CLoginRequest()
}

fun ResetPasswordRequest.Companion.createAzureB2C(): ResetPasswordRequest {
    return AzureB2CResetPasswordRequest()
}

val SessionState.Companion.AZUREB2C_SYNC_TYPE_KEY : String
    get() = "azureb2c_sync_type"
//keys

private const val AZUREB2C_FIRST_NAME_CLAIM_KEY = "given_name"
private const val AZUREB2C_LAST_NAME_CLAIM_KEY = "family_name"
private const val AZUREB2C_MOBILE_NUMBER_CLAIM_KEY = "extension_MobileNumber"
private const val AZUREB2C_EMAILS_CLAIM_KEY = "emails"

/**
 * Read from the outer claims in createFromSwiftlyJWTClaims, unlike the name, email and phone keys,
 * which are read from the decoded access token.
 */
private const val AZUREB2C_DEFAULT_STORE_NUMBER = "default_store_number"
private const val SWIFTLY_AZUREB2C_ACCESS_TOKEN_CLAIM_KEY = "access_token"
