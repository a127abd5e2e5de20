/*
 * Reads eight battery values from the fragment's info provider into the fragment's fields, then
 * appends one labelled InfoItem per value to the fragment's batteryItems list. The loader keeps no
 * state of its own. Every read and write goes through the shared BatteryFragment, so the fields
 * are filled first and the rows are built from them afterwards.
 */
package app.apps;

import models.InfoItem;

import com.tornerel.deviceinfo.R;

public final class BatteryInfoLoader implements Runnable {
    public final BatteryFragment fragment;

    public BatteryInfoLoader(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The rows below pair the fields with their labels in the same order.
        fragment.healthValue = fragment.infoProvider.getBatteryHealth();
        fragment.statusValue= fragment.infoProvider.getBatteryStatus();
        fragment.levelValue = fragment.infoProvider.getBatteryLevel();
        fragment.voltageValue = fragment.infoProvider.getBatteryVoltage();
        fragment.powerSourceValue = fragment.infoProvider.getPowerSource();
        fragment.technologyValue = fragment.infoProvider.getBatteryTechnology();
        fragment.temperatureValue = fragment.infoProvider.getBatteryTemperature();
        fragment.capacityValue = fragment.infoProvider.getBatteryCapacity();

        // Each run appends eight rows without clearing batteryItems, so running it twice on the
        // same fragment gives sixteen rows. Labels come from fragment.getResources(), which needs
        // the fragment to be attached to a context.
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.health), fragment.healthValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.status), fragment.statusValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.level), fragment.levelValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.voltage), fragment.voltageValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.power_source), fragment.powerSourceValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.technology), fragment.technologyValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.temperature), fragment.temperatureValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.capacity), fragment.capacityValue));

    }
}
