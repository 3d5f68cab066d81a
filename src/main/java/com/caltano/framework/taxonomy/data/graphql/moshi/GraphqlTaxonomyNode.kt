/*
 * Holds one taxonomy node: its id, display name, type, rendering template and image references,
 * with parents and children kept as lists of strings.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.taxonomy.TaxonomyNode

@JsonClass(generateAdapter = true)
data class GraphqlTaxonomyNode(
    override val children: List<String>,
    override val displayName: String,
    override val id: String,
    override val images: List<GraphqlImageRef>,
    override val parents: List<String>,
    override val renderingTemplate: String,
    override val type: String
) : TaxonomyNode
