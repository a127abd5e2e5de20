/*
 * Drives the export screen from start to finish under Robolectric. openExport reaches the screen
 * through MainActivity's menu. keepOnly taps section chips off, and a format card picks PDF or
 * text. export answers the document picker and waits for the background write to end. Each test
 * then reads back the file written in a JUnit temporary folder and checks its title, headings and
 * values against DeviceReport and ExportDetails. The snackbar's open action is checked only after
 * a successful write.
 */
package com.tornerel.deviceinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.tornerel.deviceinfo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.deviceinfo.DeviceReport;
import app.deviceinfo.ExportDetails;

/**
 * The export screen: section chips, the PDF and text cards, and the button that writes the report
 * to the document the picker returns.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest {
    /**
     * Gives each test fresh files for the picker result to point at, and deletes them after the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Null until openExport stores the DeviceReport singleton that the launched app filled, so
     * each test must call openExport before reading it.
     */
    private DeviceReport report;

    /**
     * Starts the app and opens the export screen from MainActivity's overflow menu.
     */
    private ExportActivity openExport() {
        MainActivity main = AppLaunch.startMain();
        report = DeviceReport.getInstance();
        // The click only records the started intent. The activity is then built from that same
        // intent, so it starts the way the app starts it.
        shadowOf(main).clickMenuItem(R.id.export);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
    }

    /**
     * Taps every section chip whose index is not in keep, so only those stay chosen.
     */
    private static void keepOnly(ExportActivity activity, Integer... keep) {
        RecyclerView recycler = activity.binding.recyclerExportOptions;
        // Index i of SECTIONS is taken to be adapter position i, so the chip list must hold
        // exactly one row per section.
        assertEquals(ExportDetails.SECTIONS.length, recycler.getAdapter().getItemCount());
        for (int i = 0; i < ExportDetails.SECTIONS.length; i++) {
            // All chips start chosen and a tap turns one off. With keep = {3, 5}, positions 0, 1,
            // 2, 4 and every position from 6 up are clicked. The contains check works because i
            // autoboxes to the same Integer type as keep's elements.
            if (!Arrays.asList(keep).contains(i)) {
                recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
    }

    /**
     * Presses the export button, answers the picker with file (or cancels it when file is null)
     * and waits for the write to end. Returns the picker's MIME type.
     */
    private static String export(ExportActivity activity, File file) throws InterruptedException {
        activity.binding.fabExport.performClick();
        // The button only starts ACTION_CREATE_DOCUMENT; nothing is written until a result reaches
        // the activity.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        if (file == null) {
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        } else {
            // The temporary file's URI is returned as the result's data, so the activity writes
            // straight into that file.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        // Polls at most 400 times with a 25 ms sleep, about 10 seconds in all. Each pass idles the
        // main looper so posted callbacks run. The loop stops once the progress dialog exists and
        // is hidden, or at once on a cancel. If no dialog ever appears, the loop runs out and the
        // asserts that follow fail.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            if (file == null || (progress != null && !progress.isShowing())) {
                break;
            }
            Thread.sleep(25);
        }
        // This is the type the activity asked the picker for, so it shows which format card was
        // last chosen.
        return picker.intent.getType();
    }

    /**
     * The section headings in the report text, in order.
     */
    private static List<String> headings(ExportActivity activity, String text) {
        // A heading counts only when a whole line equals a section title upper-cased in the
        // default locale, so a value line that merely contains a title is ignored.
        List<String> titles = new ArrayList<>();
        for (int section : ExportDetails.SECTIONS) {
            titles.add(activity.getString(section).toUpperCase(Locale.getDefault()));
        }
        List<String> found = new ArrayList<>();
        // found keeps the order of the text, not of SECTIONS, so comparing it with a list checks
        // both which sections were written and their order.
        for (String line : text.split("\n")) {
            if (titles.contains(line)) {
                found.add(line);
            }
        }
        return found;
    }

    private static Intent openFromSnackbar(ExportActivity activity) {
        // The snackbar's action view is found by the Material library's id, and its label must be
        // the export_open string before it is clicked.
        View action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.export_open), ((android.widget.TextView) action).getText().toString());
        action.performClick();
        // Returns the intent the action started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void textExportWritesExactlyTheChosenSections() throws Exception {
        ExportActivity activity = openExport();
        // The headings assert below expects positions 3 and 5 to be the battery and memory
        // sections.
        keepOnly(activity, 3, 5);
        activity.binding.cardTextButton.performClick();
        // The text card turns showAds off; the PDF test expects the PDF card to turn it on.
        assertFalse(activity.showAds);
        File file = folder.newFile("report.txt");

        assertEquals("text/plain", export(activity, file));

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        ExportDetails details = new ExportDetails(activity, true);
        // The report opens with the title line from ExportDetails built with true, which these
        // tests pair with the text format and false with PDF.
        assertTrue(text.startsWith(details.getTitle() + "\n"));
        assertEquals(Arrays.asList(activity.getString(R.string.battery).toUpperCase(Locale.getDefault()),
                activity.getString(R.string.memory).toUpperCase(Locale.getDefault())), headings(activity, text));
        // Each value line reads "label: value" and ends with a newline; total RAM also carries a "
        // MB" suffix.
        assertTrue(text.contains(activity.getString(R.string.level) + ": " + report.batteryLevel + "\n"));
        assertTrue(text.contains(activity.getString(R.string.voltage) + ": " + report.batteryVoltage + "\n"));
        assertTrue(text.contains(activity.getString(R.string.export_total_ram) + ": " + report.totalRam + " MB\n"));

        // After the write, the snackbar action opens the same file with ACTION_VIEW and the text
        // MIME type.
        Intent open = openFromSnackbar(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertEquals(Uri.fromFile(file), open.getData());
    }

    @Test
    public void pdfExportWritesAPdfWithTheTitleAndTheChosenFigures() throws Exception {
        ExportActivity activity = openExport();
        // Positions 0 and 3 are kept; the asserts below read the first device row and the battery
        // level from them.
        keepOnly(activity, 0, 3);
        // Text first, then back to PDF: the PDF card's listener sets the format again.
        activity.binding.cardTextButton.performClick();
        activity.binding.cardPdfButton.performClick();
        assertTrue(activity.showAds);
        File file = folder.newFile("report.pdf");

        assertEquals("application/pdf", export(activity, file));

        byte[] bytes = Files.readAllBytes(file.toPath());
        // A PDF file begins with the four ASCII bytes "%PDF".
        assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
        // The app icon sits under the title.
        assertTrue(new String(bytes, StandardCharsets.ISO_8859_1).contains("/Subtype/Image"));
        PdfReader reader = new PdfReader(bytes);
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
        }
        // ExportDetails built with false gives the title expected in the PDF.
        assertTrue(text.toString().contains(new ExportDetails(activity, false).getTitle()));
        assertTrue(text.toString().contains(report.deviceList.get(0).description));
        assertTrue(text.toString().contains(activity.getString(R.string.level) + ": " + report.batteryLevel));
        assertEquals("application/pdf", openFromSnackbar(activity).getType());
    }

    @Test
    public void noSectionWritesOnlyTheHeadingAndACancelledPickerWritesNothing() throws Exception {
        ExportActivity activity = openExport();
        // With nothing kept, every chip is tapped off.
        keepOnly(activity);
        activity.binding.cardTextButton.performClick();
        File file = folder.newFile("empty.txt");
        export(activity, file);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // With no sections chosen, the file holds only the title line followed by one empty line.
        assertEquals(new ExportDetails(activity, true).getTitle() + "\n\n", text);

        // Clears the dialog left by the first export, so the null check below sees only what the
        // cancelled export created.
        ShadowAlertDialog.reset();
        File untouched = folder.newFile("untouched.txt");
        export(activity, null);
        // A cancelled picker leaves no progress dialog and no toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, untouched.length());
    }
}
