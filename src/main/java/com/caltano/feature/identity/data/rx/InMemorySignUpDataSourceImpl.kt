package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.MemberPartial
import analytics.hooks.KeyValueStore
import uk.b_2
import uk.w_2

internal class InMemorySignUpDataSourceImpl :
    KeyValueStore<MemberPartial>(),
    SignUpDataSource {
    private companion object {
        @Deprecated("Don't reference this constant. Its for internal use only in this class")
        const val SIGN_UP = "SIGN_UP"
    }

    /**
     * Every operation uses the single key SIGN_UP, so at most one partial sign-up is held at a
     * time and a new store replaces the previous one.
     */
    override fun clearSignUp(): b_2 = removeData(SIGN_UP).j()

    override fun consume(): w_2<MemberPartial> = consume(SIGN_UP)

    override fun retrieve(): w_2<MemberPartial> = getData(SIGN_UP)

    /**
     * Storing overwrites any partial already held under SIGN_UP rather than merging with it.
     */
    override fun store(partial: MemberPartial): b_2 = storeData(SIGN_UP, partial)

    override fun update(modificationFunction: (MemberPartial) -> MemberPartial): w_2<MemberPartial> =
        modifyAndStore(SIGN_UP, modificationFunction)
}
