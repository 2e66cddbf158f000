/*
 * Tests the click statistics path. Pressing calculator keys logs actions into the stats table, and
 * Globalstorage.statsmaker sends queued rows over HTTP and removes them once sent. Each test
 * starts a StatsServer on a free port and routes the JVM's HTTP traffic to it through
 * http.proxyHost and http.proxyPort, which are cleared afterwards. queued() gives the actions
 * still in the table. The cases are a send while the server is down, the background loop ending
 * with the calculator, a Wi-Fi-only device, and a table that can't be reopened.
 */
package com.cyvivik.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvivik.calculator.AppTest;
import com.cyvivik.calculator.Globalstorage;
import com.cyvivik.calculator.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import statsserver.StatsServer;

/** Clicks are queued in the stats table and sent to the stats stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest extends AppTest {
	private StatsServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back with port().
		server = new StatsServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void clicksAreQueuedSentAndRemoved() throws Exception {
		// With the server stopped the send can't be delivered, so the view row must stay queued.
		server.stop();
		start();
		press(R.id.btn_one, R.id.btn_sum, R.id.btn_one, R.id.btn_equal);
		Globalstorage.statsmaker.sendStats();
		assertTrue(queued().contains("view"));

		server = new StatsServer(0);
		// The new server listens on a new port; the proxy host is unchanged.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Globalstorage.statsmaker.sendStats();
		String today = new SimpleDateFormat("MM-dd-yy").format(new Date());
		boolean sent = false;
		// A match needs today's date as MM-dd-yy and view=1 in the query.
		for (String request : server.requests) {
			sent |= request.matches("GET http://stats-tracker\\.example/android-1-en-UN-[a-z0-9_]+\\.gif\\?date="
					+ today + "&view=1");
		}
		assertTrue(server.requests.toString(), sent);
		// Rows that were sent are removed, leaving nothing queued.
		assertEquals(new ArrayList<String>(), queued());
	}

	@Test
	public void theLoopSendsUntilTheCalculatorIsDestroyed() throws Exception {
		start();
		press(R.id.btn_equal);
		// Waits up to 5 seconds, 50 times 100 ms, for the background loop to empty the queue
		// without any explicit sendStats.
		for (int i = 0; i < 50 && !queued().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(new ArrayList<String>(), queued());
		// After destroy the loop must be over: a row logged now stays queued, and 2.5 seconds
		// bring no new request.
		controller.pause().stop().destroy();
		controller = null;
		int received = server.requests.size();

		Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAview);
		Thread.sleep(2500);
		assertEquals(received, server.requests.size());
		assertTrue(queued().contains("view"));
	}

	private static NetworkInfo wifi(NetworkInfo.State state) {
		NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED;
		// Arguments are detailed state, type, subtype 0, available, and state; the detailed state
		// is kept consistent with the state given.
		return ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state);
	}

	/** A Wi-Fi-only device has no mobile network info: clicks are still queued, then sent over Wi-Fi. */
	@Test
	public void aDeviceWithoutMobileDataQueuesAndSendsOverWifi() {
		start();
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		// No mobile info at all; with Wi-Fi disconnected too, the row must stay queued.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi(NetworkInfo.State.DISCONNECTED));
		press(R.id.btn_equal);
		assertTrue(queued().contains("view"));

		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi(NetworkInfo.State.CONNECTED));
		// Once Wi-Fi reports connected, the same sendStats must empty the queue.
		Globalstorage.statsmaker.sendStats();
		assertEquals(new ArrayList<String>(), queued());
	}

	/** A closed stats table that can't be opened again says so, rather than trying without end. */
	@Test
	public void aTableThatCannotReopenReportsIt() {
		Context app = RuntimeEnvironment.getApplication();
		statsDbAdapter stats = new statsDbAdapter(app).open();
		stats.close();
		File file = app.getDatabasePath("data");
		// A directory at the database path can't be opened as a database, so the reopen that
		// fetchAllStats needs fails.
		assertTrue(file.delete() && file.mkdir());
		try {
			stats.fetchAllStats();
			fail("no SQLException");
		} catch (SQLException expected) {
		}
	}
}
