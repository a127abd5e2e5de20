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
        // Zones 0 to 28 are probed. The list holds only the zones that passed the same filter at
        // start-up, so the adapter position counts those zones, not the zone number i.
        int listPosition = 0;
        for (int i = 0; i < 29; i++) {
            if (fragment.sensorReader.getThermalZoneType(i) != null) {
                final String temperature = fragment.sensorReader.getThermalZoneTemperature(i);
                final int position = listPosition;
                // A reading of exactly "0.0" (zero or missing) is skipped.
                if (temperature != null && !temperature.equals("0.0")) {
                    listPosition++;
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
