/*
 * Serializable media type giving a name, a description, and a width and height, stored under a
 * fixed serial name.
 */
package app.taxonomy3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import media.MediaType

@Serializable
@SerialName("com.caltano.framework.taxonomy.data.ksx.KxsImageType")
data class KxsImageType(
    override val description: String,
    override val height: Int,
    override val name: String,
    override val width: Int
) : MediaType
