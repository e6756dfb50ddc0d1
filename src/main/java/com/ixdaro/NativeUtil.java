/*
 * Static helpers that read the screen size in pixels from the activity's display metrics and
 * detach a view from whatever parent holds it.
 */
package com.ixdaro;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class NativeUtil {
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup, so calling it
     * twice on the same view is harmless.
     */
    public static void removeSelfFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
