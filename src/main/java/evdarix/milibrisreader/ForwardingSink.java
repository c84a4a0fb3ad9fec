package evdarix.milibrisreader;

/**
 * A wrapper for {@link ByteSink} that forwards all calls to a delegate.
 */
public abstract class ForwardingSink implements ByteSink {
    public final ByteSink delegate;

    /**
     * Initialize the forwarding sink with a delegate.
     *
     * @param delegate The delegate to forward all calls to.
     */
    public ForwardingSink(ByteSink delegate) {
        // The delegate is fixed at construction and can't be null.
        Checks.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    public void write(SinkBuffer source, long byteCount) {
        Checks.checkNotNullParameter(source, "source");
        // Only source is null-checked here. byteCount goes to the delegate unchanged.
        this.delegate.write(source, byteCount);
    }

    @Override
    public void flush() {
        this.delegate.flush();
    }

    @Override
    public final SinkTimeout timeout() {
        // timeout and toString are final, so subclasses may override write, flush and close but
        // always share the delegate's timeout.
        return this.delegate.timeout();
    }

    @Override
    public void close() {
        this.delegate.close();
    }

    @Override
    public final String toString() {
        // For example, a subclass named CountingSink prints as "CountingSink(" followed by the
        // delegate's own toString and ")".
        return getClass().getSimpleName() + "(" + this.delegate + ")";
    }
}
