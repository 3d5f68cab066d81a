package framework

/**
 * A screen the framework's callback registry holds while it shows: asked to warn the user when the
 * device is offline.
 */
interface ProductListCallbacks {
    fun showNoInternetIfOffline()
}
