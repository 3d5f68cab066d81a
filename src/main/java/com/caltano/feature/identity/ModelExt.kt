/*
 * Pairs a password rule with whether the given password passes it.
 */
package com.caltano.feature.identity

fun PasswordValidationRule.afterEvaluating(password: String): EvaluatedPasswordRule {
    return EvaluatedPasswordRuleData(
        passed = validate(password),
        rule = this
    )
}
