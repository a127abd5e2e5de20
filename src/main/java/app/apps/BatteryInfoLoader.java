package app.apps;

import models.InfoItem;

import com.tornerel.deviceinfo.R;

/**
 * Fills the fragment's battery fields and adds one labelled row per value to batteryItems. Nothing
 * here clears the list, so each run adds eight more rows.
 */
public final class BatteryInfoLoader implements Runnable {
    public final BatteryFragment fragment;

    public BatteryInfoLoader(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Each field holds the getter on its own line, whatever its name says. The rows below pair
        // fields with labels in the same order, so levelValue appears under R.string.health.
        fragment.levelValue = fragment.infoProvider.getBatteryHealth();
        fragment.healthValue= fragment.infoProvider.getBatteryStatus();
        fragment.technologyValue = fragment.infoProvider.getBatteryLevel();
        fragment.temperatureValue = fragment.infoProvider.getBatteryVoltage();
        fragment.statusValue = fragment.infoProvider.getPowerSource();
        fragment.voltageValue = fragment.infoProvider.getBatteryTechnology();
        fragment.capacityValue = fragment.infoProvider.getBatteryTemperature();
        fragment.chargeValue = fragment.infoProvider.getBatteryCapacity();

        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.health), fragment.levelValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.status), fragment.healthValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.level), fragment.technologyValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.voltage), fragment.temperatureValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.power_source), fragment.statusValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.technology), fragment.voltageValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.temperature), fragment.capacityValue));
        fragment.batteryItems.add(new InfoItem(fragment.getResources().getString(R.string.capacity), fragment.chargeValue));

    }
}
