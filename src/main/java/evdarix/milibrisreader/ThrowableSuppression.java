/*
 * Looks up the public Throwable.addSuppressed(Throwable) method by reflection, once during class
 * initialisation, and exposes it as addSuppressedMethod. The field is null when no match is found,
 * so callers must check it before invoking.
 */
package evdarix.milibrisreader;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowableSuppression {
    public static final Method addSuppressedMethod;

    static {
        Method method;
        Method[] throwableMethods = Throwable.class.getMethods();
        Intrinsics.checkNotNull(throwableMethods);
        int length = throwableMethods.length;
        int i = 0;
        while (true) {
            if (i < length) {
                Method candidate = throwableMethods[i];
                if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = candidate.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                    // A match must be named addSuppressed and take exactly one parameter of type
                    // Throwable. The first such method in getMethods order is kept.
                    if (parameterTypes.length == 1 && Intrinsics.areEqual(parameterTypes[0], Throwable.class)) {
                        method = candidate;
                        break;
                    }
                }
                i++;
            } else {
                // Reaching the end of the array without a match stores null in the field.
                method = null;
                break;
            }
        }
        addSuppressedMethod = method;
        // Scans for getSuppressed; the match is not kept.
        int count = throwableMethods.length;
        int index = 0;
        while (true) {
            if (index >= count) {
                break;
            }
            Method current = throwableMethods[index];
            if (Intrinsics.areEqual(current.getName(), "getSuppressed")) {
                break;
            } else {
                index++;
            }
        }
    }
}
