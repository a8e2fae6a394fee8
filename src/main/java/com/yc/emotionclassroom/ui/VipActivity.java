/*
 * Membership purchase screen built on BasisVipActivity: initView wires the payment callbacks and a
 * grid that draws plans from the inherited mData list, using the inherited index and payType to
 * choose the selected row and the visible prices. initData requires a login; without one it opens
 * LoginDialog and stops, otherwise it shows the cached expiry and then refreshes the user from the
 * server. The user field is shared by the adapter, initData and the login event handler. A
 * successful login event rereads the user and redraws the expiry text.
 */
package com.yc.emotionclassroom.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.dialog.LoginDialog;
import com.yc.emotionclassroom.pay.WeChatPay;
import com.yc.emotionclassroom.pay.ZFBPay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BasisVipActivity {
    private TextView vipName, time;
    private GridView gv;
    /**
     * Stays null until initData finds a login or a login event arrives; convert checks it for null
     * before comparing vipId.
     */
    private User user;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        // Each of the three outcomes removes the loading overlay, and the two success paths first
        // hand the order data to the matching payment helper.
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity weChatPayEntity) {
                WeChatPay.pay(VipActivity.this, weChatPayEntity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String orderInfo) {
                ZFBPay.startAlipay(VipActivity.this, orderInfo);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };
        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);

        gv = findViewById(R.id.gv_vip);

        // One grid cell per plan in the inherited mData list.
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, VipEntity vipEntity, int i) {
                View ll = holder.getView(R.id.ll_vip_item);
                TextView tvName = (TextView) holder.getView(R.id.tv_vip_item_name);
                TextView tvZFB = (TextView) holder.getView(R.id.tv_vip_item_zfb);
                TextView tvWx = (TextView) holder.getView(R.id.tv_vip_item_wx);
                ImageView iv = (ImageView) holder.getView(R.id.iv_vip_tj);

                // Only the cell whose position equals the inherited index is drawn selected.
                ll.setSelected(i == index);
                tvName.setText(vipEntity.name);
                // Each price is prefixed with DataUtils.getYuan(), so a zfbMoney of 30 shows as
                // that prefix followed by 30.
                tvZFB.setText(DataUtils.getYuan() + vipEntity.zfbMoney);
                tvWx.setText(DataUtils.getYuan() + vipEntity.wxMoney);
                // A price shows only when payType enables that method, so with one method off each
                // cell lists a single price.
                tvWx.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                tvZFB.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                // The header name is set only by the cell whose id matches the user's vipId; cells
                // for other plans leave it unchanged, and nothing sets it while user is null.
                if (user != null && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(vipEntity.id)) {
                    vipName.setText(vipEntity.name);
                }
                // The badge shows only on the last cell: with 4 plans, position 3 shows it and
                // positions 0 to 2 hide it.
                if (i == mData.size() - 1) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.GONE);
                }

            }
        };
        gv.setAdapter(adapter);
        // A tap passes its grid position to the inherited setIndex.
        gv.setOnItemClickListener((adapterView, view, i, l) -> {
            setIndex(i);
        });
    }

    @Override
    protected void initData() {
        // super.initData runs before the login check, so it also runs for logged-out users.
        super.initData();
        setTitleText("会员中心");
        // Returning here leaves user null and skips both the expiry text and the server refresh
        // until the login event handler runs.
        if (!SPUtils.isLogin()) {
            new LoginDialog(this).myShow();
            return;
        }
        // The cached user is shown at once; getUserInfo then refreshes it in the background.
        user = SPUtils.getUser();
        setTimeText(user, time);

        HttpCommon.getUserInfo(new BaseHttpListener() {
            @Override
            public void success(Object o) {
                // The callback ignores its argument and rereads the user from SPUtils.
                user = SPUtils.getUser();
                setTimeText(user, time);
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    @Override
    public void baseClick(View v) {

    }
    /**
     * Runs on the main thread because it updates views; a flag of "1" means success, and any other
     * value, null included, shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity event) {
        if ("1".equals(event.flag)) {
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
            setTimeText(user, time);
        } else {
            Toaster.toast("登录失败");
        }
    }

    @Override
    protected void login() {
        new LoginDialog(this).myShow();
    }
}
