package app.taxonomy3

import kotlinx.serialization.modules.plus
import kotlinx.serialization.protobuf.ProtoBufBuilder

/**
 * ProtoBuf configuration that skips default values and registers the taxonomy serializers.
 */
@Suppress("FUNCTION_NAME")
val TaxonomyProtoConfig: ProtoBufBuilder.() -> Unit = {
    encodeDefaults = false
    serializersModule += TaxonomyModule.module
}
