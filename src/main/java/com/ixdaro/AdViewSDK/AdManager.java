/*
 * Wraps a mobile ad SDK for a Unity game, running banner, interstitial, rewarded video and native
 * ads from the Unity activity through one shared instance. initAd must run first. Once the SDK
 * answers, a handler message loads every ad kind, and until then the ad calls return before
 * reaching the SDK. Each load method builds a fresh ad entity tagged with the screen orientation.
 * The show methods either use the stored entity or fall back to loading one. Results reach the
 * game through one AdCallbBack field, which the latest showInter or showVideo call replaces.
 */
package com.ixdaro.AdViewSDK;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duoku.alone.ssp.DuoKuAdSDK;
import com.duoku.alone.ssp.data.NativeADInfo;
import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;
import com.unity3d.player.UnityPlayer;
import com.ixdaro.NativeUtil;

import org.json.JSONObject;

public class AdManager {
    /**
     * Set only inside the SDK init callback; the load and show methods check it, so no ad call
     * reaches the SDK before that callback.
     */
    private boolean isInit = false;//初始化标志
    /**
     * Message code that the init callback posts to mHandler to start loading all ad kinds.
     */
    private static final int MSG_AD_INIT = 110;

    private static AdManager _ins;
    private FrameLayout mBannerView;
    private ViewEntity mBannerAd;
    private ViewEntity mInterstitialAd;
    private ViewEntity mVideoAd;
    private ViewEntity mNativeAd;
    private ViewGroup mNativeView;
    /**
     * Created in initAd without arguments, so it is bound to the calling thread's looper and the
     * four loads run there.
     */
    private Handler mHandler;
    /**
     * 1 when the screen is taller than wide, else 2; passed as the direction of every ad entity.
     */
    private int mOrientation;
    /**
     * Shared by interstitial and video; each show call overwrites it, so later SDK events go to
     * the newest caller.
     */
    private AdCallbBack adCallbBack;
    /**
     * Cleared at the start of each video load and set when the SDK reports the cached video ready.
     */
    private boolean isVideoReady = false;
    /**
     * Lets a banner that finishes loading later decide whether to show itself or stay hidden.
     */
    private boolean isTryShowBanner = false;//是否尝试显示banner标志

    /**
     * Creates the instance on first call; later calls return the same object.
     */
    public static AdManager ins()
    {
        if(_ins == null)
        {
            _ins = new AdManager();
        }
        return _ins;
    }

