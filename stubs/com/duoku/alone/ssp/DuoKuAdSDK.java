package com.duoku.alone.ssp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duoku.alone.ssp.data.NativeADInfo;
import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the DuoKu ad SDK: no ad service is reached. A banner arrives on the next turn of
 * the main looper, as a load would; the rest answers at once on the calling thread. It draws a
 * plain placeholder for banner and native ads, and plays cached videos at once.
 */
public class DuoKuAdSDK {
    private static DuoKuAdSDK instance;
    private ViewGroup banner;
    private final Map<ViewEntity, CallBackListener> videos = new HashMap<>();

    public static DuoKuAdSDK getInstance() {
        if (instance == null) {
            instance = new DuoKuAdSDK();
        }
        return instance;
    }

    public void init(Activity activity, InitListener listener) {
        listener.onBack(0, "ok");
    }

    public void showBannerView(Activity activity, ViewEntity entity, ViewGroup container, TimeOutListener listener) {
        banner = container;
        new Handler(Looper.getMainLooper()).post(() -> {
            place(container, "Banner " + entity.getSeatId(), Color.rgb(0, 70, 160));
            listener.onSuccess("banner");
        });
    }

    public void hideBannerView(Activity activity, ViewGroup container) {
        container.removeAllViews();
        banner = null;
    }

    public void showBlockView(Activity activity, ViewEntity entity, TimeOutListener listener) {
        listener.onSuccess("block");
        listener.onClick(1);
    }

    public void showNativeView(Activity activity, ViewEntity entity, NativeADInfo info, TimeOutListener listener) {
        place(info.container, "Native " + entity.getSeatId(), Color.rgb(0, 110, 50));
        listener.onSuccess("native");
    }

    public void cacheVideo(Activity activity, ViewEntity entity, CallBackListener listener) {
        videos.put(entity, listener);
        listener.onReady();
    }

    public void showVideoImmediate(Activity activity, ViewEntity entity) {
        CallBackListener listener = videos.remove(entity);
        if (listener != null) {
            listener.onComplete();
            listener.onClick(1);
        }
    }

    public void onDestoryBanner() {
        if (banner != null) {
            banner.removeAllViews();
            banner = null;
        }
    }

    public void onDestoryBlock() {
        // An interstitial closes as soon as it shows, so none is held.
    }

    public void onDestoryVideo() {
        videos.clear();
    }

    private static void place(ViewGroup container, String word, int color) {
        TextView view = new TextView(container.getContext());
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        container.removeAllViews();
        container.addView(view);
    }
}
