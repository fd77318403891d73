/*
 * Fetches one page of the feed through HttpClient and parses it with Gson into a List of
 * VideoEntity. Either that list or an error message then goes to the DataCallback on the main
 * thread.
 */
package loader;

import com.brivador.app.bean.VideoEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import callback.DataCallback;
import callback.HttpCallback;
import util.HttpClient;

/**
 * Loads one page of the video feed from the backend; the page's body is a JSON array of videos.
 */
public class DataLoader {
    private static final String FEED_URL = "https://video-api.example/getvideolist?page=";

    public static void load(int page, DataCallback callback) {
        // The page number is appended as is, so page 3 requests a URL ending in
        // getvideolist?page=3.
        HttpClient.getInstance().get(null, FEED_URL + page, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                List<VideoEntity> videos = null;
                try {
                    videos = new Gson().fromJson(result, new TypeToken<List<VideoEntity>>() {}.getType());
                } catch (JsonParseException ignored) {
                }
                // A body that is not valid JSON, or one that parses to null such as the literal
                // null, ends here with the raw body in the message.
                if (videos == null) {
                    callback.onError("not a page of videos: " + result);
                } else {
                    callback.onSuccess(videos);
                }
            }

            @Override
            public void onError(String error) {
                // Network and HTTP failures reach the caller with HttpClient's message unchanged.
                callback.onError(error);
            }
        });
    }
}
