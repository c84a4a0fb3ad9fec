/*
 * Visibility subclass whose shared INHERITED instance has the name "inherited" and flag false.
 */
package evdarix.milibrisreader;

public final class InheritedAttribute extends Visibility {
    public static final InheritedAttribute INHERITED = new InheritedAttribute("inherited", false);

    public InheritedAttribute(String name, boolean flag) {
        super(name, flag);
    }
}
