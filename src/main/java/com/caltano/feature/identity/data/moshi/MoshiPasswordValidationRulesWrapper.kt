/*
 * Moshi-decoded list of password rules; elements are typed as the interface, so Moshi must supply
 * an adapter for it.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.PasswordValidationRule
import com.caltano.feature.identity.PasswordValidationRulesWrapper

@JsonClass(generateAdapter = true)
data class MoshiPasswordValidationRulesWrapper(
    override val rules: List<PasswordValidationRule>
) : PasswordValidationRulesWrapper
