/*
 * Supplies the seven pages of an app details screen to a view pager. Each position maps to a fixed
 * tab title and a newly built fragment, and every fragment receives the same four strings about
 * the app through its arguments bundle. The strings are fixed at construction, so all pages of one
 * adapter describe the same app.
 */
package adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.certificate.ActivitiesFragment;
import app.certificate.AppInfoFragment;
import app.certificate.CertificateDetailsFragment;
import app.certificate.PermissionsFragment;
import app.certificate.ProvidersFragment;
import app.certificate.ReceiversFragment;
import app.certificate.ServicesFragment;

public final class AppDetailsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The four values copied into every page's arguments; they are final, so showing a different
     * app needs a new adapter.
     */
    public final String appName;
    public final String appPackageName;
    public final String iconPath;
    public final String signAlgorithm;

    public AppDetailsPagerAdapter(FragmentManager fm, String appName, String appPackageName, String iconPath, String signAlgorithm) {
        // Behavior 1 is the library's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on
        // screen reaches the resumed state.
        super(fm, 1);
        this.appName = appName;
        this.appPackageName = appPackageName;
        this.iconPath = iconPath;
        this.signAlgorithm = signAlgorithm;
    }

    @Override
    public final int getCount() {
        // The page count must match the cases in getPageTitle and getItem, where position 6 falls
        // to the default branch.
        return 7;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        String title;
        switch (i) {
            case 0:
                title = "General";
                break;
            case 1:
                title = "Certificate";
                break;
            case 2:
                title = "Activities";
                break;
            case 3:
                title = "Services";
                break;
            case 4:
                title = "Content Providers";
                break;
            case 5:
                title = "Broadcast Receivers";
                break;
            // Position 6, and any position outside 0 to 5, gets the permissions title.
            default:
                title = "Requested Permissions";
                break;
        }
        return title;
    }

    @Override
    public final Fragment getItem(int i) {
        Fragment fragment;
        switch (i) {
            case 0:
                fragment = new AppInfoFragment();
                break;
            case 1:
                fragment = new CertificateDetailsFragment();
                break;
            case 2:
                fragment = new ActivitiesFragment();
                break;
            case 3:
                fragment = new ServicesFragment();
                break;
            case 4:
                fragment = new ProvidersFragment();
                break;
            case 5:
                fragment = new ReceiversFragment();
                break;
            default:
                fragment = new PermissionsFragment();
                break;
        }
        // Each fragment gets its own new bundle, so no two pages share or change the same
        // arguments object.
        fragment.setArguments(buildArguments());
        return fragment;
    }

    /**
     * The keys match the field names, and a null field is stored as a null string under its key.
     */
    public final Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("appName", appName);
        bundle.putString("appPackageName", appPackageName);
        bundle.putString("iconPath", iconPath);
        bundle.putString("signAlgorithm", signAlgorithm);
        return bundle;
    }
}
