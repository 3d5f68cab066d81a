/*
 * Adapts a UserSessionContextDataSource into a SignUpDataSource and adds a fixed key on
 * UserSessionContext. JvmName makes Java callers see these members on the SignUpDataSourceKt
 * class.
 */
@file:JvmName("SignUpDataSourceKt")

package com.caltano.feature.identity.data

import session.UserSessionContext
import session.UserSessionContextDataSource

/**
 * Wraps this [UserSessionContextDataSource] as a [SignUpDataSource]
 */
public fun UserSessionContextDataSource.asSignUpDataSource(): SignUpDataSource =
    SignUpDataSourceWrapping(this)

/**
 * Every access returns the same constant string, and only this module can see it.
 */
internal val UserSessionContext.Companion.CONTEXT_KEY_MEMBER_PARTIAL: String
    get() = "com.caltano.feature.identity.data.SIGN_UP"
