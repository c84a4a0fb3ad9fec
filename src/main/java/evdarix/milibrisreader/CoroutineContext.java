/*
 * Declares coroutine-context operations over Kotlin element and key types: folding, lookup by key,
 * key removal and combining two contexts.
 */
package evdarix.milibrisreader;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    Object fold(Object obj, Function2 function2);

    kotlin.coroutines.CoroutineContext.Element get(kotlin.coroutines.CoroutineContext.Key key);

    CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key key);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
