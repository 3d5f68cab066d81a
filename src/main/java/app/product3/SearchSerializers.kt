package app.product3

import app.taxonomy3.TaxonomyProtoConfig
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * This format with the taxonomy serializers the search results' categories need.
 */
fun ProtoBuf.withSearchSerializers(): ProtoBuf = ProtoBuf(this, TaxonomyProtoConfig)
