/*
 * Parses a login response into read-only user fields, first unwrapping a nested "data" object;
 * LoginProcessCenter builds one for each recorded login and stores it in UsersData. Each present
 * key is copied into its field, absent ones keep their defaults, and no password is read.
 */
package com.zalvenex.foreign.sdk.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class Users {

	/**
	 * Stays -100 when there is no "type" key or the string cannot be parsed.
	 */
	private int type = -100;
	private String uid;// 用户的唯一ID
	private String userName;// 用户名
	private String nickName;// 显示的昵称
	private String authToken;
	private String accessToken;
	private String serverTime;// 当前服务器时间
	private String image_url;// 头像的url
	private String subId;// notice中第一项的id
	private String sourceData;// 传入的原始数据

	public Users(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.has("data")) {
				// A non-object "data" leaves json null; the next call throws, and the outer catch
				// leaves all fields at their defaults.
				json = json.optJSONObject("data");
			}

			if (json.has("uid")) {
				uid = json.optString("uid");
			}
			if (json.has("type")) {
				type = json.optInt("type");
			}
			if (json.has("user_name")) {
				userName = json.optString("user_name");
			}
			if (json.has("nick_name")) {
				nickName = json.optString("nick_name");
			}
			if (json.has("auth_token")) {
				authToken = json.optString("auth_token");
			}
			if (json.has("access_token")) {
				accessToken = json.optString("access_token");
			}
			if (json.has("serv_time")) {
				serverTime = json.optString("serv_time");
			}
			if (json.has("image_url")) {
				image_url = json.optString("image_url");
			}
			if (json.has("notice")) {
				try {
					JSONArray msgArray = json.optJSONArray("notice");
					// Only the first notice's id is kept; an empty or non-array notice leaves
					// subId null.
					JSONObject messageObj = msgArray.getJSONObject(0);
					subId = messageObj.optString("id");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached only when parsing gets this far, so a null here marks input that failed to
			// parse.
			sourceData = s;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getSourceData() {
		return sourceData;
	}

	public String getUid() {
		return uid;
	}

	public int getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAuthToken() {
		return authToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getServerTime() {
		return serverTime;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getSubId() {
		return subId;
	}

}
