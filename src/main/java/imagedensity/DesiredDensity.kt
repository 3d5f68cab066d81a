package imagedensity

import app.graphql.VariableDefinition
import images.ImageDensityVariables

/**
 * The desiredDensity variable that queries selecting images declare.
 */
fun VariableDefinition.VariableFactory.desiredDensityVariableDef(): VariableDefinition =
    ImageDensityVariables.desiredDensity(this)
