/*
 * Third help page. Next opens the fourth page and waits for its result, and Prev finishes this
 * page only. If the fourth page returns code 1, this page sets the same code as its own result and
 * finishes. That passes the close request back to the second page, then to the first.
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

public class HelpScreenTree extends Activity {

	private Context ctx;
	/**
	 * Code 1 is not RESULT_CANCELED (0), so a plain back press from the next page does not trigger
	 * the cascade.
	 */
	private int CANCELED = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.thirdhelp);
		ctx = this;
		Button next = (Button) findViewById(R.id.btn_next);
		Button prev = (Button) findViewById(R.id.btn_prev);
		next.setClickable(true);

		// //Sets listeners//////

		next.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {

				Intent k = new Intent(ctx, HelpScreenFour.class);
				// The request code 0 is not checked in onActivityResult.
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
			// The result must be set before finish so the previous page also sees code 1 and
			// closes.
			setResult(resultCode);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
