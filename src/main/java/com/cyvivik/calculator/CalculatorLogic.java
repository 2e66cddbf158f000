/*
 * Drives a calculator display. It reads the expression from an EditText, rewrites percent signs
 * into divisions by 100, evaluates the result with Symbols and writes the formatted result back.
 * Successful "expression=result" pairs go into a History, and the history dialog is refreshed once
 * it has been shown. The editing helpers insert at the caret, erase one character or a whole
 * function name before it, and reset the display to "0". The fields input, result and
 * isErrorExpression carry state between calls, and getInstance keeps one shared instance until
 * destroyInstance clears it.
 */
package com.cyvivik.calculator;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.cyvivik.arithmatic.MathUtil;
import com.cyvivik.arithmatic.Symbols;
import com.cyvivik.arithmatic.SyntaxException;

public class CalculatorLogic {
	private final static String TAG = "CA:CalculatorLogic";
	private final static String infinity = "Infinity";
	private final static String infinity_minus = "-Infinity";
	private final static String NaN = "NaN"; 
	private boolean mDebug = false;
	
	private EditText display;
	/**
	 * Holds the display text as last read by a method, and sometimes rewritten by getResult. It is
	 * not kept in step with the display.
	 */
	String input = "0";
	/**
	 * Holds the last formatted result. deleteAll sets it to "0" and clear sets it to "".
	 */
	String result = "0";
	boolean isErrorExpression = false;
	
	/**
	 * Becomes true the first time showHistoryDialog runs and is never reset here. From then on,
	 * each successful evaluation refreshes the dialog's adapter.
	 */
	private boolean isShow = false;
	private int cursor;
	private Symbols symbols;
	private History resultHistory;
	private HistoryDialog mHistoryDialog;
	private ScrollView scroll;
	
	/**
	 * Passed as the rounding argument to MathUtil.doubleToString for results whose magnitude is at
	 * least 1.
	 */
	static final int DIGIT_ROUND = 1;
	
	public CalculatorLogic(EditText display, History resultHistory, HistoryDialog showHistoryDialog, ScrollView scroll, Activity activity) {
		this.display = display;
		this.resultHistory = resultHistory;
		this.mHistoryDialog = showHistoryDialog;
		this.scroll = scroll;
	}

	private static CalculatorLogic sInstance;
	/**
	 * The arguments are used only on the first call. Later calls return the existing instance and
	 * ignore the views passed in.
	 */
	public static CalculatorLogic getInstance(EditText display, History resultHistory, HistoryDialog showHistoryDialog, ScrollView scroll, Activity activity)
	{
	   if (sInstance == null) 
	   {
	      sInstance = new CalculatorLogic(display,resultHistory,showHistoryDialog,scroll,activity);
	   }
	   return sInstance;
	}
	
	/**
	 * Returns null before the first getInstance call and after destroyInstance.
	 */
	public static CalculatorLogic getInstanceWithNoAuguments()
	{
	   return sInstance;
	}
	
	public static void destroyInstance() {
		sInstance = null;
	}
	
	/**
	 * getResult overwrites this from the "degrees" preference, default true, before every
	 * evaluation.
	 */
	private boolean isDegree = true; //radians has to be false
	void setDegree(boolean isDegree){
		this.isDegree = isDegree;
	}
	Boolean getDegree() { 
		return this.isDegree;
	}
	
	private String getText() {
		return display.getText().toString();
	}
	
	void setText(String result) {
		display.setText(result);
	}
	
	private int getCursor() {
		return display.getSelectionEnd();
	}
	
	void setCursor(int cursor) {
		this.display.setSelection(cursor);
	}

	/**
	 * Inserts at the selection end, restores black text and clears the error flag, so typing after
	 * a failed evaluation counts as fresh input.
	 */
	void insert(String command) {
		this.cursor = this.getCursor();
		
		display.setTextColor(Color.BLACK);
		
		this.display.getText().insert(cursor, command);
		if (isErrorExpression) {
			isErrorExpression = false;
		}
	}
	
	/**
	 * Wraps the whole display text, for example "2+3" becomes "1/(2+3)". A display of exactly "0"
	 * is left unchanged.
	 */
	void reciprocal() {
		input = this.getText();
		if (!input.equals("0")) {
			this.setText("1/(" + input + ")");
		}
	}
	
