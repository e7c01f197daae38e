package com.dormelia.bplay.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelia.bplay.utils.Toolbox;

/**
 * A scrollable row of tabs for a ViewPager, one tab per page title. The page titles are playlist
 * dates, so each tab shows the date's short label. The selected tab is marked by an indicator line
 * under it, which follows the pager while it scrolls; a tap on a tab selects its page. Page changes
 * go on to the listener given to setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final String TAG = "PagerSlidingTabStrip";

    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;

    private int tabCount;
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int lastScrollX = 0;

    private final Paint indicatorPaint;
    private final Paint dividerPaint;

    private int indicatorColor = 0xFF666666;
    /**
     * In pixels.
     */
    private int indicatorHeight;
    /**
     * Colors are ARGB ints; an alpha of 0x1A (26 of 255) makes the dividers about one tenth
     * opaque.
     */
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;

    private static final int TEXT_SIZE_SP = 14;

    private final int dividerPadding;
    private final int tabPadding;
    /**
     * How far from the left edge the selected tab is kept while scrolling, in pixels.
     */
    private final int scrollOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // This stretches the tab row to at least the strip's width, so the weighted tabs can fill
        // it.
        setFillViewport(true);
        // A scroll view skips onDraw by default, and the indicator and dividers are drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = (int) Toolbox.convertDpToPixel(3, context);
        dividerPadding = (int) Toolbox.convertDpToPixel(12, context);
        tabPadding = (int) Toolbox.convertDpToPixel(20, context);
        scrollOffset = (int) Toolbox.convertDpToPixel(52, context);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(Toolbox.convertDpToPixel(1, context));
    }

    /**
     * Binds the strip to the pager, which must already have its adapter, and builds the tabs.
     * Binding again (e.g. after the pager got a new adapter) replaces the earlier binding.
     */
    public void setViewPager(ViewPager pager) {
        // The old pager stops reporting to this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // Removing the listener before adding it stops it being added twice when the same pager is
        // bound again.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager adapter's page titles and marks the pager's current page.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // This throws when no pager has been bound yet or the pager has no adapter.
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        Log.d(TAG, "notifyDataSetChanged() tabs: " + tabCount);

        for (int i = 0; i < tabCount; i++) {
            // A null title becomes the text "null" before the short-date conversion.
            addTab(i, String.valueOf(adapter.getPageTitle(i)));
        }

        // The offset is reset, so after a rebuild the indicator sits fully under the current tab.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();

        // The tabs have no size until they are laid out, so the scroll to the current tab waits
        // for the next layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(Toolbox.getShortDate(title));
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // Tabs share out any room the row leaves; when they need more, the strip scrolls.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            tab.setTextColor(textColor);
            tab.setSelected(i == currentPosition);
        }
    }

    /**
     * Scrolls so the tab at position, moved on by offset pixels, sits scrollOffset from the left
     * edge (the first tab stays at the edge).
     */
    private void scrollToChild(int position, int offset) {
        // Without tabs there is no child to measure.
        if (tabCount == 0) {
            return;
        }
        // For example, for tab 2 with its left edge at 300 px, half scrolled past its 120 px
        // width, the offset is 60 and the target is 360 minus scrollOffset.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab at rest keeps the strip at its start instead of shifting left by
        // scrollOffset.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // scrollTo is skipped when the target has not changed, since onPageScrolled calls this on
        // every frame of a drag.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // The indicator sits under the current tab, moved towards the next tab by the share of
        // the page scroll that is done.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The last tab has no next tab, so its indicator never moves on.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // For example, at offset 0.25, with the current tab spanning 0 to 100 and the next 100
            // to 180, the line runs from 25 to 120.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        indicatorPaint.setColor(indicatorColor);
        // The line fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);

        // Dividers between the tabs
        dividerPaint.setColor(dividerColor);
        // There are tabCount - 1 dividers, so none follows the last tab.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Each divider stands on a tab's right edge, dividerPadding short of the top and the
            // bottom.
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one delegate is kept, and a later call replaces it. The events reach it through the
        // strip's own pager listener.
        this.delegatePageListener = listener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * @param indicatorHeightPx the indicator line's height in pixels
     */
    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * Moves the indicator with the pager and hands each event on to the delegate listener.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // This fires on every frame of a drag. The position is the page on the left of the two
            // on screen.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (tabCount > 0) {
                // The strip follows the pager: halfway through a page, the tab moves on by half
                // its width.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();

            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The offset is cleared, so the indicator snaps under the newly selected tab.
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();

            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // At rest the strip realigns to the current item with no offset, dropping whatever
            // partial offset the last scroll left.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }

            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
