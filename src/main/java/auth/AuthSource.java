/*
 * Declares a source of auth tokens that takes a callback and exposes its token results as a
 * CameraSession of strings.
 */
package auth;

import camera.CameraSession;

public interface AuthSource {
    interface AuthCallback {

    }

    void setCallback(AuthCallback callback);
    String getToken();
    CameraSession<String> tokenResult();
}
