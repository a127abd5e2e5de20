// Stand-in for the chart library's axes (x, left and right), whose library is not served here.
// Read by chart.LineChartView when it draws.
package chart;

import android.graphics.Color;

public class ChartAxis extends ChartComponent {
	/** Draws the axis line. */
	public boolean drawAxisLine = true;
	/** Draws the grid lines. */
	public boolean drawGridLines = true;
	/** Draws the labels. */
	public boolean drawLabels = true;
	/** Grid line width in pixels. */
	public float gridLineWidth = ChartUtils.dpToPixels(1f);
	/** Grid line colour. */
	public int gridColor = Color.GRAY;
	/** Axis line colour. */
	public int axisLineColor = Color.GRAY;
	/** Number of labels (and grid lines). */
	public int labelCount = 6;
}
