package evdarix.milibrisreader;

import okhttp3.Request;

/**
 * A cloneable HTTP call that can be enqueued with a callback or cancelled.
 */
public interface HttpCall<T> extends Cloneable {
    /**
     * Asynchronously sends the request and notifies {@code callback}.
     */
    void enqueue(retrofit2.Callback callback);

    /**
     * Returns a separate call for the same request instead of sharing this one.
     */
    HttpCall clone();

    Request request();

    void cancel();

    boolean isExecuted();
}
