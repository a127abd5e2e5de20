// Stand-in for the chart library's unit helper, whose library is not served here:
// density-independent pixels to pixels. Part of the small line chart in stubs/chart.
package chart;

import android.content.res.Resources;

public final class ChartUtils {

	private ChartUtils() {
	}

	/** Converts dp to pixels with the screen density. */
	public static float dpToPixels(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
