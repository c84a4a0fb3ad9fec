/*
 * Records one reflective method call (class, target, Method and arguments) and prints it as
 * class.method() followed by the argument list.
 */
package evdarix.milibrisreader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MethodCallRecord {
    public final Class type;
    public final Object target;
    public final Method method;
    public final List arguments;

    public MethodCallRecord(Class clazz, Object target, Method method, ArrayList arguments) {
        this.type = clazz;
        this.target = target;
        this.method = method;
        // Wraps the caller's list in an unmodifiable view without copying it, so later changes to
        // that ArrayList still show through.
        this.arguments = Collections.unmodifiableList(arguments);
    }

    @Override
    public final String toString() {
        return String.format("%s.%s() %s", this.type.getName(), this.method.getName(), this.arguments);
    }
}
