/*
 * First page of a chain of help screens. It shows the help layout with the software version added
 * to the text. Next opens the second page for a result, and Prev closes this page. When a later
 * page returns result code 1, this page finishes too, so the whole chain closes at once.
 */
package com.cyvivik.helpscreens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvivik.calculator.Globalstorage;
import com.cyvivik.calculator.R;

public class HelpScreen extends Activity {

	private Context ctx;
	/**
	 * Result code 1 is the platform's RESULT_FIRST_USER, not RESULT_CANCELED (0). A plain back
	 * press on the next page returns 0 and leaves this page open.
	 */
	private int CANCELED = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.firsthelp);
		ctx = this;
		TextView txt = (TextView) findViewById(R.id.ct1);
		// Adds the version text from the shared Globalstorage field after the first help
		// paragraph.
		txt.setText(getString(R.string.hs_one_content_a) + " " + Globalstorage.softwareVersionText);

		Button next = (Button) findViewById(R.id.btn_next);
		Button prev = (Button) findViewById(R.id.btn_prev);
		next.setClickable(true);

		// //Sets listeners//////

		next.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				Intent k = new Intent(ctx, HelpScreenTwo.class);
				// onActivityResult checks only the result code, so the request code 0 is not
				// checked.
				startActivityForResult(k, 0);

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

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// As the first page, it finishes without setting a result of its own.
		if (resultCode == CANCELED)
			finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

}