    // 初始化
    public void initAd()
    {
        if(isInit){
            return;
        }
        // Handles only MSG_AD_INIT, which triggers all four loads after the SDK has initialised.
        mHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                if(msg.what == MSG_AD_INIT){
                    loadInterAds();
                    loadBannerAds();
                    loadRewardAds();
                    loadNativeAds();
                }
            }

        };
        // Orientation is read once here: a 1080 by 1920 screen gives height greater than width, so
        // mOrientation is 1; 1920 by 1080, or equal sides, gives 2.
        int screenH = NativeUtil.getScreenHeight(UnityPlayer.currentActivity);
        int screenW = NativeUtil.getScreenWidth(UnityPlayer.currentActivity);
        // 1 竖屏 2 横屏
        mOrientation = screenH > screenW ? 1 : 2;

        // isInit is set in the callback whatever statusCode holds, then the message hands loading
        // to mHandler.
        DuoKuAdSDK.getInstance().init(UnityPlayer.currentActivity, new InitListener() {
            @Override
            public void onBack(int statusCode, String msg) {
                isInit = true;
                Message msgObj = Message.obtain();
                msgObj.what = MSG_AD_INIT;
                mHandler.sendMessage(msgObj);

            }
        });
    }

    // SDK销毁回收
    public void onDestroy()
    {
        if(!isInit)
        {
            return;
        }

        // Releases the banner, block and video resources held by the SDK.
        DuoKuAdSDK.getInstance().onDestoryBanner();
        DuoKuAdSDK.getInstance().onDestoryBlock();
        DuoKuAdSDK.getInstance().onDestoryVideo();
    }

    // 显示Banner
    public void showBanner(){
        // Recorded before the init check, so a request made before init is honoured when the first
        // banner load succeeds.
        isTryShowBanner = true;
        if(!isInit)
        {
            return;
        }

        // Both the container and an entity must exist to simply reveal it; otherwise a load runs
        // and its success callback calls showBanner again.
        if(mBannerView != null && mBannerAd != null) {
            mBannerView.setVisibility(View.VISIBLE);
        } else {
            loadBannerAds();
        }
    }

    // 隐藏Banner
    public void hideBanner(){
        isTryShowBanner = false;
        if(!isInit)
        {
            return;
        }

        if(mBannerView != null) {
            mBannerView.setVisibility(View.GONE);
            // The container is detached and dropped, so the next show builds and attaches a new
            // one through loadBannerAds.
            NativeUtil.removeSelfFromParent(mBannerView);
            DuoKuAdSDK.getInstance().hideBannerView(UnityPlayer.currentActivity, mBannerView);
            mBannerView = null;
        }
    }
    
    // 显示插屏
    public void showInter(AdCallbBack callb){

        if(!isInit) { return; }
        adCallbBack = callb;

        // mInterstitialAd is filled by loadInterAds without contacting the SDK, so showing goes
        // straight to showBlockView.
        if(mInterstitialAd != null) {

            DuoKuAdSDK.getInstance().showBlockView(UnityPlayer.currentActivity, mInterstitialAd, new TimeOutListener() {
                @Override
                public void onSuccess(String result) {
                    //插屏显示回调
                    if(adCallbBack != null) {
                        adCallbBack.onStart(new JSONObject());
                    }
                }
                @Override
                public void onFailed(int code) {
                    if(adCallbBack != null) {
                        adCallbBack.onFinish(new JSONObject());
                    }
                    loadInterAds();
                }
                @Override
                public void onClick(int code) {
                    // Only click code 1 finishes the ad and prepares a new entity; other codes are
                    // ignored.
                    if(code == 1) {
                        if(adCallbBack != null) {
                            adCallbBack.onFinish(new JSONObject());
                        }
                        loadInterAds();
                    }
                }
            });

        } else {
            loadInterAds();
        }
    }

    /**
     * Returns the flag and, when it is false, starts a fresh cache so a later call can return
     * true; a true result starts no load.
     */
    public boolean isVideoReady(){
        if(!isInit) { return false; }

        if(!isVideoReady) {
            loadRewardAds();
        }

        return isVideoReady;
    }
    
    // 播放激励视频
    public void showVideo(AdCallbBack callb){
        if(!isInit) { return; }
        adCallbBack = callb;
        
        if(mVideoAd != null) {
            // onStart fires before the video is shown; onFinish comes later from the listener
            // registered in loadRewardAds.
            if(null != adCallbBack ){
                adCallbBack.onStart(new JSONObject());
            }
            DuoKuAdSDK.getInstance().showVideoImmediate(UnityPlayer.currentActivity, mVideoAd);
        } else {
            loadRewardAds();
        }
    }

    // 显示原生广告
    public void showNative(final ViewGroup view){
        // Stored before the init check, so loadNativeAds can show into this container once an
        // entity exists.
        mNativeView = view;
        if(!isInit){
            return;
        }
        
        // Without an entity a load starts; loadNativeAds then calls showNative again with the
        // stored container, which now finds the entity.
        if(mNativeAd == null) {
            loadNativeAds();
            return;
        }

        NativeADInfo adInfo = new NativeADInfo();
        adInfo.container = view;
        DuoKuAdSDK.getInstance().showNativeView(UnityPlayer.currentActivity, mNativeAd, adInfo, new TimeOutListener() {
            @Override
            public void onSuccess(String result) {

            }
            @Override
            public void onFailed(int code) {

            }
            @Override
            public void onClick(int code) {

            }
        });
    }

    // 隐藏原生广告
    public void hideNative(){
        if(!isInit){
            return;
        }

        // Only the container is hidden and detached; the native entity stays for the next
        // showNative.
        if(mNativeView != null) {
            mNativeView.setVisibility(View.GONE);
            NativeUtil.removeSelfFromParent(mNativeView);
            mNativeView = null;
        }
    }

    // 加载横幅
    private void loadBannerAds(){
        if(!isInit){
            return;
        }

        // The container is created once, added full width at the bottom of the activity, and kept
        // hidden until a successful load chooses to show it.
        if(mBannerView == null){
            mBannerView = new FrameLayout(UnityPlayer.currentActivity);
            FrameLayout.LayoutParams flm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            flm.gravity = Gravity.BOTTOM | Gravity.CENTER;
            UnityPlayer.currentActivity.addContentView(mBannerView, flm);
            mBannerView.setVisibility(View.GONE);
        }

        //初始化Banner广告
        mBannerAd = new ViewEntity();
        //广告形式
        mBannerAd.setType(0);
        //广告位置
        mBannerAd.setPostion(4);
        //广告横竖屏
        mBannerAd.setDirection(mOrientation);
        //媒体位 id
        mBannerAd.setSeatId(2052711);

        // On success a pending show request reveals the banner; a click with code 1 loads a new
        // banner into the same container.
        DuoKuAdSDK.getInstance().showBannerView(UnityPlayer.currentActivity, mBannerAd, mBannerView, new TimeOutListener() {
            @Override
            public void onSuccess(String result) {
                //横幅加载成功回调
                if(isTryShowBanner) {
                    showBanner();
                } else if(mBannerView != null) {
                    mBannerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int code) {

            }
            @Override
            public void onClick(int code) {
                if(code == 1) {
                    loadBannerAds();
                }
            }
        });
    }

    // 加载插屏
    private void loadInterAds(){
        if(!isInit){
            return;
        }
        //初始化插屏广告
        mInterstitialAd = new ViewEntity();
        //广告形式
        mInterstitialAd.setType(1);
        //广告横竖屏
        mInterstitialAd.setDirection(mOrientation);
        //媒体位 id
        mInterstitialAd.setSeatId(2052712);
    }

    // 加载激励广告
    private void loadRewardAds(){
        if(!isInit){
            return;
        }
        // Reset so isVideoReady() reports false while this new video is caching.
        isVideoReady = false;
        //初始化视频广告
        mVideoAd = new ViewEntity();
        //广告形式
        mVideoAd.setType(4);
        //广告横竖屏
        mVideoAd.setDirection(mOrientation);
        //媒体位 id
        mVideoAd.setSeatId(2052714);

        DuoKuAdSDK.getInstance().cacheVideo(UnityPlayer.currentActivity, mVideoAd, new CallBackListener() {
            @Override
            public void onReady() {
                isVideoReady = true;
            }
            @Override
            public void onComplete() {
                // Reports a JSON object with Status set to true to whichever callback the last
                // show call set.
                if(adCallbBack != null){
                    JSONObject Status=new JSONObject();
                    try {
                        Status.put("Status",true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adCallbBack.onFinish(Status);
                }
            }

            @Override
            public void onFailMsg(String message) {

            }

            @Override
            public void onClick(int code) {

                // Click code 1 starts caching the next video.
                if(code == 1){
                    loadRewardAds();
                }
            }

        });
    }

    // 加载原生广告
    private void loadNativeAds() {
        if(!isInit){
            return;
        }
        //初始化原生广告
        mNativeAd = new ViewEntity();
        //广告形式
        mNativeAd.setType(3);
        //广告横竖屏
        mNativeAd.setDirection(mOrientation);
        //媒体位 id
        mNativeAd.setSeatId(2052716);

        // A container left by an earlier showNative is filled as soon as the entity is ready.
        if(mNativeView != null) {
            showNative(mNativeView);
        }
    }

    /**
     * onStart always receives an empty object; onFinish gets an empty object from interstitials,
     * or Status true after a completed video.
     */
    public interface AdCallbBack{
        void onStart(JSONObject Status);
        void onFinish(JSONObject Status);
    }
}
