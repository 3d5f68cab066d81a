/*
 * Holds one store contact entry of four required strings; displayName and value also satisfy
 * ContactNumber.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.store2.ContactNumber

@JsonClass(generateAdapter = true)
data class GraphqlStoreContactData(
  override val displayName: String,
  val imageId: String,
  val intention: String,
  override val value: String
) : ContactNumber
