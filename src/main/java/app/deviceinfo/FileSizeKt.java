/*
 * Turns a byte count into a short readable size using 1024-based steps. formatSize asks the shared
 * formatter for one decimal. format picks GB above 10737418240 bytes (10 × 1024³), MB above
 * 10485760, and KB above 1024. It divides as a float and formats with the default locale, so the
 * decimal separator follows the device setting.
 */
package app.deviceinfo;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class FileSizeKt {
	public static final FileSizeFormatter formatter = new FileSizeFormatter();

	public static final String formatSize(long bytes) {
		return formatter.format(bytes, 1);
	}

	public static final class FileSizeFormatter {

		public final String format(long bytes, int decimals) {
			String pattern = "%." + decimals + 'f';
			if (bytes > 10737418240L) {
				StringBuilder sb = new StringBuilder();
				String format = String.format(pattern, Arrays.copyOf(new Object[]{Float.valueOf((float) bytes / 1073741824)}, 1));
				Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
				sb.append(format);
				sb.append(" GB");
				return sb.toString();
			}

			if (bytes > 10485760 && bytes <= 10737418240L) {
				StringBuilder sb = new StringBuilder();
				String format = String.format(pattern, Arrays.copyOf(new Object[]{Float.valueOf((float) bytes / 1048576)}, 1));
				Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
				sb.append(format);
				sb.append(" MB");
				return sb.toString();
			}

			// For example, 5000000 bytes is not above 10485760, so it becomes 5000000 / 1024 =
			// 4882.8125 and prints as "4882.8 KB" with one decimal. Exactly 1024 bytes falls
			// through to the Bytes case.
			if (bytes > 1024 && bytes <= 10485760) {
				StringBuilder sb = new StringBuilder();
				String format = String.format(pattern, Arrays.copyOf(new Object[]{Float.valueOf((float) bytes / 1024)}, 1));
				Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
				sb.append(format);
				sb.append(" KB");
				return sb.toString();
			}

			// Always two decimals, whatever decimals says. Zero and negative sizes also land here, for example
			// "0.00 Bytes".
			String format = String.format("%.2f", Arrays.copyOf(new Object[]{(float) bytes}, 1));
			Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
			return format + " Bytes";
		}
	}
}
