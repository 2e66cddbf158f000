/*
 * Is a form that collects a function expression plus x and y ranges, checks them when the button
 * is pressed, and launches DrawGraphic with all five values as string extras. The checks run in
 * order: empty expression, x minimum not below x maximum, then y minimum not below y maximum. A
 * bad number also fails a check, whenever it is parsed. The first failure shows an alert from
 * createAlertDialog and stops. The y fields are parsed only after the x range passes.
 */
package com.cyvivik.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class FunctionDefine extends Activity {
	private EditText edit;
	private EditText min;
	private EditText max;
	private EditText ymin;
	private EditText ymax;
	private Button   button;
	private Context  context;
	
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		
		setContentView(R.layout.graphic);
	    context = this;
		edit = (EditText) findViewById(R.id.edit);
		min = (EditText) findViewById(R.id.min);
		max = (EditText) findViewById(R.id.max);
		button = (Button) findViewById(R.id.button);
		ymin = (EditText) findViewById(R.id.ymin);
		ymax = (EditText) findViewById(R.id.ymax);
		// These flags set a signed decimal keypad without changing the text class.
		min.setRawInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		max.setRawInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		ymax.setRawInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		ymin.setRawInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		final String title = getResources().getString(R.string.error);
		
		button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				String input = edit.getText().toString();
				if(input.equals("") || input == null){
					String null_input = context.getResources().getString(R.string.nullinput);
					createAlertDialog(FunctionDefine.this,context,title,null_input).show();
				}
				else{
					String min_value = min.getText().toString();
					String max_value = max.getText().toString();
					String ymin_value = ymin.getText().toString();
					String ymax_value = ymax.getText().toString();
				
					try {
						double xmin = Double.parseDouble(min_value);
						double xmax = Double.parseDouble(max_value);
						
						// The negated comparison also rejects NaN, which Double.parseDouble
						// accepts for "NaN".
						if(!(xmin < xmax)){
							String error_xRange = context.getResources().getString(R.string.errorrange);
							createAlertDialog(FunctionDefine.this, context,title,error_xRange).show();
						}
						else{
							double fmin = Double.parseDouble(ymin_value);
							double fmax = Double.parseDouble(ymax_value);
							if(!(fmax > fmin)){
								String error_yRange = context.getResources().getString(R.string.erroryrange);
								createAlertDialog(FunctionDefine.this,context,title,error_yRange).show();
							}
							else{
								Intent intent = new Intent(FunctionDefine.this,DrawGraphic.class);
								// The keys must match those DrawGraphic reads. The values are
								// passed as the raw strings, not the parsed doubles.
								intent.putExtra("input",input);
								intent.putExtra("min", min_value);
								intent.putExtra("max", max_value);
								intent.putExtra("ymax", ymax_value);
								intent.putExtra("ymin", ymin_value);
								startActivity(intent);
								
							}
							
						}
					}
					catch (NumberFormatException e){
							// An empty or non-numeric range field ends up here with a generic
							// error message.
							String error = getResources().getString(R.string.errorinfo);
							createAlertDialog(FunctionDefine.this,context, title, error).show();
					}
					
				}
				
			} 
			
		});
	}
	
	
	/**
	 * Builds an OK dialog that cancels itself. It also finishes the given activity only when the
	 * message equals the errorinput resource string.
	 */
	public static AlertDialog createAlertDialog(final Activity activity,final Context context,final String title,final String text){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		return builder.setTitle(title)
		.setMessage(text)
		.setNegativeButton("OK",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int id){
				dialog.cancel();
				String error_func = context.getResources().getString(R.string.errorinput);
				if(text.equals(error_func)){
					activity.finish();
				}
			};
		})
		.create();
	}
}
