/*
 * Second help page. Next opens the third page for a result, and Prev finishes this page and
 * returns to the first. When the third page returns code 1, this page sets that code and finishes.
 * The first page then gets the code and closes as well, ending the chain.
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

import com.cyvivik.calculator.R;

public class HelpScreenTwo extends Activity {

	private Context ctx;
	/**
	 * Code 1 is not RESULT_CANCELED (0), so only a deliberate close request from a later page
	 * matches it.
	 */
	private int CANCELED = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.secondhelp);
		ctx = this;

		Button next = (Button) findViewById(R.id.btn_next);
		Button prev = (Button) findViewById(R.id.btn_prev);
		next.setClickable(true);

		// //Sets listeners//////

		next.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {

				Intent k = new Intent(ctx, HelpScreenTree.class);
				// onActivityResult checks only the result code, so the request code 0 plays no
				// part.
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
		if (resultCode == CANCELED) {
			// Without this setResult, the first page would get the default result and stay open.
			setResult(resultCode);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
