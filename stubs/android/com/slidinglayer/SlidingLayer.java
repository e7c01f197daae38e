// Plain stand-in for the sliding drawer layout library, which is not available to this build.
// The layer opens and closes by showing and hiding itself, without a slide.
package com.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A drawer that holds its children. It starts closed (GONE); openLayer shows it and closeLayer
 * hides it, and isOpened tells which state it is in.
 */
public class SlidingLayer extends FrameLayout {

    public SlidingLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
        // Unlike the real layer, its layout attributes are not read.
        super(context, attrs, defStyle);
        setVisibility(View.GONE);
    }

    public boolean isOpened() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * smoothAnim is ignored: the layer shows at once.
     */
    public void openLayer(boolean smoothAnim) {
        setVisibility(View.VISIBLE);
    }

    /**
     * smoothAnim is ignored: the layer hides at once.
     */
    public void closeLayer(boolean smoothAnim) {
        setVisibility(View.GONE);
    }
}
