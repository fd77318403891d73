/*
 * Receives an HTTP body as text, or an error string; HttpClient calls it on the main thread.
 */
package callback;

public interface HttpCallback {
    void onSuccess(String result);

    void onError(String error);
}
