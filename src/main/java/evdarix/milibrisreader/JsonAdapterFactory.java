/*
 * A single-method factory that builds a JsonValueAdapter from a reflected type, a set and the
 * registry.
 */
package evdarix.milibrisreader;

import java.lang.reflect.Type;
import java.util.Set;

public interface JsonAdapterFactory {
    JsonValueAdapter create(Type type, Set set, JsonAdapterRegistry registry);
}
