// Stand-in for the chart library's line data (obfuscated k.i_2), whose library is not served
// here: the lines one chart shows and their common bounds. Drawn by k.LineChartView.
package k;

import java.util.ArrayList;
import java.util.List;

public class i_2 {
	final List<j_2> sets;
	float xMin, xMax, yMin, yMax;
	int entryCount;

	public i_2(List<j_2> sets) {
		this.sets = new ArrayList<>(sets);
		notifyDataChanged();
	}

	/** Recomputes the bounds after points were added or removed. */
	public void notifyDataChanged() {
		xMin = yMin = Float.MAX_VALUE;
		xMax = yMax = -Float.MAX_VALUE;
		entryCount = 0;
		for (j_2 set : sets) {
			if (set.X() == 0) {
				continue;
			}
			entryCount += set.X();
			xMin = Math.min(xMin, set.xMin);
			xMax = Math.max(xMax, set.xMax);
			yMin = Math.min(yMin, set.yMin);
			yMax = Math.max(yMax, set.yMax);
		}
		if (entryCount == 0) {
			xMin = xMax = yMin = yMax = 0f;
		}
	}

	/** Highest y of all lines (0 without points). */
	public float getYMax() {
		return yMax;
	}
}
