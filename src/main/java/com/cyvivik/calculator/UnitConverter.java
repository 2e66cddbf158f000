/*
 * A tab activity whose onCreate only runs the TabActivity setup.
 */
package com.cyvivik.calculator;

import android.app.TabActivity;
import android.os.Bundle;

public class UnitConverter extends TabActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	 }

}
