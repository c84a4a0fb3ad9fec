/*
 * An abstract base for Kotlin bound mutable property references; the constructor passes receiver,
 * owner, name, signature and flags straight to PropertyReference.
 */
package evdarix.milibrisreader;

public abstract class BoundCallableReference extends kotlin.jvm.internal.PropertyReference implements kotlin.reflect.KMutableProperty {
    public BoundCallableReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
