/*
 * Supplies coroutine exception handlers as a fixed one-element iterator holding an
 * AndroidExceptionPreHandler. Any failure while building it becomes a ServiceConfigurationError
 * that keeps the cause.
 */
package app.coroutines;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidExceptionPreHandler;

import app.coroutines.f0_2;

public final class ExceptionHandlerLoader {
    public static final Iterator<f0_2> loadExceptionHandlers() {
        try {
            return Arrays.asList(new f0_2[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
