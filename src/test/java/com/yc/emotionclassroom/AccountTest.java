/*
 * Tests the account flows against the API server that AppTest starts: the Me tab before and after
 * login, the login dialog's buttons, phone code login, the VIP centre's plans and payments, and
 * the member-time text. Tests that register this object on EventBus let onLogin record the flag of
 * each LoginEventEntity posted.
 */
package com.yc.emotionclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;
import com.yc.emotionclassroom.dialog.LoginDialog;
import com.yc.emotionclassroom.ui.LoginActivity;
import com.yc.emotionclassroom.ui.MainActivity;
import com.yc.emotionclassroom.ui.VipActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

public class AccountTest extends AppTest {
    /**
     * Set only by onLogin, so it stays null unless this test registered itself.
     */
    private String loginFlag;

    @Subscribe
    public void onLogin(LoginEventEntity event) {
        loginFlag = event.flag;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a new MainActivity and clicks the fourth tab. Only the first tab and that one are
     * added, so the Me fragment sits at index 1 in the manager's list.
     */
    private static View meTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) activity.findViewById(R.id.rg_main)).getChildAt(3).performClick();
        return activity.getFragmentManager().getFragments().get(1).getView();
    }

    @Test
    public void meShowsUserVipAndLogsOut() throws Exception {
        View me = meTab();
        // A fresh app starts logged out, and tapping the login text opens LoginDialog.
        assertEquals("未登录", text(me, R.id.tv_me_name));
        me.findViewById(R.id.tv_me_login).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        login(1);
        // A new activity is built so that the Me view binds the logged-in user.
        me = meTab();
        assertEquals("用户0000", text(me, R.id.tv_me_name));
        // The name and expiry come from login(1), which stores time 1893499200 on the server; the
        // expected date for it is 2030-01-01.
        assertEquals("会员中心      到期时间:2030-01-01", text(me, R.id.tv_me_vip));
        me.findViewById(R.id.iv_me_vip_kg).performClick();
        // Tapping the switch must both store the setting that SPUtils.getAd reads and select the
        // switch.
        assertTrue(SPUtils.getAd() && me.findViewById(R.id.iv_me_vip_kg).isSelected());
        me.findViewById(R.id.tv_me_vip).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf((android.app.Activity) me.getContext()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("退出登录", text(me, R.id.tv_me_login));
        me.findViewById(R.id.tv_me_login).performClick();
        assertFalse(SPUtils.isLogin());
        assertEquals("登录", text(me, R.id.tv_me_login));
    }

    @Test
    public void loginDialogAnswersThroughStandIns() {
        // Registering lets onLogin capture the flag that the dialog posts.
        EventBus.getDefault().register(this);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginDialog dialog = new LoginDialog(activity);
        dialog.myShow();
        // The QQ button is expected to post flag "0" and close the dialog.
        dialog.findViewById(R.id.iv_login_qq).performClick();
        assertEquals("0", loginFlag);
        assertFalse(dialog.isShowing());
        // These dialogs are never shown, but clicking their buttons still runs the handlers: the
        // WeChat one ends in the same toast WeChatPay.send shows without WeChat, and the phone one
        // starts LoginActivity.
        new LoginDialog(activity).findViewById(R.id.iv_login_wx).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        new LoginDialog(activity).findViewById(R.id.iv_login_sj).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dialog = new LoginDialog(activity);
        dialog.myShow();
        dialog.findViewById(R.id.iv_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phoneLoginNeedsPhoneAndTheRightCode() throws Exception {
        EventBus.getDefault().register(this);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_login_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_login_phone)).setText("13900001111");
        activity.findViewById(R.id.tv_login_code).performClick();
        // The server records each code it issues, so the test can read it back.
        waitFor(() -> ApiServer.codes.containsKey("13900001111"));
        String code = ApiServer.codes.get("13900001111");
        ((TextView) activity.findViewById(R.id.et_login_code)).setText("0000".equals(code) ? "1111" : "0000");
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.isLogin());
        ((TextView) activity.findViewById(R.id.et_login_code)).setText(code);
        activity.findViewById(R.id.tv_login).performClick();
        // Success finishes the activity, posts flag "1" and stores the user, whose expected name
        // ends in the phone's last four digits, 1111.
        waitFor(activity::isFinishing);
        assertEquals("1", loginFlag);
        assertEquals("用户1111", SPUtils.getUser().name);
    }

    @Test
    public void vipCentreListsPlansAndPays() throws Exception {
        Robolectric.buildActivity(VipActivity.class).setup();
        // Without a login, the VIP centre opens LoginDialog instead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        login(1);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().visible().get();
        GridView plans = activity.findViewById(R.id.gv_vip);
        // Three plans and the expiry line must both load from the server before the checks start.
        waitFor(() -> plans.getChildCount() == 3 && text(activity.getWindow().getDecorView(), R.id.tv_vip_time).equals("到期时间:2030-01-01"));
        assertEquals("¥19.90", text(plans.getChildAt(0), R.id.tv_vip_item_zfb));
        assertEquals(View.GONE, plans.getChildAt(0).findViewById(R.id.iv_vip_tj).getVisibility());
        assertEquals(View.VISIBLE, plans.getChildAt(2).findViewById(R.id.iv_vip_tj).getVisibility());
        assertEquals("年度会员", text(activity.getWindow().getDecorView(), R.id.tv_vip_name));
        plans.performItemClick(null, 1, 1);
        waitFor(() -> plans.getChildAt(1).findViewById(R.id.ll_vip_item).isSelected());
        activity.findViewById(R.id.fl_vip_zfb).performClick();
        // With PayTask.resultStatus at the value AppTest-level tests keep, the Alipay button ends
        // in the payment-failed toast.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.fl_vip_wx).performClick();
        waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidOrderReloadsTheUser() throws Exception {
        login(0);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.fl_vip_zfb).getVisibility() == View.VISIBLE);
        // SPUtils.isVip turns true only if the app reloads the user after the pay result comes
        // back.
        ApiServer.users.get("13800000000").put("vip", 1); // the server has seen the payment
        // With 9000 the pay is expected to count as paid; finally puts back 6001 so that other
        // tests still see a failing pay.
        PayTask.resultStatus = "9000";
        try {
            activity.findViewById(R.id.fl_vip_zfb).performClick();
            waitFor(SPUtils::isVip);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        } finally {
            PayTask.resultStatus = "6001";
        }
    }

    @Test
    public void memberTimeTexts() throws Exception {
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        TextView tv = new TextView(activity);
        // vip 1 with a tiny time gives the plain member text, while vip 0 gives the not-opened
        // text even with a future time, so the vip flag decides before time.
        activity.setTimeText(new User(new JSONObject("{\"vip\":1,\"time\":1000}")), tv);
        assertEquals("会员", tv.getText().toString());
        activity.setTimeText(new User(new JSONObject("{\"vip\":0,\"time\":1893499200}")), tv);
        assertEquals("未开通会员", tv.getText().toString());
    }
}
