package app.graphql

/**
 * A generic node in the graphql AST. Includes a way to serialize it to a string.
 */
interface ArgumentNode : GraphqlSerializable, HasDirectives
