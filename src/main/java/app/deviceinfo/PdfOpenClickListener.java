/*
 * Opens a finished export in another app when its view is clicked. onClick builds an ACTION_VIEW
 * intent for the request's URI, typed application/pdf or text/plain depending on asText, and
 * starts it through startActivitySafely. If no installed app can handle that type, a short toast
 * is shown instead.
 */
package app.deviceinfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.safedk.android.utils.Logger;

public final class PdfOpenClickListener implements View.OnClickListener {
	public final ExportRequest exportRequest;

	public PdfOpenClickListener(final ExportRequest exportRequest) {
		this.exportRequest = exportRequest;
	}

	// Logs the call, then starts the activity unless the intent is null
	public static void startActivitySafely(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			int i = 7 << 1;
			return;
		}
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		final ExportRequest request = exportRequest;

		final Intent intent = new Intent(Intent.ACTION_VIEW);
		final Uri uri = !request.asText ? request.uri : request.uri;
		intent.setDataAndType(
				uri,
				!request.asText ? "application/pdf" : "text/plain"
		);

		// Lets the receiving app read the content URI, which it could not open without this grant.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// Only ActivityNotFoundException is caught; any other failure from starting the activity
		// reaches the caller.
		try {
			startActivitySafely(request.context, intent);
		} catch (ActivityNotFoundException exception) {
			Toast.makeText(
					request.context.getApplicationContext(),
					"Apps supporting PDF not found.",
					Toast.LENGTH_SHORT
			).show();
		}
	}
}
