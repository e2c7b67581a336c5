/*
 * Creates the holder lazily and shares it process-wide. setUsers replaces the current user, and
 * passing null clears it, after which getUsers returns null again.
 */
package com.zalvenex.foreign.sdk.data;

/**
 * Holds the signed-in user; null before any login.
 */
public class UsersData {
    private static UsersData instance;
    private Users users;

    private UsersData() {
    }

    public static UsersData getInstance() {
        if (instance == null) {
            instance = new UsersData();
        }
        return instance;
    }

    public Users getUsers() {
        return users;
    }

    public void setUsers(Users users) {
        this.users = users;
    }
}
