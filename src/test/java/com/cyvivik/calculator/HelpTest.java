/*
 * Checks the help flow. On the first start the main activity shows a dialog whose message equals
 * the raw help resource, and a second start builds no new one. The five pages are chained by Next,
 * each started for a result; next() clicks Next, checks which page was requested and builds it.
 * Robolectric doesn't pass results between these activities by itself, so the tests hand each
 * finished page's result back to the page below with receiveResult. That lets each page decide
 * whether to finish too.
 */
package com.cyvivik.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.cyvivik.helpscreens.HelpScreen;
import com.cyvivik.helpscreens.HelpScreenFive;
import com.cyvivik.helpscreens.HelpScreenFour;
import com.cyvivik.helpscreens.HelpScreenTree;
import com.cyvivik.helpscreens.HelpScreenTwo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The help dialog of the first run and the five help pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends AppTest {

	@Test
	public void firstStartShowsTheHelpText() {
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		InputStream help = activity.getResources().openRawResource(R.raw.help);
		// The \A delimiter makes next() return the whole stream as one token.
		String text = new Scanner(help, "UTF-8").useDelimiter("\\A").next();
		assertEquals(text, shadowOf(dialog).getMessage().toString());
		stop();

		start();
		// The same dialog object means the second start showed nothing new.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Starts the page that the given page's Next opens. */
	private Activity next(Activity page, Class<?> expected) {
		page.findViewById(R.id.btn_next).performClick();
		// Next must use startActivityForResult; with a plain startActivity this returns null and
		// .intent fails.
		Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void pagesWalkForwardAndEndCloseThemAll() {
		start();
		shadowOf(activity).clickMenuItem(3);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		List<Activity> pages = new ArrayList<Activity>();
		pages.add(Robolectric.buildActivity(HelpScreen.class, intent).setup().get());
		TextView first = (TextView) pages.get(0).findViewById(R.id.ct1);
		assertEquals(activity.getString(R.string.hs_one_content_a) + " 1.0", first.getText().toString());
		Class<?>[] following = { HelpScreenTwo.class, HelpScreenTree.class, HelpScreenFour.class, HelpScreenFive.class };
		for (Class<?> page : following) {
			pages.add(next(pages.get(pages.size() - 1), page));
		}

		Activity last = pages.get(4);
		// Next on the last page ends the chain: every page must finish, down to the first, while
		// the calculator stays open.
		last.findViewById(R.id.btn_next).performClick();
		for (int i = 3; i >= 0; i--) {
			Activity done = pages.get(i + 1);
			assertTrue(done.isFinishing());
			// Results are replayed from the top down, each carrying the finished page's own result
			// code, so every page reacts to the one directly above it.
			shadowOf(pages.get(i)).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), null);
		}
		assertTrue(pages.get(0).isFinishing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void prevGoesBackOnePage() {
		start();
		shadowOf(activity).clickMenuItem(3);
		Activity one = Robolectric.buildActivity(HelpScreen.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		Activity two = next(one, HelpScreenTwo.class);
		Activity three = next(two, HelpScreenTree.class);
		three.findViewById(R.id.btn_prev).performClick();
		assertTrue(three.isFinishing());
		// RESULT_CANCELED, as Prev sends, must leave the page below open, unlike the result the
		// last page's Next sends.
		shadowOf(two).receiveResult(three.getIntent(), Activity.RESULT_CANCELED, null);
		assertFalse(two.isFinishing());
	}
}
