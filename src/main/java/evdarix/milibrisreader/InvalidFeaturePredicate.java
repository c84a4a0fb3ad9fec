/*
 * Function1 that answers true for a sidecar display feature that should be thrown away; the shared
 * filter instance is built with arity 1, matching invoke's single argument.
 */
package evdarix.milibrisreader;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;

public final class InvalidFeaturePredicate extends LambdaBase implements Function1 {
    public static final InvalidFeaturePredicate INVALID_FEATURE_FILTER = new InvalidFeaturePredicate(1);

    public InvalidFeaturePredicate(int arity) {
        super(arity);
    }

    public final Boolean isInvalidFeature(SidecarDisplayFeature require) {
        Checks.checkNotNullParameter(require, "$this$require");
        // Valid only if the type is 1 and the rectangle has nonzero width and height; for example,
        // type 1 with a 0×300 rectangle is invalid.
        return require.getType() != 1 || require.getRect().width() == 0 || require.getRect().height() == 0;
    }

    @Override
    public final Object invoke(Object p1) {
        return this.isInvalidFeature((SidecarDisplayFeature) p1);
    }
}
