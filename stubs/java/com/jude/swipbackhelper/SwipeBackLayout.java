// Stand-in for the SwipeBackHelper library (not served by any registry): only the members this app calls.
package com.jude.swipbackhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps the window content. A drag that starts within the page's edge and moves mostly to the
 * right slides the content along; on release it finishes the activity when the drag passed the
 * close percent of the width (or was a quick fling), otherwise it slides back.
 */
class SwipeBackLayout extends FrameLayout {
    private final SwipeBackPage page;
    private final int touchSlop;
    private final int minFling;
    private VelocityTracker velocity;
    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean dragging;
    private boolean closing;

    SwipeBackLayout(android.app.Activity activity, SwipeBackPage page) {
        super(activity);
        this.page = page;
        ViewConfiguration vc = ViewConfiguration.get(activity);
        this.touchSlop = vc.getScaledTouchSlop();
        this.minFling = vc.getScaledMinimumFlingVelocity();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private float edgeWidth() {
        return Math.max(page.edgePx, getWidth() * page.edgePercent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!page.enable || closing || content() == null) {
            fromEdge = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                fromEdge = downX <= edgeWidth();
                dragging = false;
                trackVelocity(ev, true);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (fromEdge && startsDrag(ev)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!page.enable || closing || !fromEdge || content() == null) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev, ev.getActionMasked() == MotionEvent.ACTION_DOWN);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // nothing under the finger took the touch: keep following it from here
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev)) {
                    dragging = true;
                }
                if (dragging) {
                    // Only the content moves here; the library's swipe-back layout also draws a
                    // shadow and scrim beside the sliding page, and this stub draws neither.
                    content().setTranslationX(Math.max(0, ev.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                dragging = false;
                fromEdge = false;
                return true;
            default:
                return true;
        }
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx > dy * 2) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        if (dy > touchSlop) {
            // the gesture went vertical first: leave it to the content
            fromEdge = false;
        }
        return false;
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        if (reset) {
            velocity.clear();
        }
        velocity.addMovement(ev);
    }

    private void release(boolean up) {
        final View content = content();
        float x = content.getTranslationX();
        int width = getWidth();
        float vx = 0;
        if (velocity != null) {
            velocity.computeCurrentVelocity(1000);
            vx = velocity.getXVelocity();
        }
        // a fling closes too: sensitivity 0.5 asks for 10x the minimum fling speed, 1 for 5x
        float flingSpeed = minFling * 5f / Math.max(0.1f, page.sensitivity);
        boolean close = up && (x > width * page.closePercent || (vx > flingSpeed && x > touchSlop));
        if (close) {
            closing = true;
            content.animate().translationX(width).setDuration(150)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            content.animate().setListener(null);
                            page.getActivity().finish();
                            page.getActivity().overridePendingTransition(0, 0);
                        }
                    }).start();
        } else {
            content.animate().translationX(0).setDuration(150).setListener(null).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocity != null) {
            velocity.recycle();
            velocity = null;
        }
    }
}
