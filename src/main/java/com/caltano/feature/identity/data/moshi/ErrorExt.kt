/*
 * Recognises specific identity-service failures in an ErrorResponse by matching its numeric error
 * code, then parsing its data as JSON into a map from field key to a set of reason strings. Every
 * ErrorResponse check goes through isMatch, which compares the code first and parses only when the
 * code matches. The Result.Failure variants unwrap the failure's error and give false when it is
 * null. The parsing adapter is held per thread and built once per thread, on first use. Reason
 * values such as "AlreadyInUse" repeat across fields, so a check is told apart only by its code
 * and key together.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.framework.net.ErrorResponse
import result.Result

/**
 * Decodes data shaped like {"Email":["NotFound"]}; ThreadLocal gives each calling thread its own
 * adapter, created by initialValue on that thread's first get().
 */
private val errorDataJsonAdapter = object : ThreadLocal<JsonAdapter<Map<String, Set<String>>>>() {
    override fun initialValue(): JsonAdapter<Map<String, Set<String>>> {
        // Moshi needs the full generic type to decode nested collections, so Set<String> is built
        // first and then nested as the map's value type.
        val setStringType = Types.newParameterizedType(Set::class.java, String::class.java)
        val mapType = Types.newParameterizedType(Map::class.java, String::class.java, setStringType)
        return Moshi.Builder().build().adapter(mapType)
    }
}

/**
 * Each group below pairs a numeric error code with the data key its reasons are expected under,
 * and with the reason strings that may appear in that key's set.
 */
const val IDENTITY_ERROR_CODE_ASSOCIATE_ID: Int = 608
const val IDENTITY_ERROR_KEY_ASSOCIATE_ID: String = "AssociateId"
const val IDENTITY_ERROR_VALUE_ASSOCIATE_ID_ALREADY_IN_USE: String = "AlreadyInUse"
const val IDENTITY_ERROR_VALUE_ASSOCIATE_ID_INVALID: String = "InvalidAssociateId"

const val IDENTITY_ERROR_CODE_EMAIL: Int = 603
const val IDENTITY_ERROR_KEY_EMAIL: String = "Email"
const val IDENTITY_ERROR_VALUE_EMAIL_ALREADY_IN_USE: String = "AlreadyInUse"
const val IDENTITY_ERROR_VALUE_EMAIL_NOT_FOUND: String = "NotFound"
const val IDENTITY_ERROR_VALUE_EMAIL_NOT_FOUND_IN_INMAR: String = "NotFoundInInmar"
const val IDENTITY_ERROR_VALUE_EMAIL_NOT_FOUND_IN_JANRAIN: String = "NotFoundInJanrain"

/**
 * This code has no key or values: isAccountLimitReached checks the code alone and never reads the
 * data.
 */
const val IDENTITY_ERROR_CODE_ACCOUNT_LIMIT_REACHED: Int = 609

const val IDENTITY_ERROR_CODE_PASSWORD: Int = 611
const val IDENTITY_ERROR_KEY_PASSWORD: String = "Password"
const val IDENTITY_ERROR_VALUE_PASSWORD_INCORRECT: String = "Incorrect"

/**
 * Password-update failures have their own code, 602, but reuse the "Password" key, so a 611
 * response never matches isPasswordReused or isPasswordBadFormat.
 */
const val IDENTITY_ERROR_CODE_PASSWORD_UPDATE = 602
const val IDENTITY_ERROR_VALUE_PASSWORD_REUSED: String = "ReusedOldPassword"
const val IDENTITY_ERROR_VALUE_PASSWORD_BAD_FORMAT: String = "BadFormat"

const val IDENTITY_ERROR_CODE_PHONE_NUMBER: Int = 605
const val IDENTITY_ERROR_KEY_PHONE_NUMBER: String = "PhoneNumber"
const val IDENTITY_ERROR_VALUE_PHONE_NUMBER_ALREADY_IN_USE: String = "AlreadyInUse"
const val IDENTITY_ERROR_VALUE_PHONE_NUMBER_INVALID: String = "InvalidPhoneNumber"
const val IDENTITY_ERROR_VALUE_PHONE_NUMBER_TRANSFERRED_TO_RECENTLY: String = "TransferredTooRecently"

