/*
 * Stand-in for the app's backend server (the shop-and-delivery API of util.JmsApiClient, the update package, the
 * images and web pages it links to), which no registry serves and whose address the sources do not name.
 * JDK HttpServer on 127.0.0.1; store in memory, seeded from seed.json beside this class, images from img/. Every call is
 * POST <base>api/<method> with form params and answers {"succ":0|1,"msg":..,"result":..}; a call that needs a login
 * without a valid userid/token, or a wrong SMS code, gets HTTP 401/400 (the client's onFailure). No SMS is sent: the
 * code issued for a phone is printed to the log. The bank-card (UnionPay) calls pay an order or a recharge, with one of
 * the customer's bound cards (seed.json's cards); payNotify is the pay channels' server telling that a trade was paid.
 * Test hooks: getBase(); lastCode(phone), the last SMS code; setVersion(intversion, forceupdate), what the version
 * check answers; setPageSize(size) of the paged lists; setOrderState(orderid, statecode), the shop or the courier
 * moving an order on; registrationId(phone), the push id the app sent; complaints(), the shop complaints received;
 * feedback(), the customers' feedback.
 * Run alone: java com.fenratix.backend.BackendStandIn <port>
 */
package com.fenratix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStandIn {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final JsonObject seed;
    private final List<JsonObject> shops = new ArrayList<>(), products = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> customers = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> trades = new HashMap<>(); // unpaid recharges: tradeNo -> the customer's userid and the amount
    private final List<JsonObject> complaints = new ArrayList<>(), feedback = new ArrayList<>();
    private final Random random = new Random();
    private int seq = 1000;

    /** Refusal answered with an HTTP error status, which the client hands to onFailure. */
    static class Refusal extends RuntimeException {
        final int status;
        Refusal(int status, String msg) { super(msg); this.status = status; }
    }

    public BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try (InputStream in = BackendStandIn.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("shops")) shops.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("pimg", base + "img/" + str(p, "pid") + ".png");
            products.add(p);
        }
    }

    /** Starts listening and returns the base URL, ending in '/'. */
    public String start() { server.start(); System.out.println("[BackendStandIn] listening at " + base); return base; }

    public String getBase() { return base; }

    /** The last SMS code issued for this phone (login, or a bank-card payment), or null. */
    public synchronized String lastCode(String phone) { return codes.get(phone); }

    /** The complaints received so far (postJson): shopid, type, content. */
    public synchronized List<JsonObject> complaints() { return new ArrayList<>(complaints); }

    /** The feedback received so far (submitQuestion): userid, types, content. */
    public synchronized List<JsonObject> feedback() { return new ArrayList<>(feedback); }

    /** Sets the version the check answers: intversion compared with the app's versionCode, forceupdate "1"/"2"/other. */
    public synchronized void setVersion(String intversion, String forceupdate) {
        seed.getAsJsonObject("version").addProperty("intversion", intversion);
        seed.getAsJsonObject("version").addProperty("forceupdate", forceupdate);
    }

    /** Sets how many items a page of the paged lists (red packets, ledger, catalogue) holds. */
    public synchronized void setPageSize(int size) { seed.addProperty("pagesize", size); }

    /** The push registration id the app sent for this phone's customer, or null. */
    public synchronized String registrationId(String phone) {
        for (JsonObject c : customers.values()) if (str(c, "phone").equals(phone) && c.has("registrationid")) return str(c, "registrationid");
        return null;
    }

    /** The shop or the courier (their apps are not part of this project) moves an order on: 3 accepted, 4-7 delivering, 8 delivered. */
    public synchronized void setOrderState(String orderid, int statecode) { setState(orders.get(orderid), statecode); }

    public static void main(String[] args) throws IOException {
        new BackendStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/")) api(ex, path.substring(5));
            else if (path.startsWith("/apk/")) apk(ex);
            else if (path.startsWith("/img/")) image(ex, path.substring(5));
            else send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>星橙</h3><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        JsonObject answer;
        int status = 200;
        try {
            synchronized (this) { answer = call(method, p); }
        } catch (Refusal r) {
            status = r.status;
            answer = envelope(1, r.getMessage(), JsonNull.INSTANCE);
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** The update package: a fixed byte pattern, with Content-Length, and the byte range "bytes=a-b" the downloader asks for. */
    private void apk(HttpExchange ex) throws IOException {
        int size = seed.get("apkSize").getAsInt();
        byte[] all = new byte[size];
        for (int i = 0; i < size; i++) all[i] = (byte) (i * 31 + 7);
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null) { send(ex, 200, "application/vnd.android.package-archive", all); return; }
        String[] r = range.substring(6).split("-");
        int from = Integer.parseInt(r[0]), to = Math.min(Integer.parseInt(r[1]), size - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        send(ex, 206, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(all, from, to + 1));
    }

    /** An image the app links to: the PNG in img/ beside this class for its kind, the name without digits (p2.png: p.png). */
    private static void image(HttpExchange ex, String name) throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("img/" + name.replaceAll("[0-9]", ""))) {
            if (in == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "image/png", in.readAllBytes());
        }
    }

    // ---------------------------------------------------------------- calls

    private JsonObject call(String m, Map<String, String> p) {
        JsonObject me = customers.get(p.get("userid")), r = new JsonObject();
        if (me != null && !str(me, "token").equals(p.get("token"))) me = null; // the caller, when logged in
        switch (m) {
            // --- login / session / device
            case "getAuthCode": {
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
                sms(phone);
                return ok("验证码已发送", JsonNull.INSTANCE);
            }
            case "loginByCode": {
                String phone = p.getOrDefault("phone", "");
                if (!p.getOrDefault("authcode", "").equals(codes.get(phone))) throw new Refusal(400, "验证码错误");
                codes.remove(phone);
                JsonObject c = customer(phone);
                c.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                r.add("userid", c.get("userid"));
                r.add("token", c.get("token"));
                return ok("登录成功", r);
            }
            case "optLogin": { // rc4 is the sweep code under the key OptLoginActivity uses
                boolean signed = org.kymjs.kjframe.utils.CipherUtils.HloveyRC4(p.getOrDefault("sweepCode", ""), "YOUR_RC4_KEY").equals(p.get("rc4"));
                need(me);
                r.addProperty("code", signed && !p.getOrDefault("mobilephone", "").isEmpty() && !p.getOrDefault("orgid", "").isEmpty() ? 1 : 0);
                return ok(num(r, "code") == 1 ? "登录成功" : "登录失败", r);
            }
            case "customerExit": need(me).add("token", JsonNull.INSTANCE); return ok("已退出", JsonNull.INSTANCE);
            case "registerCustomerId": need(me).addProperty("registrationid", p.get("registrationid")); return ok("成功", JsonNull.INSTANCE);
            case "searchArea": need(me); return ok("成功", JsonNull.INSTANCE); // a location upload nothing reads back
            // --- addresses
            case "getAddresses": r.add("location", need(me).get("addresses")); return ok("成功", r);
            case "addAddress": {
                JsonObject a = data(p);
                a.addProperty("addressid", "a" + (++seq));
                JsonArray list = need(me).getAsJsonArray("addresses");
                if (list.size() == 0) a.addProperty("type", 1);
                if (num(a, "type") == 1) for (JsonElement e : list) e.getAsJsonObject().addProperty("type", 0);
                list.add(a);
                r.add("address", a);
                return ok("添加成功", r);
            }
            case "modifyAddress": {
                JsonObject a = data(p), old = address(need(me), str(a, "addressid"));
                if (old == null) return fail("地址不存在");
                for (String k : a.keySet()) old.add(k, a.get(k));
                return ok("修改成功", JsonNull.INSTANCE);
            }
            case "deleteAddress": {
                JsonObject a = address(need(me), str(data(p), "addressid"));
                if (a == null) return fail("地址不存在");
                me.getAsJsonArray("addresses").remove(a);
                return ok("删除成功", JsonNull.INSTANCE);
            }
            case "setDefaultAddress": {
                JsonObject a = address(need(me), str(data(p), "addressid"));
                if (a == null) return fail("地址不存在");
                for (JsonElement e : me.getAsJsonArray("addresses")) e.getAsJsonObject().addProperty("type", 0);
                a.addProperty("type", 1);
                return ok("设置成功", JsonNull.INSTANCE);
            }
            // --- home / shops
            case "getShopList": case "getHomeShopList": {
                double lat = dbl(p, "lat"), lon = dbl(p, "lon");
                int size = seed.get("pagesize").getAsInt();
                JsonArray big = new JsonArray(), small = new JsonArray();
                List<JsonObject> near = near(lat, lon, true);
                if (p.get("typeid") != null && !p.get("typeid").isEmpty()) near.removeIf(s -> !p.get("typeid").equals(str(s, "typeid")));
                if ("1".equals(p.get("sortid"))) near.sort((a, b) -> num(b, "completedCount") - num(a, "completedCount"));
                if ("2".equals(p.get("sortid"))) near.sort((a, b) -> num(a, "startmoney") - num(b, "startmoney"));
                List<JsonElement> smalls = new ArrayList<>();
                for (JsonObject s : near) if (num(s, "issmallshop") == 0) { if (integer(p, "pageno") <= 1) big.add(shopView(s, lat, lon)); } else smalls.add(shopView(s, lat, lon));
                for (JsonElement e : page(smalls, integer(p, "pageno"), size)) small.add(e);
                r.addProperty("code", 1);
                r.add("bigshoplist", big);
                r.add("smallshoplist", small);
                r.addProperty("pagesize", size);
                if (m.equals("getHomeShopList")) { r.add("banners", seed.get("banners")); r.add("stvs", seed.get("shoptypes")); }
                return ok(near.isEmpty() ? "附近暂无店铺" : "成功", r);
            }
            case "getHomeData": {
                List<JsonObject> near = near(dbl(p, "lat"), dbl(p, "lon"), true);
                if (near.isEmpty()) {
                    r.addProperty("code", 1);
                    r.add("shop", JsonNull.INSTANCE);
                    r.add("banners", seed.get("banners"));
                    return ok("您所在的区域暂无店铺，敬请期待", r);
                }
                return ok("成功", home(near.get(0), dbl(p, "lat"), dbl(p, "lon")));
            }
            case "changeShop": case "getShopDetails": return ok("成功", home(shop(p.get("shopid")), 0, 0));
            case "rimDelivery": {
                int n = num(shop(p.get("shopid")), "completedCount");
                for (JsonObject o : orders.values()) if (p.get("shopid").equals(str(o, "shopid"))) n++;
                r.addProperty("size", n);
                return ok("成功", r);
            }
            case "getShopDiscuss": {
                List<JsonElement> all = new ArrayList<>();
                int goods = 0, bad = 0;
                for (JsonElement e : shop(p.get("shopid")).getAsJsonArray("discusses")) {
                    int stars = Integer.parseInt(str(e.getAsJsonObject(), "stars"));
                    if (stars >= 4) goods++; else if (stars <= 2) bad++;
                    if (integer(p, "iscontent") == 0 || !str(e.getAsJsonObject(), "discuss").isEmpty()) all.add(e);
                }
                r.addProperty("code", 1); r.addProperty("goods", goods); r.addProperty("bad", bad);
                r.add("list", page(all, integer(p, "pageno"), integer(p, "pagesize")));
                return ok("成功", r);
            }
            case "searchShops": {
                double lat = dbl(p, "lat"), lon = dbl(p, "lon");
                List<JsonElement> found = new ArrayList<>();
                for (JsonObject s : near(lat, lon, false)) if (str(s, "shopLongName").contains(p.getOrDefault("shopname", ""))) found.add(shopView(s, lat, lon));
                r.add("list", page(found, p));
                return ok("成功", r);
            }
            case "redLogin": {
                r.addProperty("code", "1");
                r.add("availablered", unnotified(need(me)));
                return ok("成功", r);
            }
            case "getEdm": {
                JsonArray wins = new JsonArray();
                if (me != null && !me.get("notified").getAsBoolean()) {
                    JsonObject w = new JsonObject();
                    w.addProperty("xiaoguoleixing", "1"); w.addProperty("isopen", 0);
                    w.add("availablered", unnotified(me));
                    wins.add(w);
                    JsonObject n = new JsonObject();
                    n.addProperty("xiaoguoleixing", "2"); n.addProperty("isopen", 0); n.add("gonggaoxinxi", seed.get("notice"));
                    wins.add(n);
                }
                r.addProperty("code", 1);
                r.add("homewin", wins);
                return ok("成功", r);
            }
            // --- catalogue / search
            case "getDefaultLeimu": r.add("categoryOnes", seed.get("categories")); return ok("成功", r);
            case "getCategories":
                for (JsonElement e : seed.getAsJsonArray("categories")) if (str(e.getAsJsonObject(), "categoryid").equals(p.get("categoryid"))) return ok("成功", e);
                return fail("分类不存在");
            case "getNewCategoryTwoProducts": {
                JsonArray list = new JsonArray();
                for (JsonElement one : seed.getAsJsonArray("categories"))
                    for (JsonElement two : one.getAsJsonObject().getAsJsonArray("categoryTwos"))
                        if (str(two.getAsJsonObject(), "categoryid").equals(p.get("categoryid")))
                            for (JsonElement three : two.getAsJsonObject().getAsJsonArray("categoryThrees")) {
                                JsonObject c = three.getAsJsonObject().deepCopy();
                                c.add("productlist", array(goods(p.get("shopid"), "cat", str(c, "categoryid"))));
                                list.add(c);
                            }
                return ok("成功", list);
            }
            case "getNewCategoryThree":
                r.add("productlist", page(goods(p.get("shopid"), "cat", p.get("categoryid")), p));
                return ok("成功", r);
            case "getBrandsMore": return ok("成功", page(goods(p.get("shopid"), "brand", p.get("brandid")), p));
            case "getTagProducts":
                for (JsonElement e : seed.getAsJsonArray("tags")) if (str(e.getAsJsonObject(), "tagid").equals(p.get("tagid"))) {
                    r = e.getAsJsonObject().deepCopy();
                    r.add("productlist", page(goods(p.get("shopid"), "tags", p.get("tagid")), p));
                    return ok("成功", r);
                }
                return fail("标签不存在");
            case "getNewSalesGoods": {
                int type = integer(p, "type");
                List<JsonElement> list = new ArrayList<>();
                if (type == 3) return ok("成功", page(withGoods("brands", "brandId", "brand", p.get("shopid")), p));
                for (JsonElement e : goods(p.get("shopid"), null, null)) {
                    JsonObject g = e.getAsJsonObject();
                    if (type == 1 && g.has("knock") || type == 2 && g.has("discounttag") || type == 4 && me != null && bought(me, str(g, "pid"))) list.add(g);
                }
                if (type == 2) return ok("成功", page(list, p));
                r.addProperty("img", base + "img/sales" + type + ".png");
                r.add("productlist", page(list, p));
                return ok("成功", r);
            }
            case "getHotKeyWords": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("hotkeys")) { JsonObject k = new JsonObject(); k.add("keyword", e); list.add(k); }
                return ok("成功", list);
            }
            case "searchProduct": case "searchBrand": {
                String word = p.getOrDefault("word", "");
                List<JsonElement> list = m.equals("searchBrand") ? withGoods("brands", "brandId", "brand", p.get("shopid")) : goods(p.get("shopid"), null, null);
                list.removeIf(e -> !str(e.getAsJsonObject(), m.equals("searchBrand") ? "brandName" : "pname").contains(word));
                return ok(list.isEmpty() ? "没有找到相关结果" : "成功", page(list, p));
            }
            case "getProductDetail": {
                JsonObject g = product(p.get("pid"));
                if (g == null) { r.add("product", JsonNull.INSTANCE); return ok("商品不存在", r); } // the caller tells of a missing product
                JsonArray related = new JsonArray();
                for (JsonElement e : goods(str(g, "shopid"), "cat", str(g, "cat"))) if (!e.getAsJsonObject().get("pid").equals(g.get("pid"))) related.add(e);
                r.add("product", g);
                r.add("list", related);
                return ok("成功", r);
            }
            // --- cart / orders
            case "saveOrder": return saveOrder(need(me), data(p));
            case "payOrder": return payOrder(need(me), data(p));
            case "payAgain": {
                JsonObject o = order(need(me), p.get("orderid"));
                if (num(o, "statecode") != 1) { r.addProperty("code", 0); return ok("订单已支付或已取消", r); }
                JsonObject s = shop(str(o, "shopid"));
                r.addProperty("code", 1);
                r.add("order", o);
                times(r, s);
                JsonArray reds = usableReds(me, str(s, "shopid"));
                for (JsonElement e : o.getAsJsonArray("usedreds")) reds.add(red(me, e.getAsString())); // 上次未付成的支付占着的红包，这单仍可用
                r.add("redlist", reds);
                r.add("redtype", s.get("redtype"));
                JsonArray barcodes = new JsonArray();
                for (JsonElement g : o.getAsJsonObject("cart").getAsJsonArray("shoppinglist").get(0).getAsJsonObject().getAsJsonArray("products"))
                    barcodes.add(g.getAsJsonObject().getAsJsonObject("sku").get("barcode"));
                r.add("barcodelist", barcodes);
                return ok("成功", r);
            }
            case "getUnderwayOrders": case "getCompletedOrders": {
                List<JsonElement> list = new ArrayList<>();
                boolean underway = m.equals("getUnderwayOrders");
                String owner = str(need(me), "userid");
                for (JsonObject o : orders.values()) {
                    int state = num(o, "statecode");
                    if (str(o, "userid").equals(owner) && state != -1 && (state >= 1 && state <= 7) == underway) list.add(0, o);
                }
                r.addProperty("code", 1);
                r.add("orderlist", page(list, integer(p, "pageno"), 6));
                return ok("成功", r);
            }
            case "getOrderDetails": r.addProperty("code", 1); r.add("vo", order(need(me), p.get("orderid"))); return ok("成功", r);
            case "cancelOrder": {
                JsonObject o = order(need(me), p.get("orderid"));
                int state = num(o, "statecode");
                if (state < 1 || state > 3) { r.addProperty("code", 0); return ok("订单当前状态不能取消", r); }
                if (state > 1 || o.has("balancepaid")) {
                    int back = num(o, "balancepaid");
                    me.addProperty("balance", num(me, "balance") + back);
                    if (back > 0) income(me, back, "订单退款");
                    o.getAsJsonObject("cart").addProperty("refund", back); // 订单详情显示退回余额的金额
                    o.addProperty("refundtime", System.currentTimeMillis() / 1000);
                }
                for (JsonElement e : o.getAsJsonArray("usedreds")) red(me, e.getAsString()).addProperty("status", 0);
                setState(o, 9);
                r.addProperty("code", 1);
                return ok("订单已取消", r);
            }
            case "confirmReceipt": {
                JsonObject o = order(need(me), p.get("orderid"));
                if (num(o, "statecode") < 2 || num(o, "statecode") > 7) { r.addProperty("code", 0); return ok("订单当前状态不能确认收货", r); }
                setState(o, 8);
                o.addProperty("cosingtime", System.currentTimeMillis() / 1000);
                r.addProperty("code", 1);
                return ok("已确认收货", r);
            }
            case "deleteOrder": {
                JsonObject o = order(need(me), p.get("orderid"));
                if (num(o, "statecode") >= 1 && num(o, "statecode") <= 7) { r.addProperty("code", 0); return ok("进行中的订单不能删除", r); }
                setState(o, -1);
                r.addProperty("code", 1);
                return ok("删除成功", r);
            }
            case "discuss": case "discussOrder": {
                JsonObject o = order(need(me), p.get("orderid"));
                boolean courier = m.equals("discuss"); // discuss 点评配送员（订单的 discuss），discussOrder 评价订单（comments，进店铺评价）
                if (num(o, "statecode") != 8 || (courier ? !str(o, "discuss").isEmpty() : num(o, "comments") != 0)) return fail("订单未完成或已评价");
                String content = p.getOrDefault("content", "");
                if (courier) o.addProperty("discuss", content);
                else {
                    o.addProperty("comments", 1);
                    JsonObject d = new JsonObject();
                    String phone = str(me, "phone");
                    d.addProperty("name", phone.substring(0, 3) + "****" + phone.substring(7));
                    d.addProperty("stars", p.get("stars"));
                    d.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                    d.addProperty("discuss", content);
                    shop(str(o, "shopid")).getAsJsonArray("discusses").add(d);
                }
                r.addProperty("code", 1);
                return ok("评价成功", r);
            }
            case "postJson": {
                JsonObject c = new JsonObject();
                for (String k : new String[]{"shopid", "type", "content"}) c.addProperty(k, p.get(k));
                complaints.add(c);
                return ok("投诉已提交", JsonNull.INSTANCE);
            }
            // --- red packets
            case "getShopRedList": r.add("redlist", usableReds(need(me), p.get("shopid"))); return ok("成功", r);
            case "getRedList": {
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : need(me).getAsJsonArray("reds")) all.add(0, overdue(e.getAsJsonObject()));
                r.add("orderlist", page(all, p));
                return ok("成功", r);
            }
            case "knockShop": {
                JsonObject red = red(need(me), str(data(p), "awardid"));
                if (red == null) return fail("红包不存在");
                JsonArray list = new JsonArray();
                for (JsonObject s : shops) if (!red.has("shopid") || str(red, "shopid").equals(str(s, "shopid"))) list.add(s);
                r.add("shops", list);
                return ok("成功", r);
            }
            case "robKnockRed": {
                JsonObject g = null;
                for (JsonElement e : goods(p.get("shopid"), null, null))
                    if (e.getAsJsonObject().has("knock") && str(e.getAsJsonObject().getAsJsonObject("sku"), "barcode").equals(p.get("barcode"))) g = e.getAsJsonObject();
                r.addProperty("code", "0");
                if (g == null) return ok("该商品没有红包", r);
                for (JsonElement e : need(me).getAsJsonArray("reds"))
                    if (p.get("barcode").equals(str(e.getAsJsonObject(), "barcode"))) return ok("您已经抢过这个红包了", r);
                JsonObject red = new JsonObject();
                red.addProperty("name", "商品红包"); red.addProperty("type", 11); red.add("money", g.get("knock")); red.addProperty("days", 7);
                red.add("barcode", g.getAsJsonObject("sku").get("barcode")); red.add("goodName", g.get("pname")); red.add("aimg", g.get("pimg"));
                red.add("shopid", g.get("shopid"));
                r.addProperty("code", "1");
                r.add("rl", grant(me, red));
                return ok("抢到红包", r);
            }
            // --- balance / recharge / bank-card payment
            case "getCustomerAccount": r.add("availableaccount", need(me).get("balance")); return ok("成功", r);
            case "getCustomerIncome": {
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : need(me).getAsJsonArray("income")) all.add(0, e);
                return ok("成功", page(all, p));
            }
            case "getRecharge": return ok("成功", seed.get("recharges"));
            case "customerRecharge": {
                JsonObject card = card(p.get("cardid"));
                if (card == null || !str(card, "parvalue").equals(p.get("parvalue"))) { r.addProperty("code", 3); return ok("充值卡不存在", r); }
                JsonObject trade = new JsonObject();
                trade.add("userid", need(me).get("userid"));
                trade.addProperty("amount", num(card, "parvalue") + num(card, "reward"));
                trades.put("R" + (++seq), trade);
                r.addProperty("code", 1);
                r.addProperty("orderid", "R" + seq);
                return ok("成功", r);
            }
            case "scanRecharge": {
                JsonObject q = data(p), card = card(str(q, "cardnumber"));
                if (card == null) { r.addProperty("code", "3"); return ok("无效的充值码", r); }
                need(me).addProperty("balance", num(me, "balance") + num(card, "parvalue"));
                income(me, num(card, "parvalue"), "扫码充值");
                r.addProperty("code", "1");
                r.add("recharge", card);
                if (q.has("promoteid") && num(card, "reward") > 0) {
                    JsonObject red = new JsonObject();
                    red.add("money", card.get("reward"));
                    r.add("redbag", red);
                }
                return ok("成功", r);
            }
            case "chinaPayReservation": {
                String trade = p.getOrDefault("orderid", "");
                if (!isTrade(trade)) return fail("交易不存在");
                r.add("bindInfo", need(me).get("cards"));
                r.addProperty("trade_no", trade);
                return ok("成功", r);
            }
            case "chinaPayReqSmsVerify": case "confirmChinaPay": {
                String trade = p.getOrDefault("tradeno", ""), phone = str(need(me), "phone");
                boolean card = false;
                for (JsonElement e : me.getAsJsonArray("cards")) card |= str(e.getAsJsonObject(), "usrPayAgreementId").equals(p.get("payagreementid"));
                if (!card || !isTrade(trade)) r.addProperty("ret_code", "00060920");
                else if (m.equals("chinaPayReqSmsVerify")) {
                    sms(phone);
                    r.addProperty("ret_code", "0000");
                } else if (p.getOrDefault("smscode", "").equals(codes.get(phone))) {
                    codes.remove(phone);
                    settle(trade);
                    r.addProperty("ret_code", "0000");
                } else r.addProperty("ret_code", "00080707");
                return ok("成功", r);
            }
            case "payNotify": { // the Alipay/WeChat/Umpay server, not the app: the trade was paid
                String trade = p.getOrDefault("tradeno", "");
                if (!isTrade(trade)) return fail("交易不存在");
                settle(trade);
                return ok("成功", JsonNull.INSTANCE);
            }
            // --- profile / feedback / misc
            case "getUserProfile": r.add("name", need(me).get("name")); r.add("phonenumber", me.get("phone")); r.add("sex", me.get("sex")); return ok("成功", r);
            case "modifyUserProfile": {
                JsonObject d = data(p);
                if (d.has("name")) need(me).add("name", d.get("name"));
                if (d.has("sex")) need(me).addProperty("sex", d.get("sex").getAsInt());
                return ok("修改成功", JsonNull.INSTANCE);
            }
            case "submitQuestion": {
                JsonObject f = new JsonObject();
                f.add("userid", need(me).get("userid"));
                for (String k : new String[]{"types", "content"}) f.addProperty(k, p.get(k));
                feedback.add(f);
                return ok("感谢您的反馈", JsonNull.INSTANCE);
            }
            case "getServiceHotline": r.addProperty("code", 1); r.add("serviceHotline", seed.get("hotline")); return ok("成功", r);
            case "checkVersion":
                r = seed.getAsJsonObject("version").deepCopy();
                r.addProperty("downloadurl", base + "apk/customer.apk");
                return ok("成功", r);
            default: throw new Refusal(404, "未知接口 " + m);
        }
    }

    // ---------------------------------------------------------------- orders

    private JsonObject saveOrder(JsonObject me, JsonObject cart) {
        JsonObject r = new JsonObject();
        JsonArray lists = cart.has("shoppinglist") ? cart.getAsJsonArray("shoppinglist") : new JsonArray();
        if (lists.size() == 0) { r.addProperty("code", 0); return ok("购物车是空的", r); }
        JsonObject list = lists.get(0).getAsJsonObject(), s = shop(str(list, "shopid"));
        JsonArray off = new JsonArray(), items = new JsonArray();
        boolean priceChanged = false;
        int total = 0;
        for (JsonElement e : list.getAsJsonArray("products")) {
            JsonObject c = e.getAsJsonObject(), g = product(str(c, "pid"));
            if (num(c, "count") <= 0) continue;
            if (g == null || !str(g, "shopid").equals(str(s, "shopid"))) { off.add(str(c, "pid")); continue; }
            if (num(c, "pprice") != num(g, "pprice")) priceChanged = true;
            JsonObject item = g.deepCopy();
            item.add("count", c.get("count"));
            items.add(item);
            total += g.has("discounttag") ? num(g.getAsJsonObject("discounttag"), "money") : num(g, "pprice") * num(c, "count"); // 如购物车（CartTotals）：折扣标签的金额代替价格×数量
        }
        if (off.size() > 0) { r.addProperty("code", 7); r.add("shelvesgoods", off); return ok("部分商品已下架", r); }
        if (items.size() == 0) { r.addProperty("code", 0); return ok("购物车是空的", r); }
        JsonObject sl = new JsonObject();
        sl.add("shopid", s.get("shopid")); sl.add("shopname", s.get("shopname")); sl.add("products", items);
        JsonObject oc = new JsonObject();
        JsonArray sls = new JsonArray();
        sls.add(sl);
        oc.add("shoppinglist", sls);
        if (priceChanged) { r.addProperty("code", 6); r.add("cart", oc); return ok("商品价格有变动，请确认后重新下单", r); }
        if (total < num(s, "startmoney")) { r.addProperty("code", 21); r.add("startmoney", s.get("startmoney")); return ok("未达到起送价", r); }
        int full = 0;
        boolean activityChanged = num(cart, "fee") != num(s, "runrules");
        if (cart.has("activitylist")) for (JsonElement a : cart.getAsJsonArray("activitylist")) {
            JsonObject act = null;
            for (JsonElement e : s.getAsJsonArray("activities")) if (str(e.getAsJsonObject(), "serial").equals(a.getAsString())) act = e.getAsJsonObject();
            if (act == null || total < num(act, "fullMoney")) activityChanged = true; else full += num(act, "money");
        }
        if (activityChanged) { r.addProperty("code", 101); r.add("lra", s.get("activities")); r.add("fee", s.get("runrules")); return ok("店铺活动有变动，请确认后重新下单", r); }
        JsonObject address = address(me, str(cart, "addressid"));
        if (address == null) { r.addProperty("code", 0); return ok("请选择收货地址", r); }
        JsonObject o = new JsonObject();
        String id = String.valueOf(2016000000L + (++seq));
        o.addProperty("orderid", id); o.addProperty("orderidview", "XC" + id); o.add("userid", me.get("userid")); o.add("shopid", s.get("shopid"));
        o.addProperty("createdate", System.currentTimeMillis() / 1000); o.addProperty("confirmcode", String.format("%04d", random.nextInt(10000)));
        o.addProperty("goodsbuytotalmoney", total);
        JsonArray os = new JsonArray();
        os.add(s.deepCopy());
        os.get(0).getAsJsonObject().remove("discusses");
        os.get(0).getAsJsonObject().addProperty("total", total); // 该店商品金额，订单列表显示
        o.add("shops", os); o.add("address", address.deepCopy()); o.add("usedreds", new JsonArray());
        int fee = num(s, "runrules");
        oc.addProperty("fee", fee); oc.addProperty("full", full); oc.addProperty("pay", total + fee - full); // the other sums are 0 until paid
        o.add("cart", oc);
        JsonObject delivering = new JsonObject();
        delivering.add("deliver", seed.get("courier"));
        o.add("delivering", delivering);
        o.add("payment", JsonParser.parseString("{\"payStatus\":{\"paytype\":0}}"));
        setState(o, 1);
        orders.put(id, o);
        r.addProperty("code", 1);
        r.addProperty("orderid", id); r.add("createdate", o.get("createdate"));
        times(r, s);
        return ok("下单成功", r);
    }

    private JsonObject payOrder(JsonObject me, JsonObject pay) {
        JsonObject r = new JsonObject(), o = order(me, str(pay, "orderid"));
        if (num(o, "statecode") != 1) { r.addProperty("status", "0"); return ok("订单已支付或已取消", r); }
        int goods = num(o, "goodsbuytotalmoney"), reds = 0, balance = 0, external = 0, before = num(o, "balancepaid");
        List<JsonObject> used = new ArrayList<>();
        if (pay.has("redlist")) for (JsonElement e : pay.getAsJsonArray("redlist")) {
            JsonObject red = red(me, str(e.getAsJsonObject(), "awardid"));
            if (red == null || num(red, "status") != 0 && !o.getAsJsonArray("usedreds").contains(red.get("awardid")) || num(overdue(red), "overdue") == 1
                    || num(red, "type") == 2 && goods < num(red, "fullMoney") || num(red, "type") == 6 && goods <= num(red, "money")
                    || red.has("shopid") && !str(red, "shopid").equals(str(o, "shopid"))) {
                r.addProperty("status", "9");
                return ok("红包不可用，请重新选择", r);
            }
            used.add(red);
            reds += num(red, "money");
        }
        for (JsonElement e : pay.getAsJsonObject("payment").getAsJsonArray("paylist")) {
            JsonObject line = e.getAsJsonObject();
            if (num(line, "payby") == 0) balance += num(line, "payed"); else if (num(line, "payby") < 4) external += num(line, "payed");
        }
        JsonObject cart = o.getAsJsonObject("cart");
        int due = Math.max(0, goods + num(cart, "fee") - num(cart, "full") - reds);
        boolean arrive = "1".equals(str(pay, "payType"));
        if (balance > num(me, "balance") + before || external == 0 && !arrive && balance < due) { r.addProperty("status", "5"); return ok("余额不足", r); } // 只用余额付款时须付清
        me.addProperty("balance", num(me, "balance") + before - balance);
        if (balance != before) income(me, balance - before, "订单支付");
        o.addProperty("balancepaid", balance);
        for (JsonElement e : o.getAsJsonArray("usedreds")) red(me, e.getAsString()).addProperty("status", 0);
        o.add("usedreds", new JsonArray());
        for (JsonObject red : used) { red.addProperty("status", 1); o.getAsJsonArray("usedreds").add(str(red, "awardid")); }
        cart.addProperty("rednew", reds);
        cart.addProperty("pay", due);
        cart.add("deliverydate", pay.get("deliverydate"));
        cart.add("deliverytime", pay.get("deliverydate"));
        cart.addProperty("deliveryEndDate", pay.get("deliverydate").getAsLong() + 3600);
        o.getAsJsonObject("payment").getAsJsonObject("payStatus").addProperty("paytype", arrive ? 1 : 0);
        if (arrive || external == 0) setState(o, 2); // else paid when the channel tells so (payNotify) or a bank-card payment is confirmed (confirmChinaPay)
        r.addProperty("status", "1");
        return ok("成功", r);
    }

    /** A paid trade: an unpaid order becomes 已支付; a recharge, paid once, adds its amount to the customer's balance. */
    private void settle(String trade) {
        if (orders.containsKey(trade) && num(orders.get(trade), "statecode") == 1) setState(orders.get(trade), 2);
        JsonObject t = trades.remove(trade);
        if (t == null) return;
        JsonObject c = customers.get(str(t, "userid"));
        c.addProperty("balance", num(c, "balance") + num(t, "amount"));
        income(c, num(t, "amount"), "充值");
    }

    /** An order, or a recharge not yet paid. */
    private boolean isTrade(String trade) { return orders.containsKey(trade) || trades.containsKey(trade); }

    private static final String[] STATES = {"待支付", "已支付", "商家已接单", "配送中", "配送中", "配送中", "配送中", "已完成", "已取消"};

    private static void setState(JsonObject o, int state) {
        o.addProperty("statecode", state);
        o.addProperty("statedesc", state == -1 ? "已删除" : STATES[Math.min(state, 9) - 1]);
    }

    private void times(JsonObject r, JsonObject s) {
        JsonArray runs = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("runhourlist")) {
            JsonObject h = e.getAsJsonObject().getAsJsonObject("runhours"), run = new JsonObject();
            run.addProperty("buyBegin", hm(s.getAsJsonObject("shophours").getAsJsonObject("begintime1")));
            run.addProperty("buyEndtime", hm(s.getAsJsonObject("shophours").getAsJsonObject("endtime1")));
            run.addProperty("deliveryBegin", hm(h.getAsJsonObject("begintime")));
            run.addProperty("deliveryEndtime", hm(h.getAsJsonObject("endtime")));
            run.add("delaytime", h.get("delaytime"));
            runs.add(run);
        }
        r.add("runhourlist", runs); // a shop without run hours delivers in its shop hours, at the time the customer picks
        JsonObject hours = s.getAsJsonObject("shophours");
        r.addProperty("startservicetime", runs.size() > 0 ? str(runs.get(0).getAsJsonObject(), "deliveryBegin") : hm(hours.getAsJsonObject("begintime1")));
        r.addProperty("endservicetime", runs.size() > 0 ? str(runs.get(runs.size() - 1).getAsJsonObject(), "deliveryEndtime") : hm(hours.getAsJsonObject("endtime1")));
        r.add("paymentflag", s.get("paymentflag"));
        r.add("receipt", s.get("receipt"));
    }

    private static String hm(JsonObject t) { return String.format("%02d:%s", t.get("hour").getAsInt(), str(t, "minute")); }

    private JsonObject order(JsonObject me, String id) {
        JsonObject o = orders.get(id);
        if (o == null || !str(o, "userid").equals(str(me, "userid"))) throw new Refusal(404, "订单不存在");
        return o;
    }

    private boolean bought(JsonObject me, String pid) {
        for (JsonObject o : orders.values())
            if (str(o, "userid").equals(str(me, "userid")) && num(o, "statecode") >= 2)
                for (JsonElement g : o.getAsJsonObject("cart").getAsJsonArray("shoppinglist").get(0).getAsJsonObject().getAsJsonArray("products"))
                    if (str(g.getAsJsonObject(), "pid").equals(pid)) return true;
        return false;
    }

    // ---------------------------------------------------------------- customers, reds, money

    private JsonObject customer(String phone) {
        for (JsonObject c : customers.values()) if (str(c, "phone").equals(phone)) return c;
        JsonObject c = new JsonObject();
        c.addProperty("userid", "u" + (++seq)); c.addProperty("phone", phone); c.addProperty("name", ""); c.addProperty("sex", 0);
        c.add("balance", seed.get("startBalance")); c.addProperty("notified", false);
        c.add("addresses", new JsonArray()); c.add("reds", new JsonArray()); c.add("income", new JsonArray()); c.add("cards", seed.get("cards").deepCopy());
        for (JsonElement e : seed.getAsJsonArray("reds")) grant(c, e.getAsJsonObject().deepCopy());
        customers.put(str(c, "userid"), c);
        return c;
    }

    private void sms(String phone) {
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        System.out.println("[BackendStandIn] SMS code for " + phone + ": " + codes.get(phone));
    }

    private static JsonObject need(JsonObject me) {
        if (me == null) throw new Refusal(401, "请先登录");
        return me;
    }

    private JsonObject grant(JsonObject c, JsonObject red) {
        red.addProperty("awardid", "w" + (++seq)); red.addProperty("status", 0);
        red.addProperty("endtime", System.currentTimeMillis() / 1000 + red.get("days").getAsLong() * 86400L); // 秒，如订单时间
        c.getAsJsonArray("reds").add(red);
        return red;
    }

    private static JsonObject overdue(JsonObject red) {
        red.addProperty("overdue", red.get("endtime").getAsLong() < System.currentTimeMillis() / 1000 ? 1 : 0);
        return red;
    }

    private static JsonObject red(JsonObject me, String awardid) {
        for (JsonElement e : me.getAsJsonArray("reds")) if (str(e.getAsJsonObject(), "awardid").equals(awardid)) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray usableReds(JsonObject me, String shopid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : me.getAsJsonArray("reds")) {
            JsonObject red = overdue(e.getAsJsonObject());
            if (num(red, "status") == 0 && num(red, "overdue") == 0 && (!red.has("shopid") || str(red, "shopid").equals(shopid))) list.add(red);
        }
        return list;
    }

    private static JsonArray unnotified(JsonObject me) {
        JsonArray list = me.get("notified").getAsBoolean() ? new JsonArray() : usableReds(me, null);
        me.addProperty("notified", true);
        return list;
    }

    /** A line of the balance history (MeBalanceActivity shows reason, date and amount). */
    private static void income(JsonObject c, int fen, String reason) {
        JsonObject i = new JsonObject();
        i.addProperty("creationdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        i.addProperty("deposit", String.valueOf(fen));
        i.addProperty("reason", reason);
        c.getAsJsonArray("income").add(i);
    }

    /** A recharge card: one of those offered for top-up, or the invite card of MeShareActivity's QR (scanned only). */
    private JsonObject card(String cardid) {
        if (str(seed.getAsJsonObject("invitecard"), "cardid").equals(cardid)) return seed.getAsJsonObject("invitecard");
        for (JsonElement e : seed.getAsJsonArray("recharges")) if (str(e.getAsJsonObject(), "cardid").equals(cardid)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject address(JsonObject me, String id) {
        for (JsonElement e : me.getAsJsonArray("addresses")) if (str(e.getAsJsonObject(), "addressid").equals(id)) return e.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- shops and goods

    private JsonObject shop(String id) {
        for (JsonObject s : shops) if (str(s, "shopid").equals(id)) return s;
        throw new Refusal(404, "店铺不存在");
    }

    private JsonObject product(String pid) {
        for (JsonObject g : products) if (str(g, "pid").equals(pid)) return g;
        return null;
    }

    /** The shop's goods, all or those whose key (cat, brand, or the tags array) holds value. */
    private List<JsonElement> goods(String shopid, String key, String value) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject g : products) {
            if (!str(g, "shopid").equals(shopid)) continue;
            if (key == null || g.has(key) && (g.get(key).isJsonArray() ? g.getAsJsonArray(key).contains(new com.google.gson.JsonPrimitive(value)) : str(g, key).equals(value))) list.add(g);
        }
        return list;
    }

    /** The seed's brands or tags (named list), each with the shop's goods of it in productlist; those the shop doesn't sell are left out. */
    private List<JsonElement> withGoods(String list, String id, String key, String shopid) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.add("productlist", array(goods(shopid, key, str(o, id))));
            if (o.getAsJsonArray("productlist").size() > 0) out.add(o);
        }
        return out;
    }

    private static int metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private int metres(JsonObject s, double lat, double lon) { return metres(lat, lon, s.get("lat").getAsDouble(), s.get("lng").getAsDouble()); }

    /** Shops by distance from the position; only those that deliver there when inRange. */
    private List<JsonObject> near(double lat, double lon, boolean inRange) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : shops) if (!inRange || metres(s, lat, lon) <= num(s, "radius")) list.add(s);
        list.sort((a, b) -> metres(a, lat, lon) - metres(b, lat, lon));
        return list;
    }

    private JsonObject shopView(JsonObject s, double lat, double lon) {
        JsonObject v = s.deepCopy();
        v.remove("discusses");
        int d = metres(s, lat, lon);
        v.addProperty("dis", String.valueOf(d));
        v.addProperty("rangeflag", d <= num(s, "radius") ? 0 : 1);
        v.addProperty("redflag", s.getAsJsonArray("activities").size() > 0 ? 1 : 0);
        v.add("redActivities", s.get("activities"));
        return v;
    }

    private JsonObject home(JsonObject s, double lat, double lon) {
        JsonObject h = new JsonObject();
        h.addProperty("code", 1);
        h.add("shop", shopView(s, lat, lon));
        h.add("banners", seed.get("banners"));
        JsonArray barcodes = new JsonArray();
        for (JsonObject g : products) if (g.has("knock") && str(g, "shopid").equals(str(s, "shopid"))) barcodes.add(g.getAsJsonObject("sku").get("barcode"));
        h.add("barcodes", barcodes);
        h.add("promotionbars", seed.get("promotionbars"));
        h.add("list", s.get("activities"));
        h.add("redactivities", s.get("activities"));
        h.add("redtype", s.get("redtype"));
        h.add("taglist", array(withGoods("tags", "tagid", "tags", str(s, "shopid"))));
        return h;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject envelope(int succ, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("succ", succ);
        o.addProperty("msg", msg);
        o.add("result", result);
        return o;
    }

    private static JsonObject ok(String msg, JsonElement result) { return envelope(0, msg, result); }

    private static JsonObject fail(String msg) { return envelope(1, msg, JsonNull.INSTANCE); }

    /** The page the call asks for (pageno from 1), of the seed's page size. */
    private JsonArray page(List<JsonElement> all, Map<String, String> p) { return page(all, integer(p, "pageno"), seed.get("pagesize").getAsInt()); }

    private static JsonArray page(List<JsonElement> all, int pageno, int size) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, pageno - 1) * size; i < all.size() && i < Math.max(1, pageno) * size; i++) a.add(all.get(i));
        return a;
    }

    private static JsonArray array(List<JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static JsonObject data(Map<String, String> p) {
        String d = p.get("data");
        return d == null || d.isEmpty() ? new JsonObject() : JsonParser.parseString(d).getAsJsonObject();
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private static int num(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() && !str(o, k).isEmpty() ? o.get(k).getAsInt() : 0; }

    private static int integer(Map<String, String> p, String k) { try { return Integer.parseInt(p.get(k)); } catch (Exception e) { return 0; } }

    private static double dbl(Map<String, String> p, String k) { try { return Double.parseDouble(p.get(k)); } catch (Exception e) { return 0; } }
}
