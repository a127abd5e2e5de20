// Stand-in for the chart library's component base (the chart's description and legend, and the
// base of its axes), whose library is not served here. Read by chart.LineChartView when it draws.
package chart;

import android.graphics.Color;

public class ChartComponent {
	/** Drawn at all. */
	public boolean enabled = true;
	/** Text colour. */
	public int textColor = Color.BLACK;
	/** Text (the description's: the chart's top label). */
	String text = "";
}
