/*
 * Holds one taxonomy tree read from JSON: id, display name, allowed type strings and a flat list
 * of nodes, exposed as a TaxonomyTree.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.taxonomy.TaxonomyTree

@JsonClass(generateAdapter = true)
data class GraphqlTaxonomy(
    override val allowedTypes: List<String>,
    override val displayName: String,
    override val graph: List<GraphqlTaxonomyNode>,
    override val id: String
) : TaxonomyTree
