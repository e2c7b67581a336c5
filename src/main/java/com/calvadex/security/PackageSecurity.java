package com.calvadex.security;

/**
 * Runs the native security check on this app's installed package file.
 */
public class PackageSecurity {

    public void initLib() {
        System.loadLibrary("security");
    }

    public int start() {
        return Security.start(SecurityApi.getInstance().getApplicationContext().getPackageCodePath());
    }

    public void stop() {
        Security.stop();
    }
}
