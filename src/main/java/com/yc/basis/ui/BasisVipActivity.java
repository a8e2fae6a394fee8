/*
 * Membership screen base. initData registers with EventBus, loads the plans into mData, shows or
 * hides the WeChat and Alipay rows by the server's enabled channels, and selects the first plan.
 * Tapping a channel row either asks for login or requests payment for the selected plan through
 * typeListener. A payment event toasts its message and, on success, reloads the user, which
 * HttpCommon stores locally. The views, adapter and typeListener must be assigned in initView
 * because initData uses them.
 */
package com.yc.basis.ui;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//  会员中心: 套餐列表, 支付方式, 支付结果
public abstract class BasisVipActivity extends BasisBaseActivity {
    /**
     * Set by the subclass; pay hands it to HttpVip.pay unchanged.
     */
    protected HttpVip.PayTypeListener typeListener;
    protected TextView zfbZf, wxZf;
    protected View wxZfLayout, zfbZfLayout;
    protected CommonAdapter<VipEntity> adapter;
    protected List<VipEntity> mData = new ArrayList<>();
    /**
     * Position of the selected plan in mData, changed through setIndex.
     */
    protected int index;
    protected HttpVip.PayType payType = new HttpVip.PayType();

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        HttpVip.vipList(payType, new BaseHttpListener() {
            @Override
            public void success(Object object) {
                mData.clear();
                mData.addAll((Collection<? extends VipEntity>) object);
                // vipList filled payType before calling success, so the flags are current here.
                wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                setIndex(0);
            }

            @Override
            public void error(String msg) {

            }
        });
        zfbZfLayout.setOnClickListener(v -> pay("zfb"));
        wxZfLayout.setOnClickListener(v -> pay("wx"));
    }

    private void pay(String type) {
        if (!SPUtils.isLogin()) {
            login();
        } else if (index < mData.size()) {
            showLoadLayout();
            HttpVip.pay(mData.get(index).id, type, typeListener);
        }
    }

    public void setIndex(int index) {
        this.index = index;
        // Redraws the list so the adapter can reflect the new selection.
        adapter.notifyDataSetChanged();
    }

    public void setTimeText(User user, TextView tv) {
        if (user.vip != 1) {
            tv.setText("未开通会员");
        } else if (user.time > 1000) {
            tv.setText("到期时间:" + DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        } else {
            tv.setText("会员");
        }
    }

    protected abstract void login();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEntity entity) {
        Toaster.toast(entity.msg);
        // Only the exact text 支付成功 counts as success.
        if ("支付成功".equals(entity.msg)) {
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object object) {

                }

                @Override
                public void error(String msg) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super, pairing with the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
