package productcard

import app.graphql.FragmentDefinition
import fields.FieldFactory

/**
 * The fragment definitions of the product cards that ads show: productFragment and the fragments
 * it spreads.
 */
fun FragmentDefinition.Companion.productCardFragments(): List<FragmentDefinition> =
    FieldFactory.productFragments(FragmentDefinition.FragmentDefinitionFactory)
