/*
 * Draws a filled bar whose length or height is proportional to a value from 0 to 255 inside a
 * padded rectangle, optionally with the value printed as three zero-padded digits. Setters store
 * state and call invalidate so that onDraw repaints from the fields. Text size and position depend
 * on the view size and orientation, and are recomputed in the constructors, in onSizeChanged and
 * in setVerticalBar. Before layout the view size is zero, so the figures set by the constructors
 * only become usable once onSizeChanged runs.
 */
package com.apps.emim.btrelaycontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** 
 * AnalogBarView
 * Displays an analog indication
 * -draws an indication that fills in 
 * -shows a value
 * 
 * Attributes:
 * setVerticalBar(boolean isVertical) -- displays horisontal or vertical fill-in 
 * setBarValue(int newBarValue) -- sets an indication at 0 - 255 range
 *    
 */
public class AnalogBarView extends View {

	//--------------------------------------------------------------------------------
	// PUBLIC METHODS
	//--------------------------------------------------------------------------------
	public static final int DEFAULT_COLOR = Color.LTGRAY;
	/** Sets indication to vertical fill orientation */
	public void setVerticalBar(boolean isVertical) {
		// In vertical mode the width sets the text metrics: a width of 100 gives text size 20 with
		// the baseline at (10, 25).
		isVerticalBar = isVertical;
		if(isVerticalBar){
			textPaint.setTextSize(getWidth()/5);
			textStartY = getWidth()/5+5;
			textStartX = getWidth()/10;
		}
		else{
			textPaint.setTextSize(getHeight()/3);
			textStartX = getHeight()/6;
			textStartY = getHeight()/3+5;			
		}

		invalidate();
		requestLayout();
	}

	/** Sets the indication in range 0 - 255
	 * @return true if value is in range */
	public boolean setBarValue(int newBarValue) {
		// Values outside 0..255 are rejected with false and leave the bar and its text unchanged.
		if(newBarValue > -1 && newBarValue < 256){
			BarValue = newBarValue;
			// Pads to three digits: 7 becomes "007", 42 becomes "042", and 200 stays "200".
			if(BarValue < 10) sBarValue = "00" + BarValue;
			else 
				if(BarValue < 100) sBarValue = "0" + BarValue;
				else
					sBarValue = ""+BarValue;
			
			invalidate();
			requestLayout();
			return true;
		}
		return false;
	}

	public int getBarValue(){
		return BarValue;
	}

	/** Sets the indication color */
	public void setBarColor(int theColor){
		barPaint.setColor(theColor);
		invalidate();
		requestLayout();
	}
	
	/** Shows value */
	public void setShowText(boolean showValue){
		ShowValue = showValue;
		invalidate();
		requestLayout();
	}
	//--------------------------------------------------------------------------------
	// INTERNAL IMPLEMENTATION
	//--------------------------------------------------------------------------------

	private static final int MAX_VALUE = 255;
	private boolean isVerticalBar = false;
	private int BarValue = 255;
	private boolean ShowValue = true;
	private String sBarValue = "255";
	private Paint  barPaint, textPaint;
	private int textStartX = 0, textStartY = 0; 
	private static final int myPaddingX = 8, myPaddingY = 5;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		if(isVerticalBar){
			// The bar grows up from the bottom padding. Its top is (height-5) minus
			// (height-10)*value/255, so with a height of 110 a value of 255 reaches y=5, and 0
			// leaves the top at y=105, which draws an empty bar. Multiplying before dividing keeps
			// integer precision.
			canvas.drawRect(myPaddingX	, (getHeight()-myPaddingY) - (getHeight()-myPaddingY*2)*BarValue/MAX_VALUE, 
					getWidth()-myPaddingX, getHeight()-myPaddingY, barPaint);
					if(ShowValue) canvas.drawText(sBarValue, textStartX, textStartY, textPaint);
		}
		else{
			// The bar grows right from x=8: a width of 216 and a value of 128 give a right edge of
			// 200*128/255+8 = 108.
			canvas.drawRect(myPaddingX,myPaddingY , (getWidth()-2*myPaddingX)*BarValue/MAX_VALUE+myPaddingX, getHeight()-myPaddingY, barPaint);
			if(ShowValue) 
				canvas.drawText(sBarValue, textStartX, textStartY , textPaint);
		}
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(isVerticalBar){
			textPaint.setTextSize(getWidth()/5);
			textStartY = getWidth()/5+5;
			textStartX = getWidth()/10;
		}
		else{
			// In horizontal mode the height sets the text: a height of 60 gives size 20 at x=10,
			// with the baseline at 25.
			textPaint.setTextSize(getHeight()/3);
			textStartX = getHeight()/6;
			textStartY = getHeight()/3+5;			
		}
		
	}

	private void analogBarPaintInit(){
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setColor(DEFAULT_COLOR);
		barPaint.setStyle(Paint.Style.FILL);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		if(isVerticalBar){
			textPaint.setTextSize(getWidth()/5);
			textStartY = getWidth()/5+5;
			textStartX = getWidth()/10;
		}
		else{
			textPaint.setTextSize(getHeight()/3);
			textStartX = getHeight()/6;
			textStartY = getHeight()/3+5;			
		}
	}
	
	public AnalogBarView(Context context) {
		super(context);
		analogBarPaintInit();
	}

	public AnalogBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		analogBarPaintInit();
	}

	public AnalogBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		analogBarPaintInit();
	}


}
