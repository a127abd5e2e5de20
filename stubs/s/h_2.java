// Stand-in for the chart library's unit helper (obfuscated s.h_2), whose library is not served
// here: density-independent pixels to pixels. Part of the small line chart in stubs/k.
package s;

import android.content.res.Resources;

public final class h_2 {

	private h_2() {
	}

	/** Converts dp to pixels with the screen density. */
	public static float c(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
