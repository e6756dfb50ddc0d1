package com.duoku.alone.ssp.listener;

/** Stand-in for the DuoKu ad SDK's show callback; onClick(1) means closed. */
public interface TimeOutListener {
    void onSuccess(String result);

    void onFailed(int code);

    void onClick(int code);
}
