/*
 * Two buttons close the page: next finishes with result code CANCELED, and prev finishes without
 * setting one. The header gets the dithered title-bar drawable when the resource loads.
 */
package com.cyvivik.helpscreens;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvivik.calculator.R;

/**
 * Fifth and last help page; "End" hands CANCELED back so every earlier page closes too.
 */
public class HelpScreenFive extends Activity {

	/**
	 * Sent only by the next button; prev leaves the activity's default result.
	 */
	private int CANCELED = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be called before setContentView, or the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fifthhelp);

		Button next = (Button) findViewById(R.id.btn_next);
		Button prev = (Button) findViewById(R.id.btn_prev);

		next.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				setResult(CANCELED);
				finish();
			}
		});

		prev.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		TextView txtView = (TextView) findViewById(R.id.header);
		Drawable d = getResources().getDrawable(R.drawable.title_bar);
		if (d != null) {
			d.setDither(true);
			txtView.setBackgroundDrawable(d);
		}
	}

}
