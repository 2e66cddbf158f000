/*
 * Records user actions in a local SQLite table and periodically reports them to a statistics
 * server as HTTP GET requests, deleting each row once the server answers 200. logAction stamps an
 * action with the current connection type and a formatted date and inserts it through
 * statsDbAdapter. createTimeLoop starts a Timer whose task calls sendStats every two seconds on
 * the timer thread. sendStats reads every stored row, builds one URL per row from the app id,
 * locale, device model, date and action name, and sends it through send_to_server. The constructor
 * opens the database, while stopLoop and stopStats stop the timer and close it; ctx, appId and
 * debugMode are static and so shared by every instance.
 */
package com.cyvivik.stats;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class KTStats {

	/**
	 * Static, so a later constructor or setContext call replaces the context seen by every
	 * instance, including a running timer task.
	 */
	static Context ctx = null;
	private static int appId;
	private static Boolean debugMode = false;

	/**
	 * Shared by logAction and sendStats, which may run on different threads; each format call
	 * locks on it because SimpleDateFormat keeps mutable state.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yy");
	private final String STATISTIC_URL = "http://stats-tracker.example/android-";
	private final String GIF_SUFFIX = ".gif?";

	private statsDbAdapter sdb; // DBADAPTER

	private Timer time;
	private String language, country, deviceName, date;
	/**
	 * Flat list with four strings per stored row, in the order row id, action, connection status,
	 * date, as built by populateFields.
	 */
	private Vector<String> entries;
	private Locale local;
	private StringBuilder url;
	private String act = null, dat = null, costatus = null;

	private Activity parentActivity = null;

	/**
	 * Open the db
	 * @param ct current Context
	 */
	public KTStats(Context ct) {
		ctx = ct;
		sdb = new statsDbAdapter(ctx);
		sdb.open();
		sdb.isOpen = true;
	}

	public void stopStats() {
		if (sdb.isOpen()) {
			sdb.close();
			sdb.isOpen = false;
		}
	}

	/**
	 * Applique le mode débug aux stats 
	 * @param b
	 */
	public void setDebugMode(Boolean b) {
		debugMode = b;
	}

	public void setContext(Context ct) {
		ctx = ct;
	}

	public Context getContext() {
		return ctx;
	}

	public void setAppId(int appid) {
		appId = appid;
	}

	/**
	 * Create loop to send the stats every 2 seconds if they exist in the db, on the server 
	 */
	public void createTimeLoop() {
		time = new Timer();
		if (time != null) {
			// First run after 100 ms, then every 2000 ms on the Timer's own background thread; the
			// task holds this instance so sendStats runs there.
			time.schedule(new UpdateTimeTask(this), 100, 2000);
		}

	}

	/**
	 * Stop the timer
	 */
	public void stopLoop() {
		if (time != null) {
			// cancel stops future runs without interrupting one in progress, and purge drops the
			// cancelled task from the queue.
			time.cancel();
			time.purge();
		}
	}

	/**
	 * Timer Tast to send the stats regularly to the server
	 */
	public class UpdateTimeTask extends TimerTask {

		private Timer timer = null;
		private int labelNo = 0;
		private long currTime = 0;
		private long startTime = 0;
		private KTStats s;

		public UpdateTimeTask(KTStats stats) {
			s = stats;
		}

		public void run() {
			s.sendStats();
		};
	}

	/**
	 * Function call in Ticker to send stats to server
	 */
	public void sendStats() {

		local = ctx.getResources().getConfiguration().locale;
		// Keeps the first two letters of the display name in lower case, e.g. "English" gives
		// "en"; a shorter name leaves the previous value, which is null before the first success.
		if (local.getDisplayLanguage().length() >= 2)
			language = local.getDisplayLanguage().substring(0, 2).toLowerCase();

		// Same rule in upper case, e.g. "United States" gives "UN".
		if (local.getDisplayCountry().length() >= 2)
			country = local.getDisplayCountry().substring(0, 2).toUpperCase();

		// Spaces are removed and hyphens become underscores so the model does not clash with the
		// hyphen separators of the URL, e.g. "SM-G900 X" becomes "sm_g900x".
		deviceName = Build.MODEL.replaceAll(" ", "").toLowerCase();
		deviceName = deviceName.replaceAll("-", "_");

		// today's date
		Calendar ca = Calendar.getInstance();
		int mYear = ca.get(Calendar.YEAR);
		int mMonth = ca.get(Calendar.MONTH);
		int mDay = ca.get(Calendar.DAY_OF_MONTH);
		synchronized (sdf) { date = sdf.format(new Date(mYear, mMonth, mDay)); }

		entries = null;
		entries = populateFields();
		if (entries != null) {
			// Steps four entries at a time; the bound stops before a partial row, and an empty
			// list skips the loop.
			for (int i = 0; i + 4 <= entries.size(); i = i + 4) {
				act = entries.elementAt(i + 1);
				costatus = entries.elementAt(i + 2);
				dat = entries.elementAt(i + 3);

				// construction of url
				url = new StringBuilder();
				// With appId 7, language en, country UN and device nexusone the path ends in
				// 7-en-UN-nexusone.gif?date= followed by the date, an ampersand and the action
				// name with =1.
				url.append(STATISTIC_URL).append(appId).append("-").append(language).append("-").append(country)
						.append("-").append(deviceName).append(GIF_SUFFIX).append("date=").append(date).append("&")
						.append(act).append("=1");
				// if url correctly sent, datas are deleted from db.
				Boolean ret = send_to_server(url);
				// Only a 200 response deletes the row; any other outcome leaves it in the table so
				// the next tick sends it again.
				if (ret == true) {
					try {
						Log.d("DEBUG_SENDSTAT", act);
						if (entries.size() > i) {
							// The first entry of each group is the row id; a non-numeric value
							// throws, is caught below and leaves the row in place.
							sdb.deleteStat(Integer.valueOf(entries.elementAt(i)));
							Log.d("DEBUG_STATS_LEFT", ""+entries.size());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public boolean isInstall() {
		// Returns true only when the install key is absent and writes the key before returning, so
		// just the first call for this app's private preferences gets true.
		SharedPreferences customSharedPreference = ctx.getSharedPreferences("install", Context.MODE_PRIVATE);
		boolean firstTime = false;
		if (!customSharedPreference.contains("install")) {

			// first run
			SharedPreferences.Editor editor = customSharedPreference.edit();
			editor.putBoolean("install", true);
			// commit writes synchronously, so the key is stored before the method returns.
			editor.commit();
			firstTime = true;
		}
		return firstTime;
	}

	/**
	 * Enregistre les données dans la Base de Données
	 * 
	 * @param action
	 *            Action de l'utilisateur
	 */
	public void logAction(String action) {
		if (debugMode)
			Log.d("DEBUG_STATS", "Action = " + action);
		
		// Check the mobile connexion 
		String connectionStatus = "none";
		// Wi-Fi is checked first, so a device connected on both reports wifi; with neither the
		// status stays none.
		ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connec != null) {
			if (isConnected(connec, ConnectivityManager.TYPE_WIFI))
				connectionStatus = "wifi";
			else if (isConnected(connec, ConnectivityManager.TYPE_MOBILE))
				connectionStatus = "mobile";
		}

		// Fetch the date
		Calendar ca = Calendar.getInstance(TimeZone.getDefault());
		int mYear = ca.get(Calendar.YEAR);
		int mMonth = ca.get(Calendar.MONTH);
		int mDay = ca.get(Calendar.DAY_OF_MONTH);
		synchronized (sdf) { date = sdf.format(new Date(mYear, mMonth, mDay)); }
		try {	
			// createStat returns -1 when SQLite rejects the insert; exceptions from the adapter,
			// such as a failed reopen, are caught below.
			if (sdb.createStat(action, connectionStatus, date) == -1) {
				Log.e("Vendor-StatComponent", "Error creating a new Stat");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A device without Wi-Fi or mobile data has no info for that network type.
	 */
	private static boolean isConnected(ConnectivityManager connec, int type) {
		NetworkInfo info = connec.getNetworkInfo(type);
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}

	/**
	 * send the current url to server if there is a mobile or wifi connection
	 * 
	 * @param tosend
	 */
	private Boolean send_to_server(StringBuilder tosend) {

		Boolean success = false;
		ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No request is made without a connected Wi-Fi or mobile network, so rows stay queued
		// while offline.
		if (connec != null && (isConnected(connec, ConnectivityManager.TYPE_MOBILE) || isConnected(connec, ConnectivityManager.TYPE_WIFI))) {

			try {
				HttpURLConnection conn = ((HttpURLConnection) (new URL(url.toString())).openConnection());
				conn.setRequestMethod("GET");
				// getResponseCode performs the request; any I/O failure is caught below and leaves
				// success false.
				int ret = conn.getResponseCode();
				conn.disconnect();
				if (ret == 200)
					success =  true; 
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;

	}

	/**
	 * Reads every row through fetchAllStats and flattens each into four strings; an empty table or
	 * a null cursor yields an empty vector, not null.
	 */
	private Vector<String> populateFields() {
		Cursor cred = null;
		Vector<String> sr = new Vector<String>();
		cred = sdb.fetchAllStats();
		if (cred != null) {
			if (cred.moveToFirst()) {
				do {
					sr.add(cred.getString(cred.getColumnIndexOrThrow(statsDbAdapter.KEY_ROWID)));
					sr.add(cred.getString(cred.getColumnIndexOrThrow(statsDbAdapter.KEY_ACTION)));
					sr.add(cred.getString(cred.getColumnIndexOrThrow(statsDbAdapter.KEY_CONNECTION_STATUS)));
					sr.add(cred.getString(cred.getColumnIndexOrThrow(statsDbAdapter.KEY_DATE)));
				} while (cred.moveToNext());
			}
			// The cursor is closed here because the caller only receives the copied strings.
			cred.close();
		}
		return sr;
	}

}
