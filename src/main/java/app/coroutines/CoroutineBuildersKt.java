/*
 * Builds and runs coroutines. launch and newCoroutine merge the scope's context with the given
 * one, choose between two coroutine classes using a check on the start mode, and start the result.
 * runBlocking runs a coroutine on the calling thread and parks that thread between event-loop
 * passes until the coroutine completes, then returns its value or throws its failure. withContext
 * picks one of three ways to run a block, depending on how the merged context differs from the
 * caller's. handleCoroutineException sends a failure to the handler found in the context, and uses
 * h0_2.a when there is no handler or the handler throws.
 */
package app.coroutines;

import java.util.concurrent.locks.LockSupport;

import app.coroutines.a2_2;
import app.coroutines.a_2;
import app.coroutines.c0_2;
import app.coroutines.d2_2;
import app.coroutines.d_2;
import app.coroutines.e0_2;
import app.coroutines.f0_2;
import app.coroutines.h0_2;
import app.coroutines.j0_2;
import app.coroutines.j2_2;
import app.coroutines.k1_2;
import app.coroutines.n0_2;
import app.coroutines.o0_2;
import app.coroutines.q0_2;
import app.coroutines.q1_2;
import app.coroutines.r1_2;
import app.coroutines.s0_2;
import app.coroutines.s1_2;
import app.coroutines.w_2;
import app.coroutines.x0_2;

public final class CoroutineBuildersKt {
    /**
     * With mask 3 both defaults apply, so only scope and block come from the caller. The trailing
     * Object parameter is never read.
     */
    public static n0_2 launch$default(j0_2 scope, wl.f_2 coroutineContext, int start, em.p_2 block, int mask, Object ignored) {
        // bit 0 of the mask selects the default context, bit 1 the default start mode
        if ((mask & 1) != 0) {
            coroutineContext = wl.g_2.d;
        }
        if ((mask & 2) != 0) {
            start = 1;
        }
        // The coroutine's context is the scope's context merged with the given one by c0_2.c, not
        // the given context alone.
        wl.f_2 newContext = c0_2.c(scope, coroutineContext);
        o0_2 coroutine;
        if (androidx.compose.runtime.b_2.R(start)) {
            coroutine = new r1_2<>(newContext, block);
        } else {
            coroutine = new o0_2<>(newContext, true);
        }
        // u0 receives the start mode, the coroutine itself as receiver and completion, and the
        // block, and the same object is returned as the handle to the new job.
        coroutine.u0(start, coroutine, block);
        return coroutine;
    }

