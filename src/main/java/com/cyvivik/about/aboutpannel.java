package com.cyvivik.about;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cyvivik.calculator.Globalstorage;
import com.cyvivik.calculator.R;

/* ************************************************************
 ******************* ABOUT PANNEL CLASS ***********************
 **************************************************************
 * 
 * The first tab of the activity about.
 * It's a tab view, waiting for click detection; depending 
 * on the action, it will log the action of the user using
 * statistic information
 * 
 */


public class aboutpannel extends Activity {
	private TextView	kreac_button; // Call the developer's website 
	private TextView	app_title;
	private TextView	app_text; // Displays some information about the app
	private TextView	other_apps; //Displays other apps from the developer
	private TextView	sub_otherapps; // open the android market
	private TextView	mail; // String/Text/Button which can be clicked to send a mail
	private TextView	sub_kreac_button; // = kreac_button
	private TextView	editor_title ;
	private TextView    editor_content; // open the editor's website
	private TextView	rea_title ;
	private TextView    rea_content;
	private TextView 	app_void;
	//-------------------
	private Resources 	r ;
	
    /**
     * Fills the texts and gives each clickable view a handler. The handler logs the click, then
     * opens a chooser for the target.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutpannelview);     
		// Resources come from the hosting tab activity. getParent() is null when this activity is
		// not embedded, so it must only run as a tab of about.
		r = getParent().getResources();

		//---- Definition of the TextView ----------------------
		
		kreac_button = (TextView) this.findViewById(R.id.kreac_button);
		app_title = (TextView) this.findViewById(R.id.app_title);
		mail = (TextView) this.findViewById(R.id.mail);
		app_text = (TextView) this.findViewById(R.id.app_text);
		app_void = (TextView) this.findViewById(R.id.app_void);
		editor_title = (TextView) this.findViewById(R.id.editor_title);
		editor_content = (TextView) this.findViewById(R.id.editor_content);
		rea_title = (TextView) this.findViewById(R.id.rea_title);
		rea_content = (TextView) this.findViewById(R.id.rea_content);
		other_apps = (TextView) this.findViewById(R.id.other_apps);
		sub_otherapps = (TextView) this.findViewById(R.id.sub_otherapp);
		sub_kreac_button = (TextView) this.findViewById(R.id.sub_kreac_button);
		
		
		//---- Put Text in the TextView -------------------------
		app_title.setText(r.getText(R.string.about_app_title));
		app_text.setText(r.getText(R.string.about_app_text));
		
		// The click handler turns this same resource into the mailto address and casts it to
		// String. It must therefore hold a bare address with no styling.
		mail.setText(r.getText(R.string.about_mail_addr));
		
		rea_title.setText(r.getText(R.string.about_rea_title));
		rea_content.setText(r.getText(R.string.about_rea_text));
		
		app_void.setText(" ");
		
		editor_title.setText(r.getText(R.string.about_editor_title));
		editor_content.setText(r.getText(R.string.about_editor_text));

				
		sub_otherapps.setText(r.getText(R.string.about_sub_otherapp));
		sub_kreac_button.setText(r.getText(R.string.about_sub_kreac_button));
		
		// Change Colors own about title
		app_title.setBackgroundColor(r.getColor(R.color.about_title_color));
		rea_title.setBackgroundColor(r.getColor(R.color.about_title_color));
		editor_title.setBackgroundColor(r.getColor(R.color.about_title_color));
		
		// We want some button to be click able
		kreac_button.setClickable(true);	
		other_apps.setClickable(true);
		mail.setClickable(true);
		sub_otherapps.setClickable(true);
		sub_kreac_button.setClickable(true);
		editor_content.setClickable(true);
		
		
		// -------------------- Click on the elements ----------------------------
		
			// CLICK ON THE EDITOR
		editor_content.setOnClickListener(new OnClickListener() {
			
			// Every handler logs before it builds the intent, so a click is counted even when
			// nothing opens the target.
			public void onClick(View v) {
				// Log a click
	            if (Globalstorage.connection_status)
	                Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickEditor);
	            else	
	                Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickOfflineEditor);
	        	
				// NotFoundException here covers a missing editor_url or chooser title resource.
				// Either failure is only printed, and the click does nothing more.
				try { 
	        		// create the intent
					Intent i1 = new Intent( Intent.ACTION_VIEW, Uri.parse(r.getString(R.string.editor_url)));
					i1.putExtra(Intent.EXTRA_TEXT, "Acmesoft");
					// Create a title for the intent chooser
					i1 = Intent.createChooser(i1, r.getText(R.string.about_ctitle));
					// Start the intent
					startActivity(i1);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				} catch (NotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		
		
			// CLICK ON THE OTHER APPS SUB-TEXT
		sub_otherapps.setOnClickListener(new OnClickListener() {

			// This is the same as the other-apps handler below, and both log the same market tags.
			// The statistics cannot tell these two views apart.
			public void onClick(View v) {
		        // Log a click
		        if (Globalstorage.connection_status)
		            Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickMarket);
		        else
		            Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickOfflineMarket);
				
        		// create the intent
				Intent i = new Intent(
						Intent.ACTION_VIEW, Uri.parse("market://search?q=Acmesoft")
					);
				i.putExtra(Intent.EXTRA_TEXT, "Acmesoft");
				try { 
					// Create a title for the intent chooser
					i = Intent.createChooser(i, r.getText(R.string.about_ctitle));
					// Start the intent
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				} catch (NotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		
			// CLICK ON THE OTHER APPS TEXT
		other_apps.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
		        // Log a click
		        if (Globalstorage.connection_status)
		            Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickMarket);
		        else
		            Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickOfflineMarket);
		        
        		// create the intent
				Intent i = new Intent(
						Intent.ACTION_VIEW, Uri.parse("market://search?q=Acmesoft")
					);
				
				i.putExtra(Intent.EXTRA_TEXT, "Acmesoft");
				try { 
					// Create a title for the intent chooser
					i = Intent.createChooser(i, r.getText(R.string.about_ctitle));
					// Start the intent
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				} catch (NotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		
			// CLICK ON THE DEVELOPER SUB-TEXT
		sub_kreac_button.setOnClickListener(new OnClickListener(){

			// This matches the developer button handler, tags included. Only
			// ActivityNotFoundException is caught here, so a failed resource lookup propagates out
			// of onClick.
			public void onClick(View v) {
		        // log the click on the developer button
		        if (Globalstorage.connection_status)
		            Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickCyvivik);
		        else
		            Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickOfflineCyvivik);
		    		
				// The developer's website
				String uri = "http://www.acmesoft.example/";
				
				// create the intent
				Intent i1 = new Intent( Intent.ACTION_VIEW, Uri.parse(uri));
				i1.putExtra(Intent.EXTRA_TEXT, "Acmesoft");
				try { 
					// Create a title for the intent chooser
					i1 = Intent.createChooser(i1, r.getText(R.string.about_ctitle));
					// start the intent
					startActivity(i1);
				} catch (android.content.ActivityNotFoundException e1) {
					e1.printStackTrace();
				}
			}
	
		});
		
			// CLICK ON THE DEVELOPER BUTTON
		kreac_button.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// log the click on the developer button
		        if (Globalstorage.connection_status)
		            Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickCyvivik);
		        else
		            Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickOfflineCyvivik);
				
				// The developer's website
				String uri = "http://www.acmesoft.example/";
				
				// create the intent
				Intent i1 = new Intent( Intent.ACTION_VIEW, Uri.parse(uri));
				i1.putExtra(Intent.EXTRA_TEXT, "Acmesoft");
				try { 
					// Create a title for the intent chooser
					i1 = Intent.createChooser(i1, r.getText(R.string.about_ctitle));
					// start the intent
					startActivity(i1);
				} catch (ActivityNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		});
		
			// CLICK ON THE MAIL ADDRESS
		mail.setOnClickListener(new OnClickListener() {
			
			// The address travels in the mailto URI that ACTION_SENDTO uses. The subject is the
			// only extra.
			public void onClick(View v) {
		        // Log the click on the mail address
		        if (Globalstorage.connection_status)
		            Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickAdsMail);
		        else
		            Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAclickOfflineAdsMail);
				
				// Change the mailto TAG to uri
		        Uri  adress = Uri.fromParts("mailto", (String) r.getText(R.string.about_mail_addr),
		        		null);
				// create the intent
				Intent i1 = new Intent(Intent.ACTION_SENDTO, adress);

				i1.putExtra(Intent.EXTRA_SUBJECT, r.getText(R.string.about_mail_subject));
				try { 
					// Create a title for the intent chooser
					i1 = Intent.createChooser(i1, r.getText(R.string.about_ctitle));
					// start the intent
					startActivity(i1);
				} catch (ActivityNotFoundException e1) {
					e1.printStackTrace();
				}
				
			}
		});

    }
    /**
     * These overrides only call the superclass and add no behaviour.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    @Override
    protected void onPause() {
    	super.onPause();
    }
    @Override
    protected void onRestart() {
    	super.onRestart();
    }


}
