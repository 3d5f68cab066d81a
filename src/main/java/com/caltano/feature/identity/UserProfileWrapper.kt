/*
 * Wrapper exposing a single UserProfile under data.
 */
package com.caltano.feature.identity

interface UserProfileWrapper {
    val data: UserProfile
    companion object
}
