/*
 * Serializable record for one review whose four fields, the star rating and the time included, are
 * kept as plain strings exactly as set.
 */
package com.fenratix.customer.model;

import java.io.Serializable;

/**
 * 单个评论
 * */
public class OrderDiscussRes implements Serializable{
	/**评论内容*/
	private String discuss;
	/**评论人*/
	private String name;
	/**星级*/
	private String stars;
	/**评论时间*/
	private String time;
	public String getDiscuss() {
		return discuss;
	}
	public String getName() {
		return name;
	}
	/**
	 * The rating comes back as text, so any numeric use needs parsing first.
	 */
	public String getStars() {
		return stars;
	}
	public String getTime() {
		return time;
	}
	public void setDiscuss(String discuss) {
		this.discuss = discuss;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStars(String stars) {
		this.stars = stars;
	}
	public void setTime(String time) {
		this.time = time;
	}

}
