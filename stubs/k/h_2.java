// Stand-in for the chart library's entry (obfuscated k.h_2), whose library is not served here:
// one point of a line. Part of the small line chart in stubs/k (view: k.LineChartView).
package k;

public class h_2 {
	private final float x;
	private final float y;

	public h_2(float x, float y) {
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
