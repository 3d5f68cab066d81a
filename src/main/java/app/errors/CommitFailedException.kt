/*
 * Storage error naming the key and value whose commit failed.
 */
package app.errors

import session.StorageException

class CommitFailedException(key: String, value: Any?) :
        StorageException("failed to commit $key=$value")
