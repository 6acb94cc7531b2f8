/*
 * Checks rating an order on OrderDiscuss and its courier on OrderReView, and that both ratings
 * reach the backend and change OrderDetailActivity. Each test first places a paid order through
 * OrderJobs and sets it to state 8, delivered. It then opens the screens by intent with the
 * orderid extra.
 */
package com.fenratix.customer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.OrderDetailActivity;
import com.fenratix.customer.activity.OrderDiscuss;
import com.fenratix.customer.activity.OrderReView;
import com.fenratix.customer.util.JmsApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Job 14, reviews: rating the order (OrderDiscuss) and the courier (OrderReView). */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends OrderJobs {

    static Intent to(Class<?> screen, String orderid) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderid", orderid);
    }

    static void rate(OrderDiscuss discuss, int stars, String text) {
        // stars counts from 1 while the rating group's children count from 0; 0 taps nothing and
        // leaves the order unrated.
        if (stars > 0) ((ViewGroup) discuss.findViewById(R.id.rb_rating)).getChildAt(stars - 1).performClick();
        ((EditText) discuss.findViewById(R.id.rl_phone_call)).setText(text);
        discuss.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void ratingTheOrderAndTheCourierReachTheStandInAndTheOrderShowsThem() {
        customer("13600000501");
        String id = order(10, true);
        backend.setOrderState(id, 8); // delivered
        OrderDetailActivity detail = open(to(OrderDetailActivity.class, id));
        waitFor(() -> shown(detail).contains("评价"));
        detail.findViewById(R.id.tv_order_review).performClick();
        OrderDiscuss discuss = next(detail);
        rate(discuss, 4, "送货很快，东西齐全");
        // 4 stars shows the label 满意.
        assertTrue(shown(discuss).contains("满意"));
        waitFor(discuss::isFinishing);
        assertEquals("评论成功", toast());
        // Back on the detail, the review button goes once the rating is in.
        idleUntil(() -> !detail.findViewById(R.id.tv_order_review).isShown());

        views(detail, R.id.od_comment_layout).get(0).performClick();
        // The comment area starts OrderReView for a result, so its intent is taken from that
        // request.
        OrderReView review = open(shadowOf(detail).getNextStartedActivityForResult().intent);
        assertTrue(shown(review).containsAll(Arrays.asList("王师傅", "12")));
        ((EditText) review.findViewById(R.id.rl_phone_call)).setText("王师傅很准时");
        review.findViewById(R.id.iv_confirm_update).performClick();
        waitFor(review::isFinishing);
        // Hands OrderReView's result back to the detail, which then hides the comment area.
        returnResult(detail, review);
        assertFalse(views(detail, R.id.od_comment_layout).get(0).isShown());

        OrderDetailActivity again = open(to(OrderDetailActivity.class, id)); // the stand-in kept both
        waitFor(() -> shown(again).contains("订单状态：已完成"));
        assertFalse(shown(again).contains("评价"));
        assertFalse(views(again, R.id.od_comment_layout).get(0).isShown());
        // First page of shop s1's reviews, checked for the 4 stars and the text.
        String reviews = call(cb -> JmsApiClient.getInstance().getShopDiscuss("s1", 100, 1, 1, cb));
        assertTrue(reviews.contains("\"stars\":\"4\",\"time\"") && reviews.contains("送货很快，东西齐全"));
    }

    @Test
    public void aMissingRatingUnsupportedTextOrASecondRatingIsRefused() {
        customer("13600000502");
        String id = order(10, true);
        backend.setOrderState(id, 8);
        OrderDiscuss discuss = open(to(OrderDiscuss.class, id));
        EditText text = discuss.findViewById(R.id.rl_phone_call);
        // Plain text first, so the emoji edit below has earlier text to fall back to.
        text.setText("送货很快");
        text.setText("送货很快\uD83D\uDE00");
        assertEquals("不支持该字符", toast());
        assertEquals("送货很快", text.getText().toString());
        // Text but no star: the rating is refused and the screen stays.
        discuss.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择星", toast());
        assertFalse(discuss.isFinishing());
        OrderReView review = open(to(OrderReView.class, id));
        ((EditText) review.findViewById(R.id.rl_phone_call)).setText("准时\uD83D\uDE00");
        assertEquals("不支持该字符", toast());

        // A valid rating goes through; a second one for the same order is refused by the backend,
        // and that screen stays open.
        rate(discuss, 5, "送货很快");
        waitFor(discuss::isFinishing);
        OrderDiscuss second = open(to(OrderDiscuss.class, id));
        rate(second, 1, "");
        waitFor(() -> "评论失败，请重试".equals(toast()));
        assertFalse(second.isFinishing());
    }
}
