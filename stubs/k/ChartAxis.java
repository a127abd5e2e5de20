// Stand-in for the chart library's axes (x, left and right), whose library is not served here.
// Read by k.LineChartView when it draws.
package k;

import android.graphics.Color;

public class ChartAxis extends ChartComponent {
	/** Draws the axis line. */
	public boolean r = true;
	/** Draws the grid lines. */
	public boolean q = true;
	/** Draws the labels. */
	public boolean s_3 = true;
	/** Grid line width in pixels. */
	public float i = s.h_2.c(1f);
	/** Grid line colour. */
	public int h = Color.GRAY;
	/** Axis line colour. */
	public int j = Color.GRAY;
	/** Number of labels (and grid lines). */
	public int o = 6;
}
