package com.duoku.alone.ssp.listener;

/** Stand-in for the DuoKu ad SDK's init callback. */
public interface InitListener {
    void onBack(int statusCode, String msg);
}
