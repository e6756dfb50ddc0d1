package com.unity3d.player;

import android.app.Activity;

/** Stand-in for Unity's player: the host engine sets the game's activity here. */
public class UnityPlayer {
    public static Activity currentActivity;
}
