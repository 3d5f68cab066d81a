/*
 * Declares the reactive operations on an in-progress sign-up member partial, with a factory that
 * returns the in-memory implementation keeping it under one key.
 */
package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.MemberPartial
import io.reactivex.Completable
import io.reactivex.Single

interface SignUpDataSource {
    fun clearSignUp(): Completable
    fun consume(): Single<MemberPartial>
    fun retrieve(): Single<MemberPartial>
    fun store(partial: MemberPartial): Completable
    fun update(modificationFunction: (MemberPartial) -> MemberPartial): Single<MemberPartial>

    companion object {
        fun createInMemory(): SignUpDataSource = InMemorySignUpDataSourceImpl()
    }
}
