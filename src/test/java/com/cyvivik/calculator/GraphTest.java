/*
 * Drives the graph feature under Robolectric with native graphics. define() opens FunctionDefine
 * through menu item 2, types the function and the x and y bounds, and clicks its button. It
 * returns the activity FunctionDefine started, or null. Tests build DrawGraphic from that intent,
 * render its TrigoView into a bitmap with draw() and probe pixels with lit() and litNear().
 * litNear() maps a y value to a row on a plot spanning -2 to 2. The define field keeps the last
 * FunctionDefine so the error test can read strings from it.
 */
package com.cyvivik.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Graph menu item: FunctionDefine checks the function and DrawGraphic plots it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest extends AppTest {
	private FunctionDefine define;

	/** Opens FunctionDefine from the menu, fills it in and presses its button. */
	private Intent define(String function, String min, String max, String ymin, String ymax) {
		start();
		// Menu item 2 is the Graph entry; the activity it launches is only recorded as an intent,
		// so the test builds it itself.
		shadowOf(activity).clickMenuItem(2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		define = Robolectric.buildActivity(FunctionDefine.class, intent).setup().get();
		String[] values = { function, min, max, ymin, ymax };
		int[] ids = { R.id.edit, R.id.min, R.id.max, R.id.ymin, R.id.ymax };
		for (int i = 0; i < ids.length; i++) {
			((EditText) define.findViewById(ids[i])).setText(values[i]);
		}
		define.findViewById(R.id.button).performClick();
		// Null when FunctionDefine rejected the input and started nothing, which
		// mistakesShowTheirDialogAndOpenNoGraph relies on.
		return shadowOf(define).getNextStartedActivity();
	}

	private static Bitmap draw(TrigoView view, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static boolean lit(Bitmap bitmap, int x, int y) {
		// Only the red channel is read: above 64 of 255 counts as lit.
		return Color.red(bitmap.getPixel(x, y)) > 64;
	}

	/** Whether column x is lit within 2 pixels of the row that value is drawn at, in y from -2 to 2. */
	private static boolean litNear(Bitmap bitmap, int x, double value) {
		// Row 0 is the top, so values are flipped: with height 400, value 0 gives 399 - 200 = 199,
		// and value 2 gives -1, which the loop below clamps to 0.
		int row = bitmap.getHeight() - 1 - (int) ((value + 2) * bitmap.getHeight() / 4);
		// The window is clamped to the bitmap so values near -2 or 2 never index outside it.
		for (int y = Math.max(row - 2, 0); y <= Math.min(row + 2, bitmap.getHeight() - 1); y++) {
			if (lit(bitmap, x, y)) return true;
		}
		return false;
	}

	@Test
	public void drawsAxesAndTheCurveWhereSinIs() {
		Intent intent = define("sin(x)", "-5", "5", "-2", "2");
		assertEquals(DrawGraphic.class.getName(), intent.getComponent().getClassName());
		assertEquals("sin(x)", intent.getStringExtra("input"));
		DrawGraphic graphic = Robolectric.buildActivity(DrawGraphic.class, intent).setup().get();
		TrigoView view = (TrigoView) graphic.findViewById(R.id.view);
		int width = graphic.getWindowManager().getDefaultDisplay().getWidth();
		int height = graphic.getWindowManager().getDefaultDisplay().getHeight();
		view.addFunction("x^2");
		Bitmap bitmap = draw(view, width, height);

		// (width/2, height/4) is on the y axis at y = 1 and (width/4, height/2) on the x axis at x
		// = -2.5, away from both curves there.
		assertTrue(lit(bitmap, width / 2, height / 4));
		assertTrue(lit(bitmap, width / 4, height / 2));
		int litColumns = 0;
		for (int x = 1; x < width - 1; x++) {
			// Columns within 3 pixels of the y axis are skipped, since the axis lights them from
			// top to bottom.
			if (Math.abs(x - width / 2) < 3) continue;
			// Maps a column onto x from -5 to 5: with width 480, column 120 gives -5 + 1200/480 =
			// -2.5.
			double at = -5 + x * 10.0 / width;
			assertTrue("sin at column " + x, litNear(bitmap, x, Math.sin(at)));
			// quiet is the row half a unit above sin(at); it must stay dark unless x^2 is within
			// 0.2 of that height or the row is within 2 rows of the x axis.
			int quiet = bitmap.getHeight() - 1 - (int) ((Math.sin(at) + 2 + 0.5) * height / 4);
			if (Math.abs(at * at - Math.sin(at) - 0.5) > 0.2 && Math.abs(quiet - height / 2) > 2) {
				assertTrue("nothing half a unit above sin at column " + x, !lit(bitmap, x, quiet));
			}
			// x^2 is counted only below 1.9, where it stays inside the plot; that holds for |x| <
			// 1.38, about 28% of the columns, so more than a fifth must show it.
			if (at * at < 1.9 && litNear(bitmap, x, at * at)) litColumns++;
		}
		assertTrue("x^2 is drawn too", litColumns > width / 5);
	}

	@Test
	public void drawsFunctionsWhoseNameHoldsAnX() {
		Intent intent = define("exp(x)", "-5", "5", "-2", "2");
		DrawGraphic graphic = Robolectric.buildActivity(DrawGraphic.class, intent).setup().get();
		int width = graphic.getWindowManager().getDefaultDisplay().getWidth();
		int height = graphic.getWindowManager().getDefaultDisplay().getHeight();
		// Taken before drawing so the assertSame below proves drawing raised no alert; the x
		// inside exp must not be read as the variable.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		Bitmap bitmap = draw((TrigoView) graphic.findViewById(R.id.view), width, height);
		assertSame("no error alert", shown, ShadowAlertDialog.getLatestAlertDialog());
		// The column at 40% of the width is x = -1, where exp gives about 0.37, well inside the
		// plot.
		int column = width * 4 / 10;
		assertTrue(litNear(bitmap, column, Math.exp(-5 + column * 10.0 / width)));
	}

	@Test
	public void mistakesShowTheirDialogAndOpenNoGraph() {
		// Each row is function, min, max, ymin, ymax and an assertion label: an empty function, a
		// non-numeric min, min above max, and ymin above ymax.
		String[][] cases = { { "", "-5", "5", "-2", "2", "nullinput" }, { "x", "a", "5", "-2", "2", "errorinfo" },
				{ "x", "5", "-5", "-2", "2", "errorrange" }, { "x", "-5", "5", "2", "-2", "erroryrange" } };
		int[] messages = { R.string.nullinput, R.string.errorinfo, R.string.errorrange, R.string.erroryrange };
		for (int i = 0; i < cases.length; i++) {
			String[] c = cases[i];
			assertNull(c[5], define(c[0], c[1], c[2], c[3], c[4]));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(define.getString(messages[i]), shadowOf(dialog).getMessage().toString());
			// Stopping and dropping the controller lets the next define() call start() on a fresh
			// activity.
			stop();
			controller = null;
		}
	}

	@Test
	public void unreadableFunctionsCloseTheGraph() {
		// A constant and a dangling operator both pass FunctionDefine, so the error alert only
		// appears once TrigoView draws.
		for (String function : new String[] { "5", "x+" }) {
			Intent intent = define(function, "-5", "5", "-2", "2");
			DrawGraphic graphic = Robolectric.buildActivity(DrawGraphic.class, intent).setup().get();
			TrigoView view = (TrigoView) graphic.findViewById(R.id.view);
			draw(view, 100, 100);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(graphic.getString(R.string.errorinput), shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// The negative button's handling is posted, so the main looper is idled before
			// isFinishing is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(function, graphic.isFinishing());
			draw(view, 100, 100);
			// A second draw must not show the alert again after it was dismissed.
			assertFalse("shown again on a redraw", ShadowAlertDialog.getLatestAlertDialog().isShowing());
			stop();
			controller = null;
		}
	}
}
