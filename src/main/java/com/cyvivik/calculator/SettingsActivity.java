/*
 * Builds a settings screen from a preference resource kept in the shared-preferences file
 * "Calculator". It attaches listeners to three list preferences: angle mode, vibration and
 * calculator type. Each listener turns the chosen string into a boolean flag in that same file
 * ("degrees", "vibration_on" or "scimode"). It then returns true so the list also stores its own
 * string value. show opens the screen from any context.
 */
package com.cyvivik.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

	private CalculatorLogic sInstance;


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
		sInstance = CalculatorLogic.getInstanceWithNoAuguments();
		
		// Points the preference framework at the "Calculator" file, so the list strings are stored
		// next to the boolean flags that the listeners write through
		// getSharedPreferences("Calculator", ...).
		getPreferenceManager().setSharedPreferencesName("Calculator");
		addPreferencesFromResource(R.xml.preferences);

		// This lookup has no null check, unlike the two below, so the resource must define a
		// "calculator.mode" list.
		final ListPreference listPreference = (ListPreference) findPreference("calculator.mode");
		listPreference.setDefaultValue("degrees");

		listPreference
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// The application context, not the activity, goes into the static
						// Globalstorage field, so the stored reference does not hold this screen.
						Globalstorage.mycontext = SettingsActivity.this
								.getApplicationContext();
						SharedPreferences storedmode = SettingsActivity.this
								.getSharedPreferences("Calculator",
										Context.MODE_WORLD_READABLE);
						SharedPreferences.Editor edit = storedmode.edit();
						String mode = newValue.toString();
						final String MODE = "calculator.mode";
						String key = preference.getKey();
						boolean return_flag = false;

						// The change is accepted only when the key matches; returning false would
						// make the list keep its old value.
						if (MODE.equals(key)) {
							// Example: choosing "radians" commits degrees=false. Any string other
							// than these two writes no flag, but the change is still accepted.
							if (mode.equals("degrees")) {
								edit.putBoolean("degrees", true);
								edit.commit();
								
							} else if (mode.equals("radians")) {
								edit.putBoolean("degrees", false);
								edit.commit();
							}
							
							return_flag = true;
						}
						return return_flag;
					}
				});
		
		final ListPreference vibratepreference = (ListPreference)findPreference("calculator.vibration");
		// A null check here means a resource without a vibration list just skips this listener.
		if (vibratepreference !=null) {
			vibratepreference.setDefaultValue("On");
		
			vibratepreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
	
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					SharedPreferences storevibrate=SettingsActivity.this.getSharedPreferences("Calculator", Context.MODE_WORLD_READABLE);
					SharedPreferences.Editor edit=storevibrate.edit();
					String vibrate = newValue.toString();
					final String VIBRATION= "calculator.vibration";
					String key = preference.getKey();
					boolean return_flag = false;
					
					if(VIBRATION.equals(key) ){
						
						// "On" and "Off" map to vibration_on true and false; other strings leave
						// the flag as it was.
						if(vibrate.equals("On")){
							
							edit.putBoolean("vibration_on", true);
			           		edit.commit();
		   						
						}else if(vibrate.equals("Off")){
							
							edit.putBoolean("vibration_on", false);
		            		edit.commit();
						}

						return_flag= true;
					}
					return return_flag;
				}
				
	    	});
	}
		/**Changing Calculator Mode**/
		
		final ListPreference typepreference = (ListPreference)findPreference("calculator.type");
		// The "calculator.type" list is optional in the same way as the vibration list.
		if (typepreference != null) {
			typepreference.setDefaultValue("sci");
			typepreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					
					SharedPreferences storetype=SettingsActivity.this.getSharedPreferences("Calculator", Context.MODE_WORLD_READABLE);
					SharedPreferences.Editor edit=storetype.edit();
					String newmode=newValue.toString();
					final String TYPE= "calculator.type";
					String key = preference.getKey();
					boolean calmode = false;
					
					if(TYPE.equals(key)){
						// "sci" sets scimode=true and "std" sets it false; commit writes the
						// change before the listener returns.
						if(newmode.equals("sci")){
							edit.putBoolean("scimode", true);
							edit.commit();
								
						}else if(newmode.equals("std")){
							edit.putBoolean("scimode", false);
		            		edit.commit();
		        		}
						
						calmode=true;
					}
					return calmode;
				}
	    	});
		}

	}

	/**
	 * Starts this screen with an explicit intent, using the caller's context.
	 */
	static void show(Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);
		context.startActivity(intent);

	}

}
