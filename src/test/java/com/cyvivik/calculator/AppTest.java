/*
 * Subclasses call start to launch the Calculator, then drive it with press, evaluate and the
 * display helpers. The @After step tears the activity down through pause so its history save runs.
 * It then empties the history and resets a static flag, since both outlive the activity between
 * tests.
 */
package com.cyvivik.calculator;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.cyvivik.stats.statsDbAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the Calculator as the launcher starts it, and presses its keys. */
public abstract class AppTest {
	protected ActivityController<Calculator> controller;
	protected Calculator activity;

	/** Starts the Calculator from the launcher intent. */
	protected Calculator start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.cyvivik.calculator", Calculator.class.getName());
		// setup takes the activity through create, start and resume, so its views and listeners
		// are in place.
		controller = Robolectric.buildActivity(Calculator.class, launch).setup();
		activity = controller.get();
		return activity;
	}

	@After
	public void stop() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		new History().removeAll();
		Globalstorage.addModPlz = false;
	}

	protected void press(int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	protected EditText display() {
		return (EditText) activity.findViewById(R.id.display);
	}

	protected String text() {
		return display().getText().toString();
	}

	/** The actions queued in the stats table, oldest first. */
	protected List<String> queued() {
		List<String> actions = new ArrayList<String>();
		// A fresh adapter reads every stats row, and each row's action column is collected.
		Cursor rows = new statsDbAdapter(activity).open().fetchAllStats();
		while (rows.moveToNext()) {
			actions.add(rows.getString(rows.getColumnIndexOrThrow(statsDbAdapter.KEY_ACTION)));
		}
		rows.close();
		return actions;
	}

	/** Puts the expression into the display and presses =, as typing it would. */
	protected String evaluate(String expression) {
		display().setText(expression);
		display().setSelection(expression.length());
		press(R.id.btn_equal);
		return text();
	}
}
