/*
 * Is a Button that forwards each click to the listener of the Calculator activity that inflates
 * it, passing itself as the view. Only the attribute-set constructor wires this up, and the
 * context must be a Calculator.
 */
package com.cyvivik.calculator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class CustomButton extends Button implements View.OnClickListener {

	View.OnClickListener listener;


	public CustomButton(Context context) {
		super(context);	
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		listener = ((Calculator) context).listener;
		setOnClickListener(this);
		
	}

	public void onClick(View v) {
		  listener.onClick(this);
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
	   super.onDraw(canvas);
	   
	}
	

	

}
