/*
 * A Firebase ComponentFactory that stores one dependency and a kind code. When the container asks
 * for an instance, create passes the dependency and the container to one of five static Component
 * methods, chosen by the kind. The same class can therefore stand in for several factories.
 */
package evdarix.milibrisreader;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ComponentCreator implements ComponentFactory {
    public final int kind;
    public final Object dependency;

    public ComponentCreator(Object dependency, int kind) {
        this.kind = kind;
        this.dependency = dependency;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Kinds 0 to 3 each map to a different method. Any other value, including a negative one,
        // falls through to the default branch.
        switch (kind) {
            case 0:
                return Component.c(dependency, container);
            case 1:
                return Component.e(dependency, container);
            case 2:
                return Component.d(dependency, container);
            case 3:
                return Component.b(dependency, container);
            default:
                return Component.a(dependency, container);
        }
    }
}
