/*
 * Holds one error's code, display title, description and string context map.
 */
package session

data class RemoteDataError(
    val errorCode: String,
    val displayTitle: String,
    val displayDescription: String,
    val context: Map<String, String>
)
