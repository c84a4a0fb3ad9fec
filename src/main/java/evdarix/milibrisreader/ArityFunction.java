package evdarix.milibrisreader;

/**
 * A function that reports its parameter count through getArity.
 */
public interface ArityFunction extends FunctionMarker {
    int getArity();
}
