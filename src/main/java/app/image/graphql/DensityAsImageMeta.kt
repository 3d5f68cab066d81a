/*
 * Wraps a GraphqlDensity as an ImageVariant, reading density and url from it and reporting a fixed
 * device class.
 */
package app.image.graphql

import com.caltano.framework.types.graphql.GraphqlDensity
import media.ImageVariant

/**
 * Exposes a GraphqlDensity as an ImageVariant with an unknown device class.
 */
class DensityAsImageMeta(private val value: GraphqlDensity) : ImageVariant {
    override val deviceClass get() = "UNKNOWN"

    /**
     * Equality and hashCode depend only on the wrapped value.
     */
    override fun equals(other: Any?): Boolean {
        return other is DensityAsImageMeta && value == other.value
    }

    override val density: String
        get() = value.density

    override val url: String
        get() = value.url

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "DensityAsImageMeta(value=$value)"
    }
}
