/*
 * Holds one key and value string pair, usable as a KvPairInputType.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonClass
import media.KvPairInputType

@JsonClass(generateAdapter = true)
data class GraphqlKVPairInput(
    val key: String,
    val value: String
) : KvPairInputType
