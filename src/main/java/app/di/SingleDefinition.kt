package app.di

import org.koin.core.definition.Definition

/**
 * How a Koin single or factory builds its instance: a lambda on the resolving scope, given the
 * definition's parameters.
 */
typealias SingleDefinition<T> = Definition<T>
