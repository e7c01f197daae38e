/*
 * Swaps the button drawable with the checked state and adds extra left padding, as CustomCheckBox
 * does, but its setProperties is empty, so the text size is left to the layout or theme.
 */
package com.dormelia.bplay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dormelia.bplay.R;

public class CustomCheckboxWithoutSize extends CheckBox {

	public CustomCheckboxWithoutSize(Context context) {
		super(context);
		setProperties();
	}

	public CustomCheckboxWithoutSize(Context context, AttributeSet attrs) {
		super(context, attrs);
		setProperties();
	}

	public CustomCheckboxWithoutSize(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setProperties();
	}
	
	@Override
	public int getCompoundPaddingLeft() {
	    final float scale = getResources().getDisplayMetrics().density;
		// Adds 8dp as pixels, rounded to nearest: at density 1.5, 8 × 1.5 + 0.5 = 12.5, which
		// truncates to 12 px.
		int padding = super.getCompoundPaddingLeft() + (int)(8.0f * scale + 0.5f);
		return padding;
	}
	
	public void setProperties(){
	}

	@Override
	public void setChecked(boolean checked) {
		// The drawable is reset on every call, even when the checked state does not change.
		super.setChecked(checked);
		if(checked){
			this.setButtonDrawable(R.drawable.checkbox_selected);
		}
		else{
			this.setButtonDrawable(R.drawable.checkbox_unselected);
			
		}
	}
}
