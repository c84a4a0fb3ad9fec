/*
 * Indexes lifecycle observer methods by event and calls them by reflection. The constructor keeps
 * the given method-to-event map and builds the reverse map, one list of ObserverMethods per
 * LifecycleEvent, in the source map's iteration order. invokeObservers takes one such list and
 * calls each method on the observed object with as many arguments as its call type asks for.
 */
package evdarix.milibrisreader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ObserverDispatcher {
    public final HashMap methodToEvent;
    public final HashMap eventToMethods;

    public ObserverDispatcher(HashMap observersMap) {
        this.methodToEvent = observersMap;
        HashMap hashMap = new HashMap();
        this.eventToMethods = hashMap;
        // Group the observer methods by the event they listen to.
        Iterator it = observersMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            LifecycleEvent lifecycleEvent = (LifecycleEvent) entry.getValue();
            // The first method for an event creates its list, and later ones are appended to it.
            List list = (List) hashMap.get(lifecycleEvent);
            if (list == null) {
                list = new ArrayList();
                hashMap.put(lifecycleEvent, list);
            }
            list.add((ObserverMethod) entry.getKey());
        }
    }

    public static void invokeObservers(List observers, ViewLifecycleOwner viewLifecycleOwner, LifecycleEvent lifecycleEvent, Object observed) {
        List list = observers;
        // A null list, for an event with no observers, does nothing.
        if (list != null) {
            // Observers run from the last list entry to the first.
            for (int size = list.size() - 1; size >= 0; size--) {
                ObserverMethod observerMethod = (ObserverMethod) list.get(size);
                Method method = observerMethod.method;
                try {
                    // The call type tells how many arguments the observer method takes.
                    int i = observerMethod.callType;
                    // Call type 0 passes no arguments, 1 passes the owner, and 2 passes the owner
                    // and the event; any other value calls nothing.
                    if (i != 0) {
                        if (i != 1) {
                            if (i == 2) {
                                method.invoke(observed, viewLifecycleOwner, lifecycleEvent);
                            }
                        } else {
                            method.invoke(observed, viewLifecycleOwner);
                        }
                    } else {
                        method.invoke(observed, null);
                    }
                } catch (InvocationTargetException e) {
                    // An exception thrown inside the observer is rethrown wrapping its own cause
                    // rather than the reflection wrapper.
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e2) {
                    throw new RuntimeException(e2);
                }
            }
        }
    }
}
