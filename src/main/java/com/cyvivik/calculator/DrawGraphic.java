/*
 * Is a title-less activity that takes an expression and x and y range strings from its launch
 * intent. It hands them, with the screen's pixel width and height, to the TrigoView in its layout.
 * The same values are written to the saved-state bundle, but onCreate reads them only from the
 * intent extras.
 */
package com.cyvivik.calculator;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;

public class DrawGraphic extends Activity{
	private TrigoView view;
	private String input;
	private String min;
	private String max;
	private String ymin;
	private String ymax;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.second);
		// getExtras() is dereferenced directly, so this activity must be started with extras.
		this.input = this.getIntent().getExtras().getString("input");
		this.min = this.getIntent().getExtras().getString("min");
		this.max = this.getIntent().getExtras().getString("max");
		
		this.ymin = this.getIntent().getExtras().getString("ymin");
		this.ymax = this.getIntent().getExtras().getString("ymax");
		
		Display display = getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();
		int height = display.getHeight();
		
		view = (TrigoView) findViewById(R.id.view);
		view.setTrigoView(this,this,input,min,max,ymin,ymax,width,height);
	}
	
	@Override
	protected void onDestroy(){
		view = null;
		super.onDestroy();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("input", this.input);
		outState.putString("max", this.max);
		outState.putString("min", this.min);
		outState.putString("ymax", this.ymax);
		outState.putString("ymin", this.ymin);
	}
	
}
