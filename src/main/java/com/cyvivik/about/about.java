/*
 * Builds a two-tab screen that hosts the aboutpannel and changelogpannel activities, and records a
 * statistics action whenever the user switches tabs. onCreate loads the layout and adds both tabs,
 * keyed by their localized titles. It then selects the first tab and installs a listener that
 * compares the tab id with those same titles to decide which action to log. Each log call picks an
 * online or offline tag from Globalstorage.connection_status at the moment of the click.
 */
package com.cyvivik.about;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import com.cyvivik.calculator.Globalstorage;
import com.cyvivik.calculator.R;

/* ************************************************************
 ******************* ABOUT CLASS ******************************
 **************************************************************
 * 
 * A Tab View, waiting for click detection; depending 
 * on the action, it will log the action of the user using
 * statistic information
 * 
 * 
 * Its tabs are the activities
 * aboutpannel & changelogpannel
 * 
 */

public class about extends TabActivity {    

	/**
	 * Kept so the tab-change listener can re-read both tab titles each time it runs.
	 */
	private Resources res;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutmain);

        res = getResources();
        TabHost tabHost = getTabHost();  
        
        // Tab for About
        Intent intent = new Intent().setClass(this, aboutpannel.class);
        // The tab tag and the indicator text both come from about_tab1title; the listener
        // recognises this tab only because its tag equals that string.
        TabSpec spec = tabHost.newTabSpec(res.getString(R.string.about_tab1title)).setIndicator(res.getString(R.string.about_tab1title), res.getDrawable(R.drawable.ic_tab_contact)).setContent(intent);
        tabHost.addTab(spec);
        
        // Tab for Changelog
        intent = new Intent().setClass(this, changelogpannel.class);
        spec = tabHost.newTabSpec(res.getString(R.string.about_tab2title)).setIndicator(res.getString(R.string.about_tab2title), res.getDrawable(R.drawable.ic_tab_changes)).setContent(intent);
        tabHost.addTab(spec);
        
        // The tab is selected before the listener is attached, so this initial selection is not
        // logged.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String tabId) {
		        //Log action tab click
		        if (res.getString(R.string.about_tab1title).equals(tabId)) {
		            // The online or offline tag is chosen per click from the shared status, so a
		            // change in connectivity shows up in the next click's tag.
		            if (Globalstorage.connection_status)
		                Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickAboutTab);
		            else	
		                Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickOfflineAboutTab);
		        	
		        }
		        else if (res.getString(R.string.about_tab2title).equals(tabId)) {
		            // Same choice for the changelog tab; a tab id matching neither title logs
		            // nothing.
		            if (Globalstorage.connection_status)
		                Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickChangelogTab);
		            else
		                Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickOfflineChangelogTab);
		        	
		        }
			}
        	
        	
        });
    }
}
