/*
 * Each test launches the Calculator, picks About from its menu and rebuilds the about screen from
 * the intent it started. It then reads texts from the active tab and clicks its links. Links open
 * through a chooser, so click unwraps the inner intent before its action and data are checked. The
 * last checks read the stats table to see that each click and the tab switch queued its action.
 */
package com.cyvivik.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvivik.calculator.AppTest;
import com.cyvivik.calculator.Globalstorage;
import com.cyvivik.calculator.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The About menu item: the about and changelog tabs. Robolectric's stock shadows fake tabs, so
 * the shadows below put the real framework back (host set-up, not app code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AboutTest.RealParentActivity.class, AboutTest.RealActivityGroup.class, AboutTest.RealTabActivity.class,
		AboutTest.RealTabHost.class, AboutTest.RealTabSpec.class, AboutTest.NoSdkSandbox.class })
public class AboutTest extends AppTest {

	@Implements(Activity.class)
	public static class RealParentActivity extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		@Override
		protected Activity getParent() {
			// Falls back to the framework's own mParent field when the shadow has no parent
			// recorded, so activities hosted in a tab see their group.
			Activity parent = super.getParent();
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
		}
	}

	// These empty subclasses give ActivityGroup and TabActivity the same getParent behaviour.
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParentActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	// A shadow with no implementations lets the real TabHost code run in place of the stock
	// shadow.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Likewise for TabSpec, so tabs are set up by the framework's own code.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// Named by string because the class is not in the public SDK; answering false makes every
	// started intent count as an ordinary activity intent.
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	private about openAbout() {
		start();
		// Id 4 is Calculator's About item.
		shadowOf(activity).clickMenuItem(4);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// setup runs the about screen through create, start and resume, so its tabs and first tab
		// activity exist.
		return Robolectric.buildActivity(about.class, intent).setup().get();
	}

	/** Clicks the view and returns the intent the chooser it started offers. */
	private Intent click(Activity tab, int id) {
		tab.findViewById(id).performClick();
		// Read from the application's shadow, where this started intent is recorded.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static String text(Activity tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutTabShowsTheTextsAndOpensTheLinks() {
		about screen = openAbout();
		Activity tab = screen.getCurrentActivity();
		assertTrue(tab instanceof aboutpannel);
		assertEquals(screen.getString(R.string.about_app_text), text(tab, R.id.app_text));
		assertEquals(screen.getString(R.string.about_editor_text), text(tab, R.id.editor_content));
		// Calculator set this from the active network when it started.
		assertTrue(Globalstorage.connection_status);

		String address = screen.getString(R.string.about_mail_addr);
		Intent mail = click(tab, R.id.mail);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(address, mail.getData().getSchemeSpecificPart());
		assertEquals(screen.getString(R.string.about_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

		Intent editor = click(tab, R.id.editor_content);
		assertEquals(Intent.ACTION_VIEW, editor.getAction());
		assertEquals(screen.getString(R.string.editor_url), editor.getDataString());

		Intent market = click(tab, R.id.other_apps);
		assertEquals("market://search?q=Acmesoft", market.getDataString());

		assertTrue(queued().containsAll(Arrays.asList(Globalstorage.TAG_CAclickAdsMail,
				Globalstorage.TAG_CAclickEditor, Globalstorage.TAG_CAclickMarket)));
	}

	@Test
	public void changelogTabShowsTheChangelog() {
		about screen = openAbout();
		// Tab 1 is the changelog; switching to it is what queues TAG_CAclickChangelogTab.
		screen.getTabHost().setCurrentTab(1);
		Activity tab = screen.getCurrentActivity();
		assertTrue(tab instanceof changelogpannel);
		assertEquals(screen.getString(R.string.about_CL_content), text(tab, R.id.changelogcontent));
		assertTrue(queued().contains(Globalstorage.TAG_CAclickChangelogTab));
	}
}
