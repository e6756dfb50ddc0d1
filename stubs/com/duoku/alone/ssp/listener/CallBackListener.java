package com.duoku.alone.ssp.listener;

/** Stand-in for the DuoKu ad SDK's video callback; onClick(1) means closed. */
public interface CallBackListener {
    void onReady();

    void onComplete();

    void onFailMsg(String message);

    void onClick(int code);
}
