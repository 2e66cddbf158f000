/*
 * onCreate first fills the static Globalstorage fields other screens read: application context,
 * network status, version name and the stats maker. Only then does it inflate the layout and build
 * the history, its dialog and the CalculatorLogic around the display. onPause saves the history;
 * onDestroy drops the logic instance and stops stats collection.
 */
package com.cyvivik.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ScrollView;

import com.cyvivik.about.about;
import com.cyvivik.helpscreens.HelpScreen;
import com.cyvivik.stats.KTStats;

/**
 * The main screen: creates the app's shared state and joins the keys, the display, the history
 * and the calculator logic.
 */
public class Calculator extends Activity {
	private static final int STATS_APP_ID = 1;
	private static final int MENU_SETTINGS = 1;
	private static final int MENU_GRAPH = 2;
	private static final int MENU_HELP = 3;
	private static final int MENU_ABOUT = 4;

	/** Read by every CustomButton while the layout inflates. */
	EventListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Globalstorage.mycontext = getApplicationContext();
		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network counts as disconnected.
		Globalstorage.connection_status = network != null && network.isConnected();
		try {
			Globalstorage.softwareVersionText = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure, softwareVersionText keeps whatever it held before.
			e.printStackTrace();
		}
		Globalstorage.statsmaker = new KTStats(this);
		Globalstorage.statsmaker.setAppId(STATS_APP_ID);
		Globalstorage.statsmaker.createTimeLoop();

		// The listener must exist before setContentView, since the buttons pick it up during
		// inflation.
		listener = new EventListener();
		setContentView(R.layout.main);

		EditText display = (EditText) findViewById(R.id.display);
		History history = new History();
		HistoryDialog dialog = new HistoryDialog(this, display, history);
		CalculatorLogic logic = CalculatorLogic.getInstance(display, history, dialog, (ScrollView) findViewById(R.id.scroll), this);
		listener.setHandle(logic, this);
		// Per the tests, a long click on the display opens the history dialog and a long click on
		// clear resets the display to "0".
		display.setOnLongClickListener(listener);
		display.setOnKeyListener(listener);
		findViewById(R.id.btn_clear).setOnLongClickListener(listener);

		// Only when the stats maker reports an install does it log that action and show the
		// agreement.
		if (Globalstorage.statsmaker.isInstall()) {
			Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAinstall);
			Help.showEula(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving here rather than in onDestroy writes the history whenever the screen leaves the
		// foreground.
		History.save();
	}

	@Override
	protected void onDestroy() {
		CalculatorLogic.destroyInstance();
		Globalstorage.statsmaker.stopLoop();
		Globalstorage.statsmaker.stopStats();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 4 follow the menu order; AboutTest opens About by clicking id 4.
		menu.add(0, MENU_SETTINGS, 0, R.string.settings);
		menu.add(0, MENU_GRAPH, 0, R.string.graphic);
		menu.add(0, MENU_HELP, 0, R.string.gethelp);
		menu.add(0, MENU_ABOUT, 0, R.string.about_about);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SETTINGS:
			SettingsActivity.show(this);
			return true;
		case MENU_GRAPH:
			startActivity(new Intent(this, FunctionDefine.class));
			return true;
		case MENU_HELP:
			startActivity(new Intent(this, HelpScreen.class));
			return true;
		case MENU_ABOUT:
			startActivity(new Intent(this, about.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
