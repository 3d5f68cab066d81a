/*
 * Keeps one in-progress sign-up MemberPartial in the session context data source, always under the
 * "unknown" user id and one fixed key. Reads, writes, updates and removals go straight to the
 * backing source. consume chains retrieve and then clearSignUp. updateSharedFlow turns the backing
 * source's change events for that key into modification or removal updates.
 */
package com.caltano.feature.identity.data

import com.caltano.feature.identity.MemberPartial
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import sessionvalues.getValue
import session.NotFoundException
import session.UserSessionContext
import session.UserSessionContextDataSource
import session.findValue

/**
 * Wraps the [UserSessionContextDataSource] to only behave as a [SignUpDataSource] with all operations using the
 * "unknown" user id; [consume] removes the key after reading it.
 */
internal class SignUpDataSourceWrapping constructor(private val backing: UserSessionContextDataSource) :
    SignUpDataSource {

    override suspend fun clearSignUp() {
        with(UserSessionContext) {
            backing.removeValue("unknown", CONTEXT_KEY_MEMBER_PARTIAL)
        }
    }

    /**
     * If retrieve throws because nothing is stored, clearSignUp is never reached, so the failed
     * call leaves the store unchanged.
     */
    override suspend fun consume(): MemberPartial {
        val value = retrieve()
        clearSignUp()
        return value
    }

    override suspend fun retrieve(): MemberPartial = with(UserSessionContext) {
        val flow = backing.findValue("unknown") { current ->
            current.getValue<MemberPartial>(CONTEXT_KEY_MEMBER_PARTIAL)
        }
        // A null result means no value is stored for the key, and it is reported as
        // NotFoundException rather than returned.
        flow ?: throw NotFoundException("no data for key: $CONTEXT_KEY_MEMBER_PARTIAL")
    }

    override suspend fun store(value: MemberPartial) {
        with(UserSessionContext) {
            backing.setValue("unknown", CONTEXT_KEY_MEMBER_PARTIAL, value)
        }
    }

    override suspend fun update(block: (MemberPartial) -> MemberPartial) {
        with(UserSessionContext) {
            // The throw happens inside the modify block, so block is only called with an existing
            // value.
            backing.modifyValue<MemberPartial>("unknown", CONTEXT_KEY_MEMBER_PARTIAL) { current ->
                block(current ?: throw NotFoundException("no data for key: $CONTEXT_KEY_MEMBER_PARTIAL"))
            }
        }
    }

    override fun updateSharedFlow(): Flow<SignUpDataSource.Update> {
        return with(UserSessionContext) {
            backing.changeEvents
                .filter { it.userId.equals("unknown") && it.hasChanged(CONTEXT_KEY_MEMBER_PARTIAL) }
                .map {
                    // A changed key with no current value was removed, so it maps to
                    // RemovalUpdate.
                    it.current.getValue<MemberPartial>(CONTEXT_KEY_MEMBER_PARTIAL)
                        ?.let { member -> SignUpDataSource.ModificationUpdate(member) }
                        ?: SignUpDataSource.RemovalUpdate
                }
        }
    }

}
