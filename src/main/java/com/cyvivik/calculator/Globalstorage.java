/*
 * Holds application-wide mutable state in public static fields that any class can read or write
 * without an instance. The state covers a stats helper, a Context, a connection flag and a version
 * string. Most fields are string tags naming events, such as opening, pausing or closing the app
 * and clicking menu entries. Most tags come in pairs, one plain and one with Offline in its value.
 * None of the fields is final, so any code can reassign even the tag strings.
 */
package com.cyvivik.calculator;

import android.content.Context;

import com.cyvivik.stats.KTStats;

public class Globalstorage {
	public static boolean stfudegree=false;
	/**
	 * Stays null until some other code assigns it, so callers must check it before use.
	 */
	public static KTStats statsmaker=null;
	
	/**
	 * Being static, this Context outlives any single screen; it is null until assigned.
	 */
	public static Context mycontext=null;
	/**
	 * Boxed Boolean rather than boolean, so it is null, not false, until first set; unboxing it
	 * before then throws NullPointerException.
	 */
	public static Boolean connection_status;
	public static String softwareVersionText;
	
	public static String TAG_CAclickSettings="CAclickSettings";
	public static String TAG_CAclickOfflineSettings="CAclickOfflineSettings";
	
	public static String TAG_CAclickGraphics="CAclickGraphics";
	public static String TAG_CAclickOfflineGraphics="CAclickOfflineGraphics";
	
	public static String TAG_CAopenApp="CAopenApp";
	public static String TAG_CAcloseApp="CAcloseApp";
	
	public static String TAG_CAopenOfflineApp="CAopenOfflineApp";
	public static String TAG_CAcloseOfflineApp="CAcloseOfflineApp";
	
	public static String TAG_CAview="view";
	public static String TAG_CAinstall="install";
	public static String TAG_CAOfflineview="Offlineview";
	
	public static String TAG_CAviewAbout="CAviewAbout";
	public static String TAG_CAviewChangelog="CAviewChangelog";
	public static String TAG_CAviewOfflineAbout="CAviewOfflineAbout";
	public static String TAG_CAviewOfflineChangelog="CAviewOfflineChangelog";
	
	public static String TAG_CAclickMenu="CAclickMenu";
	public static String TAG_CAclickAbout="CAclickAbout";
	public static String TAG_CAclickAboutTab="CAclickAboutTab";
	public static String TAG_CAclickChangelogTab="CAclickChangelogTab";
	public static String TAG_CAclickAppShare="CAclickAppShare";
	/**
	 * The only tag whose value ends in a hyphen, so text appended to it stays separated from the
	 * fixed part.
	 */
	public static String TAG_CAclickNewsFromCat_category="CAclickNewsFromCat-";
	public static String TAG_CAclickAdsMail="CAclickAdsMail";
	public static String TAG_CAclickEditor="CAclickEditor";
	public static String TAG_CAclickMarket="CAclickMarket";
	public static String TAG_CAclickCyvivik="CAclickCyvivik";
	
	public static String TAG_CAclickOfflineMenu="CAclickOfflineMenu";
	public static String TAG_CAclickOfflineAbout="CAclickOfflineAbout";
	public static String TAG_CAclickOfflineAboutTab="CAclickOfflineAboutTab";
	public static String TAG_CAclickOfflineChangelogTab="CAclickOfflineChangelogTab";
	public static String TAG_CAclickOfflineUpdate="CAclickOfflineUpdate";
	public static String TAG_CAclickOfflineAppShare="CAclickOfflineAppShare";
	public static String TAG_CAclickOfflineAdsMail="CAclickOfflineAdsMail";
	public static String TAG_CAclickOfflineEditor="CAclickOfflineEditor";
	public static String TAG_CAclickOfflineMarket="CAclickOfflineMarket";
	public static String TAG_CAclickOfflineCyvivik="CAclickOfflineCyvivik";
	
	public static String TAG_CAresumeApp="CAresumeApp";
	public static String TAG_CAresumeOfflineApp="CAresumeOfflineApp";
	public static String TAG_CApauseApp="CApauseApp";
	public static String TAG_CApauseOfflineApp="CApauseOfflineApp";
	public static String TAG_CAstopApp="CAstopApp";
	public static String TAG_CAstopOfflineApp="CAstopOfflineApp";
	public static boolean addModPlz=false;

}
