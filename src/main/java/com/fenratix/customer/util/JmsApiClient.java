/*
 * Sends every API call through one private post method. It merges the call's parameters with
 * session and device fields plus a signature, URL-encodes them as a form body and runs the HTTP
 * request on a four-thread pool. Results from the network or the cache, and errors, reach the
 * HttpCallBack on the main thread as onSuccess or onFailure, followed by onFinish. The public
 * endpoint methods only name the method and list key-value pairs. An in-memory cache of successful
 * bodies is shared by all calls and emptied only by clearCache.
 */
package com.fenratix.customer.util;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.fenratix.customer.R;
import com.fenratix.customer.application.JmsApplication;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.OrderPayment;
import com.fenratix.customer.model.ShoppingCart;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.kymjs.kjframe.http.HttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接口客户端：每个调用以表单参数 POST 到 <api_base_url>api/<方法名>，
 * 带上登录时保存的 userid/token 和公共参数的签名，回调在主线程执行。
 */
public class JmsApiClient {
	/**
	 * Created eagerly; its pool and cache are shared by every caller in the process.
	 */
	private static final JmsApiClient instance = new JmsApiClient();
	private static final String APPID = "jms_customer";
	private static final String SECRET = "jms_customer_secret";
	/**
	 * At most four requests run at once; further calls wait in the pool's queue in the order they
	 * were submitted.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	/**
	 * Maps a request key (the URL plus the call's own parameters) to the raw body of a 200
	 * response. It is a concurrent map because worker threads write to it while callers read it.
	 */
	private final Map<String, String> cache = new ConcurrentHashMap<String, String>();
	private final Gson gson = new Gson();

	public static JmsApiClient getInstance() {
		return instance;
	}

	/** 服务地址（以 / 结尾）：系统属性 jms.api.base，否则字符串资源 api_base_url */
	public static String getAppWebUrl() {
		// The base must end with a slash because post appends "api/" and the method name, so a
		// base ending in "/" gives ".../api/getAuthCode". When the system property is set, it
		// takes precedence over the resource.
		return System.getProperty("jms.api.base", JmsApplication.getInstance().getString(R.string.api_base_url));
	}

	/**
	 * Entries never expire otherwise, and the key holds no userid or token, so bodies cached under
	 * one login are returned for the next until this is called.
	 */
	public void clearCache() {
		cache.clear();
	}

