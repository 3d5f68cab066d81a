/*
 * Contract for one password rule: identifying text plus a pass/fail check.
 */
package com.caltano.feature.identity

interface PasswordValidationRule {
    val id: String
    val description: String
    val accessibilityString: String?
    fun validate(password: String): Boolean
    companion object
}
