/*
 * Handles a tap on an entry in a list preference dialog. It looks up the entry value at the tapped
 * index and passes it as a string to the preference's change listener. It stores that index only
 * if the listener accepts, and closes the dialog in every case.
 */
package app.deviceinfo;

import android.content.DialogInterface;

import com.tornerel.deviceinfo.utils.CustomListPreference;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceClickListener implements DialogInterface.OnClickListener {
    public final CustomListPreference preference;

    public PreferenceClickListener(final CustomListPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        final CustomListPreference preference = this.preference;
        Intrinsics.checkNotNullParameter(preference, "this$0");

        // which must be a valid index into getEntryValues(), or the array access throws before the
        // dialog is dismissed.
        final CharSequence newValue = preference.getEntryValues()[which];
        if (preference.callChangeListener(newValue.toString())) {
            preference.setValueIndex(which);
        }

        dialog.dismiss();
    }
}
