/*
 * Each test starts the Calculator through AppTest and works it as a user would: key presses, long
 * clicks, key events and the history dialog. It checks the display text, its colour and the
 * History list.
 */
package com.cyvivik.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.ScrollView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest extends AppTest {
	@Test
	public void equalsKeyEvaluatesThroughTheEngine() {
		start();
		// Pairs of typed input and expected display. cos(90) giving 0 shows degrees are the
		// default unit, and "sin(30" shows an unclosed call still evaluates.
		String[][] cases = { { "2+3", "5" }, { "0.1+0.2", "0.3" }, { "10/3", "3.33333333" }, { "1/3", "0.333333333" },
				{ "2^10", "1024" }, { "2^40", "1.09951E12" }, { "5!", "120" }, { "sqrt(16)", "4" }, { "cos(90)", "0" },
				{ "tan(45)", "1" }, { "asin(0.5)", "30" }, { "ln(e)", "1" }, { "log(1000)", "3" }, { "log2(8)", "3" },
				{ "2π", "6.28318531" }, { "-3*-2", "6" }, { "3(4)", "12" }, { "50+10%*2", "50.2" }, { "8*50%+1", "5" },
				{ "50%", "0.5" }, { "sin(30", "0.5" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], evaluate(c[0]));
		}
		// History records the closed parenthesis and puts the newest entry first.
		assertEquals("sin(30)=0.5", History.getList().getFirst());
		for (String error : new String[] { "2+", "1/0" }) {
			// A failed evaluation leaves the text as typed and colours it red.
			assertEquals(error, evaluate(error));
			assertEquals(Color.RED, display().getCurrentTextColor());
		}
		// Turning the degrees preference off switches the next evaluation to radians.
		activity.getSharedPreferences("Calculator", 0).edit().putBoolean("degrees", false).commit();
		assertEquals("1", evaluate("sin(π/2)"));
	}

	@Test
	public void keysCalculateAndRecordHistory() {
		start();
		press(R.id.btn_two, R.id.btn_sum, R.id.btn_three, R.id.btn_equal);
		assertEquals("5", text());
		assertEquals("2+3=5", History.getList().getFirst());
	}

	@Test
	public void clearDeletesCharactersAndWholeFunctionNames() {
		start();
		press(R.id.btn_one, R.id.btn_sum, R.id.btn_sin);
		// Function keys insert the name with its "(", and clear takes all of "sin(" back in one
		// press.
		assertEquals("1+sin(", text());
		press(R.id.btn_clear);
		assertEquals("1+", text());
		press(R.id.btn_clear);
		assertEquals("1", text());
		press(R.id.btn_two, R.id.btn_three);
		// A long press resets the display to "0".
		activity.findViewById(R.id.btn_clear).performLongClick();
		assertEquals("0", text());
	}

	@Test
	public void changeScrollJumpsBetweenTheKeyGroups() {
		start();
		ScrollView scroll = (ScrollView) activity.findViewById(R.id.scroll);
		press(R.id.changescroll);
		// Idling the main looper for a second lets the scroll complete before positions are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(scroll.getScrollY() > 10);
		int[] scrollAt = new int[2];
		int[] keyAt = new int[2];
		scroll.getLocationOnScreen(scrollAt);
		for (int id : new int[] { R.id.changescroll, R.id.btn_clear }) {
			activity.findViewById(id).getLocationOnScreen(keyAt);
			// Both keys must sit on screen, above the top of the scroll view.
			assertTrue(keyAt[1] >= 0 && keyAt[1] < scrollAt[1]);
		}
		press(R.id.changescroll);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(scroll.getScrollY() <= 10);
	}

	@Test
	public void dpadKeysStopAtTheEdgesOfTheDisplay() {
		start();
		press(R.id.btn_one, R.id.btn_two);
		KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(display().dispatchKeyEvent(right));
		display().setSelection(1);
		// Not consumed by the listener, so the EditText moves the cursor itself; at 0 the left key
		// is reported handled and the cursor stays put.
		assertFalse(activity.listener.onKey(display(), KeyEvent.KEYCODE_DPAD_LEFT, left));
		display().setSelection(0);
		assertTrue(display().dispatchKeyEvent(left));
		assertEquals(0, display().getSelectionEnd());
	}

	@Test
	public void reciprocalWrapsTheDisplay() {
		start();
		press(R.id.btn_four, R.id.btn_reciprocal);
		assertEquals("1/(4)", text());
		press(R.id.btn_equal);
		assertEquals("0.25", text());
	}

	@Test
	public void syntaxErrorTurnsRedUntilTheNextKey() {
		start();
		press(R.id.btn_two, R.id.btn_sum, R.id.btn_equal);
		assertEquals("2+", text());
		assertEquals(Color.RED, display().getCurrentTextColor());
		press(R.id.btn_one);
		// Any key press turns the display back to black.
		assertEquals(Color.BLACK, display().getCurrentTextColor());
		press(R.id.btn_equal);
		assertEquals("3", text());
	}

	@Test
	public void historyDialogRestoresAndRemovesEntries() {
		start();
		press(R.id.btn_two, R.id.btn_sum, R.id.btn_three, R.id.btn_equal);
		display().performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.lv);
		assertEquals("2+3=5", list.getAdapter().getItem(0));
		// Choosing an entry puts back its expression, the part before "=".
		list.performItemClick(null, 0, 0);
		assertEquals("2+3", text());

		display().performLongClick();
		dialog.findViewById(R.id.remove).performClick();
		assertTrue(History.getList().isEmpty());
	}

	@Test
	public void historySurvivesARestart() {
		// The app's data directory must exist for History.save to write its file.
		new File("data/data/com.cyvivik.calculator").mkdirs();
		start();
		press(R.id.btn_six, R.id.btn_multiple, R.id.btn_seven, R.id.btn_equal);
		controller.pause().stop().destroy();
		controller = null;
		// Counts this process's open descriptors in /proc/self/fd; ten saves adding fewer than ten
		// shows each save closes its file.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 10; i++) {
			History.save();
		}
		assertTrue("save leaves its file open", new File("/proc/self/fd").list().length < open + 10);
		// Clearing the in-memory list makes the entry seen after the restart come from the saved
		// file.
		History.getList().clear();

		start();
		display().performLongClick();
		assertEquals("6*7=42", History.getList().getFirst());
	}
}
