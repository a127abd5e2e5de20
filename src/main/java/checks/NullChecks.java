package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null-check intrinsics under the names their Java callers use.
 */
public final class NullChecks {

    public static void checkValueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
