/*
 * Exception whose message names both mismatched user ids and the operation that tried to store a
 * token.
 */
package com.caltano.feature.identity

class UserIdConsistencyCheckFailedException(
    tokenUserId: String,
    keyUserId: String,
    operation: String
) : Exception(
    "cannot store token " +
            "when token userId ($tokenUserId) and keyUserId ($keyUserId) mismatch; " +
            "operation = $operation"
)
