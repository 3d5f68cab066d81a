package app.graphql

/**
 * A generic node in the graphql AST. Includes a way to serialize it to a string.
 */
internal interface ArgumentNode : GraphqlSerializable, HasDirectives
