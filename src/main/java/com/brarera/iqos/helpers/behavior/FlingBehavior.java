/*
 * AppBarLayout behavior that adjusts nested scroll and fling events from a list before passing
 * them to the base behavior. The list may be wrapped in a SwipeRefreshLayout. onNestedPreScroll
 * records the last scroll direction in scrollingDown. onNestedFling then uses that direction to
 * correct the fling's sign, and marks upward flings as consumed once the list has scrolled past
 * its first items.
 */
package com.brarera.iqos.helpers.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.brarera.store.PMIAPPM05508.R;

public final class FlingBehavior extends AppBarLayout.Behavior {

    private static final int FLING_THRESHOLD = 1;
    private boolean scrollingDown;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // Forces the fling sign to match the last pre-scroll direction: a velocityY of 1200 after
        // a dy of -15 becomes -1200.
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            velocityY *= -1;
        }
        View targetView = target;
        if (targetView instanceof SwipeRefreshLayout && velocityY < 0) {
            targetView = ((SwipeRefreshLayout) targetView).getChildAt(0);
        }

        // Upward flings count as consumed while the first visible child's adapter position exceeds
        // FLING_THRESHOLD, for example at position 5 but not at 0 or 1.
        if (targetView instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) targetView;
            final int firstPos = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            consumed = firstPos > FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, targetView, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target, final int dx, final int dy, final int[] consumed, final int type) {
        View targetView = target;
        if (targetView instanceof SwipeRefreshLayout) {
            targetView = ((SwipeRefreshLayout) targetView).getChildAt(0);
        }
        // findViewById also matches targetView itself, so the list is found whether it is the
        // target or nested inside it.
        final View homeListView = targetView.findViewById(R.id.home_list);

        super.onNestedPreScroll(coordinatorLayout, child, homeListView, dx, dy, consumed, type);
        // Recorded after the base call; dy > 0 counts as scrolling down for the next fling.
        scrollingDown = dy > 0;
    }
}
