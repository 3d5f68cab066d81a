/*
 * Open interface extending the sealed Field2, with an empty companion object.
 */
package app.graphql

interface ExtendedField: Field2 {
    companion object
}
