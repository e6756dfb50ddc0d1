/*
 * Plays the Unity host against AdManager under Robolectric: it points UnityPlayer.currentActivity
 * at a built activity, drives each ad call once, and prints what each leaves in the content view
 * or reports through the callback. With the DuoKu stub, banner content is drawn only on a later
 * turn of the main looper, so the run idles the looper after initAd and after the banner is shown
 * again. Interstitial, video and native answers arrive at once on the calling thread. The run
 * asserts nothing and reads every result from the view tree or the printed callbacks.
 */
package com.ixdaro.AdViewSDK;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host's part, as the Unity player plays it: not a test, run by README's start command. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        AdManager ads = AdManager.ins();
        AdManager.AdCallbBack cb = new AdManager.AdCallbBack() {
            public void onStart(JSONObject status) { System.out.println("  onStart " + status); }
            public void onFinish(JSONObject status) { System.out.println("  onFinish " + status); }
        };
        System.out.println("isVideoReady() before initAd(): " + ads.isVideoReady());
        ads.initAd();
        // Runs the work initAd posted to the main looper, so the banner container and any loaded
        // banner exist before content is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ads.showBanner();
        System.out.println("showBanner(): " + banner(content));
        ads.hideBanner();
        System.out.println("hideBanner(): " + banner(content));
        // This show follows hideBanner, which detached the container, so the idle is needed before
        // the reattached banner has anything drawn in it.
        ads.showBanner();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("showBanner(): " + banner(content));
        System.out.println("showInter(cb):");
        ads.showInter(cb);
        System.out.println("isVideoReady(): " + ads.isVideoReady());
        System.out.println("showVideo(cb):");
        ads.showVideo(cb);
        FrameLayout view = new FrameLayout(activity);
        content.addView(view);
        ads.showNative(view);
        System.out.println("showNative(view): " + words(view));
        ads.hideNative();
        System.out.println("hideNative(): view attached " + (view.getParent() != null));
        ads.onDestroy();
        System.out.println("onDestroy(): banner " + banner(content));
    }

    /**
     * Reports the first child of content that is shown, meaning visible with all its ancestors
     * visible and attached. Every child is cast to ViewGroup; here content only ever holds the
     * banner container and the native FrameLayout.
     */
    private static String banner(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            ViewGroup banner = (ViewGroup) content.getChildAt(i);
            if (banner.isShown()) {
                return "shown, " + words(banner);
            }
        }
        return "not shown";
    }

    /**
     * Reads the text of the stub's placeholder, a lone TextView. An empty container prints as
     * empty rather than failing on the cast.
     */
    private static String words(ViewGroup view) {
        return view.getChildCount() == 0 ? "empty" : ((TextView) view.getChildAt(0)).getText().toString();
    }
}
