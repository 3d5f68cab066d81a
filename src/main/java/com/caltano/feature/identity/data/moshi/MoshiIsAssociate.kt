/*
 * Moshi-decoded IsAssociate holding a single boolean status read from JSON.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.IsAssociate

@JsonClass(generateAdapter = true)
data class MoshiIsAssociate(override val status: Boolean) : IsAssociate
