package products.cache.serializers

import app.taxonomy3.TaxonomyModule
import kotlinx.serialization.protobuf.ProtoBufBuilder
import kotlinx.serialization.modules.plus

/**
 * Configuration block for a ProtoBuf builder used by the product cache serializers.
 */
internal object ProtoBufSettings : (ProtoBufBuilder) -> Unit {
    override fun invoke(builder: ProtoBufBuilder) {
        builder.apply {
            // Values equal to their defaults are left out of the output, so they read back from
            // the class defaults.
            this.encodeDefaults = false
            // Combines the builder's existing module with the polymorphic registrations so both
            // stay available; the product images (KxsMultiDensityImage) need the taxonomy ones.
            this.serializersModule = serializersModule + PolymorphicModules.module + TaxonomyModule.module
        }
    }
}
