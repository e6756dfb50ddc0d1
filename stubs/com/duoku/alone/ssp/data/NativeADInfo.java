package com.duoku.alone.ssp.data;

import android.view.ViewGroup;

/** Stand-in for the DuoKu ad SDK's native ad request: the view the ad is drawn into. */
public class NativeADInfo {
    public ViewGroup container;
}
