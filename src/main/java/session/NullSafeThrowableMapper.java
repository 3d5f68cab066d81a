package session;

/**
 * An ErrorCodeMapper that forwards to an optional delegate and yields null when there is none.
 */
public final class NullSafeThrowableMapper implements ErrorCodeMapper {
    public final ErrorCodeMapper delegate;

    @Override
    public final Integer toErrorCode(Throwable ex) {
        // Reads the field once into a local so the null check and the call use the same reference.
        ErrorCodeMapper delegate = this.delegate;
        // A null delegate yields null rather than throwing, so callers must accept a null error
        // code.
        return delegate == null ? null : delegate.toErrorCode(ex);
    }

    public NullSafeThrowableMapper(ErrorCodeMapper delegate) {
        this.delegate = delegate;
    }
}
