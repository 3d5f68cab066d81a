package app.holder

import provider.Provider

class SharedHolder {

    /**单例对象*/
    companion object {
        /**
         * JvmField exposes provider as a static field, null until assigned.
         */
        @JvmField
        var provider = null as Provider?
        @JvmField
        val instance = SharedHolder()
    }
}
