/*
 * Models a GraphQL directive, serialized like "@include(if: $show)", or "@name" with no arguments.
 */
package app.graphql

interface Directive : FragmentDefinition2, GraphqlSerializable, HasArguments {

  public data class Data(
    override val name: String,
    override val arguments: List<Argument>?
  ) : Directive {

    override fun serialize(): String {
      return "@$name${arguments?.let { formatList(it, ",") } ?: ""}"
    }
  }
}
