package app.product2;

import app.logging.Logger2;

/**
 * Error sinks for streams: kind 0 logs with a fixed context label, any other kind drops the error.
 */
public final class ErrorLogConsumer implements yk.g_2 {
    public static final ErrorLogConsumer refreshErrorLogger = new ErrorLogConsumer(0);
    public static final ErrorLogConsumer noOpConsumer = new ErrorLogConsumer(1);
    public final int kind;

    public ErrorLogConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object input) {
        switch (this.kind) {
            case 0: {
                Throwable error = (Throwable) input;
                // Throws on a null throwable before logging.
                rm.f_2.i(error, "t");
                Logger2.logError$default(error, ul.b0_2.q(new ul.n_2<>("context", "error refreshing merchandized product category data")), null, 4);
                return;
            }
            default: {
                Throwable error = (Throwable) input;
                // Errors are swallowed on purpose so the stream does not surface them.
                return;
            }
        }
    }
}
