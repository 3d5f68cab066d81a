/*
 * Requested camera state handed to a controller's applyState, plus a helper rectangle that clamps
 * its position to fractions of the frame.
 */
package app.camera;

public class CameraState {
    public boolean changed;
    public boolean enabled;
    public CameraEventListener listener;
    public boolean locked;
    public int mode;
    public float zoomRatio;

    public static class NormalizedRect {
        public float height;
        public float left;
        public float top;
        public float width;

        public NormalizedRect(float left, float top, float width, float height) {
            // Left and top are clamped into 0 to 0.9: 1.2 becomes 0.9 and -0.1 becomes 0.
            if (left < 0.0f) {
                left = 0.0f;
            } else if (left >= 1.0f) {
                left = 0.9f;
            }
            if (top < 0.0f) {
                top = 0.0f;
            } else if (top >= 1.0f) {
                top = 0.9f;
            }
            if (height + left > 1.0f) {
                height = 1.0f - left;
            }
            if (width + top > 1.0f) {
                width = 1.0f - top;
            }
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof NormalizedRect)) {
                return false;
            }
            NormalizedRect normalizedRect = (NormalizedRect) obj;
            // Exact float comparison, so values that differ only by rounding are not equal.
            return normalizedRect.left == this.left && normalizedRect.top == this.top && normalizedRect.width == this.width && normalizedRect.height == this.height;
        }
    }

    public CameraState() {
        this.listener = null;
        this.locked = false;
        this.enabled = false;
        // Default mode 5 with every flag false and no listener; zoomRatio stays 0.
        this.mode = 5;
        this.changed = false;
    }

    public boolean hasListener() {
        return this.listener != null;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraState)) {
            return false;
        }
        CameraState cameraState = (CameraState) obj;
        // Only mode takes part in equality, and zoomRatio as well when mode is 4; the flags and
        // listener are ignored.
        if (cameraState.mode != this.mode || (this.mode == 4 && cameraState.zoomRatio != this.zoomRatio)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Always throws, so instances cannot serve as keys in hash-based collections.
        throw new UnsupportedOperationException();
    }
}
