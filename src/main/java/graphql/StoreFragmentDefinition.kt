/*
 * Builds the StoreEntryFragment selection as a tree of Field2 nodes, with two private helpers for
 * the parts that repeat. The departmentDetails helper is used for both departmentDetails and
 * primaryDetails, so both ask for the same subfields and a change there changes both. The status
 * helper does the same for status and nextStatus inside each department.
 */
package graphql

import app.graphql.ArgumentNode
import app.graphql.Field2
import app.graphql.FragmentDefinition
import app.graphql.TypeRef

/**
 * The store fragments the store directory queries spread: StoreEntryFragment selects every field
 * the store models read (GraphqlStoreEntryData and its department, hours, status, contact and
 * image parts).
 */
object StoreFragmentDefinition {
    /**
     * Wraps a name and its sub-selections into one Field2. Nesting calls nests the selection; for
     * example, field("hours", day, field("hours", close, open)) selects hours { day hours { close
     * open } }.
     */
    private fun field(name: String, vararg selections: ArgumentNode): Field2 =
        Field2.create(name = name, selectionSet = selections.toList())

    /**
     * Both status-shaped fields select the same asOfDate and status pair, so a subfield added here
     * appears under both status and nextStatus.
     */
    private fun status(name: String): Field2 = field(name, Field2.ofName("asOfDate"), Field2.ofName("status"))

    // One department's details: the primary details and each entry of departmentDetails.
    private fun departmentDetails(name: String): Field2 = field(
        name,
        Field2.ofName("description"),
        field("hours", Field2.ofName("day"), field("hours", Field2.ofName("close"), Field2.ofName("open"))),
        field("images", Field2.ofName("imageId"), Field2.ofName("purpose"), Field2.ofName("storeId"), Field2.ofName("url")),
        Field2.ofName("name"),
        status("nextStatus"),
        field("contactNumbers", Field2.ofName("displayName"), Field2.ofName("imageId"), Field2.ofName("intention"), Field2.ofName("value")),
        status("status"),
        field("websites", Field2.ofName("description"), Field2.ofName("value")),
        field("phoneNumbers", Field2.ofName("description"), Field2.ofName("value")),
    )

    /**
     * The fragment is built once, when the object is first used, and its type condition is the
     * named type StoreEntry. Simple fields are selected by name; the two department parts are
     * expanded through departmentDetails.
     */
    val StoreEntry: FragmentDefinition = FragmentDefinition.FragmentDefinitionFactory.create(
        name = "StoreEntryFragment",
        selectionSet = listOf(
            Field2.ofName("accessibility"),
            Field2.ofName("address1"),
            Field2.ofName("address2"),
            Field2.ofName("amenities"),
            Field2.ofName("chainId"),
            Field2.ofName("city"),
            Field2.ofName("country"),
            departmentDetails("departmentDetails"),
            Field2.ofName("nowOpen"),
            Field2.ofName("language"),
            Field2.ofName("latitude"),
            Field2.ofName("longitude"),
            Field2.ofName("number"),
            Field2.ofName("payments"),
            Field2.ofName("postalCode"),
            departmentDetails("primaryDetails"),
            Field2.ofName("shoppingModes"),
            Field2.ofName("state"),
            Field2.ofName("storeId"),
            Field2.ofName("swiftlyServices"),
            Field2.ofName("timeZone"),
            Field2.ofName("isHybrid"),
        ),
        type = TypeRef.namedType("StoreEntry", false),
    )
}
