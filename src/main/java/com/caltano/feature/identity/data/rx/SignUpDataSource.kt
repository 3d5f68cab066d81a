package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.MemberPartial
import uk.b_2
import uk.w_2

interface SignUpDataSource {
    /**
     * Removes the one pending sign-up so that a later retrieve or consume finds nothing.
     */
    fun clearSignUp(): b_2
    fun consume(): w_2<MemberPartial>
    fun retrieve(): w_2<MemberPartial>
    fun store(partial: MemberPartial): b_2
    fun update(modificationFunction: (MemberPartial) -> MemberPartial): w_2<MemberPartial>

    companion object {
        // Each call returns a fresh instance with its own store, so callers that need to share
        // sign-up state must share the instance.
        fun createInMemory(): SignUpDataSource = InMemorySignUpDataSourceImpl()
    }
}
