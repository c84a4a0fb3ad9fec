/*
 * Resolver with no fields or methods of its own, shared through INSTANCE.
 */
package evdarix.milibrisreader;

public final class EmptyResolver implements Resolver {
    public static final EmptyResolver INSTANCE = new EmptyResolver();
}
