package com.fenratix.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.application.JmsApplication;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.ShopActivity;
import com.fenratix.customer.model.ShoppingCart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** CartAdapter's view types as the cart screen shows them: the reservation row, one row a product, the footer. */
@RunWith(RobolectricTestRunner.class)
public class CartAdapterTest extends StandInTest {

    static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    @Test
    public void firstRowIsTheReservationThenOneRowAProductThenTheFooterWithTheTotals() {
        ShoppingCart cart = ShoppingCart.getInstance();
        HomeInfo info = HomeInfo.getInstance();
        info.setShopid("s1");
        info.setShopname("星橙便利");
        info.setFee(500);
        info.setRedactivities(new Gson().<List<ShopActivity>>fromJson("[{type:18,fullMoney:3000,money:500}]", new TypeToken<List<ShopActivity>>() {}.getType()));
        for (String[] g : new String[][]{{"p1", "200"}, {"p1", "200"}, {"p3", "950"}}) {
            Product p = new Product();
            p.setPid(g[0]);
            p.setPname(g[0]);
            p.setShopid("s1");
            p.setPprice(Integer.parseInt(g[1]));
            cart.addProduct(JmsApplication.getInstance(), p, true);
        }

        ShopingActivity activity = Robolectric.buildActivity(ShopingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.mRecyclerView;
        assertEquals(4, list.getChildCount());
        assertEquals("满30.00元减5.00配送费,还差16.50元", text(list.getChildAt(0), R.id.sd_cartitem_tag));
        assertEquals("p1", text(list.getChildAt(1), R.id.sd_card_item_title));
        assertEquals("2", text(list.getChildAt(1), R.id.sd_card_item_subtitle));
        assertEquals("p3", text(list.getChildAt(2), R.id.sd_card_item_title));
        assertEquals("￥13.50", text(list.getChildAt(3), R.id.footer_total_price));
        assertEquals("￥5.00", text(list.getChildAt(3), R.id.footer_cart_fee));

        list.getChildAt(2).performLongClick(); // delete p3
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        assertEquals("￥4.00", text(list.getChildAt(2), R.id.footer_total_price));
    }
}
