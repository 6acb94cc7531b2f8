/*
 * Holds the user id and token returned by a login call.
 */
package com.fenratix.customer.model;

/**
 * 登录结果；空对象也作为登录状态变化的 EventBus 事件
 */
public class Login {
	private String userid;
	private String token;

	public String getUserid() {
		return userid;
	}

	public String getToken() {
		return token;
	}
}
