/*
 * Runs host.updateViews on the UI thread; when the fragment has no activity it returns without
 * doing anything.
 */
package app.apps;

public final class MemoryUiRefresher implements Runnable {
	public final MemoryFragment host;
	
	public MemoryUiRefresher(MemoryFragment host) {
		this.host = host;
	}
	
	@Override
	public final void run() {
		if (host.getActivity() == null) return;
		host.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				host.updateViews();
			}
		});
	}
}
