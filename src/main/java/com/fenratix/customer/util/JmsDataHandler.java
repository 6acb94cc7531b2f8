/*
 * A callback base that turns a raw response body into Result<T> with Gson, using the type set by
 * reType, and shows a loading dialog between onPreStart and onFinish when asked. A body with succ
 * 0 goes to the abstract onSuccess(Result); any other succ shows its msg as a toast instead.
 */
package com.fenratix.customer.util;

import android.content.Context;

import com.fenratix.customer.model.Result;
import com.fenratix.customer.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.kymjs.kjframe.http.HttpCallBack;

import java.lang.reflect.Type;

/**
 * 把接口返回解析成 Result<T>：succ 为 0 时交给 onSuccess(Result)，否则提示 msg
 */
public abstract class JmsDataHandler<T> extends HttpCallBack {
	private final Context context;
	private final boolean showLoading;
	/**
	 * Must be set through reType before a body arrives, because generic erasure leaves Gson unable
	 * to see T.
	 */
	private Type type;

	public JmsDataHandler(Context context, boolean showLoading) {
		this.context = context;
		this.showLoading = showLoading;
	}

	/**
	 * Returns this so it can be chained onto the constructor.
	 */
	public JmsDataHandler<T> reType(TypeToken<Result<T>> typeToken) {
		this.type = typeToken.getType();
		return this;
	}

	public abstract void onSuccess(Result<T> result);

	@Override
	public void onPreStart() {
		super.onPreStart();
		// Paired with the dismiss in onFinish, which JmsApiClient runs after either outcome.
		if (showLoading) DialogUtils.showLoading(context, "");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (showLoading) DialogUtils.dismissLoading();
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		Result<T> result = new Gson().fromJson(t, type);
		if (result.getSucc() == 0) {
			onSuccess(result);
		} else {
			ToastUtil.show(result.getMsg());
		}
	}
}
