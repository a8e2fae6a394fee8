/*
 * Runs an Alipay PayTask on a new thread and reports the outcome through EventBus as a PayEntity.
 * startAlipay stores the activity and order string in static fields, then starts a thread that
 * runs the shared runnable. The runnable reads those fields, calls payV2 and hands the result map
 * to a Handler. The handler then posts either the success or the failure PayEntity. Since the
 * fields are static, each call overwrites the values the next run will read.
 */
package com.yc.emotionclassroom.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//  支付宝支付工具类
public class ZFBPay {
    private static final int SDK_PAY_FLAG = 1001;
    private static Activity myActivity;
    private static String orderInfo = "";


    private static Runnable payRunnable = new Runnable() {
        // 构造PayTask 对象
        @Override
        public void run() {
            PayTask alipay = new PayTask(myActivity);
            // payV2 returns only after the payment flow finishes, which is why it runs on the
            // thread started in startAlipay rather than on the caller's thread.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Built with the no-argument constructor, so the Handler binds to the Looper of the thread
     * that first loads ZFBPay, and handleMessage runs there.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();

                // Only the exact status string "9000" posts success; any other status, including
                // null, posts the failure PayEntity.
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付完成，回调
                    EventBus.getDefault().post(new PayEntity("支付成功"));
                } else {
                    EventBus.getDefault().post(new PayEntity("支付失败"));
                }
            }
        }
    };


    /**
     * 支付宝支付
     */
    public static void startAlipay(Activity activity, String text) {
        myActivity = activity;
        orderInfo = text;
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
