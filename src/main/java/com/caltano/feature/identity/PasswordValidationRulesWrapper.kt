/*
 * Wraps a rule list; create returns an anonymous instance exposing the passed list as rules.
 */
package com.caltano.feature.identity

interface PasswordValidationRulesWrapper {
    val rules: List<PasswordValidationRule>

    companion object {
        fun create(rules: List<PasswordValidationRule>): PasswordValidationRulesWrapper {
            return object : PasswordValidationRulesWrapper {
                override val rules: List<PasswordValidationRule> = rules
            }
        }
    }
}
