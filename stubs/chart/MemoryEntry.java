// Stand-in for the chart library's entry as the dashboard's RAM chart names it: a whole-number
// point (sample number, used MB). The work is done by the chart stand-in chart.Entry.
package chart;

public class MemoryEntry extends Entry {

	public MemoryEntry(int x, int y) {
		super(x, y);
	}
}
