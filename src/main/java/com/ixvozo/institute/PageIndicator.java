package com.ixvozo.institute;

import android.support.v4.view.ViewPager;

/**
 * A ViewPager indicator should be considered as a supplementary
 * part of the ViewPager itself, and thus needs to be linked to it
 * by calling {@link #setViewPager(ViewPager)}.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    public void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    /**
     * Called by the owner after the bound ViewPager's adapter data changes, so the indicator can
     * refresh what it shows.
     */
    public void notifyDataSetChanged();
}
