/*
 * Launch screen that decides between going straight to MainActivity and showing a splash ad first.
 * On a first run (flag true or empty) it opens MainActivity at once. Otherwise it fetches the ad
 * config over HTTP and, if the config enables ads, shows a splash ad whose error or success
 * callback opens MainActivity; every other failure path opens MainActivity directly. It also
 * registers a broadcast receiver that re-registers the app with the WeChat open SDK, and
 * unregisters it in onDestroy.
 */
package com.brivador.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brivador.app.bean.AdConfigBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.HttpCallback;

import ui.StatusBarHelper;

import util.HttpClient;
import util.LocalStore;

import ad.AdManager;

import splash.SplashAdListener;

public class SplashActivity extends AppCompatActivity {

    private FrameLayout adContainer;
    private IWXAPI wxApi;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setTranslucent(this);
        StatusBarHelper.setLightMode(this, false);
        setContentView(R.layout.activity_splash);
        adContainer = findViewById(R.id.adContainer);

        String isFirstInApp = LocalStore.getInstance().get("isFirstInApp");
        Log.d("application", "onCreate:isFirstInApp "+isFirstInApp);
        // TextUtils.isEmpty also catches null, so a store with no value yet counts as a first run,
        // as does the empty string written by DeviceModule.clearSP.
        if ("true".equalsIgnoreCase(isFirstInApp) || TextUtils.isEmpty(isFirstInApp)) { //  首次
            // Both branches write false, so only the launch right after install or after clearSP
            // skips the ad.
            LocalStore.getInstance().put("isFirstInApp","false");
            openMainActivity();
        }else {
            LocalStore.getInstance().put("isFirstInApp","false");
            // 获取广告配置
            fetchAdConfig();
        }

        registerWxApp();
    }

    // 显示广告
    private void loadSplashAd(String adType) {
        // Both callbacks lead to MainActivity, so the ad outcome never changes where the user goes
        // next.
        AdManager.getInstance().
            showSplash(this, adContainer, adType, new SplashAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Log.d("application", "onError: ");
                    openMainActivity();
                }

                @Override
                public void onSuccess() {
                    Log.d("application", "ad onSuccess: ");
                    openMainActivity();
                }
            });
    }

    // 加载广告配置
    private void fetchAdConfig() {
        String url = "https://ad-config.example/getopenscreenadvertising";
        HttpClient.getInstance().get(this,url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // An ad is shown only when the response is non-empty, has a data object and open
                // is non-zero; for example, open 0 or a missing data field falls through to
                // MainActivity.
                if (!TextUtils.isEmpty(result)) {
                    AdConfigBean adConfigBean = new Gson().fromJson(result,AdConfigBean.class);
                    if (adConfigBean.getData()!=null) {
                        int open = adConfigBean.getData().getOpen(); // 是否开启广告
                        String adType =adConfigBean.getData().getAdtype(); // 广告类型
                        Log.d("application", "onSuccess: open: "+open + "adType: "+adType);
                        if (open!=0) { //开启
                            loadSplashAd(adType);
                            return;
                        }
                    }

                }
                openMainActivity();
            }
            @Override
            public void onError(String error) {
                Log.e("HttpUtils", "onError: " + error);
                openMainActivity();
            }
        });
    }

    // 注册wxApi
    private void registerWxApp() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将微信注册到微信系统
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                wxApi.registerApp("YOUR_WX_APP_ID");
            }
        };
        // 将该app注册到微信
        registerReceiver(broadcastReceiver,new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onDestroy() {
        // registerWxApp runs on every onCreate, so the receiver exists here to unregister.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


    private void openMainActivity() {
        // The launching intent's data URI, which may be null, is forwarded as the schemeData
        // extra; finish then removes the splash from the back stack.
        Uri data = this.getIntent().getData();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("schemeData", data);
        startActivity(intent);
        finish();
    }
}
