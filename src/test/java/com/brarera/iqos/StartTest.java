/*
 * Robolectric checks of what launching the app yields. The launcher activity is the home screen,
 * the notification channel exists, and the app bar carries FlingBehavior. The bundled HOME section
 * gives two tiles that both fall back to the placeholder. A second test drives the coordinator's
 * nested-scroll calls directly to show that the bar absorbs an upward drag.
 */
package com.brarera.iqos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brarera.iqos.helpers.behavior.FlingBehavior;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.store.PMIAPPM05508.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeWithBarAndPlaceholderTiles() throws Exception {
        final Activity activity = AppLauncher.launch();
        assertTrue(activity instanceof GlobalActivity);
        final NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The channel id must match the one MainApplication creates.
        assertNotNull(manager.getNotificationChannel("com.brarera.iqos.NOTIFICATION_CHANNEL_ID"));

        final AppBarLayout appBar = activity.findViewById(R.id.app_bar);
        // The behavior is read from the bar's CoordinatorLayout layout params, where
        // CoordinatorLayout keeps it.
        assertTrue(((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior() instanceof FlingBehavior);

        final RecyclerView homeList = activity.findViewById(R.id.home_list);
        assertEquals(2, homeList.getAdapter().getItemCount());
        // Both tiles must also be laid out as children, which the looper idle in AppLauncher
        // allows.
        assertEquals(2, homeList.getChildCount());
        for (int i = 0; i < homeList.getChildCount(); i++) {
            // Each child is expected to be a TextView with tile_not_available, the placeholder
            // GlobalActivity falls back to when a type names no tile class.
            assertEquals(activity.getString(R.string.tile_not_available), ((TextView) homeList.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void draggingTheListUpCollapsesTheAppBar() throws Exception {
        final Activity activity = AppLauncher.launch();
        final CoordinatorLayout coordinator = (CoordinatorLayout) ((AppBarLayout) activity.findViewById(R.id.app_bar)).getParent();
        final RecyclerView homeList = activity.findViewById(R.id.home_list);
        final int[] consumed = new int[2];

        // The coordinator must accept the vertical touch scroll first; otherwise pre-scroll is not
        // passed to the bar's behavior.
        assertTrue(coordinator.onStartNestedScroll(homeList, homeList, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        coordinator.onNestedPreScroll(homeList, 0, 20, consumed, ViewCompat.TYPE_TOUCH);

        // consumed[1] is the vertical share, so 20 means the bar took the whole 20 px upward drag
        // and none was left for the list.
        assertEquals(20, consumed[1]);
    }
}
