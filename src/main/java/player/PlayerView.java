/*
 * Wraps a VideoView that fills a FrameLayout and lets JS-side commands drive it through EventBus.
 * The view registers on attach and unregisters on detach, so only players in a window receive
 * EventBusBean commands. onEvent is not sticky, so a command posted before attaching is not
 * replayed. setUrl and setAutoPlay may come in either order, and whichever arrives second starts
 * playback.
 */
package player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.brivador.app.bean.EventBusBean;

import eventbus.EventBus;
import eventbus.Subscribe;
import eventbus.ThreadMode;

/**
 * A video player view. While attached it follows the EventBusBean types that PlayerManagerModule
 * posts, and it posts "ended" when its video completes.
 */
public class PlayerView extends FrameLayout {
    private final VideoView videoView;
    private boolean autoPlay;
    private String url;

    public PlayerView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The completion event is a plain String, not an EventBusBean, so the onEvent of other
        // PlayerViews never receives it.
        videoView.setOnCompletionListener(mediaPlayer -> EventBus.getDefault().post("ended"));
    }

    public void setUrl(String url) {
        this.url = url;
        videoView.setVideoPath(url);
        if (autoPlay) {
            start();
        }
    }

    /**
     * With autoPlay, a url plays as soon as it is set, and one already set starts now.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && url != null) {
            start();
        }
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        videoView.resume();
    }

    public void release() {
        videoView.stopPlayback();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventBusBean event) {
        // "destroy" and "stopPlay" both release the VideoView, but only "destroy" also
        // unregisters. A stopped player therefore still takes later commands until it detaches.
        switch (event.getType()) {
            case "destroy":
                release();
                // Unregistering inside delivery works because EventBus iterates a snapshot of its
                // subscribers.
                EventBus.getDefault().unregister(this);
                break;
            case "pausePlay":
                pause();
                break;
            case "startPlay":
                start();
                break;
            case "stopPlay":
                release();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering again on a later attach adds nothing twice, because EventBus checks for the
        // same object.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
