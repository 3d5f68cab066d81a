/*
 * Moshi-decoded InUseAnswer pairing a uniqueness flag with its accompanying message.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.InUseAnswer

@JsonClass(generateAdapter = true)
data class MoshiInUseAnswer(override val isUnique: Boolean, override val message: String) : InUseAnswer
