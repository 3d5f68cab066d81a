package f7

import app.graphql.Argument
import app.graphql.ArgumentNode
import app.graphql.Directive
import app.graphql.Field2
import fields.FieldFactory

/**
 * A field with no arguments or selection set, written as its bare name.
 */
fun Field2.FieldFactory.scalar(name: String): Field2 = ofName(name)

/**
 * A field with an optional alias, directives and selection set, but no arguments.
 */
fun Field2.FieldFactory.field(
    alias: String?,
    name: String,
    directives: List<Directive>?,
    selections: List<ArgumentNode>?
): Field2 = create(alias = alias, name = name, directives = directives, selectionSet = selections)

/**
 * A field with arguments, in the order alias, arguments, name, directives, selection set.
 */
fun Field2.FieldFactory.fieldWithArguments(
    alias: String?,
    arguments: List<Argument>?,
    name: String,
    directives: List<Directive>?,
    selections: List<ArgumentNode>?
): Field2 = create(alias, arguments, name, directives, selections)

/**
 * The ad shown above the loyalty content: heroTopAd for the query's ad site, network and capability
 * pack variables, with the loyalty card number as the ad cookie.
 */
fun Field2.FieldFactory.firstAdSlotField(directives: List<Directive>?, cardNumber: String): Field2 =
    adSlotField("heroTopAd", directives, cardNumber)

/**
 * The ad shown below the loyalty content: heroBottomAd, selected as the first slot is.
 */
fun Field2.FieldFactory.secondAdSlotField(directives: List<Directive>?, cardNumber: String): Field2 =
    adSlotField("heroBottomAd", directives, cardNumber)

private fun Field2.FieldFactory.adSlotField(name: String, directives: List<Directive>?, cardNumber: String): Field2 =
    create(
        arguments = listOf(
            Argument.variableArgument("siteId", "siteId"),
            Argument.variableArgument("networkId", "networkId"),
            Argument.variableArgument("adCapabilityPackId", "adCapabilityPackId"),
            Argument.formattedStringArgument("cookie", cardNumber),
        ),
        name = name,
        directives = directives,
        selectionSet = listOf(
            typenameField(),
            ofName("adRef"),
            FieldFactory.adListField(this),
        ),
    )
