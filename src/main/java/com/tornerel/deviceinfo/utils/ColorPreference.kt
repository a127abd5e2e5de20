/*
 * Shows a preference row with a color swatch tinted with the color saved under pref_select_color.
 */
package com.tornerel.deviceinfo.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView

import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder

import com.tornerel.deviceinfo.R

class ColorPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {
    init {
        // Setting the widget layout here puts the swatch view into every row this preference
        // binds.
        widgetLayoutResource = R.layout.preference_color_layout
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val colorView = holder.findViewById(R.id.image_view_circle) as ImageView
        // The color is read on each bind, so a newly saved color shows once the row is rebound.
        // #2F4FE3 is used when nothing is saved, and parseColor throws on an unparsable string.
        colorView.setColorFilter(Color.parseColor(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_select_color", "#2F4FE3")))
    }
}
