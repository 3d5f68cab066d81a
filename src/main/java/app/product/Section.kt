package app.product

/**
 * A filter group of a product search (a field facet): its name, field type code and entries.
 */
interface Section {
    val name: String
    val type: Byte
    val items: List<CountedEntry>
}
