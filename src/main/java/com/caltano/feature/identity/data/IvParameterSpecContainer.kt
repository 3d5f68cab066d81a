/*
 * A memberless type whose empty companion object exists only for extensions.
 */
package com.caltano.feature.identity.data

interface IvParameterSpecContainer {
    companion object
}
