package images

import app.graphql.TypeRef
import app.graphql.VariableDefinition

/**
 * The image density variable the product queries declare.
 */
object ImageDensityVariables {
    /**
     * desiredDensity, a non-null SwiftlyImageDensity.
     */
    fun desiredDensity(factory: VariableDefinition.VariableFactory): VariableDefinition =
        factory.createVariable("desiredDensity", TypeRef.namedType("SwiftlyImageDensity", false))
}
