/*
 * Supplies Moshi with JSON adapters for the identity request and response types. When Moshi asks
 * for an adapter, create checks the requested raw type against each listed type in turn. On the
 * first match it builds that type's generated adapter, makes it null-safe, and returns a
 * JsonAdapter<Any> that wraps it. Reading passes straight through to the generated adapter.
 * Writing first casts the value to the matching Moshi-prefixed type and converts it with
 * toMoshiVal. A type that is not listed gets null, so Moshi goes on to its other factories.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.feature.identity.CreateProfileRequest
import com.caltano.feature.identity.CreateProfileResponse
import com.caltano.feature.identity.DeleteProfileRequest
import com.caltano.feature.identity.InUseAnswer
import com.caltano.feature.identity.IsAssociate
import com.caltano.feature.identity.PasswordValidationRule
import com.caltano.feature.identity.PasswordValidationRulesWrapper
import com.caltano.feature.identity.ResetPasswordEmailRequest
import com.caltano.feature.identity.ResetPasswordRequest
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.UpdatePasswordRequest
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.UserProfileWrapper
import com.caltano.feature.identity.VerifyPhoneRequest
import java.lang.reflect.Type

/**
 * Holds no state, so one shared instance can serve any number of Moshi instances; each create call
 * builds new adapters from the Moshi it is given.
 */
object IdentityJsonAdapterFactory : JsonAdapter.Factory {

    /**
     * The annotations set is never read, so a request qualified by an annotation gets the same
     * adapter as an unqualified one. Types.getRawType reduces a parameterized or other generic
     * Type to its class before every check. The when branches are tested top to bottom and the
     * first true one wins, so a class assignable to two listed types gets the earlier branch's
     * adapter.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? = when {
        // isAssignableFrom is true when the requested class is CreateProfileRequest itself or any
        // subtype of it, so requests for subclasses or implementations are served here too.
        CreateProfileRequest::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            // nullSafe makes the generated adapter read a JSON null as null and write a null as
            // JSON null, instead of passing null to the generated code.
            val adapter = MoshiCreateProfileRequestJsonAdapter(moshi).nullSafe()
            // The wrapper is typed JsonAdapter<Any> so that every branch has the same shape; it
            // goes back to Moshi as JsonAdapter<*> for the requested type without any further type
            // check.
            object : JsonAdapter<Any>() {
                // Reading delegates with no conversion, so the caller receives whatever object the
                // generated adapter builds, not a toMoshiVal result.
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    // Null is handled before the cast because casting null to the non-null
                    // MoshiCreateProfileRequest type on the next line would throw instead of
                    // reaching the null-safe adapter.
                    if (value == null) { writer.nullValue(); return }
                    // Writing requires the value to be a MoshiCreateProfileRequest; a value of any
                    // other CreateProfileRequest type fails the cast with ClassCastException. The
                    // generated adapter serializes the result of toMoshiVal, not the value itself.
                    adapter.toJson(writer, (value as MoshiCreateProfileRequest).toMoshiVal())
                }
            }
        }
        // Uses the same delegation pattern as the branch above, here for CreateProfileResponse;
        // the remaining branches differ only in the matched type, the generated adapter, and the
        // type cast on write.
        CreateProfileResponse::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiCreateProfileResponseJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiCreateProfileResponse).toMoshiVal())
                }
            }
        }
        DeleteProfileRequest::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiDeleteProfileRequestJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiDeleteProfileRequest).toMoshiVal())
                }
            }
        }
        InUseAnswer::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiInUseAnswerJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiInUseAnswer).toMoshiVal())
                }
            }
        }
        // As in every branch, the requested raw class picks this adapter, while toJson succeeds
        // only for a runtime value that is a MoshiPasswordValidationRulesWrapper.
        PasswordValidationRulesWrapper::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiPasswordValidationRulesWrapperJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiPasswordValidationRulesWrapper).toMoshiVal())
                }
            }
        }
        ResetPasswordRequest::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiResetPasswordRequestJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiResetPasswordRequest).toMoshiVal())
                }
            }
        }
        ResetPasswordEmailRequest::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiResetPasswordEmailRequestJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiResetPasswordEmailRequest).toMoshiVal())
                }
            }
        }
        // A request for TokenData or any subtype of it resolves here; the object returned on read
        // comes from MoshiTokenDataJsonAdapter, whatever subtype was requested.
        TokenData::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiTokenDataJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiTokenData).toMoshiVal())
                }
            }
        }
        UpdatePasswordRequest::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiUpdatePasswordRequestJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiUpdatePasswordRequest).toMoshiVal())
                }
            }
        }
        // UserProfile and UserProfileWrapper have separate branches, so each class gets only its
        // own generated adapter unless one of them is assignable to the other, in which case the
        // earlier UserProfile branch wins.
        UserProfile::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiUserProfileJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiUserProfile).toMoshiVal())
                }
            }
        }
        UserProfileWrapper::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiUserProfileWrapperJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiUserProfileWrapper).toMoshiVal())
                }
            }
        }
        VerifyPhoneRequest::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiVerifyPhoneRequestJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiVerifyPhoneRequest).toMoshiVal())
                }
            }
        }
        // IsAssociate and PasswordValidationRule are checked last, so a class that is also
        // assignable to an earlier listed type gets that earlier adapter instead.
        IsAssociate::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiIsAssociateJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiIsAssociate).toMoshiVal())
                }
            }
        }
        // If no branch matches, including this one, create returns null, which tells Moshi this
        // factory has no adapter for the type and lets it try the next factory.
        PasswordValidationRule::class.java.isAssignableFrom(Types.getRawType(type)) -> {
            val adapter = MoshiPasswordValidationRuleJsonAdapter(moshi).nullSafe()
            object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = adapter.fromJson(reader)
                override fun toJson(writer: JsonWriter, value: Any?) {
                    if (value == null) { writer.nullValue(); return }
                    adapter.toJson(writer, (value as MoshiPasswordValidationRule).toMoshiVal())
                }
            }
        }
        else -> null
    }
}
