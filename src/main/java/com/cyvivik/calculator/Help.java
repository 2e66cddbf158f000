/*
 * Shows a cancelable help dialog whose message is the text of the raw resource help, read line by
 * line into one string; cancelling the dialog routes through refuse.
 */
package com.cyvivik.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

class Help {
	
	static void showEula(final Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.help_title);
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
           public void onCancel(DialogInterface dialog) {
               refuse(activity);
           }
       });
		builder.setMessage(readFile(activity, R.raw.help));
		AlertDialog dialog=builder.create();
		dialog.show();
	}
	
	private static void refuse(Activity activity) {
	}

	
	/**
	 * Appends a newline after every line, the last included, so a file holding lines a and b
	 * yields a, newline, b, newline; an IOException while reading gives an empty message instead
	 * of an error.
	 */
	private static CharSequence readFile(Activity activity, int id) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(id)));
			String line;
			StringBuilder buffer = new StringBuilder();
			while ((line = in.readLine()) != null) {
				buffer.append(line).append('\n');
			}
			return buffer;
		} catch (IOException e) {
			return "";
		} finally {
			closeStream(in);
		}
	}

	/**
	 * The null check matters because openRawResource can throw before in is assigned, and the
	 * finally block still passes it here.
	 */
	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// Ignore
			}
		}
	}
	
}
