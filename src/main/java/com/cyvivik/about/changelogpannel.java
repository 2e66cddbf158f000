/*
 * Shows the changelog by setting a string resource as the text of the content view. readFile, with
 * closeStream, turns a raw resource into text with one newline per line, and always closes the
 * reader.
 */
package com.cyvivik.about;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvivik.calculator.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

public class changelogpannel extends Activity {
	TextView ptitle;
	TextView pcontent;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changelogpannelview);
        Resources r = getResources();
        ptitle = (TextView) this.findViewById(R.id.changelogtitle);
        pcontent = (TextView) this.findViewById(R.id.changelogcontent);
        
        // WRITE THE CHANGELOG
        pcontent.setText(r.getString(R.string.about_CL_content));
    }

    // Reads a raw resource line by line; returns "" on read errors
    private static CharSequence readFile(Activity activity, int id) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(
                            activity.getResources().openRawResource(id)));
            String line;
            StringBuilder buffer = new StringBuilder();
            while ((line = in.readLine()) != null) buffer.append(line).append('\n');
            // The StringBuilder itself is returned as the CharSequence, without conversion to a
            // String.
            return buffer;
        } catch (IOException e) {
            // On a read failure, any lines already read are discarded and the result is empty.
            return "";
        } finally {
            // Runs after either return. in is still null if openRawResource threw, and that
            // exception is not an IOException, so it propagates.
            closeStream(in);
        }
    }

	/**
	 * Accepts null and swallows a close failure, so closing cannot replace the caller's result or
	 * exception.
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
