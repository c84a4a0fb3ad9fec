/*
 * Holds the settings that go with a JSON adapter: a type descriptor, an optional owner, and two
 * flags. EMPTY is a shared instance with no type, no owner, and both flags false.
 */
package evdarix.milibrisreader;

public final class AdapterBinding {

    public static final AdapterBinding EMPTY = new AdapterBinding(null, false);
    public final TypeDescriptor type;
    public final BindingOwner owner;
    public final boolean nullable;
    public final boolean lenient;

    public AdapterBinding(TypeDescriptor type, BindingOwner owner, boolean nullable, boolean lenient) {
        this.type = type;
        this.owner = owner;
        this.nullable = nullable;
        this.lenient = lenient;
    }

    /**
     * Shorthand constructor that leaves the owner null and lenient false.
     */
    public AdapterBinding(TypeDescriptor type, boolean nullable) {
        this(type, null, nullable, false);
    }
}
