/*
 * A one-argument lambda that fills in a FunctionBuilder receiver with signatures under a single
 * name. The variant picked at construction decides which registrations are made. These can be
 * overloads or variants with REQUIRED, OPTIONAL or REQUIRED_EXACT parameters, in counts from one
 * to four, and some variants also declare a BOOLEAN return type. Each call runs only that one case
 * and returns UnitValue.INSTANCE, so the lambda works only for its effect on the builder.
 */
package evdarix.milibrisreader;

import kotlin.jvm.functions.Function1;

public final class FunctionSignatureBuilder extends LambdaBase implements Function1 {
    public final int variant;
    public final String $name;

    public FunctionSignatureBuilder(String str, int variant) {
        // The value 1 passed to LambdaBase matches the single receiver argument that invoke takes.
        super(1);
        this.variant = variant;
        this.$name = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // A receiver that is not a FunctionBuilder fails the cast with ClassCastException. A null
        // receiver is rejected by checkNotNullParameter under the name "$this$function".
        FunctionBuilder receiver = (FunctionBuilder) obj;
        Intrinsics.checkNotNullParameter(receiver, "$this$function");
        // Different variants can register the same calls: 0 matches 9, 7 matches 8, and 11 matches
        // 12. Changing one case therefore does not change its twin. Cases 2, 4, 11, 12, 13 and
        // default register the same one-parameter overload more than once; what the builder does
        // with such repeats is up to FunctionBuilder.
        switch (this.variant) {
            case 0:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED, ParamTypes.REQUIRED);
                break;
            case 1:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                break;
            case 2:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                break;
            case 3:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.addVariant(this.$name, ParamTypes.REQUIRED);
                break;
            case 4:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.addVariant(this.$name, ParamTypes.REQUIRED);
                break;
            case 5:
                receiver.addVariant(this.$name, ParamTypes.REQUIRED);
                break;
            // Cases 6, 13, 19 and default also call returns(BOOLEAN) after adding their overloads.
            // The other cases leave the return type unset.
            case 6:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED, ParamTypes.REQUIRED);
                receiver.returns(PrimitiveType.BOOLEAN);
                break;
            case 7:
                receiver.addVariant(this.$name, ParamTypes.REQUIRED, ParamTypes.REQUIRED);
                break;
            case 8:
                receiver.addVariant(this.$name, ParamTypes.REQUIRED, ParamTypes.REQUIRED);
                break;
            case 9:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED, ParamTypes.REQUIRED);
                break;
            case 10:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED, ParamTypes.REQUIRED, ParamTypes.REQUIRED);
                break;
            case 11:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.addVariant(this.$name, ParamTypes.OPTIONAL);
                break;
            case 12:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.addVariant(this.$name, ParamTypes.OPTIONAL);
                break;
            case 13:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.returns(PrimitiveType.BOOLEAN);
                break;
            case 14:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED, ParamTypes.REQUIRED, ParamTypes.REQUIRED, ParamTypes.REQUIRED);
                break;
            // Cases 15 to 17 are the only ones that use REQUIRED_EXACT, and each uses it as the
            // last parameter.
            case 15:
                receiver.addVariant(this.$name, ParamTypes.REQUIRED, ParamTypes.REQUIRED_EXACT);
                break;
            case 16:
                receiver.addVariant(this.$name, ParamTypes.REQUIRED_EXACT);
                break;
            case 17:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED, ParamTypes.REQUIRED_EXACT);
                break;
            case 18:
                // Case 18, like the last call in cases 11 and 12, registers a variant whose only
                // parameter is OPTIONAL.
                receiver.addVariant(this.$name, ParamTypes.OPTIONAL);
                break;
            case 19:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.returns(PrimitiveType.BOOLEAN);
                break;
            // Every variant outside 0 to 19, negative values included, ends here with two
            // one-parameter overloads and a BOOLEAN return.
            default:
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.addOverload(this.$name, ParamTypes.REQUIRED);
                receiver.returns(PrimitiveType.BOOLEAN);
                break;
        }
        return UnitValue.INSTANCE;
    }
}
