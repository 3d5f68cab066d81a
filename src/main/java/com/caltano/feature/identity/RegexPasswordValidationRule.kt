/*
 * Password rule that passes only when regexStr matches the whole password, recompiling the pattern
 * on each validate call.
 */
package com.caltano.feature.identity

import java.util.regex.Pattern

interface RegexPasswordValidationRule : PasswordValidationRule {
    val regexStr: String
    override fun validate(password: String): Boolean {
        val pattern: Pattern = Pattern.compile(regexStr)
        return pattern.matcher(password).matches()
    }

    companion object
}
