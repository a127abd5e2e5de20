package app.apps;

/**
 * Every 2 s, pushes each readable zone's temperature to the adapter as a payload, then reschedules
 * itself.
 */
public final class ThermalPoller implements Runnable{
    public final ThermalFragment fragment;

    public ThermalPoller(ThermalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Zones 0 to 28 are probed. Index i doubles as the adapter position, so the list must hold
        // zones in that order.
        for (int i = 0; i < 29; i++) {
            if (fragment.sensorReader.getThermalZoneType(i) != null) {
                final String temperature = fragment.sensorReader.getThermalZoneTemperature(i);
                final int position = i;
                // Any reading containing "0.0" is skipped, which catches "40.0" as well as "0.0".
                if (temperature != null && !temperature.contains("0.0")) {
                    if (fragment.getActivity() == null) {
                        // Polling stops for good here, because the reschedule below is never
                        // reached.
                        return;
                    }
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.adapter.notifyItemChanged(position, temperature);
                        }
                    });
                }
            }
        }

        fragment.handler.postDelayed(new ThermalPoller(fragment), 2000);
    }

}
