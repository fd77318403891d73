// Stand-in for the ad library's splash ad listener.
package splash;

public interface SplashAdListener {
    void onError(int code, String msg);

    void onSuccess();
}
