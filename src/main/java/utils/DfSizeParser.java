package utils;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Reads the sizes toolbox df prints under the header "Filesystem Size Used Free Blksize", such as
 * "1.9G", "512.0M" or "64.0K", for the mounts screen.
 */
public final class DfSizeParser {
	public final Context context;

	public DfSizeParser(Context context) {
		this.context = context;
	}

	/**
	 * Bytes of one df size: the number times its unit, K, M, G or T as powers of 1024; a bare
	 * number is bytes. Example: "512M" gives 536870912, "1.9G" gives 2040109465. Anything that
	 * is no number throws NumberFormatException, which drops that df row.
	 */
	public long parseSize(String size) {
		String number = size.trim();
		int unit = "KMGT".indexOf(Character.toUpperCase(number.charAt(number.length() - 1)));
		if (unit >= 0) {
			number = number.substring(0, number.length() - 1);
		}
		return (long) (Double.parseDouble(number) * (1L << (10 * (unit + 1))));
	}

	/**
	 * One df size as the system shows file sizes, e.g. "1.9G" gives "2.04 GB".
	 */
	public String formatSize(String size) {
		return Formatter.formatFileSize(context, parseSize(size));
	}
}
