package com.zalvenex.foreign.sdk.entity;

/**
 * The account service's answer to a login: the signed-in user under "data", in the shape that
 * Users and AnonymousUsers read.
 */
public class UNameLoginInfo {
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private int type;
        private String user_name;
        private String nick_name;
        private String auth_token;
        private String access_token;
        private String serv_time;
        private String image_url;
        private String password;

        public String getAccess_token() {
            return access_token;
        }
    }
}
