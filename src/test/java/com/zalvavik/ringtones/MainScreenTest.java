/*
 * Drives MainActivity2 in Robolectric through several behaviours: bottom-navigation titles and
 * checked items, the failure when no NavController is attached, and interstitial pacing across
 * destination changes. It also covers the in-app review asked once the launch counter passes
 * three, with and without the Play Store. Outcomes are read from the activity, SharedPreferences
 * and ShadowLog lines by tag.
 */
package com.zalvavik.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Menu;
import android.widget.FrameLayout;

import app.ringtone.ReviewFlowListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.niaa1pps.teluguringtones.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import s3.er;
import tasks.CompletionTask;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static MainActivity2 launch() {
        return Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    /**
     * Returns the messages logged under tag, in logging order.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void tappingATabNavigatesRetitlesAndChecksIt() {
        MainActivity2 activity = launch();
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        Menu menu = navView.getMenu();
        // There are five menu items; the start destination titles the screen Home and is checked.
        assertEquals(5, menu.size());
        assertEquals("Home", activity.getTitle().toString());
        assertTrue(menu.findItem(R.id.navigation_home).isChecked());

        // The bottom bar's item views carry their menu item ids, so clicking one by id is a real
        // tab tap.
        activity.findViewById(R.id.navigation_more).performClick();

        assertEquals(activity.getString(R.string.title_more), activity.getTitle().toString());
        assertTrue(menu.findItem(R.id.navigation_more).isChecked());
        assertFalse(menu.findItem(R.id.navigation_home).isChecked());
    }

    @Test
    public void noNavControllerOnTheChainFailsFast() {
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class);
        // The factory must be set before create, because create inflates the layout. It swaps only
        // c1.NavHostView for a plain FrameLayout and returns null for everything else, so other
        // views inflate normally.
        controller.get().getLayoutInflater().setFactory2(new android.view.LayoutInflater.Factory2() {
            @Override
            public android.view.View onCreateView(android.view.View parent, String name, Context context, android.util.AttributeSet attrs) {
                return name.equals("c1.NavHostView") ? new FrameLayout(context, attrs) : null;
            }

            @Override
            public android.view.View onCreateView(String name, Context context, android.util.AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        // With no NavController on the swapped view, create must throw IllegalStateException with
        // the message ending shown.
        IllegalStateException error = assertThrows(IllegalStateException.class, controller::create);
        assertTrue(error.getMessage().endsWith("does not have a NavController set on 2131362136"));
    }

    @Test
    public void adsSetUpOnceBannerRequestedAndInterstitialOnFifthThenEveryFourthChange() {
        er settings = er.b();
        boolean fresh = !settings.d;
        // The counter is static, so it is reset to make pacing count from this test's first
        // launch.
        MainActivity2.interstitialCounter = 0;
        MainActivity2 activity = launch();
        // This is read after the first launch, so the later check counts only what the second
        // launch adds.
        int queued = settings.a.size();
        // the first activity heard its start destination: change 1
        int[] tabs = {R.id.navigation_politicas, R.id.navigation_shared, R.id.navigation_more, R.id.navigation_home,
                R.id.navigation_favorite, R.id.navigation_home, R.id.navigation_more, R.id.navigation_shared};
        String loaded = "Interstitial loaded: " + activity.getString(R.string.admob_interstitial);
        // Change 1 was the start destination heard on launch; the clicks here are changes 2 to 9.
        // No tab repeats its predecessor, so every click is a real destination change.
        for (int change = 2; change <= 9; change++) {
            activity.findViewById(tabs[change - 2]).performClick();
            // Cumulative interstitials are 0 through change 4, 1 from change 5 to 8, and 2 at
            // change 9: the fifth change, then every fourth after it.
            long expected = change >= 9 ? 2 : change >= 5 ? 1 : 0;
            assertEquals(expected, log("Ads").stream().filter(loaded::equals).count());
            assertEquals(expected, log("Ads").stream().filter(m -> m.startsWith("Interstitial shown")).count());
        }
        launch();
        assertEquals(queued + 1, settings.a.size());
        assertTrue(settings.d);
        // The initialisation line appears once if fresh was true at the start, otherwise not at
        // all, and never twice across both launches.
        assertEquals(fresh ? 1 : 0, log("Ads").stream().filter(m -> m.startsWith("Mobile ads initialisation")).count());
        assertTrue(log("Ads").contains("Banner ad requested"));
    }

    @Test
    public void thirdLaunchAsksForAReviewThatFailsWithoutThePlayStore() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("data_app", Context.MODE_PRIVATE);
        // Each launch stores its count under calificar in data_app: 1, 2, then 3.
        for (int launch = 1; launch <= 3; launch++) {
            launch();
            assertEquals(launch, prefs.getInt("calificar", 0));
        }
        // Without the Play Store, the fourth launch's review request fails once the looper idles,
        // and calificar is removed.
        launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("calificar"));
    }

    @Test
    public void reviewWithThePlayStoreShowsTheDialogAndEndsTheFlow() {
        // Registering com.android.vending as installed lets the review request take the Play Store
        // path.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("data_app", Context.MODE_PRIVATE);
        // commit writes synchronously, so the launch below reads 3 and bumps it to 4.
        prefs.edit().putInt("calificar", 3).commit();

        MainActivity2 activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, prefs.getInt("calificar", 0));
        // The review dialog arrives as a PlayCoreDialogWrapperActivity intent with a confirmation
        // PendingIntent and window flags, and the flow has not ended yet.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), dialog.getComponent().getClassName());
        assertNotNull(dialog.getParcelableExtra("confirmation_intent", PendingIntent.class));
        assertTrue(dialog.hasExtra("window_flags"));
        assertFalse(log("ReviewFlow").contains("review flow finished"));

        // The end-of-flow line logged by FlowCompleteListener appears only after the dialog
        // activity runs and the looper idles.
        Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, dialog).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log("ReviewFlow").contains("review flow finished"));
    }

    @Test
    public void noOpReviewInfoEndsTheFlowWithoutADialog() {
        MainActivity2 activity = launch();
        CompletionTask<ReviewInfo> task = new CompletionTask<>();
        // A task already completed with ReviewInfo(null, true) goes straight to onComplete; no
        // activity starts, yet the flow still ends.
        task.setResult(new ReviewInfo(null, true));
        new ReviewFlowListener(activity, new review.ReviewManager()).onComplete(task);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(log("ReviewFlow").contains("review flow finished"));
    }
}
