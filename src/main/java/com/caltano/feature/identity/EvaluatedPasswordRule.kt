package com.caltano.feature.identity

/**
 * Pairs a validation rule with its outcome for one password.
 */
public interface EvaluatedPasswordRule : PasswordValidationRule {
    /**
     * If the rule is passed
     * ## Platform
     * - [All Platforms][KmpPlatform.All]
     */
    public val passed: Boolean
}
