/*
 * Bundles what one export needs and writes the report to a content URI. The constructor builds the
 * ExportDetails content and a progress dialog before any write happens. writeFile opens the URI
 * for writing, then either passes the stream to PdfReportWriter or writes the details builder's
 * text as UTF-8 bytes, depending on asText. It returns true on success and false for any Exception
 * raised inside the try.
 */
package app.deviceinfo;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import java.io.FileOutputStream;
import java.util.Objects;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

public final class ExportRequest {
	public final Context context;
	public final View view;
	public final int type;
	public final Uri uri;
	public final boolean asText;
	public final boolean[] flags;
	public final ExportDetails details;
	public final ExportProgressDialog progressDialog;

	public ExportRequest(Context context,
						 View view,
						 int type,
						 Uri uri,
						 boolean asText,
						 boolean[] flags) {
		this.context = context;
		this.view = view;
		this.type = type;
		this.uri = uri;
		this.asText = asText;
		this.flags = flags;
		this.details = new ExportDetails(context, asText);
		this.progressDialog = new ExportProgressDialog(context, type);
	}

	public static boolean writeFile(final ExportRequest request) {
		// Sits outside the try, so a null request throws NullPointerException to the caller
		// instead of returning false.
		Objects.requireNonNull(request);
		try {
			final ParcelFileDescriptor fileDescriptor = request.context
					.getContentResolver()
					.openFileDescriptor(request.uri, "w");

			// If the resolver returns no descriptor, the stream constructor throws, and writeFile
			// returns false.
			final FileOutputStream fileOutputStream = new FileOutputStream(
					fileDescriptor != null ? fileDescriptor.getFileDescriptor() : null
			);

			if (!request.asText) {
				new PdfReportWriter(request.context).writeReport(
						fileOutputStream,
						request.details
				);
			} else {
				String text = request.details.builder.toString();
				Intrinsics.checkNotNullExpressionValue(text, "exportDetails.builder");
				byte[] bytes = text.getBytes(Charsets.UTF_8);
				Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
				fileOutputStream.write(bytes);
			}

			fileOutputStream.close();
			if (fileDescriptor != null) {
				fileDescriptor.close();
			}
		} catch (Exception exception) {
			return false;
		}
		return true;
	}
}
