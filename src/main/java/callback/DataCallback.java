/*
 * Receives the outcome of an async load: an untyped result object or an error message.
 */
package callback;

public interface DataCallback {
    void onSuccess(Object data);

    void onError(String msg);
}
