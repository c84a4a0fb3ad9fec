/*
 * Pairs a Class with a ClassHandler; both are fixed at construction.
 */
package evdarix.milibrisreader;

public final class TypedHandler {
    public final ClassHandler handler;
    public final Class type;

    public TypedHandler(Class type, ClassHandler handler) {
        this.handler = handler;
        this.type = type;
    }
}
