package util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/**
 * Kotlin's null-check intrinsics and roundToInt under the names their Java callers use.
 */
public final class CommonUtils {

    public static void checkNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    // Always throws UninitializedPropertyAccessException.
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }
}