	/**
	 * keyValues alternates key and value; useCache makes only this call read and write the cache.
	 */
	private void post(final String method, final HttpCallBack callBack, final boolean useCache, String... keyValues) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// A trailing key with no value is ignored by the i + 1 bound, and null values are dropped,
		// so optional parameters can be passed as null and are left out of the request.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			if (keyValues[i + 1] != null) params.put(keyValues[i], keyValues[i + 1]);
		}
		final String url = getAppWebUrl() + "api/" + method;
		// Built before the session, timestamp and signature fields are added, so the key stays the
		// same across repeated calls; getHotKeyWords with shop "12" gives the URL followed by
		// {shopid=12}.
		final String key = url + params;
		// Seconds since the epoch, sent as t and included in the signature.
		String t = String.valueOf(System.currentTimeMillis() / 1000);
		String uuid = Settings.Secure.getString(JmsApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
		String ver = AppHelper.getAppVersion(), dev = BuildInfo.getModel();
		// With nothing saved, the empty default is sent, so calls made while logged out still
		// carry both keys.
		params.put("userid", (String) PrefsUtil.get("userid", ""));
		params.put("token", (String) PrefsUtil.get("token", ""));
		params.put("os", "android");
		params.put("appid", APPID);
		params.put("chnl", "official");
		params.put("dev", dev);
		params.put("t", t);
		params.put("ver", ver);
		params.put("m", method);
		params.put("uuid", uuid);
		// The signature covers the common app and device fields, the timestamp and the method
		// name, but not the call-specific parameters, userid or token.
		params.put("sign", ParamSigner.buildSign("android", APPID, "official", dev, t, ver, SECRET, method, "", uuid));
		final StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// A null value, such as a missing device model, is skipped rather than sent as the
				// text null.
				if (e.getValue() == null) continue;
				// Only values are URL-encoded; the keys are fixed names.
				form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			// URLEncoder declares UnsupportedEncodingException, which is an IOException, even
			// though UTF-8 is always available.
			throw new RuntimeException(e);
		}
		// The cache is read on the calling thread when the request is submitted, so a body cached
		// while this request waits in the queue is not seen by it.
		final String cached = useCache ? cache.get(key) : null;
		// Runs synchronously on the caller's thread before any work is queued, so a loading dialog
		// shown here appears before the request starts.
		callBack.onPreStart();
		pool.execute(new Runnable() {
			@Override
			public void run() {
				String body = cached, msg = null;
				// Stays -1 unless a response status is read; a cache hit skips the network
				// entirely.
				int code = -1;
				if (body == null) {
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						// The connect timeout is 10 s and the read timeout 20 s; going past either
						// throws an IOException that is handled below.
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(20000);
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(form.toString().getBytes("UTF-8"));
						out.close();
						code = conn.getResponseCode();
						// Statuses of 400 and above are read from the error stream, which may be
						// null; read then returns an empty string.
						String text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
						// Only 200 counts as success; any other status, including other 2xx and
						// 3xx codes, becomes a failure.
						if (code == 200) {
							body = text;
							// A 200 body is cached whatever its succ value.
							if (useCache) cache.put(key, text);
						} else {
							// The HTTP reason phrase is the fallback message. The body's msg field
							// replaces it when the body is a JSON object that has one; otherwise
							// the parse throws a RuntimeException that is ignored.
							msg = conn.getResponseMessage();
							try {
								msg = JsonParser.parseString(text).getAsJsonObject().get("msg").getAsString();
							} catch (RuntimeException ignored) {
							}
						}
					} catch (IOException e) {
						// A network failure reports the exception text. code is -1 if the failure
						// came before the status was read; otherwise it holds the status already
						// received.
						msg = e.toString();
					}
				}
				// Copied into final locals so the main-thread Runnable can capture them.
				final String result = body, error = msg;
				final int errorNo = code;
				// A cache hit is also delivered through this post, so callbacks never run inside
				// the post call itself.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							if (result != null) callBack.onSuccess(result);
							else callBack.onFailure(errorNo, error);
						} finally {
							// Runs after onSuccess or onFailure even if they throw, so a loading
							// dialog opened in onPreStart still gets closed; the exception then
							// propagates on the main thread.
							callBack.onFinish();
						}
					}
				});
			}
		});
	}

	/**
	 * Collects the whole stream before decoding, so a multi-byte UTF-8 character split across two
	 * 4096-byte reads is decoded intact.
	 */
	private static String read(InputStream in) throws IOException {
		// A null stream here is the case of a missing error stream.
		if (in == null) return "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
		in.close();
		return bytes.toString("UTF-8");
	}

	// 登录 / 会话 / 设备
	public void getAuthCode(String phone, HttpCallBack cb) { post("getAuthCode", cb, false, "phone", phone); }
	/**
	 * Endpoint methods pass their arguments through as form values; none of the login and session
	 * calls use the cache.
	 */
	public void loginByCode(String phone, String authcode, HttpCallBack cb) { post("loginByCode", cb, false, "phone", phone, "authcode", authcode); }
	public void optLogin(String sweepCode, String rc4, String mobilephone, String orgid, HttpCallBack cb) { post("optLogin", cb, false, "sweepCode", sweepCode, "rc4", rc4, "mobilephone", mobilephone, "orgid", orgid); }
	public void customerExit(HttpCallBack cb) { post("customerExit", cb, false); }
	public void registerCustomerId(String registrationid, HttpCallBack cb) { post("registerCustomerId", cb, false, "registrationid", registrationid); }
	/**
	 * Numbers become text by concatenation, so lat 31.2 is sent as "31.2".
	 */
	public void searchArea(String addr, double lat, double lon, HttpCallBack cb) { post("searchArea", cb, false, "addr", addr, "lat", "" + lat, "lon", "" + lon); }

	// 收货地址
	public void getAddresses(HttpCallBack cb) { post("getAddresses", cb, false); }
	/**
	 * Gson serializes the whole Address into the single data field, leaving out null fields such
	 * as the id of a new address.
	 */
	public void addAddress(Address address, HttpCallBack cb) { post("addAddress", cb, false, "data", gson.toJson(address)); }
	public void modifyAddress(Address address, HttpCallBack cb) { post("modifyAddress", cb, false, "data", gson.toJson(address)); }
	/**
	 * These take JSON text already built by the caller and send it unchanged as data.
	 */
	public void deleteAddress(String json, HttpCallBack cb) { post("deleteAddress", cb, false, "data", json); }
	public void setDefaultAddress(String json, HttpCallBack cb) { post("setDefaultAddress", cb, false, "data", json); }

	// 首页 / 店铺
	public void getShopList(int pageno, double lat, double lon, HttpCallBack cb) { post("getShopList", cb, false, "pageno", "" + pageno, "lat", "" + lat, "lon", "" + lon); }
	/**
	 * typeid and sortid may be null and are then omitted; with useCache true, a page already
	 * fetched with the same arguments comes from memory.
	 */
	public void getHomeShopList(double lat, double lon, int pageno, String typeid, String sortid, HttpCallBack cb, boolean useCache) { post("getHomeShopList", cb, useCache, "lat", "" + lat, "lon", "" + lon, "pageno", "" + pageno, "typeid", typeid, "sortid", sortid); }
	public void getEdm(double lat, double lon, HttpCallBack cb) { post("getEdm", cb, false, "lat", "" + lat, "lon", "" + lon); }
	public void getHomeData(double lat, double lon, HttpCallBack cb, boolean useCache) { post("getHomeData", cb, useCache, "lat", "" + lat, "lon", "" + lon); }
	/**
	 * Can also be answered from the cache when useCache is true.
	 */
	public void changeShop(String shopid, HttpCallBack cb, boolean useCache) { post("changeShop", cb, useCache, "shopid", shopid); }
	public void rimDelivery(String shopid, HttpCallBack cb) { post("rimDelivery", cb, false, "shopid", shopid); }
	public void getShopDetails(String shopid, HttpCallBack cb) { post("getShopDetails", cb, false, "shopid", shopid); }
	public void getShopDiscuss(String shopid, int pagesize, int pageno, int iscontent, HttpCallBack cb) { post("getShopDiscuss", cb, false, "shopid", shopid, "pagesize", "" + pagesize, "pageno", "" + pageno, "iscontent", "" + iscontent); }
	public void searchShops(int pageno, double lat, double lon, String shopname, HttpCallBack cb) { post("searchShops", cb, false, "pageno", "" + pageno, "lat", "" + lat, "lon", "" + lon, "shopname", shopname); }
	public void redLogin(HttpCallBack cb) { post("redLogin", cb, false); }

	// 分类 / 商品 / 搜索
	public void getDefaultLeimu(String shopid, HttpCallBack cb) { post("getDefaultLeimu", cb, false, "shopid", shopid); }
	public void getCategories(String shopid, String categoryid, HttpCallBack cb) { post("getCategories", cb, false, "shopid", shopid, "categoryid", categoryid); }
	/**
	 * These four listing calls take useCache from the caller; pageno is part of the cache key, so
	 * each page is cached separately.
	 */
	public void getNewCategoryTwoProducts(String shopid, String categoryid, HttpCallBack cb, boolean useCache) { post("getNewCategoryTwoProducts", cb, useCache, "shopid", shopid, "categoryid", categoryid); }
	public void getNewCategoryThree(String shopid, String categoryid, int pageno, HttpCallBack cb, boolean useCache) { post("getNewCategoryThree", cb, useCache, "shopid", shopid, "categoryid", categoryid, "pageno", "" + pageno); }
	public void getBrandsMore(String shopid, String brandid, int pageno, HttpCallBack cb, boolean useCache) { post("getBrandsMore", cb, useCache, "shopid", shopid, "brandid", brandid, "pageno", "" + pageno); }
	public void getTagProducts(String shopid, int pageno, String tagid, HttpCallBack cb, boolean useCache) { post("getTagProducts", cb, useCache, "shopid", shopid, "pageno", "" + pageno, "tagid", tagid); }
	public void getNewSalesGoods(String shopid, int type, int pageno, HttpCallBack cb) { post("getNewSalesGoods", cb, false, "shopid", shopid, "type", "" + type, "pageno", "" + pageno); }
	public void getHotKeyWords(String shopid, HttpCallBack cb) { post("getHotKeyWords", cb, false, "shopid", shopid); }
	/**
	 * Search calls never use the cache, so each query reaches the server.
	 */
	public void searchProduct(String word, String shopid, int pageno, HttpCallBack cb) { post("searchProduct", cb, false, "word", word, "shopid", shopid, "pageno", "" + pageno); }
	public void searchBrand(String word, String shopid, int pageno, HttpCallBack cb) { post("searchBrand", cb, false, "word", word, "shopid", shopid, "pageno", "" + pageno); }
	public void getProductDetail(String pid, HttpCallBack cb) { post("getProductDetail", cb, false, "pid", pid); }

	// 购物车 / 订单
	public void saveOrder(ShoppingCart cart, HttpCallBack cb) { post("saveOrder", cb, false, "data", gson.toJson(cart)); }
	public void payOrder(OrderPayment payment, HttpCallBack cb) { post("payOrder", cb, false, "data", gson.toJson(payment)); }
	public void payAgain(String shopid, String orderid, HttpCallBack cb) { post("payAgain", cb, false, "shopid", shopid, "orderid", orderid); }
	/**
	 * The order calls here are never cached, so lists and details always come from the server.
	 */
	public void getUnderwayOrders(int pageno, HttpCallBack cb) { post("getUnderwayOrders", cb, false, "pageno", "" + pageno); }
	public void getCompletedOrders(int pageno, HttpCallBack cb) { post("getCompletedOrders", cb, false, "pageno", "" + pageno); }
	public void getOrderDetails(String orderid, HttpCallBack cb) { post("getOrderDetails", cb, false, "orderid", orderid); }
	public void cancelOrder(String orderid, HttpCallBack cb) { post("cancelOrder", cb, false, "orderid", orderid); }
	public void confirmReceipt(String orderid, HttpCallBack cb) { post("confirmReceipt", cb, false, "orderid", orderid); }
	public void deleteOrder(String orderid, HttpCallBack cb) { post("deleteOrder", cb, false, "orderid", orderid); }
	public void discuss(String orderid, String content, HttpCallBack cb) { post("discuss", cb, false, "orderid", orderid, "content", content); }
	public void discussOrder(String orderid, String content, String stars, HttpCallBack cb) { post("discussOrder", cb, false, "orderid", orderid, "content", content, "stars", stars); }
	/**
	 * imgs is sent as a single string in whatever form the caller builds.
	 */
	public void postJson(String shopid, String type, String content, String imgs, HttpCallBack cb) { post("postJson", cb, false, "shopid", shopid, "type", type, "content", content, "imgs", imgs); }

	// 红包
	public void getShopRedList(String shopid, HttpCallBack cb) { post("getShopRedList", cb, false, "shopid", shopid); }
	public void getRedList(int pageno, HttpCallBack cb) { post("getRedList", cb, false, "pageno", "" + pageno); }
	/**
	 * Sends caller-built JSON as data.
	 */
	public void knockShop(String json, HttpCallBack cb) { post("knockShop", cb, false, "data", json); }
	public void robKnockRed(String shopid, String barcode, HttpCallBack cb) { post("robKnockRed", cb, false, "shopid", shopid, "barcode", barcode); }

	// 余额 / 充值 / 银行卡支付
	public void getCustomerAccount(HttpCallBack cb) { post("getCustomerAccount", cb, false); }
	/**
	 * The balance, recharge and card payment calls skip the cache, so each returns the server's
	 * current data.
	 */
	public void getCustomerIncome(int pageno, HttpCallBack cb) { post("getCustomerIncome", cb, false, "pageno", "" + pageno); }
	public void getRecharge(HttpCallBack cb) { post("getRecharge", cb, false); }
	/**
	 * Arguments arrive already as strings; a null cardid or promoteid leaves that key out.
	 */
	public void customerRecharge(String channel, String parvalue, String cardid, String promoteid, String usertype, HttpCallBack cb) { post("customerRecharge", cb, false, "channel", channel, "parvalue", parvalue, "cardid", cardid, "promoteid", promoteid, "usertype", usertype); }
	public void scanRecharge(String json, HttpCallBack cb) { post("scanRecharge", cb, false, "data", json); }
	public void chinaPayReservation(String orderid, HttpCallBack cb) { post("chinaPayReservation", cb, false, "orderid", orderid); }
	/**
	 * This call and confirmChinaPay both take a tradeno and a payagreementid from the caller.
	 */
	public void chinaPayReqSmsVerify(String tradeno, String payagreementid, HttpCallBack cb) { post("chinaPayReqSmsVerify", cb, false, "tradeno", tradeno, "payagreementid", payagreementid); }
	public void confirmChinaPay(String tradeno, String smscode, String busiagreementid, String payagreementid, HttpCallBack cb) { post("confirmChinaPay", cb, false, "tradeno", tradeno, "smscode", smscode, "busiagreementid", busiagreementid, "payagreementid", payagreementid); }

	// 个人资料 / 反馈 / 其他
	public void getUserProfile(HttpCallBack cb) { post("getUserProfile", cb, false); }
	/**
	 * Sends caller-built JSON as data.
	 */
	public void modifyUserProfile(String json, HttpCallBack cb) { post("modifyUserProfile", cb, false, "data", json); }
	public void submitQuestion(String types, String content, HttpCallBack cb) { post("submitQuestion", cb, false, "types", types, "content", content); }
	public void getServiceHotline(HttpCallBack cb) { post("getServiceHotline", cb, false); }
	/**
	 * Posts the given version string; the common ver field is sent as well.
	 */
	public void checkVersion(String version, HttpCallBack cb) { post("checkVersion", cb, false, "version", version); }
}
