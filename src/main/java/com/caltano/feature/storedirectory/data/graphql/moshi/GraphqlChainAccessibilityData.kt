/*
 * Holds one entry with a required id and display string and optional accessibility text and image
 * identifier, exposed to DepartmentItem as label and imageUrl.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.store2.DepartmentItem

@JsonClass(generateAdapter = true)
data class GraphqlChainAccessibilityData(
    override val accessibilityString: String?,
    val displayString: String,
    override val id: String,
    val imageIdentifier: String?
) : DepartmentItem {
    override val label: String get() = displayString

    override val imageUrl: String? get() = imageIdentifier
}