const val IDENTITY_ERROR_CODE_PHONE_SMS_CODE: Int = 606
const val IDENTITY_ERROR_KEY_SMS: String = "SmsCode"
const val IDENTITY_ERROR_VALUE_SMS_CODE_BAD: String = "BadSmsCode"
const val IDENTITY_ERROR_VALUE_SMS_CODE_EXPIRED: String = "SmsCodeExpired"

/**
 * Each Failure-level check delegates to the matching ErrorResponse check below; a failure whose
 * error is null gives false rather than an exception.
 */
val Result.Failure<ErrorResponse>.isEmailAlreadyInUse: Boolean
    get() {
        return error?.isEmailAlreadyInUse == true
    }

val Result.Failure<ErrorResponse>.isEmailNotFound
    get() = error?.isEmailNotFound == true

val Result.Failure<ErrorResponse>.isEmailNotFoundInInmar
    get() = error?.isEmailNotFoundInInmar == true

val Result.Failure<ErrorResponse>.isEmailNotFoundInJanrain
    get() = error?.isEmailNotFoundInJanrain == true

/**
 * Each of the three checks calls isMatch separately, so the data may be parsed up to three times.
 * The result is true when the code is 603 and the Email set holds any one of the three not-found
 * reasons.
 */
val Result.Failure<ErrorResponse>.isEmailNotFoundInSomeSource
    get() = isEmailNotFound || isEmailNotFoundInInmar || isEmailNotFoundInJanrain

val ErrorResponse.isEmailAlreadyInUse: Boolean
    get() {
        return isMatch(IDENTITY_ERROR_CODE_EMAIL, IDENTITY_ERROR_KEY_EMAIL, IDENTITY_ERROR_VALUE_EMAIL_ALREADY_IN_USE)
    }

val ErrorResponse.isEmailNotFound
    get() = isMatch(IDENTITY_ERROR_CODE_EMAIL, IDENTITY_ERROR_KEY_EMAIL, IDENTITY_ERROR_VALUE_EMAIL_NOT_FOUND)

val ErrorResponse.isEmailNotFoundInInmar
    get() = isMatch(IDENTITY_ERROR_CODE_EMAIL, IDENTITY_ERROR_KEY_EMAIL, IDENTITY_ERROR_VALUE_EMAIL_NOT_FOUND_IN_INMAR)

val ErrorResponse.isEmailNotFoundInJanrain
    get() = isMatch(IDENTITY_ERROR_CODE_EMAIL, IDENTITY_ERROR_KEY_EMAIL, IDENTITY_ERROR_VALUE_EMAIL_NOT_FOUND_IN_JANRAIN)

val Result.Failure<ErrorResponse>.isAssociateIdInvalid: Boolean
    get() {
        return error?.isAssociateIdInvalid == true
    }

val Result.Failure<ErrorResponse>.isAssociateIdAlreadyInUse: Boolean
    get() {
        return error?.isAssociateIdAlreadyInUse == true
    }

val ErrorResponse.isAssociateIdInvalid: Boolean
    get() {
        return isMatch(IDENTITY_ERROR_CODE_ASSOCIATE_ID, IDENTITY_ERROR_KEY_ASSOCIATE_ID, IDENTITY_ERROR_VALUE_ASSOCIATE_ID_INVALID)
    }

val ErrorResponse.isAssociateIdAlreadyInUse: Boolean
    get() {
        return isMatch(IDENTITY_ERROR_CODE_ASSOCIATE_ID, IDENTITY_ERROR_KEY_ASSOCIATE_ID, IDENTITY_ERROR_VALUE_ASSOCIATE_ID_ALREADY_IN_USE)
    }

val ErrorResponse.isAccountLimitReached: Boolean
    get() {
        return IDENTITY_ERROR_CODE_ACCOUNT_LIMIT_REACHED == errorCode
    }

val Result.Failure<ErrorResponse>.isAccountLimitReached: Boolean
    get() {
        return error?.isAccountLimitReached == true
    }

val ErrorResponse.isPasswordIncorrect
    get() = isMatch(IDENTITY_ERROR_CODE_PASSWORD, IDENTITY_ERROR_KEY_PASSWORD, IDENTITY_ERROR_VALUE_PASSWORD_INCORRECT)

val Result.Failure<ErrorResponse>.isPasswordIncorrect
    get() = error?.isPasswordIncorrect == true