	/**
	 * Does nothing when the display text equals the last result, so pressing equals again on a
	 * shown result has no effect.
	 */
	void getResult() {
		this.input = this.getText();
		
		if (mDebug) {
			Log.d(TAG, "input="+input);
		}
		
		SharedPreferences settings= Globalstorage.mycontext.getSharedPreferences("Calculator",Activity.MODE_WORLD_READABLE);          
		Boolean scimode = settings.getBoolean("scimode",true);
		
		if(!this.input.equals(result)){
			// In percent mode the whole expression is closed with "%", and the non-scientific
			// branch below expands it.
			if(Globalstorage.addModPlz == true)
				this.input += "%";
			
			// The parenthesis-balanced copy is used only for the history entry. Evaluation runs on
			// input.
			StringBuilder formatedInput = this.formatInput(this.input);

			try {
				double doubleResult = 0;

				symbols = new Symbols();
				// input grows while this loop runs, so the bound rereads its length and i is moved
				// past inserted text.
				for(int i=0 ; i<input.length(); i++){
					
					if(input.charAt(i)=='%' && i!=0)
					{
						int ti = i;//indicate the beginning of the expression
						if(scimode == true){
							// Walks ti back to the nearest operator or "(", or to index 0, to find
							// where the percent operand starts.
							while(ti>0 && input.charAt(ti) != '+' 
							&&!(input.charAt(ti)=='/') 
							&&!(input.charAt(ti)=='*') 
							&&!(input.charAt(ti)=='-')&&!(input.charAt(ti)=='+') 
							&&!(input.charAt(ti)=='(')){
								ti--;
							}
							if(i<input.length()-1)
							{
								if(!(input.charAt(ti)=='/') && !(input.charAt(ti)=='*'))
								{
								if(input.charAt(ti)=='+' || input.charAt(ti)=='-')
								{
									// For example, "50+10%*2" (i=6, ti=2) becomes "50+10/100*2".
									input=input.substring(0, ti) +input.charAt(ti)+ input.substring(ti+1, i)+"/100"+input.substring(i+1);
									i = i+4;
								}
								else
								{
									input = input.substring(0,i)+"/100"+input.substring(i+1,input.length());
								}
								}
								else
								{
									// After * or /, the operand is wrapped, so "8*50%+1" becomes
									// "8*(50/100)+1".
									input=input.substring(0, ti)+input.charAt(ti)+ "(" + input.substring(ti+1, i)+"/100"+")"+input.substring(i+1);
									i = i+4;
								}
							
							}
							else if(i==input.length()-1)
							{
							
								if(input.charAt(ti)=='+' || input.charAt(ti)=='-')
								{
									// With ti at 0 a leading sign is kept as is, so "-5%" becomes
									// "-5/100".
									if(ti != 0)
										input=input.substring(0, ti) +input.charAt(ti)+ input.substring(ti+1, i)+"/100";
									else
										input = input.substring(0,i)+"/100";
								}
								else if((input.charAt(ti)=='*')||(input.charAt(ti)=='/'))
								{
									// A trailing percent after * or / is wrapped, so "4/25%"
									// becomes "4/(25/100)".
									input=input.substring(0, ti) +input.charAt(ti)+ "(" + input.substring(ti+1, i)+"/100"+")";
								}
								else
								{
									// The walk stopped on a digit or "(", so "30%" becomes
									// "30/100".
									input = input.substring(0,i)+"/100"+input.substring(i+1,input.length());
								}
								i = i+4;
								
							}
							else
							{
								input = input.substring(0,i)+"/100"+input.substring(i+1,input.length());
							}
							
						}
						else
						{
							boolean gotOp = false;
							int lastOp = -1;
							if (mDebug) {
								Log.d("DEBUG%-INPUT1", input);
								Log.d(TAG, "input1="+input);
							}
							ti = i;
							while(ti > 0){
								if(gotOp){
									break;
								}
								else
								{
									if (input.charAt(ti) == '%') {
										input= input.substring(0,ti)+ ")" + input.substring(ti+1, input.length()) + "/100";
									}

									if ((input.charAt(ti) == '+' || input.charAt(ti) == '-')&&!gotOp) {
										gotOp = true;
										lastOp = ti+3;
										input = "(" + input.substring(0, ti) + ")" + input.charAt(ti) + "(" + input.substring(ti+1,input.length());
									}
									ti--;
									// A ")" makes the scan jump back over its matched group, so a
									// "+" or "-" inside parentheses is not taken as the split
									// point.
									if (input.charAt(ti) == ')'&&!gotOp) {
										boolean firstParenthes = false;
										int openParenthes = 1;
										ti--;
										while (ti > 0) {
											if (firstParenthes)
												break;
											if (input.charAt(ti) == '(')
												openParenthes--;
											else if (input.charAt(ti) == ')')
												openParenthes++;

											if (openParenthes == 0)
												firstParenthes = true;
											ti--;
											if (mDebug) {
												Log.d("DEBUG%-INPUT1", input);
												Log.d("", "ti=" + ti);
											}
										}
									}
								}
							}
							// Reached when no "+" or "-" precedes the percent, as with "10%". The
							// catch below then flags an error.
							if (!gotOp)
								throw new SyntaxException("% is invalid in this case");
							if (mDebug)
								Log.d("DEBUG%-INPUT2", input);
							
							input = input.substring(0, lastOp)+input.charAt(lastOp)+input.substring(0,lastOp-1)+"*"+input.substring(lastOp+1,input.length());
							if (mDebug)
								Log.d("DEBUG%-INPUT3", input);
						}
					}
				}
				
				// Degree or radian mode is read again from preferences on every evaluation.
				settings= Globalstorage.mycontext.getSharedPreferences("Calculator",Activity.MODE_WORLD_READABLE);   
				setDegree(settings.getBoolean("degrees",true));
				doubleResult = symbols.eval(input, isDegree);
				
				if (mDebug) {
					Log.d(TAG, "doubleResult="+doubleResult);
				}
				
				// Results strictly between -1 and 1 go through formatDouble with 9. All others go
				// through doubleToString.
				if(doubleResult < 1 && doubleResult > -1)
					result = MathUtil.formatDouble(doubleResult, 9);
				else
					result = MathUtil.doubleToString(doubleResult, 10, DIGIT_ROUND);
				
				if (mDebug) {
					Log.d(TAG, "result="+result);
				}

				// Infinite or NaN results set the error flag. The display keeps the expression and
				// nothing is added to history.
				if(result.equals(infinity) || result.equals(infinity_minus) || result.equals(NaN)) {
					isErrorExpression = true;
				} else {
					isErrorExpression = false;
					// The display and history change only when the result text differs from the
					// rewritten input.
					if (!result.equals(input)) {
						updateHistory(formatedInput.toString(), result);
						setText(result);
						setCursor(result.length());
					}
					
					if (isShow) {
						notifyHistoryChanged();
					}
				}
				
			} catch (SyntaxException e) {
				// A syntax error is logged with its position and flagged, and the display text
				// stays as typed.
				Log.v("error", String.valueOf(e.position));
				isErrorExpression = true;
				
				
			}
			// In percent mode the red error colour is not applied.
			if(Globalstorage.addModPlz == false)
				setErrorMessage();
		}
	}

