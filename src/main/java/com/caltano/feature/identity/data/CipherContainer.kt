/*
 * A memberless type whose empty companion object allows companion extensions to be declared for
 * it.
 */
package com.caltano.feature.identity.data

interface CipherContainer {
    companion object
}
