package app.taxonomy3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import media.MediaType

/**
 * Fixed serial name; the width and height values are stored exactly as they are given.
 */
@Serializable
@SerialName("com.caltano.framework.taxonomy.data.ksx.KxsImageType")
data class KxsImageType(
    override val description: String,
    @get:JvmName("heightValue") val height: Int,
    override val name: String,
    @get:JvmName("widthValue") val width: Int
) : MediaType {
    override fun getHeight(): Int = height
    override fun getWidth(): Int = width
}