	private void setErrorMessage() {
		if (isErrorExpression) {
			display.setTextColor(Color.RED);
		} 
		
	}
	
	/**
	 * With the caret at 0 nothing is erased. A one-character text, or one left empty by the erase,
	 * is reset to "0".
	 */
	void delete() {	
		this.cursor = this.getCursor();
		
		display.setTextColor(Color.BLACK);
		
		if (cursor != 0) {
			input = this.getText();
			
			if (input.length() == 1) {
				deleteAll();
			} else {
				input = eraseFunction(input);
				
				if(input.length() == 0){
					deleteAll();
				} else {
					this.setText(input);
					// eraseFunction has already moved the cursor field back, so the caret lands
					// where the removed text began.
					this.setCursor(cursor);
					isErrorExpression = false;
				}
			}
	    }
	}
	
	void deleteAll() {
		if (mDebug) {
			Log.d("DELETE_ALL", "DELETE_ALL");
		}
		result = "0";
		display.setTextColor(Color.BLACK);
		setText(result);
		// Position 1 puts the caret after the single "0".
		setCursor(1);
		isErrorExpression = false;
	}
	
	void clear() {
		result = "";
		isErrorExpression = false;
	}
	
	
	/**
	 * Returns false while an error is flagged or while the display still shows the last result.
	 */
	boolean acceptInsert() {
		input = this.getText();
		
		if (!isErrorExpression && !result.equals(input)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks the last-read input field, not the current display.
	 */
	boolean isInputEqualZero() {
		return input.equals("0");
	}
	
	boolean isResultEqualZero() {
		return result.equals("0");
	}
	
	/**
	 * isMove true (left) returns whether the caret is already at the start. False (right) returns
	 * whether it is at or past the end. Either way the error flag is cleared.
	 */
	boolean moveCursor(boolean isMove) {
		if (mDebug) {
			Log.d("moving cursor", String.valueOf(cursor));
		}
		this.cursor = display.getSelectionEnd();
		isErrorExpression = false;
		return isMove ? cursor == 0 : cursor >= display.length();
	}
	
	private void moveUp() {
		this.scroll.fullScroll(View.FOCUS_UP);
	}
	
	private void moveDown() {
		this.scroll.fullScroll(View.FOCUS_DOWN);	
	}
	
	void clearHistory() {
		if(History.getList() != null)
			resultHistory.removeAll();
	}
	
	private void updateHistory(String input, String result) {
		if (!isErrorExpression) {
			resultHistory.push(input + "=" + result);
		}
	}
	
	void showHistoryDialog() {
		this.isShow = true;
		mHistoryDialog.show();
	}
	
	private void notifyHistoryChanged() {
		mHistoryDialog.adapter.notifyDataSetChanged();
	}
	
	/**
	 * If the view is scrolled more than 10 pixels down it jumps to the top, otherwise to the
	 * bottom.
	 */
	void changeScroll() {
		if (this.scroll.getScrollY() > 10) {
			this.moveUp();
		} else {
			this.moveDown();
		}
	}
	
	/**
	 * Appends one ")" per unmatched "(", so "sin(30" becomes "sin(30)". Surplus ")" leave a
	 * negative count and nothing is appended.
	 */
	private StringBuilder formatInput(String input) {
		StringBuilder sb = new StringBuilder(input);
		int openParenthes = 0;
		
		for (int i = 0; i < sb.length(); i++) {
			if (sb.charAt(i) == '(') {
				openParenthes++;
			} else if (sb.charAt(i) == ')') {
				openParenthes--;
			}
		}
		
		for (int j = 0; j < openParenthes; j++) {
			sb.append(')');
		}
		
		return sb;		
	}
	
	private static final char POWER_CHAR = '^';
	private static final String PREVIOUS_POWER_CHAR = "e";
	
	private static final char PARENTHES_CHAR = '(';
	private static final String A_CHAR = "a";
	private static final String SIN_CHAR = "sin";
	private static final String COS_CHAR = "cos";
	private static final String TAN_CHAR = "tan";
	private static final String LN_CHAR = "ln";
	private static final String LOG10_CHAR = "log10";
	private static final String LOG2_CHAR = "log2";
	
	private void changeCursorValue(int newValue) {
		this.cursor = newValue;
	}
	
	/**
	 * Removes the character before the cursor, or the whole function token that ends there, and
	 * moves the cursor field back by the removed length. For example, "2+sin(" with the cursor at
	 * 6 becomes "2+" with the cursor at 2.
	 */
	private String eraseFunction(final String input) {
		char deletedChar = input.charAt(cursor-1);
		
		StringBuilder modifiedInput = new StringBuilder();
		
		switch (deletedChar) {
		case PARENTHES_CHAR:
			// Each length check keeps the substring start from going negative.
			if (cursor > 3 && (COS_CHAR.equals(input.substring(cursor-4, cursor-1)) 
					|| SIN_CHAR.equals(input.substring(cursor-4, cursor-1))
					|| TAN_CHAR.equals(input.substring(cursor-4, cursor-1)))) {
				modifiedInput.append(input.substring(0, cursor-4)).append(input.substring(cursor));
				changeCursorValue(cursor-4);
			
				// A preceding "a" goes too, so "asin(" at cursor 5 becomes "" with the cursor at
				// 0, and delete then resets to "0".
				if (cursor > 0 && A_CHAR.contains(input.substring(cursor-1, cursor))) {
					modifiedInput.replace(cursor - 1, cursor, "");
					changeCursorValue(cursor-1);
				}
			} else if (cursor > 2 && LN_CHAR.equals(input.substring(cursor-3, cursor-1))) {
				modifiedInput.append(input.substring(0, cursor-3)).append(input.substring(cursor));
				changeCursorValue(cursor-3);
			} else if (cursor > 5 && LOG10_CHAR.equals(input.substring(cursor-6, cursor-1))) {
				modifiedInput.append(input.substring(0, cursor-6)).append(input.substring(cursor));
				changeCursorValue(cursor-6);
			} else if (cursor > 4 && LOG2_CHAR.equals(input.substring(cursor-5, cursor-1))) {
				modifiedInput.append(input.substring(0, cursor-5)).append(input.substring(cursor));
				changeCursorValue(cursor-5);
			} else {
				modifiedInput.append(input.substring(0, cursor-1)).append(input.substring(cursor));
				changeCursorValue(cursor-1);
			}
			
			break;
		case POWER_CHAR:
			// "e^" is erased as one unit, so "2e^" becomes "2".
			if (cursor > 1 && PREVIOUS_POWER_CHAR.contains(input.substring(cursor-2, cursor-1))) {
				modifiedInput.append(input.substring(0, cursor-2)).append(input.substring(cursor));
				changeCursorValue(cursor-2);
			} else {
				modifiedInput.append(input.substring(0, cursor-1)).append(input.substring(cursor));
				changeCursorValue(cursor-1);
			}
			break;
		default:
			modifiedInput.append(input.substring(0, cursor-1)).append(input.substring(cursor));
			changeCursorValue(cursor-1);
			break;
		}
		
		return modifiedInput.toString();
	}
}
