package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine, which is not served: a plain view in place of the game, told the
 * activity's lifecycle. UnitySendMessage prints each message the app sends to Unity and keeps it
 * in {@link #sentMessages} for whoever reads it.
 */
public class UnityPlayer extends FrameLayout {

    /** Each message as {object, method, message}, oldest first. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        sentMessages.add(new String[]{object, method, message});
        System.out.println("UnitySendMessage " + object + " / " + method + " / " + message);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }
}
