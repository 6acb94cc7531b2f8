/*
 * Robolectric tests that drive the wallet screens from the me tab. Each test logs in with its own
 * phone number and reads the starting available balance after login. It then taps through the
 * amount grid, the payment-choice dialog, the bank-card page or a scan result, and checks what
 * PaymentStandIn recorded and what the balance screen lists. The static helpers are meant to run
 * in order within one test: chooseAmount, then unionPay, then successShown, then balanceShows.
 * This is because each helper reads the dialog or activity the previous step left open.
 * PaymentStandIn and UmpayQuickPay keep static state, so tests set or clear it before acting.
 */
package com.fenratix.customer.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.activity.MeBalanceActivity;
import com.fenratix.customer.activity.MeCommitMoneyActivity;
import com.fenratix.customer.activity.UnitPayActivity;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.JmsApiClient;
import com.fenratix.customer.view.ImageDialog;
import com.fenratix.payment.PaymentStandIn;
import com.mining.app.zxing.ui.MipcaActivityCapture;
import com.umpay.quickpay.UmpayQuickPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** Wallet: top up (MeCommitMoneyActivity), recharge cards scanned with the QR scanner, the balance history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends StandInTest {

    /** 充值: the amounts the stand-in offers; tapping one opens the choice of payment. */
    MeCommitMoneyActivity chooseAmount(int position) {
        MeCommitMoneyActivity topUp = fromMeTab(R.id.me_recharge);
        GridView amounts = topUp.findViewById(R.id.commitmoney_lv);
        // The grid fills asynchronously, so its adapter is awaited before its labels are read.
        // Later tests rely on position 0 being the 50-yuan offer and position 1 the 100-yuan offer
        // with 10 yuan extra.
        idleUntil(() -> amounts.getAdapter() != null);
        assertTrue(texts(amounts).containsAll(List.of("充50元", "充100元送10元")));
        // The click opens the payment-choice dialog, which callers then take from
        // ShadowDialog.getLatestDialog().
        shadowOf(amounts).performItemClick(position);
        return topUp;
    }

    static void scanRecharge(String code) {
        // Credits a recharge card through the API client directly, without the scanner screen; the
        // history test uses it to create ledger entries.
        call(cb -> JmsApiClient.getInstance().scanRecharge("{\"cardnumber\":\"" + code + "\"}", cb));
    }

    @Test
    public void topUpHandsTheAmountToPaymentAndStaysUnpaidWhenTheChannelAnswersUnpaid() {
        loginAs("13700000431");
        int before = UserInfo.getInstance().getAccount().getAvailableaccount();
        // Cleared so the wait below ends only once this top-up has reached the payment channel.
        PaymentStandIn.lastOrderid = null;
        chooseAmount(1);
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.dialog_message_first).performClick(); // 微信支付
        idleUntil(() -> PaymentStandIn.lastOrderid != null);
        assertEquals("wechat", PaymentStandIn.lastChannel);
        // 10000 fen is the 100-yuan amount at position 1; the 10-yuan extra is not part of the
        // charged amount.
        assertEquals(10000, PaymentStandIn.lastAmount);
        // The channel answers unpaid here, so the same dialog stays the latest and is still
        // showing.
        assertTrue(pay == ShadowDialog.getLatestDialog() && pay.isShowing());

        // An unpaid top-up leaves the balance at what it was after login.
        assertEquals(before, balance());
    }

    /** The balance (me tab → 我的余额) shows this sum and its history this row. */
    static void balanceShows(int fen, String row) {
        MeBalanceActivity balance = fromMeTab(R.id.me_balance_layout);
        // Waits for both the ledger row and the total. The total text is formatYuan of the fen sum
        // with 元 appended, the form the history test sees as 100.00元.
        idleUntil(() -> texts(balance.findViewById(R.id.rc_list)).contains(row)
                && texts(balance.findViewById(R.id.tv_appoint)).contains(CartViewUpdater.formatYuan(fen) + "元"));
    }

    /** 银联支付 in the choice of payment: the bank-card page once PayManager has its bound cards. */
    static UnitPayActivity unionPay(MeCommitMoneyActivity topUp) {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_third).performClick();
        // The bank-card page starts only after the bound cards arrive, so the started activity is
        // awaited before next() opens it.
        idleUntil(() -> shadowOf(topUp).peekNextStartedActivity() != null);
        return next(topUp);
    }

    static void successShown() {
        // Searches the latest dialog's whole view tree for the success text, whichever dialog
        // class shows it.
        idleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("充值成功"));
    }

    @Test
    public void aPaidTopUpRaisesTheBalanceByTheCardAndItsReward() {
        loginAs("13700000432");
        int before = UserInfo.getInstance().getAccount().getAvailableaccount();
        // Makes the channel answer paid, unlike the unpaid test above.
        PaymentStandIn.setOutcome(true);
        chooseAmount(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_second).performClick(); // 支付宝支付
        successShown();
        assertEquals("alipay", PaymentStandIn.lastChannel);
        // The 100-yuan card plus its 10-yuan reward: 10000 + 1000 = 11000 fen over the start.
        balanceShows(before + 11000, "充值");
    }

    @Test
    public void unionPayWithTheBoundCardAndTheSmsCodeRaisesTheBalance() {
        loginAs("13700000436");
        int before = UserInfo.getInstance().getAccount().getAvailableaccount();
        MeCommitMoneyActivity topUp = chooseAmount(0);
        UnitPayActivity bank = unionPay(topUp);
        // The page lists the bound card, its last four digits and the 50-yuan amount from position
        // 0.
        idleUntil(() -> shown(bank).containsAll(List.of("招商银行", "(8888)", "￥50.00")));
        tap(bank, R.id.quickpay_but);
        // Paying before a card is selected only toasts a prompt; tapping the card's status icon
        // selects it.
        assertEquals("请选择银行卡!", toast());
        tap(bank, R.id.bank_card_status_iv);
        tap(bank, R.id.quickpay_but);
        Dialog code = ShadowDialog.getLatestDialog();
        // Waits until a code was issued for this number before typing into the code dialog.
        idleUntil(() -> backend.lastCode("13700000436") != null);
        ((EditText) code.findViewById(R.id.dialog_code_input)).setText("0");
        // A wrong code shows the mismatch toast and keeps the dialog, so the same reference is
        // reused for the retry.
        code.findViewById(R.id.dialog_code_confirm).performClick();
        idleUntil(() -> "短信验证码不正确，请你核对后重新输入".equals(toast()));
        tap(bank, R.id.quickpay_but);
        // Pressing pay again fetches a fresh code, which is then read from backend and entered.
        idleUntil(() -> "验证码获取成功！".equals(toast()));
        ((EditText) code.findViewById(R.id.dialog_code_input)).setText(backend.lastCode("13700000436"));
        code.findViewById(R.id.dialog_code_confirm).performClick();
        idleUntil(bank::isFinishing);
        // The bank page finishes on success; its result must be handed back to the top-up screen
        // before the success dialog appears.
        returnResult(topUp, bank);
        successShown();
        // 50 yuan is 5000 fen, with nothing extra for this amount.
        balanceShows(before + 5000, "充值");

        UmpayQuickPay.setOutcome("0000", "支付成功"); // 使用其他银行卡: the Umpay SDK's own card form, paid
        MeCommitMoneyActivity again = chooseAmount(0);
        UnitPayActivity other = unionPay(again);
        tap(other, R.id.other_card);
        // The Umpay form's result goes back to the bank page, then the bank page's result goes to
        // the top-up screen, in that order.
        returnResult(other, next(other));
        returnResult(again, other);
        successShown();
        // Two 50-yuan top-ups: 5000 + 5000 = 10000 fen over the start.
        balanceShows(before + 10000, "充值");
    }

    @Test
    public void aFriendsScanOfAnInviteQrCreditsTheCard() {
        // The first login serves only to get the inviter's user id; the second login is the friend
        // whose balance is checked.
        String inviter = loginAs("13700000437").getUserid();
        loginAs("13700000433");
        int before = UserInfo.getInstance().getAccount().getAvailableaccount();
        MeCommitMoneyActivity topUp = fromMeTab(R.id.me_recharge);
        tap(topUp, R.id.ll_scan);
        // The scan button starts the QR scanner for a result; the test puts the scanned text into
        // that intent itself.
        Intent scan = shadowOf(topUp).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        scan.putExtra("code", "http://qr.vendor.example?cid=1001&card=10&userType=1&type=1&rid=" + inviter); // MeShareActivity's 充值 QR
        returnResult(topUp, open(scan));
        next(topUp);
        // The credit matches card=10 in the code, ten yuan or 1000 fen, and is listed as 扫码充值.
        balanceShows(before + 1000, "扫码充值");
    }

    @Test
    public void anUnknownCardIsRefusedWithTheInvalidCodeDialog() {
        loginAs("13700000434");
        // Opens the top-up screen with a code extra, as a scan result would arrive; cid 9999 gets
        // the invalid-code ImageDialog.
        open(new Intent(RuntimeEnvironment.getApplication(), MeCommitMoneyActivity.class)
                .putExtra("code", "http://qr.vendor.example?cid=9999&card=10&type=1"));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ImageDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        open(new Intent(RuntimeEnvironment.getApplication(), MeCommitMoneyActivity.class).putExtra("code", "http://qr.vendor.example")); // no query part
        // The second code must raise a new ImageDialog, not leave the first one as the latest.
        idleUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof ImageDialog);
    }

    @Test
    public void theBalanceHistoryListsTheLedgerPageByPage() {
        loginAs("13700000435");
        scanRecharge("r1");
        scanRecharge("r2");
        // With one entry per page, the first page holds only the 100.00元 row.
        backend.setPageSize(1);
        MeBalanceActivity balance = fromMeTab(R.id.me_balance_layout);
        View ledger = balance.findViewById(R.id.rc_list);
        idleUntil(() -> texts(ledger).contains("100.00元"));
        assertTrue(!texts(ledger).contains("50.00元"));
        // Dragging the list up loads the next page, which adds the 50.00元 row rather than
        // replacing the first.
        pull(ledger, -200);
        idleUntil(() -> texts(ledger).contains("50.00元"));
        // Both pages stay listed, so exactly two 扫码充值 rows appear.
        assertEquals(2, Collections.frequency(texts(ledger), "扫码充值"));
    }
}
