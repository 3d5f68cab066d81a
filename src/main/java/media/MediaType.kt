package media

interface MediaType {
    companion object MediaTypeConstants {
        /**
         * Shared placeholder with empty strings and zero height and width.
         */
        val EMPTY: Data = Data("", 0, "", 0)
    }

    /**
     * Height and width are read through their properties, like description and name.
     */
    data class Data(
        override val description: String,
        override val height: Int,
        override val name: String,
        override val width: Int
    ) : MediaType

    val description: String

    val height: Int

    val name: String

    val width: Int
}
