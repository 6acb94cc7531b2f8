/*
 * Generic response envelope. getResult and getContent return the same payload field, and T is
 * fixed through the TypeToken given to JmsDataHandler.
 */
package com.fenratix.customer.model;

/**
 * 服务器返回的统一外壳 {"succ":0,"msg":"...","result":{...}}，succ==0 表示成功
 */
public class Result<T> {
	private int succ;
	private String msg;
	private T result;

	public int getSucc() {
		return succ;
	}

	public String getMsg() {
		return msg;
	}

	public T getResult() {
		return result;
	}

	public T getContent() {
		return result;
	}
}
