/*
 * Holds a file, context, export type, URI and view for one export, and creates the progress dialog
 * for that context and type when constructed.
 */
package app.deviceinfo;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.io.File;

public final class FileExportTarget {
	public final File file;
	public final Context context;
	public final int type;
	public final Uri uri;
	public final View view;
	public final ExportProgressDialog progressDialog;

	public FileExportTarget(File file, Context context, int type, Uri uri, View view) {
		this.file = file;
		this.context = context;
		this.type = type;
		this.uri = uri;
		this.view = view;
		this.progressDialog = new ExportProgressDialog(context, type);
	}
}
