package com.zalvenex.foreign.sdk.login;

/**
 * A user as a third-party sign-in gives it: its id there, its name and its picture.
 */
public class User {
    private final String user_id;
    private final String user_name;
    private final String avatar;

    public User(String user_id, String user_name, String avatar) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.avatar = avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
