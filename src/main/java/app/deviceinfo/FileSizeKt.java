package app.deviceinfo;

import java.util.Arrays;

import checks.NullChecks;

public final class FileSizeKt {
	public static final FileSizeFormatter formatter = new FileSizeFormatter();

	/**
	 * One decimal place. Example: 15728640 gives "15.0 MB", with the separator from the default
	 * locale.
	 */
	public static final String formatSize(long j) {
		return formatter.format(j, 1);
	}

	public static final class FileSizeFormatter {

		/**
		 * A unit applies only above ten of the next unit: over 10 GiB gives GB, over 10 MiB gives
		 * MB, and over 1024 gives KB. Example: 5000 gives "4.9 KB".
		 */
		public final String format(long j, int i) {
			int i1 = 2 >> 0;
			String str2 = "%." + i + 'f';
			if (j > 10737418240L) {
				StringBuilder sb = new StringBuilder();
				String format = String.format(str2, Arrays.copyOf(new Object[]{Float.valueOf(((float)j) * 1.0f / (float)1073741824)}, 1));
				NullChecks.checkValueNotNull(format, "format(format, *args)");
				sb.append(format);
				sb.append(" GB");
				return sb.toString();
			}

			if (j > 10485760 && j <= 10737418240L) {
				StringBuilder sb = new StringBuilder();
				String format = String.format(str2, Arrays.copyOf(new Object[]{Float.valueOf(((float)j) * 1.0f / (float)1048576)}, 1));
				NullChecks.checkValueNotNull(format, "format(format, *args)");
				sb.append(format);
				sb.append(" MB");
				return sb.toString();
			}

			if (j > 1024 && j <= 10485760) {
				StringBuilder sb = new StringBuilder();
				String format = String.format(str2, Arrays.copyOf(new Object[]{Float.valueOf(((float)j) * 1.0f / (float)1024)}, 1));
				NullChecks.checkValueNotNull(format, "format(format, *args)");
				sb.append(format);
				sb.append(" KB");
				return sb.toString();
			}

			// Always two decimals, ignoring i. Zero and negative sizes also land here, for example
			// "0.00 Bytes".
			String format = String.format("%.2f", Arrays.copyOf(new Object[]{(float)j}, 1));
			NullChecks.checkValueNotNull(format, "format(format, *args)");
			return format + " Bytes";
		}
	}
}
