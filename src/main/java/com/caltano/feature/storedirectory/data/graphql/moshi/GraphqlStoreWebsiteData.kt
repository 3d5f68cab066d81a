/*
 * Holds a required value and an optional description, exposed through the PhoneNumber interface.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import app.store2.PhoneNumber
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlStoreWebsiteData(override val description: String?, override val value:
    String) : PhoneNumber
