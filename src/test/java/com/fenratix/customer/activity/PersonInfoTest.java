/*
 * Checks that profile edits made from the personal-info screen persist. The name is changed on its
 * own update page and the sex through a dialog. A newly built info screen must then show both, so
 * the values do not depend on the first screen's views.
 */
package com.fenratix.customer.activity;

import static org.junit.Assert.assertEquals;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Personal info: the profile shown, the name changed on its own page, the sex changed in the dialog. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest extends StandInTest {

    @Test
    public void nameAndSexChangesReachTheStandInAndShow() {
        loginAs("13900000301");
        MePsersonInfoActivity info = fromMeTab(R.id.me_user_layout);
        idleUntil(() -> "13900000301".equals(text(info, R.id.phone_textView)));
        // A new account has no sex set. tv_nickname is the field that shows the sex, here 未设置.
        assertEquals("未设置", text(info, R.id.tv_nickname));

        tap(info, R.id.rl_username);
        MeUpdatePersonInfoActivity update = next(info);
        type(update, R.id.et_content, "孙小圣");
        tap(update, R.id.iv_confirm_update);
        idleUntil(() -> update.isFinishing() && "孙小圣".equals(text(info, R.id.tv_me_name)));

        tap(info, R.id.rl_nickname);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comfirm2));
        // The dialog_comfirm2 choice sets sex 2, which is shown as 女士.
        idleUntil(() -> UserInfo.getInstance().getInfo().getSex() == 2);
        assertEquals("女士", text(info, R.id.tv_nickname));

        MePsersonInfoActivity again = Robolectric.buildActivity(MePsersonInfoActivity.class).setup().get();
        idleUntil(() -> "孙小圣".equals(text(again, R.id.tv_me_name)));
        assertEquals("女士", text(again, R.id.tv_nickname));
    }
}
