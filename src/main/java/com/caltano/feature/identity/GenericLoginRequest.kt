/*
 * A login request carrying free-form string properties keyed by name.
 */
package com.caltano.feature.identity

public interface GenericLoginRequest : LoginRequest {
    public val properties: Map<String, String>
}
