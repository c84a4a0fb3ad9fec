/*
 * Kotlin function type that can report how many arguments it accepts.
 */
package evdarix.milibrisreader;

public interface ArityFunction extends kotlin.Function {
    int getArity();
}
