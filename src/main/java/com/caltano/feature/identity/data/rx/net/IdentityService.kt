/*
 * Declares the Retrofit endpoints of the identity service, each returning an RxJava Single that
 * issues the request when subscribed. Paths without a leading slash resolve against whatever base
 * URL the factory was given; compatTokenExchange's leading slash resolves against the host root,
 * and refreshToken takes a whole URL. Calls whose only outcome is a status return Response<Void>,
 * so a non-2xx status arrives as a value rather than an error.
 */
package com.caltano.feature.identity.data.rx.net

import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.CreateProfileResponse
import com.caltano.feature.identity.DeleteProfileRequest
import com.caltano.feature.identity.InUseAnswer
import com.caltano.feature.identity.IsAssociate
import com.caltano.feature.identity.PasswordValidationRulesWrapper
import com.caltano.feature.identity.ResendCodeRequest
import com.caltano.feature.identity.ResetPasswordEmailRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.UpdatePasswordRequest
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.UserProfileWrapper
import com.caltano.feature.identity.VerifyPhoneRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import io.reactivex.Single

interface IdentityService {

    /**
     * Retrofit leaves null form fields out of the encoded body, so with only the defaults the body
     * carries just code and grant_type=authorization_code.
     */
    @POST("oauth/api/v4.0/users/token")
    @FormUrlEncoded
    fun authorizationCodeLogin(
        @Field("code") code: String,
        @Field("redirect_uri") resolvedCallbackUrl: String? = null,
        @Field("client_id") clientId: String? = null,
        @Field("state") state: String? = null,
        @Field("scope") scope: String? = null,
        @Field("code_verifier") codeVerifier: String? = null,
        @Field("grant_type") grantType: String? = "authorization_code",
    ): Single<TokenData>

    /**
     * Shares the checkUnique endpoint with checkUniquePhoneNumber; only the query parameter name
     * tells the server which kind of value to check.
     */
    @GET("oauth/api/v3.0/users/checkUnique")
    fun checkUniqueEmailAddress(
        @Query("email") email: String,
    ): Single<InUseAnswer>

    @GET("oauth/api/v3.0/users/checkUnique")
    fun checkUniquePhoneNumber(
        @Query("phoneNumber") e164FormattedPhoneNumber: String,
    ): Single<InUseAnswer>

    /**
     * Because of the leading slash, Retrofit resolves this path against the host root rather than
     * appending it to any path in the base URL; the map is sent as the request body.
     */
    @POST("/oauth/api/v3.0/users/token/upgrade")
    fun compatTokenExchange(
        @Body code: Map<String, String>,
    ): Single<TokenData>

    @POST("oauth/api/v4.0/users/profile")
    fun createProfile(
        @Body createProfileRequest: CreateProfileRequest,
    ): Single<CreateProfileResponse>

    /**
     * [deleteProfile]:
     * Use to delete a user profile.
     */
    @HTTP(method = "DELETE", path = "oauth/api/v4.0/users/profile", hasBody = true)
    fun deleteProfile(@Body request: DeleteProfileRequest): Single<Response<Void>>

    @GET("oauth/api/v3.0/users/isassociate")
    fun isAssociate(
        @Query("lastName") lastName: String,
        @Query("associateCode") associateCode: String,
    ): Single<IsAssociate>

    /**
     * Uses the same token endpoint as authorizationCodeLogin, but with the password grant, which
     * grant_type defaults to.
     */
    @POST("oauth/api/v4.0/users/token")
    @FormUrlEncoded
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String = "password",
    ): Single<TokenData>

    /**
     * Callers that omit platform, such as IdentityNetworkServiceImpl, send platform=android.
     */
    @GET("oauth/api/v3.0/users/password/rules")
    fun passwordValidationRules(
        @Query("platform") platform: String = "android",
    ): Single<PasswordValidationRulesWrapper>

    /**
     * userId is substituted into the path, which Retrofit URL-encodes by default, and the
     * Authorization header must carry the full value, for example "Bearer " plus the token.
     */
    @GET("oauth/api/v4.0/users/{userId}/profile")
    fun profile(
        @Path("userId") userId: String,
        @Header("Authorization") authorization: String,
    ): Single<UserProfileWrapper>

    /**
     * [refreshToken]:
     * Takes the full token URL directly instead of a path relative to the base URL.
     */
    @POST
    @FormUrlEncoded
    fun refreshToken(
        @Url refreshTokenUrl: String,
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String = "refresh_token",
    ): Single<TokenData>

    /**
     * Returns the raw Response so that a non-2xx status reaches the caller as a value to inspect.
     */
    @POST("oauth/api/v3.0/users/password/forgot")
    fun requestPasswordResetEmail(@Body request: ResetPasswordEmailRequest): Single<Response<Void>>

    @POST("oauth/api/v3.0/users/{transientOpaqueId}/resendcode")
    fun resendVerificationCode(
        @Body resendCodeRequest: ResendCodeRequest,
        @Path("transientOpaqueId") transientOpaqueId: String,
    ): Single<Response<Void>>

    @POST("oauth/api/v3.0/users/password/reset")
    fun resetPassword(@Body request: ResetPasswordRequest): Single<Response<Void>>

    /**
     * The password change uses the v3.0 path while profile reads and updates use v4.0; all three
     * put userId in the path and need the Authorization header.
     */
    @PUT("oauth/api/v3.0/users/{userId}/password")
    fun updatePassword(
        @Body updatePasswordRequest: UpdatePasswordRequest,
        @Path("userId") userId: String,
        @Header("Authorization") authorization: String,
    ): Single<Response<Void>>

    @PUT("oauth/api/v4.0/users/{userId}/profile")
    fun updateProfile(
        @Body profile: UserProfile,
        @Path("userId") userId: String,
        @Header("Authorization") authorization: String,
    ): Single<Response<Void>>

    /**
     * Returns TokenData rather than a bare status, so a successful verification yields tokens.
     */
    @POST("oauth/api/v4.0/users/verifyPhone")
    fun verifyPhone(@Body verifyPhoneRequest: VerifyPhoneRequest): Single<TokenData>
}
