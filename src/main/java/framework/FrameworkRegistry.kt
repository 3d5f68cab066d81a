package framework

/** The framework's one registry for this run of the app: the callbacks of the screens on show. */
class FrameworkRegistry private constructor() {

    val callbackRegistry = CallbackRegistry()

    class CallbackRegistry {
        /** Added when a screen resumes, removed when it pauses. */
        val listeners: MutableList<ProductListCallbacks> = mutableListOf()
    }

    companion object {
        private val instance = FrameworkRegistry()

        @JvmStatic
        fun getInstance(): FrameworkRegistry = instance
    }
}
