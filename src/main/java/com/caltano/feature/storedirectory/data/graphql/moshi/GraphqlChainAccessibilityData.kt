package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.store2.DepartmentItem

/**
 * Moshi maps this class by its own adapter. displayString and id must be present and non-null.
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlChainAccessibilityData(
    override val accessibilityString: String?,
    val displayString: String,
    override val id: String,
    val imageIdentifier: String?
) : DepartmentItem {
    /**
     * The label is always displayString.
     */
    override fun getLabel(): String = displayString

    override fun getImageUrl(): String? = imageIdentifier
}
