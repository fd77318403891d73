/*
 * Checks PayModule's Alipay and WeChat Pay paths, and how WXPayEntryActivity handles WeChat's
 * answer. WeChat counts as present once a package under its name is installed in the shadow
 * package manager. Its answer is built as an intent that starts WXPayEntryActivity. The last test
 * relies on wxPay storing the promise it was given, which the entry activity resolves later.
 */
package com.brivador.app.modules;

import static com.brivador.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.brivador.app.MainApplication;
import com.brivador.app.wxapi.WXPayEntryActivity;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Order JSON with a numeric timestamp; a later test checks that it reaches the request as a
     * string.
     */
    private static final String ORDER = "{\"appid\":\"wx-app\",\"partnerid\":\"p-1\",\"prepayid\":\"prepay-1\","
            + "\"noncestr\":\"n-1\",\"timestamp\":1700000000,\"sign\":\"s-1\"}";

    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Any signature bytes will do; a package with this name is what changes wxPay's behaviour.
        weChat.signatures = new Signature[]{new Signature("0badc0de")};
        shadowOf(MainApplication.getInstance().getPackageManager()).installPackage(weChat);
    }

    /** The intent WeChat starts WXPayEntryActivity with, carrying its answer. */
    private static Intent weChatAnswer(BaseResp resp) {
        Bundle extras = new Bundle();
        // resp.toBundle writes the response's type and fields into the extras, which lets a share
        // answer and a pay answer be told apart below.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The content string, SDK version and package go both into their own extras and into the
        // CHECK_SUM call, so the two must stay in step.
        return new Intent(MainApplication.getInstance(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void aliPayResolvesEveryKeyOfThePayTaskResult() {
        startMain();
        RecordingPromise promise = new RecordingPromise();
        module(PayModule.class).aliPay("order=1", promise);
        // aliPay settles asynchronously, so the test polls with await.
        await(promise::settled);
        // Every key of the result map is passed on, including an empty result.
        assertEquals(Map.of("resultStatus", "6001", "memo", "用户取消", "result", ""), promise.value);
    }

    @Test
    public void aliPayWithoutActivitySettlesNothing() throws Exception {
        RecordingPromise promise = new RecordingPromise();
        module(PayModule.class).aliPay("order=1", promise);
        Thread.sleep(300);
        assertFalse(promise.settled());
    }

    @Test
    public void wxPayNeedsAnOrderAndWeChat() {
        PayModule pay = module(PayModule.class);
        // An empty order returns before any check, with no toast.
        pay.wxPay("", new RecordingPromise());
        assertNull(ShadowToast.getLatestToast());
        pay.wxPay(ORDER, new RecordingPromise());
        // With no package named com.tencent.mm, the module shows a toast instead of sending.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        installWeChat();
        pay.wxPay(ORDER, new RecordingPromise());
        // The request is checked through the module's log: prepayid becomes prepayId, and the
        // numeric timestamp becomes the string timeStamp.
        assertTrue(ShadowLog.getLogsForTag("PayModule").stream().anyMatch(log -> log.msg.contains("\"prepayId\":\"prepay-1\"")
                && log.msg.contains("\"timeStamp\":\"1700000000\"")));
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.contains("sendReq")));
    }

    @Test
    public void weChatPayAnswerResolvesTheStoredPromise() {
        installWeChat();
        RecordingPromise promise = new RecordingPromise();
        module(PayModule.class).wxPay(ORDER, promise);
        // A share answer is not a pay answer, so it must leave the stored promise unsettled.
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(share)).setup();
        assertFalse(promise.settled());

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(paid)).setup().get();
        // The promise resolves with the pay command type and errCode as a string, so ERR_OK gives
        // code "0".
        assertEquals(Map.of("type", ConstantsAPI.COMMAND_PAY_BY_WX, "code", "0"), promise.value);
        assertTrue(entry.isFinishing());
    }
}
