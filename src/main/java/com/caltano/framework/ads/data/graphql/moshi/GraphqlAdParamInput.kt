/*
 * Holds a required string key and value pair, and exposes both through the KeyValue interface it
 * implements.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass
import keyvalue.KeyValue

@JsonClass(generateAdapter = true)
public data class GraphqlAdParamInput(
    public override val key: String,
    public override val value: String,
) : KeyValue
