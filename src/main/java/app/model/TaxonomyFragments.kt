package app.model

import app.graphql.FragmentDefinition

/**
 * The fragment definitions a taxonomy selection needs: taxonomyFragment, imageRefFragment and
 * imageFileFragment.
 */
fun FragmentDefinition.Companion.taxonomyFragments(): List<FragmentDefinition> =
    @Suppress("UNCHECKED_CAST")
    (MediaFragmentsKt.taxonomyFragments(FragmentDefinition.FragmentDefinitionFactory, true, true, true, 0) as List<FragmentDefinition>)
