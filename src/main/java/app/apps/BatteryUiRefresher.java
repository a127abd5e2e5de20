/*
 * Passes the fragment's updateViews call to the UI thread, so this runnable can be started from a
 * background thread. When the fragment has no activity, it does nothing.
 */
package app.apps;

public final class BatteryUiRefresher implements Runnable {
    public final BatteryFragment fragment;

    public BatteryUiRefresher(BatteryFragment fragment) {
            this.fragment = fragment;
            }

    @Override
    public final void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                    fragment.updateViews();
                }
        });
    }
}
