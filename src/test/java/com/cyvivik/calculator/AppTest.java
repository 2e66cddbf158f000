package com.cyvivik.calculator;

import android.content.Intent;
import android.widget.EditText;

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
		controller = Robolectric.buildActivity(Calculator.class, launch).setup();
		activity = controller.get();
		return activity;
	}

	@After
	public void stop() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		History.getList().clear();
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

	/** Puts the expression into the display and presses =, as typing it would. */
	protected String evaluate(String expression) {
		display().setText(expression);
		display().setSelection(expression.length());
		press(R.id.btn_equal);
		return text();
	}
}
