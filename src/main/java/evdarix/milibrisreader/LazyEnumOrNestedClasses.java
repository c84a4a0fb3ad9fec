/*
 * Lazily computed Function0 over a ClassData. Kind 0 maps the names of the owner's enum-constant
 * fields to those members. Kind 1 turns the owner class's declared nested classes into a set. Any
 * other kind joins declared and inherited members into one list. The ClassData is captured at
 * construction and read only when invoke runs.
 */
package evdarix.milibrisreader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.sequences.Sequence;

public final class LazyEnumOrNestedClasses
extends LambdaBase
implements Function0 {
    public final int kind;
    public final ClassData this$0;

    public LazyEnumOrNestedClasses(ClassData classData, int kind) {
        super(0);
        this.kind = kind;
        this.this$0 = classData;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Iterable members = (Iterable) this.this$0.owner.members();
                ArrayList enumFields = new ArrayList<>();
                for (Object member : members) {
                    if (((FieldMember) member).field.isEnumConstant()) {
                        enumFields.add(member);
                    }
                }
                // The map is sized from the enum field count through mapCapacity, with a floor of
                // 16. LinkedHashMap keeps members in the order members() yields them, and a
                // repeated name keeps the last member.
                int capacity = MapUtils.mapCapacity(SizeUtils.sizeOrDefault(enumFields, 10));
                int initialCapacity = capacity < 16 ? 16 : capacity;
                Map map = new LinkedHashMap<>(initialCapacity);
                for (Object member : enumFields) {
                    map.put(((FieldMember) member).name(), member);
                }
                return map;
            }
            case 1: {
                Class[] declaredClasses = this.this$0.owner.jClass.getDeclaredClasses();
                Require.checkNotNullValue(declaredClasses, "klass.declaredClasses");
                Sequence sequence = ArrayUtils.asSequence(declaredClasses);
                NestedClassFilters excluded = NestedClassFilters.EXCLUDED;
                // The nested classes are filtered with NestedClassFilters.EXCLUDED and mapped with
                // MAPPER. Results for which MAPPER gives null are dropped before the list becomes
                // a set.
                return IterableUtils.toSet((Iterable) (Collection) SequenceUtils.toList(SequenceUtils.mapNotNull(new FilteredSequence(sequence, false, excluded), NestedClassFilters.MAPPER)));
            }
            default: {
                ClassDataBase data = this.this$0;
                return ListUtils.plus(data.declaredMembers(), data.inheritedMembers());
            }
        }
    }
}
