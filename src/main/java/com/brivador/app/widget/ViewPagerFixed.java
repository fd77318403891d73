/*
 * ViewPager whose swiping can be switched off with setMove, whose touch handling logs and drops
 * IllegalArgumentException, and whose edge glow is suppressed. The glow is hidden both by
 * OVER_SCROLL_NEVER and by grabbing ViewPager's private EdgeEffect fields through reflection, then
 * collapsing them on every scroll callback.
 */
package com.brivador.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerFixed extends ViewPager {
    /**
     * When false, both touch methods return false, so the pager neither intercepts nor consumes
     * touches.
     */
    private boolean scrollEnabled = true;
    EdgeEffect leftEdge;
    EdgeEffect rightEdge;

    public ViewPagerFixed(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // If the reflection fails for any reason, the exception is swallowed, both edges stay
        // null, and the scroll listener skips its work.
        try {
            // The edge effects are private fields declared by ViewPager itself
            Field leftEdgeField = ViewPager.class.getDeclaredField("mLeftEdge");
            Field rightEdgeField = ViewPager.class.getDeclaredField("mRightEdge");
            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                leftEdge = (EdgeEffect) leftEdgeField.get(this);
                rightEdge = (EdgeEffect) rightEdgeField.get(this);
            }
        } catch (Exception ignore) {

        }
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Suppress the overscroll glow while paging
                if (leftEdge != null && rightEdge != null) {
                    // finish ends any glow in progress, and a zero size leaves nothing to draw.
                    leftEdge.finish();
                    rightEdge.finish();
                    leftEdge.setSize(0, 0);
                    rightEdge.setSize(0, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (scrollEnabled) {
                return super.onInterceptTouchEvent(ev);
            }else{
                return false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (scrollEnabled) {
                return super.onTouchEvent(ev);
            }else{
                return false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes effect from the next touch event; the current page is not changed.
     */
    public void setMove(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
