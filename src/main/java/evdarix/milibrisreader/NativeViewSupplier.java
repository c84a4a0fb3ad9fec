/*
 * A Kotlin no-argument function that holds a NativeView and a kind code. invoke hands the view to
 * one of NativeView's static methods, b for kind 0 and d for every other kind, and returns that
 * result.
 */
package evdarix.milibrisreader;

import io.fenteno.fenteno_flutter.NativeView;

import kotlin.jvm.functions.Function0;

public final class NativeViewSupplier implements Function0 {
    public final int kind;
    public final NativeView view;

    public NativeViewSupplier(NativeView nativeView, int kind) {
        this.kind = kind;
        this.view = nativeView;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return NativeView.b(view);
            default:
                return NativeView.d(view);
        }
    }
}
