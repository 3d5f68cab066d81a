package com.caltano.feature.identity.data

import com.caltano.feature.identity.MemberPartial
import kotlinx.coroutines.flow.Flow
import session.NotFoundException

/**
 * Interface that details a data source where [MemberPartial]s can be stored and retrieved
 */
public interface SignUpDataSource {

    /**
     * Stores the provided [MemberPartial] in the data source
     */
    public suspend fun store(partial: MemberPartial)

    /**
     * Updates the data source with the result of a transform on the current [MemberPartial]
     */
    public suspend fun update(transform: MemberPartial.() -> MemberPartial)

    /**
     * Removes any stored data from the data source
     */
    public suspend fun clearSignUp()

    /**
     * Retrieves the current [MemberPartial] from the data source
     *
     * @throws NotFoundException if there is no [MemberPartial] in the data source
     */
    @Throws(NotFoundException::class)
    public suspend fun retrieve(): MemberPartial

    /**
     * Retrieves the current [MemberPartial] from the data source, returning its result and also
     * clearing the existing data
     *
     * @throws NotFoundException if there is no [MemberPartial] in the data source
     */
    @Throws(NotFoundException::class)
    public suspend fun consume(): MemberPartial

    /**
     * Represents that updates performed on the [SignUpDataSource]
     */
    public sealed class Update

    /**
     * Denotes that the [MemberPartial] on the [SignUpDataSource] has been modified
     */
    public data class ModificationUpdate(val memberPartial: MemberPartial) : Update()

    /**
     * Denotes that the [SignUpDataSource] has been cleared
     */
    public object RemovalUpdate : Update()

    /**
     * A [Flow] where any updates are propagated to
     */
    public fun updateSharedFlow(): Flow<Update>

    /**
     * Empty companion kept so platform or wiring code can add factory extensions on
     * SignUpDataSource.
     */
    public companion object
}
