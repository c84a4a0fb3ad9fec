/*
 * Lazily probes a given class loader for the window extensions library. Kind 0 loads and returns
 * the WindowExtensionsProvider class. Any other kind checks that the provider declares a public
 * getWindowExtensions method returning the WindowExtensions class, and answers true or false. A
 * missing class or method throws, and that exception, even a checked one, leaves invoke unchanged.
 */
package evdarix.milibrisreader;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.jvm.functions.Function0;

public final class WindowExtensionsLoader extends LambdaBase implements Function0 {
    public final int kind;
    public final WindowExtensionsSource source;

    public WindowExtensionsLoader(WindowExtensionsSource source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    Class<?> providerClass = this.source.classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider");
                    Checks.checkNotNullExpressionValue(providerClass, "loadClass(...)");
                    return providerClass;
                default:
                    WindowExtensionsSource extensionsSource = this.source;
                    Class<?> extensionsProviderClass = extensionsSource.classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider");
                    Checks.checkNotNullExpressionValue(extensionsProviderClass, "loadClass(...)");
                    Method declaredMethod = extensionsProviderClass.getDeclaredMethod("getWindowExtensions", new Class[0]);
                    Class<?> extensionsClass = extensionsSource.classLoader.loadClass("androidx.window.extensions.WindowExtensions");
                    Checks.checkNotNullExpressionValue(extensionsClass, "loadClass(...)");
                    Checks.checkNotNull(declaredMethod);
                    // Both the return type and the public modifier must match. A method that
                    // exists but differs in either yields false rather than an exception.
                    if (declaredMethod.getReturnType().equals(extensionsClass) && Modifier.isPublic(declaredMethod.getModifiers())) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
            }
        } catch (Throwable thrown) {
            // Rethrows the original exception as is, so callers see ClassNotFoundException or
            // NoSuchMethodException rather than a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
