/*
 * A holder for one PageChangeListener, set through setPageChangeListener; a later call replaces
 * the earlier listener.
 */
package com.brivador.app.widget;

/**
 * Paging grid layout of rows x columns items a page. Nothing attaches it yet: it holds only the
 * page listener that RnRecyclerViewPlayView gives it.
 */
public class PagerGridLayoutManager {
    private PageChangeListener pageChangeListener;

    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position);
    }

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
}
