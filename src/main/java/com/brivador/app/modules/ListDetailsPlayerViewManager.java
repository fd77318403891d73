/*
 * Bridges a native list-details player view into React Native as "AndroidListDetailsPlayerView":
 * it builds the view, turns the view's update callbacks into "onAndroidStartUi" device events for
 * JavaScript, and applies JS props. The manager keeps the most recently created view in playView,
 * and both the sticky EventBus subscriber and the no-argument paySuccessful act on that field, so
 * a payment result reaches the latest instance only. The token and uid props go to LocalStore
 * rather than to the view, and the sid prop opens page type 2 for that id.
 */
package com.brivador.app.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.brivador.app.widget.ListDetailsPlayerView;

import util.AppLogger;
import util.LocalStore;

import eventbus.EventBus;
import eventbus.Subscribe;
import eventbus.ThreadMode;

public class ListDetailsPlayerViewManager extends SimpleViewManager<ListDetailsPlayerView> {
    ListDetailsPlayerView playView;
    ReactApplicationContext context;
    public ListDetailsPlayerViewManager(ReactApplicationContext reactApplicationContext) {
        context = reactApplicationContext;
    }
    @Override
    @NonNull
    protected ListDetailsPlayerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        ListDetailsPlayerView templateView = new ListDetailsPlayerView(reactContext);
        templateView.setActivity(context.getCurrentActivity());
        // Type 1 yields the detail-screen name plus the sid, and every other type yields the
        // VIP-screen name with no sid; for example (1, "42") emits {name:"跳转详情界面", sid:"42"} while
        // (3, "42") emits {name:"跳转vip界面"}.
        templateView.setUpdateListener((type, sid)->{
            WritableMap event = Arguments.createMap();
            if(type==1){
                event.putString("name","跳转详情界面");
                event.putString("sid",sid);
            }else {
                event.putString("name","跳转vip界面");
            }
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onAndroidStartUi", event);
        });
        // Overwritten on each new instance, so earlier views no longer receive pay-success calls.
        playView=templateView;
        // Registers once a view exists to receive it. Because the subscriber below is sticky, a
        // "支付成功" string posted before this registration is still delivered right away.
        EventBus.getDefault().register(this);
        return templateView;
    }


    @NonNull
    @Override
    public String getName() {
        return "AndroidListDetailsPlayerView";
    }
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(String info) {
        AppLogger.info("ListDetailsPlayerViewManager "+info);
        // Comparison ignores case; any other string is only logged.
        if("支付成功".equalsIgnoreCase(info)){
            playView.onPaySuccess();
        }
    }
    @ReactProp(name = "height")
    public void setHeight(ListDetailsPlayerView playerView, int height) {
    }


    @ReactProp(name = "sid")
    public void setSid(ListDetailsPlayerView playerView, String sid) {
        // String concatenation turns a null sid into the text "null" before it reaches openPage.
        playerView.openPage(2,""+sid,"");
    }
    @ReactProp(name = "sid")
    public void setSid(ListDetailsPlayerView playerView, int sid) {
        playerView.openPage(2,""+sid,"");
    }
    @ReactMethod
    public void paySuccessful(){
        AppLogger.debug("支付成功");
        playView.onPaySuccess();
    }
    @ReactMethod
    public void paySuccessful(ListDetailsPlayerView playerView){
        AppLogger.debug("支付成功");
        playerView.onPaySuccess();
    }
    @ReactProp(name = "token")
    public void saveToken(ListDetailsPlayerView playerView, String token) {
        // Stored under the shared key "token", the same key ListPlayerViewManager writes, so the
        // last prop set by either view wins.
        LocalStore.getInstance().put("token",token);
    }
    @ReactProp(name = "uid")
    public void saveUid(ListDetailsPlayerView playerView, String uid) {
        AppLogger.log("保存uid  "+uid);
        LocalStore.getInstance().put("uid",uid);
    }
}
