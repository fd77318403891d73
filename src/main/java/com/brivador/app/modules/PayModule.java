/*
 * Exposes Alipay and WeChat payment to JavaScript under the name "AndroidAliPayManager". Each
 * entry point stores the caller's Promise in one static field, replacing any earlier one, and then
 * starts a payment. Alipay settles that promise from a background thread with the SDK's result
 * map. WeChat settles it later, when handleIntent receives the WeChat callback intent carrying a
 * pay response. The WeChat API object is static and created by the first module instance, so
 * handleIntent needs a module to have been constructed before it runs.
 */
package com.brivador.app.modules;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.brivador.app.bean.WxPayInfoBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.AppInstallChecker;

import java.util.Map;

public class PayModule extends ReactContextBaseJavaModule {

    /**
     * Static so the static handleIntent can reach it; it is created once and reused by later
     * instances.
     */
    private static IWXAPI api;
    private static final String TAG = "PayModule";
    private final ReactApplicationContext mContext;
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    /**
     * A single slot shared by aliPay and wxPay, so a second payment started before the first
     * finishes takes over where the result is delivered.
     */
    private static Promise promise;

    public PayModule(ReactApplicationContext context) {
        mContext = context;
        if (api == null) {
            api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        }

    }

    /**
     * Read by the response handler inside handleIntent, which runs outside any module instance.
     */
    static Promise getPromise() {
        return promise;
    }

    @ReactMethod
    public void aliPay(String orderInfo, Promise promise) {
        PayModule.promise = promise;
        doAliPay(orderInfo);
    }

    @NonNull
    @Override
    public String getName() {
        return "AndroidAliPayManager";
    }

    private void doAliPay(String orderInfo) {
        // The activity is captured on the calling thread before the worker starts; if none is
        // current, the worker ends at once.
        Activity activity = mContext.getCurrentActivity();
        Runnable payRunnable = () -> {
            if (activity == null) return;
            WritableMap retVal = Arguments.createMap();

            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            if (result == null) {
                promise.reject("fail", "没有获取到result");
                return;
            }
            // Each entry of the SDK result is copied unchanged, so JavaScript sees the same keys
            // and string values that payV2 returned.
            for (Map.Entry<String, String> entry : result.entrySet()) {
                retVal.putString(entry.getKey(), entry.getValue());
            }
            promise.resolve(retVal);
        };
// 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @ReactMethod
    public void wxPay(String orderInfo, Promise promise) {
        Log.d(TAG, "wxPay: " + orderInfo);
        PayModule.promise = promise;
        doWXPay(orderInfo);
    }

    private void doWXPay(String orderInfo) {
        // A null or empty order string ends the call before any install check or request.
        if (TextUtils.isEmpty(orderInfo))
            return;
        // Without the WeChat package installed, a toast is shown and no request is sent.
        if (!AppInstallChecker.isInstalled(mContext, "com.tencent.mm")) {
            Toast.makeText(mContext, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq request = new PayReq();

        // orderInfo must be JSON matching WxPayInfoBean; its fields fill the PayReq, while
        // packageValue is the fixed "Sign=WXPay".
        WxPayInfoBean wxPayInfoBean = new Gson().fromJson(orderInfo, WxPayInfoBean.class);


        request.appId = wxPayInfoBean.getAppid();
        request.partnerId = wxPayInfoBean.getPartnerid();
        request.prepayId = wxPayInfoBean.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxPayInfoBean.getNoncestr();
        request.timeStamp = wxPayInfoBean.getTimestamp();
        request.sign = wxPayInfoBean.getSign();

        Log.d(TAG, "doWXPay: " + (api == null) + "json: " + new Gson().toJson(request));

        // Only dispatches the request; the outcome comes back through handleIntent.
        api.sendReq(request);
    }

    /**
     * Meant for the intent WeChat returns to the app; a null intent is ignored.
     */
    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                Log.d(TAG, "onReq: " + baseReq.transaction);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                Log.d(TAG, "onResp: type" + baseResp.getType() + " code: " + baseResp.errCode);
                // Only pay responses settle the promise, and errCode is sent as text, so an
                // errCode of -2 becomes code "-2".
                if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    if (getPromise() != null) {
                        WritableMap event = Arguments.createMap();
                        event.putInt("type", baseResp.getType());
                        event.putString("code", String.valueOf(baseResp.errCode));
                        getPromise().resolve(event);
                    }
                }
            }
        });
    }

}
