// Stand-in for the chart library's entry, whose library is not served here: one point of a line.
// Part of the small line chart in stubs/chart (view: chart.LineChartView).
package chart;

public class Entry {
	private final float x;
	private final float y;

	public Entry(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
