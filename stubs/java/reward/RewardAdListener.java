// Stand-in for the ad library's reward video listener.
package reward;

public interface RewardAdListener {
    void onError(int code, String msg);

    /** A RewardADDataBean for each reward, then "close" or "skip". */
    void onSuccess(Object result);
}
