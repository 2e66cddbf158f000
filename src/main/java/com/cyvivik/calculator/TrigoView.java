/*
 * A custom View that plots one or more expressions in x over a given x and y range. setTrigoView
 * stores the first expression, the bounds as strings and the pixel size. addFunction appends more
 * expressions. On each draw, drawGraphic draws the axes, then samples each expression at every
 * pixel column by putting a number in place of x and evaluating it with Symbols. It joins
 * neighbouring real results with white lines. An expression without x, or one with a syntax error,
 * brings up an error dialog at most once for the view's life.
 */
package com.cyvivik.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.regex.Pattern;

import com.cyvivik.arithmatic.Symbols;
import com.cyvivik.arithmatic.SyntaxException;

public class TrigoView extends View{
	
	private Context context;
	private Activity activity;
	private String input; 
	private String min;
	private String max;
	private String y_min = null;
	private String y_max = null;
	private Canvas canvas;
	private int height;
	private int width;
	AlertDialog alert;
	private boolean alertShown = false;
	// The variable x, not the x of the function name exp.
	private static final Pattern VARIABLE = Pattern.compile("x(?!p\\()");
	/**
	 * The first size slots hold the expressions. The array starts with room for three and doubles
	 * when full.
	 */
	private String[] plot = new String[3];
	private int size = 0; 


	public TrigoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TrigoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TrigoView(Context context) {
		super(context);
	}
	/**
	 * Puts the expression in plot[0] and counts it in size, so it must run before any addFunction
	 * call and before the first draw.
	 */
	public void setTrigoView(Activity activity, Context context, String input, String min, String max, String y_min,
			String y_max, int width, int height) {
			this.activity = activity;
			this.context = context;
		    this.input = input;
		    plot[0] = input;
		    size++;
		    
			this.min = min;
			this.max = max;
			this.width = width;
			this.height = height;
			this.y_min = y_min;
			this.y_max = y_max;
	}
	
	public void addFunction(String input) {
		if (size >= plot.length) {
			// Doubling the length, for example from 3 to 6, keeps appends cheap; the old entries
			// are copied across.
			String[] newPlot = new String[plot.length<<1];
			System.arraycopy(plot, 0, newPlot, 0, plot.length);
			plot = newPlot;
		}
		plot[size++] = input;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// drawGraphic draws on this field rather than taking the canvas as a parameter.
		this.canvas = canvas;
		drawGraphic();
	}

	void drawGraphic() {
		// Nothing is drawn until all four bounds are set.
		if ((min != null) && (max != null) && (y_min != null) && (y_max != null)) {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			
			// Plot range
			double min_y = Double.POSITIVE_INFINITY;
			double max_y = Double.NEGATIVE_INFINITY;
			double start_x = Double.parseDouble(min);
			double end_x = Double.parseDouble(max);
			if (y_min != null)
				min_y = Double.parseDouble(y_min);
			if (y_max != null)
				max_y = Double.parseDouble(y_max);
				
			// Pixels per x unit. Example: width 300 and x from -5 to 5 give 30, so each column
			// moves x by 1/30.
			double x_step = width/(end_x-start_x);
			double inverse_x_step = 1 / x_step;
			Symbols symbols = new Symbols();
			double[] functions = new double[width+1];
			double pos = start_x;
		    String title = getResources().getString(R.string.error);
		    String error_input = context.getResources().getString(R.string.errorinput);
		    alert = FunctionDefine.createAlertDialog(activity, context, title, error_input); 
			
			// Pixels per y unit. Example: height 200 and y from -2 to 2 give 50.
			double y_step = height/(max_y-min_y);
			
			// draw the axes
		    if ((start_x <= 0) && (0 <= end_x)) {
		    	// Column of x=0. Example: -(-5)*30 = 150.
		    	int x = (int)(-start_x*x_step);
		    	canvas.drawLine(x, 0, x, height, paint);
		    }
		    if ((min_y <= 0) && (0 <= max_y)) {
		    	// Row of y=0, counted from the top. Example: 2/(2+2)*200 = 100.
		    	int y = (int)(max_y/(-min_y+max_y)*height);
		    	canvas.drawLine(0, y, width, y, paint);
		    }	
			
			for (int sz = 0; sz < size; sz++) {
				
				// Only expressions that contain the variable x are sampled; any others go to the
				// error branch below.
				if (VARIABLE.matcher(plot[sz]).find()) {
					// each function is sampled over the same x range
					pos = start_x;
					try {
						for (int i=0; i<=width; i++) {
							// The parentheses keep negative values intact. Example: "x^2" at x=-5
							// becomes "(-5.0)^2".
							String tmp = "("+Double.toString(pos)+")";
							String input = VARIABLE.matcher(plot[sz]).replaceAll(tmp);
							double res;
							res = symbols.eval(input, false);
							if (isReal(res)) {
								if (y_min == null && res < min_y)
									min_y = res;
								if (y_max == null && res > max_y)
									max_y = res;
							}
							functions[i] = res;
							// execute next step
							pos += inverse_x_step;
						}
						
						paint.setColor(Color.WHITE);
						paint.setFlags(Paint.ANTI_ALIAS_FLAG);
						// Values are turned into pixels above min_y. They are drawn as height-1-y
						// because canvas rows grow downward.
						int last = (int)((functions[0]-min_y)*y_step);
						for (int i=1; i < width; i++) {
							int y = (int)((functions[i]-min_y)*y_step);
							// A segment is skipped when either end is infinite or NaN, which
							// leaves a gap, for instance at a pole of tan.
							if ((isReal(functions[i-1])) && (isReal(functions[i]))) {
								canvas.drawLine(i-1, height-1-last, i, height-1-y, paint);
							}
							last = y;
						}
					} catch (SyntaxException ex) {
						// A syntax error stops this expression only; later ones are still drawn. The
						// alert is shown once, not again on the redraws after it.
						if (!alertShown) alert.show();
						alertShown = true;
					}
				} else {
					// An expression with no x is reported through the same one-time alert.
					if (!alertShown) alert.show();
					alertShown = true;
				}
			}
		}
	}

	/**
	 * True only for finite values; NaN and both infinities count as not real.
	 */
	private static boolean isReal(double x) {
		return !Double.isInfinite(x) && !Double.isNaN(x);
	}
	
}
