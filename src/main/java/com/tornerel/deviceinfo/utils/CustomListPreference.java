/*
 * A list preference that replaces the stock choice dialog with a Material single-choice dialog
 * tinted with the user's chosen color. getValueIndex marks the current value as checked, and
 * PreferenceClickListener handles a pick.
 */
package com.tornerel.deviceinfo.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.deviceinfo.PreferenceClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class CustomListPreference extends ListPreference {
    public CustomListPreference(Context context, AttributeSet set) {
        super(context, set);

        Intrinsics.checkNotNullParameter(context, "context");

    }

    public final int getValueIndex() {
        CharSequence[] entryValues = getEntryValues();
        Intrinsics.checkNotNullExpressionValue(entryValues, "entryValues");
        // indexOf returns -1 when the current value isn't among the entry values, which leaves no
        // item checked in the dialog.
        return kotlin.collections.ArraysKt.indexOf(entryValues, getValue());
    }

    @Override
    public final void onClick() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String color = sharedPreferences.getString("pref_select_color",
                "#2F4FE3");
        int selectedColor = Color.parseColor(color);

        AlertDialog dialog = new MaterialAlertDialogBuilder(getContext()).setSingleChoiceItems(getEntries(),
                getValueIndex(), new PreferenceClickListener(this))
                .setNegativeButton(getContext().getString(android.R.string.cancel), null)
                .setTitle(getTitle()).show();

        // The dialog's buttons exist only once show() has run, so the Cancel text color is set
        // afterwards, using the stored color or its default.
        if (dialog != null) {
            TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (negativeButton != null) {
                negativeButton.setTextColor(selectedColor);
            }
        }
    }
}
