package com.tornerel.deviceinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.deviceinfo.DeviceReport;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashFillsReportAndStartsMain() {
        DeviceReport report = AppLaunch.loadReport();
        System.out.println("totalRam=" + report.totalRam + " cores=" + report.screenWidth + " apps=" + report.ramMb
                + " brandLogo=" + report.screenHeight + " sys=" + report.networkInfos.size() + " cpu=" + report.storageInfos.size()
                + " disp=" + report.sensorInfos.size() + " dev=" + report.batteryInfos.size() + " tests=" + report.packageInfos.size());
        assertTrue(report.screenWidth > 0);
    }
}
