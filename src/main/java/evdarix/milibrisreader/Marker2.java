/*
 * Empty interface that declares no methods or constants.
 */
package evdarix.milibrisreader;

public interface Marker2 {
}
