/*
 * Registers two player entry points under the JavaScript name AliyunPlayerModule. Each checks a
 * URL string and the current activity, and shows a short toast when playback cannot start.
 */
package com.brivador.app.modules;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AliyunPlayerModule extends ReactContextBaseJavaModule {
    public AliyunPlayerModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "AliyunPlayerModule";
    }

//  video URL
    @ReactMethod
    public void startPlayer(String videoUrl) {
        Activity currentActivity = getCurrentActivity();
        // TextUtils.isEmpty treats null the same as empty. A missing foreground activity gets the
        // same toast, which is shown through the application context so it needs no activity.
        if (TextUtils.isEmpty(videoUrl)||currentActivity==null) {
            // 检测到视频url为空
            Toast.makeText(getReactApplicationContext(), "播放失败,请检查播放url", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    // videoList Json
    @ReactMethod
    public void startListPlayer(String videoListJson) {
        String url = "{\"data\":{\"videoList\":[{\"fileUrl\":\"https://gossv.cfp.cn/videos/mts_videos/medium/VCG2217795326.mp4\"},{\"fileUrl\":\"https://gossv.cfp.cn/videos/mts_videos/medium/VCG42N1401810750.mp4\"},{\"fileUrl\":\"https://gossv.cfp.cn/videos/mts_videos/medium/VCG2225506620.mp4\"},{\"fileUrl\":\"https://gossv.cfp.cn/videos/mts_videos/medium/VCG2223826074.mp4\"},{\"fileUrl\":\"https://player.alicdn.com/video/aliyunmedia.mp4\"}]}}";
        Activity currentActivity = getCurrentActivity();
        // Without a current activity, the call stops after a toast on the application context.
        if (TextUtils.isEmpty(url)||currentActivity==null) {
            // 检测到视频url为空
            Toast.makeText(getReactApplicationContext(), "播放失败,请检查播放url Json", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
