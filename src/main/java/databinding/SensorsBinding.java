/*
 * Gives the sensor screen's 23 views plus its ScrollView root as typed fields. inflate creates the
 * layout with no parent and hands it to bind. bind fetches each id in declaration order inside a
 * labelled block, and any null lookup breaks out of the block to the throw, so a binding exists
 * only when all 23 were found. The constructor is private, so no other path builds one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornerel.deviceinfo.R;

import chart.LineChartView;

/**
 * View binding of layout sensors (the sensor screen), in the shape of a generated binding.
 */
public final class SensorsBinding implements ViewBinding {
    /**
     * Private behind getRoot(), which the ViewBinding interface requires; the cast in bind makes
     * it a ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public field is final, set once in the constructor, and holds the view bind found for
     * the id of the same name.
     */
    @NonNull
    public final FrameLayout applovinNativeMediumAd;

    @NonNull
    public final CardView cardLiveSensor;

    /**
     * The four image views are looked up one after another, W before X before Y before Z, so when
     * two are missing only the first of them is reported.
     */
    @NonNull
    public final ImageView imageViewW;

    @NonNull
    public final ImageView imageViewX;

    @NonNull
    public final ImageView imageViewY;

    @NonNull
    public final ImageView imageViewZ;

    /**
     * Typed as LineChartView. The generic lookup casts at the assignment, so a view of another
     * class under lineChart throws ClassCastException rather than yielding null.
     */
    @NonNull
    public final LineChartView lineChart;

    /**
     * The four linear layouts are required like the rest, even though bind does nothing with them
     * but store them.
     */
    @NonNull
    public final LinearLayout linearLayout1;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final LinearLayout linearLayout4;

    /**
     * TextViews can be swapped in the constructor call without a compile error, since the compiler
     * checks only types; the argument order in bind's return must match the parameter list.
     */
    @NonNull
    public final TextView textViewInfoW;

    @NonNull
    public final TextView textViewInfoX;

    @NonNull
    public final TextView textViewInfoY;

    @NonNull
    public final TextView textViewInfoZ;

    @NonNull
    public final TextView textViewInformation;

    @NonNull
    public final TextView textViewSensorIsWakeup;

    @NonNull
    public final TextView textViewSensorManufacturer;

    @NonNull
    public final TextView textViewSensorMaxRange;

    @NonNull
    public final TextView textViewSensorModel;

    @NonNull
    public final TextView textViewSensorPower;

    @NonNull
    public final TextView textViewSensorResolution;

    @NonNull
    public final TextView textViewSensorTitle;

    /**
     * Takes the 23 views in the same order as the fields; position is the only thing that routes
     * each view to its field.
     */
    private SensorsBinding(@NonNull ScrollView rootView, @NonNull FrameLayout applovinNativeMediumAd,
            @NonNull CardView cardLiveSensor,
            @NonNull ImageView imageViewW,
            @NonNull ImageView imageViewX,
            @NonNull ImageView imageViewY,
            @NonNull ImageView imageViewZ,
            @NonNull LineChartView lineChart,
            @NonNull LinearLayout linearLayout1,
            @NonNull LinearLayout linearLayout2,
            @NonNull LinearLayout linearLayout3,
            @NonNull LinearLayout linearLayout4,
            @NonNull TextView textViewInfoW,
            @NonNull TextView textViewInfoX,
            @NonNull TextView textViewInfoY,
            @NonNull TextView textViewInfoZ,
            @NonNull TextView textViewInformation,
            @NonNull TextView textViewSensorIsWakeup,
            @NonNull TextView textViewSensorManufacturer,
            @NonNull TextView textViewSensorMaxRange,
            @NonNull TextView textViewSensorModel,
            @NonNull TextView textViewSensorPower,
            @NonNull TextView textViewSensorResolution,
            @NonNull TextView textViewSensorTitle) {
        // Plain assignments with no null checks; bind's lookups are what make the values non-null.
        this.rootView = rootView;
        this.applovinNativeMediumAd = applovinNativeMediumAd;
        this.cardLiveSensor = cardLiveSensor;
        this.imageViewW = imageViewW;
        this.imageViewX = imageViewX;
        this.imageViewY = imageViewY;
        this.imageViewZ = imageViewZ;
        this.lineChart = lineChart;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.textViewInfoW = textViewInfoW;
        this.textViewInfoX = textViewInfoX;
        this.textViewInfoY = textViewInfoY;
        this.textViewInfoZ = textViewInfoZ;
        this.textViewInformation = textViewInformation;
        this.textViewSensorIsWakeup = textViewSensorIsWakeup;
        this.textViewSensorManufacturer = textViewSensorManufacturer;
        this.textViewSensorMaxRange = textViewSensorMaxRange;
        this.textViewSensorModel = textViewSensorModel;
        this.textViewSensorPower = textViewSensorPower;
        this.textViewSensorResolution = textViewSensorResolution;
        this.textViewSensorTitle = textViewSensorTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Returns the same ScrollView instance on every call, the one bind cast.
        return rootView;
    }

