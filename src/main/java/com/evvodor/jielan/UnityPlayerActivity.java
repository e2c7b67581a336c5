/*
 * Makes the Unity player the whole content view and ties its state to the activity: it is created
 * in onCreate, paused and resumed with the activity, and quit when the activity is destroyed.
 */
package com.evvodor.jielan;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.unity3d.player.UnityPlayer;

/**
 * The activity that shows the Unity player and hands it the activity's lifecycle.
 */
public class UnityPlayerActivity extends FragmentActivity
{
    /**
     * Subclasses reach the player through this field. It is null until onCreate has run.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onDestroy()
    {
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }
}
