/*
 * Covers searching inside a shop through NewSearchShopActivity, by hot keyword, typed word and
 * brand, and searching shops through SearchShopActivity. results reads every text under the
 * results view, and the tests check containment, not order. ShopSteps' search types a word and
 * presses enter, and the tests then wait for a row or a toast. The keyword list and the results
 * view take turns being visible: emptying the field swaps them back without a search.
 */
package com.fenratix.customer.shop;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.HomePagerShop;
import com.fenratix.customer.activity.NewSearchShopActivity;
import com.fenratix.customer.activity.SalesGoodsActivity;
import com.fenratix.customer.activity.SearchShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7 and 8: searching products and brands inside a shop, and searching shops from SearchShopActivity's intent. */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchTest extends ShopSteps {

    static java.util.List<String> results(NewSearchShopActivity s) {
        return texts(s.findViewById(R.id.refreshScrollView_ps));
    }

    @Test
    public void searchesTheShopByHotKeywordAndProductAndBrandNames() {
        HomePagerShop shop = openShop("星橙便利(武林店)");
        idleUntil(() -> shown(shop).contains("热销推荐"));
        tap(shop.findViewById(R.id.rl_index_top_search));
        NewSearchShopActivity search = next(shop);
        // The wait is for exactly four hot keywords, so the equality check after it sees the full
        // list.
        idleUntil(() -> texts(search.findViewById(R.id.ll_hotkeyword)).size() == 4);
        assertEquals(asList("可乐", "饼干", "苹果", "农夫山泉"), texts(search.findViewById(R.id.ll_hotkeyword)));

        tap(find(search, "可乐"));
        idleUntil(() -> results(search).contains("可口可乐330ml"));
        // Tapping a hot keyword puts it into the field and hides the keyword list.
        assertEquals("可乐", text(search, R.id.et_home_search));
        assertEquals(View.GONE, search.findViewById(R.id.ll_hotkeyword).getVisibility());
        search(search, "饼干");
        idleUntil(() -> results(search).contains("奥利奥夹心饼干97g"));
        // A new search replaces the earlier results instead of adding to them.
        assertFalse(results(search).contains("可口可乐330ml"));
        search(search, "牛奶");
        // A word with no match gives a toast rather than an empty list.
        idleUntil(() -> "没有找到相关结果".equals(toast()));

        SalesGoodsActivity brands = (SalesGoodsActivity) tapAndFollow(shop, "品牌馆");
        tap(brands.findViewById(R.id.iv_search));
        NewSearchShopActivity brandSearch = next(brands);
        // Opened from the brand page, the same screen searches brands, as its hint shows.
        assertEquals("搜索品牌", ((EditText) brandSearch.findViewById(R.id.et_home_search)).getHint().toString());
        search(brandSearch, "可口");
        idleUntil(() -> results(brandSearch).contains("可口可乐"));
        assertFalse(results(brandSearch).contains("农夫山泉"));
    }

    @Test
    public void anEmptiedKeywordShowsTheHotKeywordsAgainAndAnEmptyEnterSearchesEverything() {
        HomePagerShop shop = openShop("星橙便利(武林店)");
        idleUntil(() -> shown(shop).contains("热销推荐"));
        tap(shop.findViewById(R.id.rl_index_top_search));
        NewSearchShopActivity search = next(shop);
        idleUntil(() -> texts(search.findViewById(R.id.ll_hotkeyword)).size() == 4); // their answer hides the results
        search(search, "饼干");
        idleUntil(() -> results(search).contains("奥利奥夹心饼干97g"));

        ((EditText) search.findViewById(R.id.et_home_search)).setText("");
        // Emptying the field alone, with no enter, hides the results and shows the keywords again.
        assertEquals(View.GONE, search.findViewById(R.id.refreshScrollView_ps).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_hotkeyword).getVisibility());

        search(search, ""); // the code sends the empty word as it is: every product of the shop
        // The wait is for one product; the check after it covers the rest of the shop's products.
        idleUntil(() -> results(search).contains("红富士苹果500g"));
        assertTrue(results(search).containsAll(asList("农夫山泉饮用天然水550ml", "可口可乐330ml", "奥利奥夹心饼干97g")));
    }

    @Test
    public void searchShopsStartedByItsIntentListsShopsByDistanceAndOpensOneOutOfRange() {
        loginAs("13900000961");
        openShop("星橙便利(武林店)"); // the start has placed the user at the home tab's address
        // The screen is opened from its intent alone, with main as the context.
        SearchShopActivity search = open(new Intent(main, SearchShopActivity.class));
        search(search, "星橙");
        idleUntil(() -> shown(search).contains("星橙水果(城站店)"));
        // Distances are shown in metres below one kilometre and in kilometres with two decimals
        // above, the user's own shop being 0m.
        assertTrue(shown(search).containsAll(asList("星橙便利(武林店)", "0m", "星橙超市(西湖店)", "1.81km", "4.02km")));

        HomePagerShop far = (HomePagerShop) tapAndFollow(search, "星橙水果(城站店)");
        idleUntil(() -> shown(far).contains("时令鲜果"));
        // Adding from a shop outside the delivery range shows a refusal dialog instead of adding.
        tap(far.findViewById(R.id.home_lazycart));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(texts(refused.getWindow().getDecorView()).contains("您选择的超市不在配送范围，无法添加购物车"));

        // Searching again on the same screen for an unknown word gives a toast.
        search(search, "不存在");
        idleUntil(() -> "没有搜索结果".equals(toast()));
    }
}
