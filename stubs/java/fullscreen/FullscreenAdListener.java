// Stand-in for the ad library's fullscreen ad listener.
package fullscreen;

public interface FullscreenAdListener {
    void onError(int code, String msg);

    /** "close" or "skip". */
    void onSuccess(String result);
}
