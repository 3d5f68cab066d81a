package media

interface MediaType {
    companion object MediaTypeConstants {
        /**
         * Shared placeholder with empty strings and zero height and width.
         */
        val EMPTY: Data = Data("", 0, "", 0)
    }

    /**
     * Height and width are private and read only through the getters.
     */
    data class Data(
        override val description: String,
        private val height: Int,
        override val name: String,
        private val width: Int
    ) : MediaType {
        override fun getHeight(): Int = height

        override fun getWidth(): Int = width
    }

    val description: String

    fun getHeight(): Int

    val name: String

    fun getWidth(): Int
}
