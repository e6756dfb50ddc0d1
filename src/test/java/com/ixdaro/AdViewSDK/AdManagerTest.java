/*
 * Checks AdManager against the DuoKu stub under Robolectric. Results are read from the children of
 * the content view and from callback events recorded as strings. Before each test, the private
 * singleton field is cleared by reflection and a new activity is built, so ins() does not return
 * the previous test's instance. Tests that need a ready manager call init(), which also idles the
 * main looper, because the stub draws a banner only on a later looper turn. Private fields are
 * read by reflection where no public accessor exposes the state under test.
 */
package com.ixdaro.AdViewSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Each callback is recorded as its kind followed by the JSON status. An empty status reads
     * start {}, and a finished video reads finish {"Status":true}.
     */
    private final List<String> events = new ArrayList<>();
    private final AdManager.AdCallbBack cb = new AdManager.AdCallbBack() {
        public void onStart(JSONObject status) { events.add("start " + status); }
        public void onFinish(JSONObject status) { events.add("finish " + status); }
    };
    private Activity activity;
    private ViewGroup content;
    private AdManager ads;

    @Before
    public void setUp() throws Exception {
        Field ins = AdManager.class.getDeclaredField("_ins");
        ins.setAccessible(true);
        ins.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is set on UnityPlayer before ins() is called, the same order the example
        // uses.
        UnityPlayer.currentActivity = activity;
        content = activity.findViewById(android.R.id.content);
        ads = AdManager.ins();
    }

    private void init() {
        ads.initAd();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view is attached to content so that hideNative's removal from its parent shows up as a
     * null parent.
     */
    private FrameLayout nativeView() {
        FrameLayout view = new FrameLayout(activity);
        content.addView(view);
        return view;
    }

    /**
     * Returns the text of the stub's lone TextView placeholder, or null when the container is
     * empty.
     */
    private static String words(ViewGroup view) {
        return view.getChildCount() == 0 ? null : ((TextView) view.getChildAt(0)).getText().toString();
    }

    @Test
    public void nothingBeforeInitThenEarlyRequestsServed() {
        FrameLayout view = nativeView();
        ads.showBanner();
        ads.showNative(view);
        ads.showInter(cb);
        ads.showVideo(cb);
        assertFalse(ads.isVideoReady());
        // Only the native view is in content here: no banner container exists before init, nothing
        // was drawn, and no callback fired.
        assertEquals(1, content.getChildCount());
        assertNull(words(view));
        assertTrue(events.isEmpty());

        init();
        // The banner container is added after the native view, hence index 1. The banner and
        // native requests made before init are carried out, each showing its placement's seat id
        // in the placeholder text.
        ViewGroup banner = (ViewGroup) content.getChildAt(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Banner 2052711", words(banner));
        assertEquals("Native 2052716", words(view));
        ads.showInter(cb);
        ads.showVideo(cb);
        // Each kind was requested twice but yields only one start and finish pair, so the pre-init
        // interstitial and video calls add no events.
        assertEquals(List.of("start {}", "finish {}", "start {}", "finish {\"Status\":true}"), events);
    }

    @Test
    public void bannerShowsAtBottomHidesAndReattaches() {
        init();
        ViewGroup banner = (ViewGroup) content.getChildAt(0);
        // init alone adds the banner container: hidden, spanning the full width and pinned to the
        // bottom.
        assertEquals(View.GONE, banner.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(Gravity.BOTTOM, params.gravity & Gravity.VERTICAL_GRAVITY_MASK);

        ads.showBanner();
        // Visibility changes at once; only the drawn content waits for the looper.
        assertEquals(View.VISIBLE, banner.getVisibility());
        ads.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        // hideBanner detaches the container as well as hiding it, so the next show must attach a
        // fresh container.
        assertNull(banner.getParent());

        ads.showBanner();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup fresh = (ViewGroup) content.getChildAt(0);
        assertNotSame(banner, fresh);
        assertEquals(View.VISIBLE, fresh.getVisibility());
        assertEquals("Banner 2052711", words(fresh));

        // A show between two hides leaves nothing attached once the queued looper work has run.
        ads.hideBanner();
        ads.showBanner();
        ads.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void interstitialStartsFinishesAndPreparesNext() throws Exception {
        init();
        // Compares the interstitial held before the show with the one held after it, to show that
        // another is prepared once the shown one closes.
        Field inter = AdManager.class.getDeclaredField("mInterstitialAd");
        inter.setAccessible(true);
        Object shown = inter.get(ads);
        ads.showInter(cb);
        assertEquals(List.of("start {}", "finish {}"), events);
        assertNotSame(shown, inter.get(ads));
    }

    @Test
    public void videoIsReadyFinishesWithStatusAndCachesNext() {
        init();
        assertTrue(ads.isVideoReady());
        ads.showVideo(cb);
        // The stub hands out a cached video only once, so this second show can finish only if a
        // new video was cached after the first.
        ads.showVideo(cb);
        assertEquals(List.of("start {}", "finish {\"Status\":true}", "start {}", "finish {\"Status\":true}"), events);
    }

    @Test
    public void nativeDrawsIntoViewAndHideForgetsIt() {
        init();
        FrameLayout view = nativeView();
        ads.showNative(view);
        assertEquals("Native 2052716", words(view));
        ads.hideNative();
        assertEquals(View.GONE, view.getVisibility());
        // After hideNative, the view is hidden and detached. Reattached and made visible again, it
        // stays visible through a second hideNative, which shows that the manager no longer holds
        // it.
        assertNull(view.getParent());
        content.addView(view);
        view.setVisibility(View.VISIBLE);
        ads.hideNative();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void destroyReleasesBannerAndVideo() {
        init();
        ads.showBanner();
        ViewGroup banner = (ViewGroup) content.getChildAt(0);
        ads.onDestroy();
        // The stub's banner destroy empties the container that was showing.
        assertNull(words(banner));
        ads.showVideo(cb);
        // The stub's video destroy drops the cached videos, so the show still reports its start
        // but never a finish.
        assertEquals(List.of("start {}"), events);
    }
}
