/*
 * Supplies a tab pager with fifteen pages, mapping each position from 0 to 14 to a newly built
 * fragment and to a localized title looked up through the stored context. getItem and getPageTitle
 * share one position order, so position 3 builds CpuFragment and is labelled with R.string.cpu.
 * The two branch chains and getCount must change together when a page is added, removed or moved.
 * As a state pager adapter, it lets the pager destroy off-screen fragments and rebuild them later
 * from saved state, so each page instance is short-lived.
 */
package adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tornerel.deviceinfo.R;

import app.apps.AppsFragment;
import app.apps.BatteryFragment;
import app.apps.CameraFragment;
import app.apps.CodecsFragment;
import app.apps.CpuFragment;
import app.apps.DashboardFragment;
import app.apps.DeviceFragment;
import app.apps.DisplayFragment;
import app.apps.TestsFragment;
import app.apps.InputFragment;
import app.apps.MemoryFragment;
import app.apps.NetworkFragment;
import app.apps.SensorsFragment;
import app.apps.SystemFragment;
import app.apps.ThermalFragment;

public final class DashboardPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only by getPageTitle to reach string resources. Titles are resolved on every call and
     * are not cached.
     */
    public final Context context;

    public DashboardPagerAdapter(@NonNull FragmentManager fm, Context context) {
        // The behaviour value 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on
        // screen reaches the resumed state and neighbouring pages stay started.
        super(fm, 1);
        this.context = context;
    }

    @Override
    public final int getCount() {
        // Fixed page count that must equal the number of branches in getItem and getPageTitle.
        // Otherwise the pager asks for positions that have no fragment or title.
        return 15;
    }

    @NonNull
    @Override
    public final Fragment getItem(int position) {
        // Each call creates a fresh fragment. The state adapter calls this when a page first comes
        // into range, or after its earlier instance was destroyed, and then restores that page's
        // saved state into the new instance.
        if (position == 0) {
            return new DashboardFragment();
        } else if (position == 1) {
            return new DeviceFragment();
        } else if (position == 2) {
            return new SystemFragment();
        } else if (position == 3) {
            return new CpuFragment();
        } else if (position == 4) {
            return new BatteryFragment();
        } else if (position == 5) {
            return new DisplayFragment();
        } else if (position == 6) {
            return new MemoryFragment();
        } else if (position == 7) {
            return new CameraFragment();
        } else if (position == 8) {
            return new ThermalFragment();
        } else if (position == 9) {
            return new SensorsFragment();
        } else if (position == 10) {
            return new CodecsFragment();
        }  else if (position == 11) {
            return new NetworkFragment();
        } else if (position == 12) {
            return new InputFragment();
        } else if (position == 13) {
            return new AppsFragment();
        } else if (position == 14) {
            return new TestsFragment();
        }
        // Reached only for a position outside 0 to 14, which getCount keeps the pager from
        // requesting.
        return null;
    }

    @Nullable
    @Override
    public final CharSequence getPageTitle(int position) {
        // Starts as null, so a position outside 0 to 14 yields no title.
        String str = null;
        if (position == 0) {
            str = this.context.getResources().getString(R.string.dashboard);
        } else if (position == 1) {
            str = this.context.getResources().getString(R.string.device);
        } else if (position == 2) {
            str = this.context.getResources().getString(R.string.system);
        } else if (position == 3) {
            str = this.context.getResources().getString(R.string.cpu);
        } else if (position == 4) {
            str = this.context.getResources().getString(R.string.battery);
        } else if (position == 5) {
            str = this.context.getResources().getString(R.string.display);
        } else if (position == 6) {
            str = this.context.getResources().getString(R.string.memory);
        } else if (position == 7) {
            str = this.context.getResources().getString(R.string.camera);
        } else if (position == 8) {
            str = this.context.getResources().getString(R.string.thermal);
        } else if (position == 9) {
            str = this.context.getResources().getString(R.string.sensors);
        } else if (position == 10) {
            str = this.context.getResources().getString(R.string.codecs);
        } else if (position == 11) {
            str = this.context.getResources().getString(R.string.network);
        } else if (position == 12) {
            str = this.context.getResources().getString(R.string.input_devices);
        } else if (position == 13) {
            str = this.context.getResources().getString(R.string.apps);
        } else if (position == 14) {
            str = this.context.getResources().getString(R.string.tests);
        }
        return str;
    }
}
