/*
 * Combines Kotlin's FunctionBase with the zero-argument Function0 type, adding nothing.
 */
package evdarix.milibrisreader;

import kotlin.jvm.functions.Function0;

public interface ZeroArgAction extends kotlin.jvm.internal.FunctionBase, Function0 {
}
