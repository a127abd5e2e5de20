// Stand-in for the chart library's entry as the dashboard's RAM chart names it: a whole-number
// point (sample number, used MB). The work is done by the chart stand-in k.h_2.
package chart;

import k.h_2;

public class MemoryEntry extends h_2 {

	public MemoryEntry(int x, int y) {
		super(x, y);
	}
}
