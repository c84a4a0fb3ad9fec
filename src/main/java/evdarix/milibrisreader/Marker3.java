/*
 * Empty interface with no methods, usable only as a type marker.
 */
package evdarix.milibrisreader;

public interface Marker3 {
}