    /**
     * The handler is looked up under the key f0_2.a_2.d. When one is found it handles the
     * exception and the method returns early; otherwise control falls through to h0_2.a.
     */
    public static final void handleCoroutineException(wl.f_2 coroutineContext, Throwable exception) {
        try {
            int keyMarker = f0_2.r;
            f0_2 handler = coroutineContext.get(f0_2.a_2.d);
            if (handler != null) {
                handler.handleException(coroutineContext, exception);
                return;
            }
        } catch (Throwable th2) {
            // If the handler rethrew the very exception it was given, that exception goes on to
            // h0_2.a unwrapped. Any other failure is wrapped, and the original is attached through
            // re.m_2.a.
            if (exception != th2) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", th2);
                re.m_2.a(runtimeException, exception);
                exception = runtimeException;
            }
            h0_2.a(coroutineContext, exception);
            return;
        }
        h0_2.a(coroutineContext, exception);
    }

    /**
     * Has the same shape as launch$default but uses the s1_2 and a2_2 classes and returns the k1_2
     * handle. The $default bridge below sets the same defaults as launch$default.
     */
    public static final k1_2 newCoroutine(j0_2 scope, wl.f_2 coroutineContext, int start, em.p_2 block) {
        wl.f_2 newContext = c0_2.c(scope, coroutineContext);
        a_2<ul.z_2> coroutine;
        if (androidx.compose.runtime.b_2.R(start)) {
            coroutine = new s1_2(newContext, block);
        } else {
            coroutine = new a2_2(newContext, true);
        }
        coroutine.u0(start, coroutine, block);
        return coroutine;
    }

    public static k1_2 newCoroutine$default(j0_2 scope, wl.f_2 coroutineContext, int start, em.p_2 block, int mask, Object ignored) {
        if ((mask & 1) != 0) {
            coroutineContext = wl.g_2.d;
        }
        if ((mask & 2) != 0) {
            start = 1;
        }
        return newCoroutine(scope, coroutineContext, start, block);
    }

    /**
     * Runs on the calling thread and does not return until the coroutine completes or the thread
     * is interrupted. Any throwable, checked or not, leaves through sneakyThrow.
     */
    public static final <T> T runBlocking(wl.f_2 coroutineContext,
            em.p_2<? super j0_2, ? super wl.d_2<? super T>, ? extends Object> block) throws InterruptedException {
        try {
            Thread currentThread = Thread.currentThread();
            wl.e_2.a_2 interceptorKey = wl.e_2.a_2.d;
            wl.e_2 interceptor = coroutineContext.get(interceptorKey);
            x0_2 eventLoop;
            wl.f_2 newContext;
            if (interceptor == null) {
                d2_2 loopHolder = d2_2.a;
                // no interceptor in the context: a new event loop is added to it
                eventLoop = d2_2.a();
                wl.f_2 loopContext = coroutineContext.plus(eventLoop);
                newContext = c0_2.a(wl.g_2.d, loopContext, true);
                e0_2 defaultDispatcher = s0_2.b;
                // The default dispatcher s0_2.b is added only when the merged context is not that
                // dispatcher itself and still has no interceptor.
                if (newContext != defaultDispatcher && newContext.get(interceptorKey) == null) {
                    newContext = newContext.plus(defaultDispatcher);
                }
            } else {
                if (interceptor instanceof x0_2) {
                    x0_2 interceptorLoop = (x0_2) interceptor;
                }
                d2_2 loopHolder = d2_2.a;
                // When an interceptor is present, the loop is whatever d2_2.b currently holds, and
                // it may be null. Every later use of coroutine.n checks for null.
                eventLoop = d2_2.b.get();
                newContext = c0_2.a(wl.g_2.d, coroutineContext, true);
                e0_2 defaultDispatcher = s0_2.b;
                if (newContext != defaultDispatcher && newContext.get(interceptorKey) == null) {
                    newContext = newContext.plus(defaultDispatcher);
                }
            }
            d_2 coroutine = new d_2<>(newContext, currentThread, eventLoop);
            // Start mode 1 is the same value the $default bridges pick when mask bit 1 is set.
            coroutine.u0(1, coroutine, block);
            try {
                x0_2 loop = coroutine.n;
                if (loop != null) {
                    int loopMarker = x0_2.p;
                    // n1(false) before the loop is paired with k1(false) in the finally block, so
                    // the loop's bookkeeping is undone even when an interrupt or a failure ends
                    // the wait.
                    loop.n1(false);
                }
                try {
                    while (true) {
                        // Interruption cancels the coroutine through u with the new exception and
                        // then throws that same exception to the caller.
                        if (Thread.interrupted()) {
                            InterruptedException interruptedException = new InterruptedException();
                            coroutine.u(interruptedException);
                            throw interruptedException;
                        }
                        x0_2 currentLoop = coroutine.n;
                        // p1 runs pending loop work and reports how long to park. Y0 is checked
                        // after it, so work that has just completed the coroutine ends the wait
                        // before the thread parks. With no loop, the thread parks with no time
                        // limit.
                        long parkNanos = currentLoop == null ? Long.MAX_VALUE : currentLoop.p1();
                        if (coroutine.Y0()) {
                            break;
                        }
                        LockSupport.parkNanos(coroutine, parkNanos);
                    }
                } finally {
                    x0_2 finishedLoop = coroutine.n;
                    if (finishedLoop != null) {
                        int loopMarker = x0_2.p;
                        finishedLoop.k1(false);
                    }
                }
            } catch (Throwable th) {
                throw th;
            }
            // A w_2 state means the coroutine failed, and its stored exception is thrown. Any
            // other state is cast to T and returned.
            Object state = q1_2.a(coroutine.R());
            w_2 exceptionally = state instanceof w_2 ? (w_2) state : null;
            if (exceptionally != null) {
                throw exceptionally.a;
            }
            return (T) state;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The cast is erased at runtime, so the original throwable is thrown unchanged. The
     * RuntimeException return type lets callers write "throw sneakyThrow(e)".
     */
    private static final <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
        throw (T) exception;
    }

    public static final <T> Object withContext(wl.f_2 coroutineContext,
            em.p_2<? super j0_2, ? super wl.d_2<? super T>, ? extends Object> block, wl.d_2<? super T> continuation) {
        wl.f_2 oldContext = continuation.getContext();
        // c0_2.b decides whether a plain plus is enough or whether the contexts must be merged by
        // c0_2.a.
        wl.f_2 newContext = !c0_2.b(coroutineContext) ? oldContext.plus(coroutineContext) : c0_2.a(oldContext, coroutineContext, false);
        mn.a_2.g(newContext);
        // An identical context object means nothing changes, so the block runs directly in a scope
        // coroutine.
        if (newContext == oldContext) {
            zo.w_2 scopeCoroutine = new zo.w_2<>(newContext, continuation);
            return vn.p_2.l(scopeCoroutine, scopeCoroutine, block);
        }
        int interceptorMarker = wl.e_2.u;
        wl.e_2.a_2 interceptorKey = wl.e_2.a_2.d;
        // When the interceptors differ, the block is started on the dispatched coroutine and the
        // method returns whatever v0 yields.
        if (!rm.f_2.c(newContext.get(interceptorKey), oldContext.get(interceptorKey))) {
            q0_2 dispatchedCoroutine = new q0_2<>(newContext, continuation);
            um.u_2.y(block, dispatchedCoroutine, dispatchedCoroutine, null, 4);
            return dispatchedCoroutine.v0();
        }
        // same interceptor: run in place with the new context's thread state installed
        j2_2 undispatchedCoroutine = new j2_2<>(newContext, continuation);
        // b0_2.c installs the new context's thread state and returns the previous state. The
        // finally block restores it even if the block throws.
        Object oldState = zo.b0_2.c(newContext, null);
        try {
            return vn.p_2.l(undispatchedCoroutine, undispatchedCoroutine, block);
        } finally {
            zo.b0_2.a(newContext, oldState);
        }
    }
}
