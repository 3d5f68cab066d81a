package taxonomyselection

import app.graphql.Argument
import app.graphql.Directive
import app.graphql.Field2
import app.graphql.FragmentSpread

/**
 * The taxonomy field of a query: the taxonomy with the given id, spreading taxonomyFragment (so
 * the query has to send the taxonomy fragment definitions).
 */
fun Field2.FieldFactory.responseSelection(directives: List<Directive>? = null, taxonomyId: String): Field2 =
    create(
        arguments = listOf(Argument.formattedStringArgument("id", taxonomyId)),
        name = "taxonomy",
        directives = directives,
        selectionSet = listOf(typenameField(), FragmentSpread.FragmentSpreadFactory.create("taxonomyFragment")),
    )
