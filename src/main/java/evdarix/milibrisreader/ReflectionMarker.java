/*
 * A runtime-retained annotation with no members, so code can detect it through reflection.
 */
package evdarix.milibrisreader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReflectionMarker {}
