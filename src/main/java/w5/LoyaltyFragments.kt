package w5

import app.graphql.ArgumentNode
import app.graphql.Field2
import app.graphql.FragmentDefinition
import app.graphql.FragmentDefinition2
import app.graphql.FragmentSpread
import app.graphql.TypeRef

/*
 * Builders for the loyalty query's fragments. The loyalty repository passes each name once for
 * every check the builder makes on it (the name, then each value); only the first copy is used.
 */

/**
 * Spreads of named fragments.
 */
object FragmentSpreads {
    /**
     * The selection set holding only the spread of fragment [name].
     */
    fun of(name: String, vararg checked: String): List<ArgumentNode> =
        listOf(FragmentSpread.FragmentSpreadFactory.create(name))
}

/**
 * The fragments the loyalty query refers to before they are defined.
 */
object FragmentRefs {
    /**
     * Checks the issuedReward fragment name before a field spreads it.
     */
    fun issuedReward(factory: FragmentDefinition.FragmentDefinitionFactory) = factory.validateName("issuedReward")

    /**
     * Checks the reward fragment name before a field spreads it.
     */
    fun reward(factory: FragmentDefinition.FragmentDefinitionFactory) = factory.validateName("reward")
}

/**
 * Fragment definitions added to the list of the request they belong to.
 */
object FragmentDefinitions {
    /**
     * Defines fragment [name] on type [typeName] with [selections] and appends it to [into].
     */
    fun define(
        typeName: String,
        nameLabel: String,
        checkedName: String,
        valueLabel: String,
        checkedValue: String,
        typeLabel: String,
        checkedType: String,
        factory: FragmentDefinition.FragmentDefinitionFactory,
        name: String,
        selections: List<ArgumentNode>,
        into: MutableList<FragmentDefinition>
    ) {
        into.add(factory.create(name, selections, TypeRef.namedType(typeName, false)))
    }
}

/**
 * Plain fields whose names are checked by the given validator first.
 */
object ValidatedFields {
    /**
     * The field [name], written as its bare name.
     */
    fun field(name: String, label: String, validator: FragmentDefinition2.NameValidator, vararg checked: String): Field2 {
        validator.validateName(name)
        return Field2.FieldFactory.ofName(name)
    }
}
