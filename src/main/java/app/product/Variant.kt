/*
 * A variant: a list of values with a type code and flags.
 */
package app.product

interface Variant {
    val values: List<String>
    val typeCode: Byte
    val flags: Byte
}
