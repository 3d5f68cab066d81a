package a8

import app.graphql.Argument
import app.graphql.ArgumentNode
import app.graphql.FragmentDefinition
import app.graphql.FragmentDefinition2
import app.graphql.GraphqlListArgument
import app.graphql.TypeReference

/**
 * An argument holding a string value, quoted as a GraphQL string literal; a null value is written
 * as null.
 */
fun Argument.ArgumentFactory.of(name: String, value: String?): Argument = formattedStringArgument(name, value)

/**
 * A list argument of enum values, written bare (unquoted), e.g. "status: [ISSUED,PENDING]".
 */
fun Argument.ArgumentFactory.ofEnums(name: String, vararg values: String): Argument {
    FragmentDefinition2.validateName(name)
    return GraphqlListArgument(name, values.toList()) { it }
}

/**
 * A fragment definition on [type].
 */
fun FragmentDefinition.FragmentDefinitionFactory.definition(
    name: String,
    selections: List<ArgumentNode>,
    type: TypeReference
): FragmentDefinition = create(name, selections, type)

/**
 * The fragments the ad slot fields spread. The slots select only their ad ref and the ad list's
 * __typename, so they spread none.
 */
fun FragmentDefinition.FragmentDefinitionFactory.sharedFragments(): List<FragmentDefinition> = emptyList()

/**
 * Checks [name] against the GraphQL name grammar.
 */
fun FragmentDefinition2.NameValidator.validate(name: String) = validateName(name)
