package adselection

import app.graphql.Argument
import app.graphql.Field2
import fields.FieldFactory

/**
 * The ad shown above a category menu: heroTopAd for the query's ad site, network and capability
 * pack variables, placed by the screen name and the category it is shown for.
 */
fun Field2.FieldFactory.adSelection(adScreenName: String, taxonomyNodeId: String): Field2 =
    heroAdSelection("heroTopAd", adScreenName, taxonomyNodeId)

/**
 * The ad shown below a category menu: heroBottomAd, selected as the top one is.
 */
fun Field2.FieldFactory.adFragment(adScreenName: String, taxonomyNodeId: String): Field2 =
    heroAdSelection("heroBottomAd", adScreenName, taxonomyNodeId)

private fun Field2.FieldFactory.heroAdSelection(name: String, adScreenName: String, taxonomyNodeId: String): Field2 =
    create(
        arguments = listOf(
            Argument.variableArgument("siteId", "siteId"),
            Argument.variableArgument("networkId", "networkId"),
            Argument.variableArgument("adCapabilityPackId", "adCapabilityPackId"),
            Argument.formattedStringArgument("screenName", adScreenName),
            Argument.formattedStringArgument("categoryId", taxonomyNodeId),
        ),
        name = name,
        selectionSet = listOf(
            typenameField(),
            ofName("adRef"),
            FieldFactory.adListField(this),
        ),
    )