val ErrorResponse.isPasswordReused: Boolean
    get() {
        return isMatch(IDENTITY_ERROR_CODE_PASSWORD_UPDATE, IDENTITY_ERROR_KEY_PASSWORD, IDENTITY_ERROR_VALUE_PASSWORD_REUSED)
    }

val Result.Failure<ErrorResponse>.isPasswordReused: Boolean
    get() {
        return error?.isPasswordReused == true
    }

val ErrorResponse.isPasswordBadFormat: Boolean
    get() {
        return isMatch(IDENTITY_ERROR_CODE_PASSWORD_UPDATE, IDENTITY_ERROR_KEY_PASSWORD, IDENTITY_ERROR_VALUE_PASSWORD_BAD_FORMAT)
    }

val Result.Failure<ErrorResponse>.isPasswordBadFormat: Boolean
    get() {
        return error?.isPasswordBadFormat == true
    }

val ErrorResponse.isSmsCodeExpired: Boolean
    get() {
        return isMatch(IDENTITY_ERROR_CODE_PHONE_SMS_CODE, IDENTITY_ERROR_KEY_SMS, IDENTITY_ERROR_VALUE_SMS_CODE_EXPIRED)
    }

val Result.Failure<ErrorResponse>.isSmsCodeExpired: Boolean
    get() {
        return error?.isSmsCodeExpired == true
    }

val ErrorResponse.isBadSmsCode: Boolean
    get() {
        return isMatch(IDENTITY_ERROR_CODE_PHONE_SMS_CODE, IDENTITY_ERROR_KEY_SMS, IDENTITY_ERROR_VALUE_SMS_CODE_BAD)
    }

val Result.Failure<ErrorResponse>.isBadSmsCode: Boolean
    get() {
        return error?.isBadSmsCode == true
    }

val ErrorResponse.isPhoneNumberAlreadyInUse: Boolean
    get() {
        return isMatch(IDENTITY_ERROR_CODE_PHONE_NUMBER, IDENTITY_ERROR_KEY_PHONE_NUMBER, IDENTITY_ERROR_VALUE_PHONE_NUMBER_ALREADY_IN_USE)
    }

val Result.Failure<ErrorResponse>.isPhoneNumberAlreadyInUse: Boolean
    get() {
        return error?.isPhoneNumberAlreadyInUse == true
    }

val ErrorResponse.isInvalidPhoneNumber: Boolean
    get() {
        return isMatch(IDENTITY_ERROR_CODE_PHONE_NUMBER, IDENTITY_ERROR_KEY_PHONE_NUMBER, IDENTITY_ERROR_VALUE_PHONE_NUMBER_INVALID)
    }

val Result.Failure<ErrorResponse>.isInvalidPhoneNumber: Boolean
    get() {
        return error?.isInvalidPhoneNumber == true
    }

val ErrorResponse.isPhoneNumberTransferredTooRecently: Boolean
    get() {
        return isMatch(IDENTITY_ERROR_CODE_PHONE_NUMBER, IDENTITY_ERROR_KEY_PHONE_NUMBER, IDENTITY_ERROR_VALUE_PHONE_NUMBER_TRANSFERRED_TO_RECENTLY)
    }

val Result.Failure<ErrorResponse>.isPhoneNumberTransferredTooRecently: Boolean
    get() {
        return error?.isPhoneNumberTransferredTooRecently == true
    }

// True when the response has the given error code and its data maps the key to all of the given values
fun ErrorResponse.isMatch(errorCode: Int, matchingKey: String, vararg matchingValues: String): Boolean {
    // The code is checked before any parsing, so responses with another code are rejected cheaply;
    // for example, code 605 with data {"Email":["NotFound"]} fails isEmailNotFound here.
    if (this.errorCode != errorCode) {
        return false
    }

    return try {
        // get() returns this thread's adapter. Malformed JSON, or JSON of another shape, throws
        // and ends in the catch below, while a JSON null body gives a null map.
        val errorMap = errorDataJsonAdapter.get().fromJson(this.data)

        val set = errorMap?.get(matchingKey)

        // containsAll requires every given value to be present and ignores extra values: data
        // {"Email":["NotFound","AlreadyInUse"]} under code 603 satisfies both isEmailNotFound and
        // isEmailAlreadyInUse. With no values passed, any present key matches.
        set != null && set.containsAll(matchingValues.toSet())
    } catch (ex: Exception) {
        false
    }
}
