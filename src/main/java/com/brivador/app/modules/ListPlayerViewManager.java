/*
 * Registers the recycler-list player view as "AndroidListPlayerView" and relays its position
 * changes to JavaScript as "onAndroidStartUi" events, using the same name and sid payload as the
 * details player manager. Of its props, only token has an effect, which it writes to LocalStore.
 */
package com.brivador.app.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.brivador.app.widget.RnRecyclerViewPlayView;

import util.LocalStore;

public class ListPlayerViewManager extends SimpleViewManager<RnRecyclerViewPlayView> {
    ReactApplicationContext context;
    public ListPlayerViewManager(ReactApplicationContext reactContext) {
        context = reactContext;
    }
    @Override
    @NonNull
    protected RnRecyclerViewPlayView createViewInstance(@NonNull ThemedReactContext reactContext) {
        RnRecyclerViewPlayView templateView = new RnRecyclerViewPlayView(reactContext);
        // Type 1 maps to the detail-screen name with the sid attached, and any other type maps to
        // the VIP-screen name without a sid; for example onPositionChanged(1, "7") sends
        // {name:"跳转详情界面", sid:"7"}.
        templateView.setUpdateListener(new RnRecyclerViewPlayView.UpdateListener() {
            @Override
            public void onPositionChanged(int type, String sid) {
                WritableMap event = Arguments.createMap();
                if(type==1){
                    event.putString("name","跳转详情界面");
                    event.putString("sid",sid);
                }else {
                    event.putString("name","跳转vip界面");
                }
                // Both player managers emit under this one event name with identical payload
                // shapes, so a JS listener cannot tell from the payload which view raised it.
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onAndroidStartUi", event);
            }
        });
        return templateView;
    }


    @NonNull
    @Override
    public String getName() {
        return "AndroidListPlayerView";
    }

    @ReactProp(name = "height")
    public void setHeight(RnRecyclerViewPlayView playerView, int height) {
    }


    @ReactProp(name = "sid")
    public void setSid(RnRecyclerViewPlayView playerView, String sid) {
    }
    @ReactProp(name = "sid")
    public void setSid(RnRecyclerViewPlayView playerView, int sid) {
    }

    @ReactProp(name = "token")
    public void saveToken(RnRecyclerViewPlayView playerView, String token) {
        // Shares the "token" key with the details manager, so whichever view sets the prop last
        // determines the stored value.
        LocalStore.getInstance().put("token",token);
    }
}
