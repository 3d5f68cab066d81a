/*
 * Describes one department item. label and imageUrl are not stored but read straight from
 * displayString and imageIdentifier, so its adapter handles only four fields.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import app.store2.DepartmentItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlSwiftlyServiceData(
  override val accessibilityString: String?,
  public val displayString: String,
  override val id: String,
  public val imageIdentifier: String?
) : DepartmentItem {
  override val label: String
    get() = displayString

  override val imageUrl: String?
    get() = imageIdentifier
}
