/*
 * Covers a shop's storefront in HomePagerShop: banners, sections, the cart bar and the main tab's
 * badge, the prompt when the cart belongs to another shop, and browsing by category popup, tag,
 * brand and the sales lists. menu waits for the popup's lists and returns its content. count
 * counts shown texts by prefix, so product counts are checked without listing every name. The last
 * test builds four list screens while the network is down, pauses them, then adds an item and
 * checks that each counts it.
 */
package com.fenratix.customer.shop;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.BannerActivity;
import com.fenratix.customer.activity.CategoryThreeActivity;
import com.fenratix.customer.activity.CategoryTwoActivity;
import com.fenratix.customer.activity.HomePagerShop;
import com.fenratix.customer.activity.SalesGoodsActivity;
import com.fenratix.customer.activity.TagProductActivity;
import com.fenratix.customer.model.ShoppingCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 5 and 6: a shop's storefront with its cart bar, and browsing it by category, brand, tag and the sales lists. */
@RunWith(RobolectricTestRunner.class)
public class StorefrontTest extends ShopSteps {

    /** The content of the popup shown last, once its lists are laid out. */
    static ViewGroup menu() {
        // Idling first lets the popup's lists lay out before their texts are read.
        idleUntil(() -> true);
        return (ViewGroup) popup().getContentView();
    }

    @Test
    public void storefrontShowsBannerPromotionsAndTagSectionsAndAddingCountsInCartBarAndTabBadge() {
        loginAs("13900000951");
        HomePagerShop shop = openShop("星橙便利(武林店)");
        idleUntil(() -> shown(shop).contains("热销推荐"));
        assertTrue(shown(shop).containsAll(asList("星橙便利(武林店)", "抢红包", "品牌馆", "全部分类", "热销推荐", "新品上架", "农夫山泉饮用天然水550ml", "2.00", "￥20起送")));
        ViewPager banners = shop.findViewById(R.id.scroll_view_pager_home);
        // The shop has one banner in the pager.
        assertEquals(1, banners.getAdapter().getCount());

        tap(shop.findViewById(R.id.home_lazycart)); // the first product's cart icon
        assertEquals("1", text(shop, R.id.tv_count));
        assertEquals("2.00", text(shop, R.id.tv_total_price));
        // The tip is the ￥20 minimum less the 2.00 total, which leaves ￥18.
        assertEquals("还差￥18", text(shop, R.id.tv_total_tips));
        assertTrue(shown(main).contains("农夫山泉饮用天然水550ml")); // the cart tab
        // The tab badge is found by its tag, shopping, in the main screen's decor view.
        assertEquals("1", ((TextView) main.getWindow().getDecorView().findViewWithTag("shopping")).getText().toString()); // its badge

        // Tapping the banner opens its page with the banner's title.
        tap(banners.getChildAt(0));
        BannerActivity page = next(shop);
        assertEquals("星橙开业", text(page, R.id.tv_head_title));
    }

    @Test
    public void aShopOfAnotherCartAsksBeforeEmptyingIt() {
        loginAs("13900000952");
        HomePagerShop first = openShop("星橙便利(武林店)");
        idleUntil(() -> shown(first).contains("热销推荐"));
        tap(first.findViewById(R.id.home_lazycart));
        HomePagerShop second = (HomePagerShop) tapAndFollow(main, "星橙超市(西湖店)");
        idleUntil(() -> shown(second).contains("热销推荐"));
        assertEquals("2.00", text(second, R.id.tv_total_price)); // still the first shop's cart
        tap(second.findViewById(R.id.home_lazycart));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Adding in the second shop asks first. Choosing 清空 empties the cart and adds the new
        // product, so the cart holds one item from s2.
        assertTrue(texts(ask.getWindow().getDecorView()).contains("切换店铺添加商品，将会清空购物车现有商品~"));
        tap(find(ask.getWindow().getDecorView(), "清空"));
        assertEquals("s2", ShoppingCart.getInstance().getShoppinglist().get(0).getShopid());
        assertEquals(1, ShoppingCart.getInstance().getShoppinglist().size());
        assertEquals("1", text(second, R.id.tv_count));
    }

