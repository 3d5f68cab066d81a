/*
 * Pairs a pass result with a rule whose members it delegates.
 */
package com.caltano.feature.identity

public data class EvaluatedPasswordRuleData(
    override val passed: Boolean,
    private val rule: PasswordValidationRule,
) : EvaluatedPasswordRule, PasswordValidationRule by rule
