/*
 * Routes clicks, long presses and left/right D-pad keys to the CalculatorLogic given by setHandle,
 * which must be set before any event arrives. Clicks and long presses first vibrate for 50 ms
 * unless the "vibration_on" preference, default true, is off. Equals and percent set the shared
 * Globalstorage.addModPlz flag before getResult reads it, then log a stats action. Other buttons
 * insert their label text.
 */
package com.cyvivik.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class EventListener implements View.OnClickListener, View.OnLongClickListener, View.OnKeyListener {
	private CalculatorLogic cl;
	private int id;
	private final boolean mDebug = false;
	private String command;
	
	//constructor 
	public EventListener() {}
	
	//assign reference
	void setHandle(CalculatorLogic cl, Activity activity) {
		this.cl = cl;
	}
	
	//click process
	public void onClick(View v) {
		Vibrator vibrator = (Vibrator) Globalstorage.mycontext.getSystemService(Context.VIBRATOR_SERVICE);
		SharedPreferences preference = Globalstorage.mycontext.getSharedPreferences("Calculator", Activity.MODE_WORLD_READABLE);
	
		id = v.getId();

		Boolean vibration_on = preference.getBoolean("vibration_on", true);
		if (vibration_on) {
			vibrator.vibrate(50);
		}	
	  
		switch (id) {
		case R.id.btn_clear:
			cl.delete();
			break;
		case R.id.changescroll:
			cl.changeScroll();
			break;
		case R.id.btn_equal:
			Globalstorage.addModPlz = false;
			cl.getResult();
			if(Globalstorage.connection_status)
			{
				Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAview);
		
			}
			else
			{
				Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAview);
			}
			break;
		case R.id.btn_reciprocal:
			cl.reciprocal();
			break;
		default:
			
			if (v instanceof Button) {
				// Outside scientific mode, percent evaluates at once with the flag set and
				// returns. In scientific mode the flag is cleared and the label is inserted like
				// any other.
				if(v.getId() == R.id.btn_mod){
					SharedPreferences settings= Globalstorage.mycontext.getSharedPreferences("Calculator",Activity.MODE_WORLD_READABLE);          
					Boolean scimode = settings.getBoolean("scimode",true);
					if(scimode == false)
					{
						Globalstorage.addModPlz = true;
						cl.getResult();
						if(Globalstorage.connection_status)
						{
							Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAview);
					
						}
						else
						{
							Globalstorage.statsmaker.logAction(Globalstorage.TAG_CAview);
						}
						return;
					}
					else
					{
						Globalstorage.addModPlz = false;
					}
					
				}
				command = ((Button) v).getText().toString();
				// A label of two or more characters is treated as a function and gets "(", so
				// "sin" becomes "sin(". "logx" is inserted as "log", and "e^" as is.
				if (command.length() >= 2 && !command.equals("logx") && !command.equals("e^")) {
					command = command + '(';
				}
				if(command.equals("logx"))
					command = "log";
				cl.insert(command);
			}
			break;
		}
	}

	public boolean onLongClick(View v) {
		Vibrator vibrator = (Vibrator) Globalstorage.mycontext.getSystemService(Context.VIBRATOR_SERVICE);
		SharedPreferences preference = Globalstorage.mycontext.getSharedPreferences("Calculator", Activity.MODE_WORLD_READABLE);

		Boolean vibration_on = preference.getBoolean("vibration_on", true);
		if (vibration_on) {
			vibrator.vibrate(50);
		}	
		
		id = v.getId();
		boolean handled = false;
		
		// Only clear (which clears the whole display) and the display (which opens history)
		// consume the long press. Others return false.
		switch (id) {
		case R.id.btn_clear:
			cl.deleteAll();
			handled = true;
			break;
		case R.id.display:
			cl.showHistoryDialog();
			handled = true;
			break;
		default:
			break;
		}
		
		return handled;
	}

	/**
	 * Only left and right are handled. The result is true, consuming the key, when the caret
	 * already sits at that edge. Every other key returns false.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isMove = false;
		
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			isMove = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			isMove = false;
		} else {
			return false;
		}
		
		return cl.moveCursor(isMove);
	}
}
