/*
 * Keeps a single sign-up member partial under one fixed key of the inherited key-value store, and
 * maps each sign-up operation onto the matching store call for that key.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.MemberPartial
import analytics.hooks.KeyValueStore
import io.reactivex.Completable
import io.reactivex.Single

internal class InMemorySignUpDataSourceImpl :
    KeyValueStore<MemberPartial>(),
    SignUpDataSource {
    private companion object {
        @Deprecated("Don't reference this constant. Its for internal use only in this class")
        const val SIGN_UP = "SIGN_UP"
    }

    /**
     * onErrorComplete turns any removal error into normal completion, so clearing the sign-up
     * never fails downstream.
     */
    override fun clearSignUp(): Completable = removeData(SIGN_UP).onErrorComplete()

    override fun consume(): Single<MemberPartial> = consume(SIGN_UP)

    override fun retrieve(): Single<MemberPartial> = getData(SIGN_UP)

    override fun store(partial: MemberPartial): Completable = storeData(SIGN_UP, partial)

    override fun update(modificationFunction: (MemberPartial) -> MemberPartial): Single<MemberPartial> =
        modifyAndStore(SIGN_UP, modificationFunction)
}