    @NonNull
    public static SensorsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is not attached and its layout_ attributes are not applied to
        // any container.
        return bind(inflater.inflate(R.layout.sensors, null, false));
    }

    @NonNull
    public static SensorsBinding bind(@NonNull View rootView) {
        // Every view with an id is required; the first one missing is named in the exception.
        int id;
        // break missingId jumps to the first statement after this block, skipping the return.
        // Labels live in a separate namespace from variables, so this label does not clash with
        // the String missingId declared below.
        missingId:
        {
            // findChildViewById looks only below rootView and returns null when rootView is not a
            // ViewGroup, so a bare view fails here on the first id.
            id = R.id.applovin_native_medium_ad;
            FrameLayout applovinNativeMediumAd = ViewBindings.findChildViewById(rootView, id);
            if (applovinNativeMediumAd == null) {
                break missingId;
            }

            // The search recurses through all descendants, so the card is found however deeply the
            // layout nests it.
            id = R.id.cardLiveSensor;
            CardView cardLiveSensor = ViewBindings.findChildViewById(rootView, id);
            if (cardLiveSensor == null) {
                break missingId;
            }

            id = R.id.imageViewW;
            ImageView imageViewW = ViewBindings.findChildViewById(rootView, id);
            if (imageViewW == null) {
                break missingId;
            }

            id = R.id.imageViewX;
            ImageView imageViewX = ViewBindings.findChildViewById(rootView, id);
            if (imageViewX == null) {
                break missingId;
            }

            id = R.id.imageViewY;
            ImageView imageViewY = ViewBindings.findChildViewById(rootView, id);
            if (imageViewY == null) {
                break missingId;
            }

            id = R.id.imageViewZ;
            ImageView imageViewZ = ViewBindings.findChildViewById(rootView, id);
            if (imageViewZ == null) {
                break missingId;
            }

            id = R.id.lineChart;
            LineChartView lineChart = ViewBindings.findChildViewById(rootView, id);
            if (lineChart == null) {
                break missingId;
            }

            id = R.id.linearLayout1;
            LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.linearLayout4;
            LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout4 == null) {
                break missingId;
            }

            // Twelve TextView lookups follow, each with the same null test, so the exception names
            // exactly one id.
            id = R.id.textViewInfoW;
            TextView textViewInfoW = ViewBindings.findChildViewById(rootView, id);
            if (textViewInfoW == null) {
                break missingId;
            }

            id = R.id.textViewInfoX;
            TextView textViewInfoX = ViewBindings.findChildViewById(rootView, id);
            if (textViewInfoX == null) {
                break missingId;
            }

            id = R.id.textViewInfoY;
            TextView textViewInfoY = ViewBindings.findChildViewById(rootView, id);
            if (textViewInfoY == null) {
                break missingId;
            }

            id = R.id.textViewInfoZ;
            TextView textViewInfoZ = ViewBindings.findChildViewById(rootView, id);
            if (textViewInfoZ == null) {
                break missingId;
            }

            id = R.id.textViewInformation;
            TextView textViewInformation = ViewBindings.findChildViewById(rootView, id);
            if (textViewInformation == null) {
                break missingId;
            }

            id = R.id.textViewSensorIsWakeup;
            TextView textViewSensorIsWakeup = ViewBindings.findChildViewById(rootView, id);
            if (textViewSensorIsWakeup == null) {
                break missingId;
            }

            id = R.id.textViewSensorManufacturer;
            TextView textViewSensorManufacturer = ViewBindings.findChildViewById(rootView, id);
            if (textViewSensorManufacturer == null) {
                break missingId;
            }

            id = R.id.textViewSensorMaxRange;
            TextView textViewSensorMaxRange = ViewBindings.findChildViewById(rootView, id);
            if (textViewSensorMaxRange == null) {
                break missingId;
            }

            id = R.id.textViewSensorModel;
            TextView textViewSensorModel = ViewBindings.findChildViewById(rootView, id);
            if (textViewSensorModel == null) {
                break missingId;
            }

            id = R.id.textViewSensorPower;
            TextView textViewSensorPower = ViewBindings.findChildViewById(rootView, id);
            if (textViewSensorPower == null) {
                break missingId;
            }

            id = R.id.textViewSensorResolution;
            TextView textViewSensorResolution = ViewBindings.findChildViewById(rootView, id);
            if (textViewSensorResolution == null) {
                break missingId;
            }

            // Last required lookup; once it passes, every local in the block is non-null.
            id = R.id.textViewSensorTitle;
            TextView textViewSensorTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewSensorTitle == null) {
                break missingId;
            }

            // The cast needs a ScrollView at the top of the layout; any other root class throws
            // ClassCastException, and only after all lookups have succeeded.
            return new SensorsBinding((ScrollView) rootView, applovinNativeMediumAd, cardLiveSensor, imageViewW, imageViewX, imageViewY, imageViewZ, lineChart, linearLayout1, linearLayout2, linearLayout3, linearLayout4, textViewInfoW, textViewInfoX, textViewInfoY, textViewInfoZ, textViewInformation, textViewSensorIsWakeup, textViewSensorManufacturer, textViewSensorMaxRange, textViewSensorModel, textViewSensorPower, textViewSensorResolution, textViewSensorTitle);
        }
        // Only reachable through a break, so id names the failed lookup. For example, if
        // textViewSensorModel is missing, id is R.id.textViewSensorModel and the power, resolution
        // and title lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
