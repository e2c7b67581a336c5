package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for the Twitter sign-in kit, which is not served. A click asks for the sign-in with request code 140 (ACTION_AUTHORIZE); the activity's result
 * comes back through onActivityResult. A result with RESULT_OK holds the user in the extras
 * token, secret, user_id and user_name.
 */
public class TwitterLoginButton extends Button {
    public static final int REQUEST_CODE = 140;
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.core.AUTHORIZE";
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        ((Activity) getContext()).startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("user_id")) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra("token"), data.getStringExtra("secret"));
            callback.success(new Result<>(new TwitterSession(token, data.getLongExtra("user_id", 0), data.getStringExtra("user_name"))));
        } else {
            callback.failure(new TwitterException("Twitter sign-in was not completed"));
        }
    }
}
