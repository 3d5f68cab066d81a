/*
 * Holds an entry with the same four fields and the same DepartmentItem mapping, with displayString
 * as label and imageIdentifier as imageUrl.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.store2.DepartmentItem

@JsonClass(generateAdapter = true)
data class GraphqlChainAmenityData(
    override val accessibilityString: String?,
    val displayString: String,
    override val id: String,
    val imageIdentifier: String?
) : DepartmentItem {
    override val label: String get() = displayString

    override val imageUrl: String? get() = imageIdentifier
}
