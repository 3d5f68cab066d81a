/*
 * Checks a password against a member's rules: one function lists the descriptions of failing
 * rules, the other returns a result for every rule.
 */
package com.caltano.feature.identity

fun MemberPartial.validationRulesBroken(
    password: String = this.password ?: ""
): List<String> {
    val descriptions = this
        .passwordValidationRules
        .filterNot {
            it.validate(password)
        }
        .map {
            it.description
        }
        .toList()
    return descriptions
}

fun MemberPartial.evaluateAllPasswordRules(
    password: String
): List<EvaluatedPasswordRule> {
    return this.passwordValidationRules.map { it.afterEvaluating(password) }
}
