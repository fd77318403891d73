/*
 * The delivery-thread choices for a @Subscribe method; POSTING is the only one.
 */
package eventbus;

public enum ThreadMode {
    /**
     * The subscriber runs on the thread that posts.
     */
    POSTING
}