    @Test
    public void browsesByCategoryPopupIntoCategoryTwoAndThree() {
        HomePagerShop shop = openShop("星橙便利(武林店)");
        idleUntil(() -> shown(shop).contains("全部分类"));
        tap(find(shop, "全部分类"));
        idleUntil(() -> texts(menu()).contains("饮用水"));
        assertEquals(asList("全部商品", "饮料", "零食", "水果", "饮用水", "矿泉水", "碳酸饮料", "可乐"), texts(menu()));
        // Clicking a first-level position switches the second level to that category's children.
        // Position 0 brings back the listing with 饮用水, which the next step taps.
        shadowOf((android.widget.ListView) menu().findViewById(R.id.popup_category_categoryone_lv)).performItemClick(2);
        assertTrue(texts(menu()).containsAll(asList("时令水果", "苹果", "香蕉")));
        shadowOf((android.widget.ListView) menu().findViewById(R.id.popup_category_categoryone_lv)).performItemClick(0);

        CategoryTwoActivity two = (CategoryTwoActivity) tapAndFollow(shop, find(menu(), "饮用水"));
        idleUntil(() -> shown(two).contains("矿泉水"));
        assertTrue(shown(two).containsAll(asList("饮用水", "农夫山泉饮用天然水550ml", "农夫山泉饮用天然水550ml*12", "更多")));
        CategoryThreeActivity more = (CategoryThreeActivity) tapAndFollow(two, "更多");
        // 更多 on the second-level screen opens the third level with categoryid c111.
        assertEquals("c111", more.getIntent().getStringExtra("categoryid"));

        tap(find(shop, "全部分类"));
        GridView threes = menu().findViewById(R.id.category_two_gv);
        // The first grid item in the reopened popup opens the third level for 矿泉水.
        shadowOf(threes).performItemClick(0);
        CategoryThreeActivity three = next(shop);
        idleUntil(() -> shown(three).contains("农夫山泉饮用天然水4L"));
        assertEquals("矿泉水", text(three, R.id.tv_classify));
        assertEquals(6, count(shown(three), "农夫山泉"));
    }

    /**
     * Counts texts by prefix, so every 农夫山泉 variant counts once, whatever its size.
     */
    static int count(List<String> texts, String prefix) {
        int n = 0;
        for (String t : texts) if (t.startsWith(prefix)) n++;
        return n;
    }

    @Test
    public void browsesByBrandTagAndEachSalesList() {
        loginAs("13900000953");
        HomePagerShop shop = openShop("星橙便利(武林店)");
        idleUntil(() -> shown(shop).contains("更多"));
        TagProductActivity tag = (TagProductActivity) tapAndFollow(shop, "更多"); // 热销推荐 has seven products
        // The load-more footer appears only after the first page is in.
        idleUntil(() -> shown(tag).contains("上拉加载更多"));
        assertEquals("热销推荐", text(tag, R.id.tv_classify));
        // Six 农夫山泉 products and the cola make up the seven products in 热销推荐.
        assertEquals(6, count(shown(tag), "农夫山泉"));
        assertTrue(shown(tag).contains("可口可乐330ml"));

        SalesGoodsActivity knock = (SalesGoodsActivity) tapAndFollow(shop, "抢红包");
        idleUntil(() -> shown(knock).contains("可口可乐330ml"));
        assertEquals(0, count(shown(knock), "农夫山泉")); // only the goods with a packet
        SalesGoodsActivity specials = (SalesGoodsActivity) tapAndFollow(shop, "特价热卖");
        idleUntil(() -> shown(specials).contains("可口可乐330ml"));
        SalesGoodsActivity bought = (SalesGoodsActivity) tapAndFollow(shop, "常购清单");
        // A user who has never bought in the shop sees the empty-list text.
        idleUntil(() -> shown(bought).contains("您还没有在店铺买过商品哦，随便逛逛~"));

        SalesGoodsActivity brands = (SalesGoodsActivity) tapAndFollow(shop, "品牌馆");
        idleUntil(() -> shown(brands).contains("奥利奥"));
        assertTrue(shown(brands).containsAll(asList("农夫山泉", "可口可乐", "奥利奥夹心饼干97g")));
        CategoryThreeActivity brand = (CategoryThreeActivity) tapAndFollow(brands, "更多");
        idleUntil(() -> shown(brand).contains("农夫山泉饮用天然水4L"));
        assertEquals("农夫山泉", text(brand, R.id.tv_head_title));
        // The longer prefix leaves out the brand name 农夫山泉 shown in the title, which the shorter
        // prefix would also count.
        assertEquals(6, count(shown(brand), "农夫山泉饮用"));
    }

    @Test
    public void screensWhoseFirstLoadFailedCountAnItemAddedWhileTheyArePaused() throws Exception {
        loginAs("13900000954");
        HomePagerShop shop = openShop("星橙便利(武林店)");
        idleUntil(() -> shown(shop).contains("热销推荐"));
        // After networkDown, each screen below is built and set up, then paused, so its first load
        // fails.
        networkDown();
        List<Activity> paused = new ArrayList<>();
        for (Class<? extends Activity> c : asList(CategoryThreeActivity.class, CategoryTwoActivity.class, TagProductActivity.class, SalesGoodsActivity.class))
            paused.add(Robolectric.buildActivity(c, new Intent(shop, c).putExtra("shopid", "s1")).setup().pause().get());
        // The system property jms.api.base is pointed at the backend's base again before the item
        // is added.
        System.setProperty("jms.api.base", backend.getBase());
        tap(shop.findViewById(R.id.home_lazycart));
        // The class name is the failure message, so a failing check names the screen that missed
        // the add.
        for (Activity a : paused) assertEquals(a.getClass().getSimpleName(), "1", text(a, R.id.tv_count));
    }
}
