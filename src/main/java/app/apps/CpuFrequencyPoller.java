package app.apps;

/**
 * Reads each core's current frequency and pushes it to its card as a payload, then runs again
 * after a second while the CPU tab is resumed.
 */
public final class CpuFrequencyPoller implements Runnable {
    public final CpuFragment fragment;

    public CpuFrequencyPoller(CpuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Index i is both the core number and the card position, as the report lists the cores
        // in order.
        for (int i = 0; i < fragment.cores.size(); i++) {
            final String frequency = fragment.infoProvider.getCoreFrequency(i, false);
            final int position = i;
            if (fragment.getActivity() == null) {
                return;
            }
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.frequencyAdapter.notifyItemChanged(position, frequency);
                }
            });
        }
        if (fragment.polling) {
            fragment.handler.postDelayed(new CpuFrequencyPoller(fragment), 1000);
        }
    }
}
