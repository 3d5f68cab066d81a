package com.caltano.feature.identity

import com.caltano.feature.identity.SwiftlyJwtDecoder.Claims

/**
 * Update messages
 *
 * @param baseUrl The base URL this update belongs to.
 * @param previous The previous [Claims] for the user.
 *   If `null`, then there were no Claims before.
 * @param current The new [Claims] for the user. If `null`, then
 *   there are no Claims after.
 *
 * @throws IllegalArgumentException If both previous and new are `null`
 * @throws IllegalArgumentException If either has no subject
 * @throws IllegalArgumentException If not null, previous and new _MUST_ share a subject
 */
sealed class IdentityUpdate(
    val baseUrl: String,
    previous: Claims? = null,
    current: Claims? = null,
) {
    init {

        // Neither side present would describe no user at all.
        require(previous != null || current != null) {
            "An IdentityUpdate must contain at least previous or current claims"
        }
        // An empty default makes a missing subject show as empty, distinct from null for absent
        // claims.
        val previousSubject = previous?.subject("")
        require(
            previousSubject == null ||
                previousSubject.isNotEmpty()
        ) { "An IdentityUpdate must contain a claims with a subject; previous missing" }
        val currentSubject = current?.subject("")
        require(
            currentSubject == null ||
                currentSubject.isNotEmpty()
        ) { "An IdentityUpdate must contain a claims with a subject; current missing" }
        // A refresh must stay with one user; a differing subject is rejected rather than treated
        // as a user switch.
        if (previousSubject != null && currentSubject != null) {
            require(previousSubject == currentSubject) {
                "An IdentityUpdate containing both previous and current claims " +
                    "must contain matching subjects"
            }
        }
    }
}
