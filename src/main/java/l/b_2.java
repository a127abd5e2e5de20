package l;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null-check intrinsics under the short names their Java callers use.
 */
public final class b_2 {

    public static void l(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void m(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    // Always throws UninitializedPropertyAccessException.
    public static void c0(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
