package app.graphql

/**
 * A name only field.
 *
 * @property value The value of the field
 */
@JvmInline
internal value class GraphqlNameOnlyFieldValue(val value: String): Field2 {
    /**
     * All optional parts are null, so this field serializes to its bare name and never shows an
     * alias or arguments.
     */
    override val name: String get() = value
    override val alias: String? get() = null
    override val directives: List<Directive>? get() = null
    override val arguments: List<Argument>? get() = null
    override val selectionSet: List<ArgumentNode>? get() = null
    /**
     * Returns the raw value; validation happens in the factory, not in this class.
     */
    override fun serialize(): String { return value }
}
