/*
 * A CheckBox that swaps its button drawable between checkbox_selected and checkbox_unselected as
 * the checked state changes, and widens the gap between box and text.
 */
package com.dormelia.bplay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dormelia.bplay.R;

public class CustomCheckBox extends CheckBox {

	public CustomCheckBox(Context context) {
		super(context);
	}

	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setProperties();
	}

	public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setProperties();
	}
	
	@Override
	public int getCompoundPaddingLeft() {
	    final float scale = getResources().getDisplayMetrics().density;
		// Adds 8dp as pixels, rounded: at density 2.0, 8 × 2 + 0.5 = 16.5, which truncates to 16
		// px.
		int padding = super.getCompoundPaddingLeft() + (int)(8.0f * scale + 0.5f);
		return padding;
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		if(checked){
			this.setButtonDrawable(R.drawable.checkbox_selected);
		}
		else{
			this.setButtonDrawable(R.drawable.checkbox_unselected);
			
		}
	}
	
	public void setProperties(){
		// setTextSize(float) takes scaled pixels, so this is 20sp.
		this.setTextSize(20);
	}
}
