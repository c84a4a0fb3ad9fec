/*
 * Interface for enqueuing, starting, cancelling and inspecting a load request.
 */
package evdarix.milibrisreader;

public interface RequestHandle {

    void enqueue(LoadPriority priority, RequestCallback imageRequest);

    void cancel();

    void start();

    Class getTargetClass();

    int getState();
}
