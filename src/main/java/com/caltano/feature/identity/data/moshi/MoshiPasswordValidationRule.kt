/*
 * Password rule decoded from the JSON keys regex, desc and alt_text; validate tests a password
 * against that pattern.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.PasswordValidationRule
import java.util.regex.Pattern

@JsonClass(generateAdapter = true)
data class MoshiPasswordValidationRule(
    override val id: String,
    @Json(name = "regex") val regexStr: String,
    @Json(name = "desc") override val description: String,
    @Json(name = "alt_text") override val accessibilityString: String?
) : PasswordValidationRule {
    override fun validate(password: String): Boolean {
        // matches() needs the whole password to fit, so "[a-z]+" rejects "abc1".
        val pattern = Pattern.compile(regexStr)
        return pattern.matcher(password).matches()
    }
}
