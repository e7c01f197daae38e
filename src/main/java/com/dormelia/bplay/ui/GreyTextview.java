/*
 * A TextView whose every constructor sets a grey text colour through setProperties.
 */
package com.dormelia.bplay.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class GreyTextview extends TextView {

	public GreyTextview(Context context) {
		super(context);
		setProperties();
	}

	public GreyTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setProperties();
	}

	public GreyTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setProperties();
	}
	
	/**
	 * Runs after the superclass constructor has applied attrs, so this colour overrides any text
	 * colour given in XML.
	 */
	public void setProperties(){
		// Opaque grey, 0xFF888888.
		this.setTextColor(Color.GRAY);
	}
}
