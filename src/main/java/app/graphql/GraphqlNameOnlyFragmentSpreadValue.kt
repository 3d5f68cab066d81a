/*
 * Holds only the spread name with no directives, so serialization gives three dots followed by
 * that name.
 */
package app.graphql

@JvmInline
internal value class GraphqlNameOnlyFragmentSpreadValue(val value: String): FragmentSpread {
    override val name: String get() = value
    override val directives: List<Directive>? get() = null
    override fun serialize(): String {
        return FragmentSpread.FragmentSpreadSerializer.serialize(this)
    }
}
