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

import r4.f0_2;
import r4.j_2;
import r4.k_2;
import r4.o_2;
import r4.q_2;

import x4.p1_2;
import x4.v0_2;
import x4.x2_2;
import x4.z2_2;

public final class PdfReportWriter {
    public Context context;

    public PdfReportWriter(Context context) {
        this.context = context;
    }

    public final void writeReport(FileOutputStream fos, ReportData model) throws k_2, IOException {
        final String appName = model.getTitle();
        j_2 document = new j_2(l.b_2.d);
        v0_2 pdfWriter = new v0_2();
        document.a.add(pdfWriter);
        pdfWriter.k = document.k;
        pdfWriter.m = document.m;
        if (document.l_3 != null) {
            for (final p1_2 key : document.l_3.keySet()) {
                pdfWriter.d(key, document.l_3.get(key));
            }
        }
        x2_2 writer = new x2_2(pdfWriter, fos);
        if (pdfWriter.n != null) {
            throw new k_2(t4.a_2.b("you.can.only.add.a.writer.to.a.pdfdocument.once"));
        } else {
            pdfWriter.n = writer;
            pdfWriter.W = new e5.a_2(writer);
            document.open();
            final String description = model.content.toString();
            f0_2 titleFragment = new f0_2(appName, o_2.a("Helvetica", o_2.b, false, 16f, 1, null));
            titleFragment.f = 1;
            document.f(titleFragment);
            Drawable deviceDrawable = ContextCompat.getDrawable(context, R.drawable.ic_device_icon);
            if (deviceDrawable != null) {
                Bitmap original = ((BitmapDrawable) deviceDrawable).getBitmap();
                int h = original.getWidth();
                int w = original.getHeight();
                int size = 70;
                Matrix matrix = new Matrix();
                matrix.postScale((float) size / h, (float) size / w);
                Bitmap resizedBitmap = Bitmap.createBitmap(original, 0, 0, h,
                        w, matrix, false);
                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, blob);
                byte[] bytes = blob.toByteArray();
                // Picks the image decoder from the leading bytes of the data
                q_2 image;
                InputStream input = null;
                try {
                    input = new ByteArrayInputStream(bytes);
                    int first = input.read();
                    int second = input.read();
                    int third = input.read();
                    int fourth = input.read();
                    input.close();
                    input = null;
                    if (first == 71 && second == 73 && third == 70) {
                        image = new y4.c_2(bytes).u.get(0).a;
                    } else if (first == 255 && second == 216) {
                        image = new r4.w_2(bytes);
                    } else if (first == 0 && second == 0 && third == 0 && fourth == 12) {
                        image = new r4.v_2(bytes);
                    } else if (first == 255 && second == 79 && third == 255 && fourth == 81) {
                        image = new r4.v_2(bytes);
                    } else if (first == y4.f.I[0] && second == y4.f.I[1] && third == y4.f.I[2]
                            && fourth == y4.f.I[3]) {
                        image = y4.f.d(bytes);
                    } else if (first == 215 && second == 205) {
                        image = new r4.u_2(bytes);
                    } else if (first == 66 && second == 77) {
                        image = y4.a_2.e(new ByteArrayInputStream(bytes), false, 0);
                        image.b0 = bytes;
                    } else if (first == 77 && second == 77 && third == 0 && fourth == 42
                            || first == 73 && second == 73 && third == 42 && fourth == 0) {
                        z2_2 tiffSource = null;
                        try {
                            tiffSource = new z2_2(new v4.a_2(bytes));
                            image = b5.g_2.n(tiffSource);
                            if (image.b0 == null) {
                                image.b0 = bytes;
                            }
                        } finally {
                            if (tiffSource != null) {
                                tiffSource.close();
                            }
                        }
                    } else if (first == 151 && second == 74 && third == 66 && fourth == 50) {
                        input = new ByteArrayInputStream(bytes);
                        input.skip(4L);
                        int fifth = input.read();
                        int sixth = input.read();
                        int seventh = input.read();
                        int eighth = input.read();
                        input.close();
                        if (fifth == 13 && sixth == 10 && seventh == 26 && eighth == 10) {
                            z2_2 jbig2Source = null;
                            try {
                                jbig2Source = new z2_2(new v4.a_2(bytes));
                                image = y4.d_2.a(jbig2Source);
                                if (image.b0 == null) {
                                    image.b0 = bytes;
                                }
                            } finally {
                                if (jbig2Source != null) {
                                    jbig2Source.close();
                                }
                            }
                        } else {
                            throw new IOException(t4.a_2.b("the.byte.array.is.not.a.recognized.imageformat"));
                        }
                    } else {
                        throw new IOException(t4.a_2.b("the.byte.array.is.not.a.recognized.imageformat"));
                    }
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }
                // Center the icon
                image.x = 1;
                document.f(image);
            }
            a5.c_2 line = new a5.a_2();
            line.a = 3f;
            line.b = r4.e_2.c;
            document.f(new r4.g_2(line, false));
            f0_2 fragment = new f0_2("\n" + description, o_2.a("Helvetica", o_2.b, false, 14f, -1, null));
            document.f(fragment);
            document.close();
        }
    }

}
