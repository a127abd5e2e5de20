/*
 * Renders a report model into an A4 PDF using the com.lowagie PDF API. The page gets a centered
 * bold title, then the app's device icon scaled to 70 by 70 and re-encoded as JPEG, then a gray
 * rule, then the model's content as body text. The icon bytes pass through a header check that
 * picks an image class before the image is added. All output goes to the FileOutputStream the
 * caller passes in, and writeReport closes the document as its last step.
 */
package app.deviceinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.tornerel.deviceinfo.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.ImgWMF;
import com.lowagie.text.Jpeg;
import com.lowagie.text.Jpeg2000;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.error_messages.MessageLocalization;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.RandomAccessFileOrArray;
import com.lowagie.text.pdf.draw.LineSeparator;

import java.awt.Color;

public final class PdfReportWriter {
    public Context context;

    public PdfReportWriter(Context context) {
        this.context = context;
    }

    public final void writeReport(FileOutputStream fos, ReportData model) throws DocumentException, IOException {
        final String appName = model.getTitle();
        Document document = new Document(PageSize.A4);
        // Attaches a writer to the document; a second writer on one document throws.
        PdfWriter.getInstance(document, fos);
            document.open();
            final String description = model.content.toString();
            // Style 1 is bold at 16 points; alignment 1 centers the title paragraph.
            Paragraph titleFragment = new Paragraph(appName, FontFactory.getFont("Helvetica", FontFactory.defaultEncoding, false, 16f, 1, null));
            titleFragment.setAlignment(1);
            document.add(titleFragment);
            Drawable deviceDrawable = ContextCompat.getDrawable(context, R.drawable.ic_device_icon);
            if (deviceDrawable != null) {
                // The cast requires the icon resource to be a BitmapDrawable; any other drawable
                // type makes this line throw ClassCastException.
                Bitmap original = ((BitmapDrawable) deviceDrawable).getBitmap();
                // h holds the width and w the height. Each is divided into 70 separately, so the
                // result is always 70 by 70 whatever the aspect ratio; for example, 140 by 210
                // gives scales 0.5 and 0.333.
                int h = original.getWidth();
                int w = original.getHeight();
                int size = 70;
                Matrix matrix = new Matrix();
                matrix.postScale((float) size / h, (float) size / w);
                Bitmap resizedBitmap = Bitmap.createBitmap(original, 0, 0, h,
                        w, matrix, false);
                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                // The bitmap is compressed as JPEG at quality 100, so these bytes carry a JPEG
                // header and the Jpeg branch below is the one taken for this icon.
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, blob);
                byte[] bytes = blob.toByteArray();
                // Picks the image decoder from the leading bytes of the data
                Image image;
                InputStream input = null;
                try {
                    input = new ByteArrayInputStream(bytes);
                    // read() returns -1 past the end, so data shorter than four bytes matches no
                    // branch and reaches the IOException at the bottom.
                    int first = input.read();
                    int second = input.read();
                    int third = input.read();
                    int fourth = input.read();
                    input.close();
                    // Nulling the stream after closing it keeps the finally block from closing it
                    // again; it is only reassigned in the eight-byte branch.
                    input = null;
                    if (first == 71 && second == 73 && third == 70) {
                        image = Image.getInstance(bytes);
                    } else if (first == 255 && second == 216) {
                        image = new Jpeg(bytes);
                    } else if (first == 0 && second == 0 && third == 0 && fourth == 12) {
                        image = new Jpeg2000(bytes);
                    } else if (first == 255 && second == 79 && third == 255 && fourth == 81) {
                        image = new Jpeg2000(bytes);
                    } else if (first == Image.PNGID[0] && second == Image.PNGID[1] && third == Image.PNGID[2]
                            && fourth == Image.PNGID[3]) {
                        image = Image.getInstance(bytes);
                    } else if (first == 215 && second == 205) {
                        image = new ImgWMF(bytes);
                    } else if (first == 66 && second == 77) {
                        image = Image.getInstance(bytes);
                        // This branch keeps the raw bytes as the image's original data alongside
                        // the decoded image.
                        image.setOriginalData(bytes);
                    } else if (first == 77 && second == 77 && third == 0 && fourth == 42
                            || first == 73 && second == 73 && third == 42 && fourth == 0) {
                        RandomAccessFileOrArray tiffSource = null;
                        try {
                            tiffSource = new RandomAccessFileOrArray(bytes);
                            image = Image.getInstance(bytes);
                            // Original data is filled in only when Image.getInstance has not
                            // already set it.
                            if (image.getOriginalData() == null) {
                                image.setOriginalData(bytes);
                            }
                        } finally {
                            if (tiffSource != null) {
                                tiffSource.close();
                            }
                        }
                    } else if (first == 151 && second == 74 && third == 66 && fourth == 50) {
                        // This signature needs a second check: bytes four to seven must also match
                        // before the data is accepted, so all eight header bytes are compared.
                        input = new ByteArrayInputStream(bytes);
                        input.skip(4L);
                        int fifth = input.read();
                        int sixth = input.read();
                        int seventh = input.read();
                        int eighth = input.read();
                        input.close();
                        if (fifth == 13 && sixth == 10 && seventh == 26 && eighth == 10) {
                            RandomAccessFileOrArray jbig2Source = null;
                            try {
                                jbig2Source = new RandomAccessFileOrArray(bytes);
                                image = Image.getInstance(bytes);
                                if (image.getOriginalData() == null) {
                                    image.setOriginalData(bytes);
                                }
                            } finally {
                                if (jbig2Source != null) {
                                    jbig2Source.close();
                                }
                            }
                        } else {
                            throw new IOException(MessageLocalization.getComposedMessage("the.byte.array.is.not.a.recognized.imageformat"));
                        }
                    } else {
                        // An unrecognized header throws IOException out of writeReport before
                        // document.close() runs.
                        throw new IOException(MessageLocalization.getComposedMessage("the.byte.array.is.not.a.recognized.imageformat"));
                    }
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }
                // Center the icon
                image.setAlignment(Image.MIDDLE);
                document.add(image);
            }
            LineSeparator line = new LineSeparator();
            // The rule is 3 points thick. Passing false to Chunk lays the separator out
            // horizontally across the line.
            line.setLineWidth(3f);
            line.setLineColor(Color.GRAY);
            document.add(new Chunk(line, false));
            // The leading newline leaves a blank line under the rule; style -1 leaves the 14-point
            // font without bold or italic.
            Paragraph fragment = new Paragraph("\n" + description, FontFactory.getFont("Helvetica", FontFactory.defaultEncoding, false, 14f, -1, null));
            document.add(fragment);
            // Closing finalizes the PDF structure; without this call the written file is
            // incomplete.
            document.close();
    }

}
