/*
 * Splits the scope claim on spaces into a set of roles, dropping empty entries, so "a  b" gives
 * {a, b} and a missing scope gives an empty set.
 */
package com.caltano.feature.identity

fun SwiftlyJwtDecoder.Claims.roles(): Set<String> {
    return stringVal("scope")?.split(" ")
        ?.filter { it.isNotEmpty() }
        ?.toSet()
        ?: emptySet()
}
