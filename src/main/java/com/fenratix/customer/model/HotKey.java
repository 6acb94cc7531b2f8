/*
 * One search keyword from the server, filled by Gson through the private field.
 */
package com.fenratix.customer.model;

/**
 * 热门搜索词
 */
public class HotKey {
	private String keyword;

	public String getKeyword() {
		return keyword;
	}
}
