/*
 * A player feed for one list's details screen that adds payment state to RnRecyclerViewPlayView.
 * After onPaySuccess, every position passed to updatePlayPosition has its video's lock set to 1
 * before the base class handles the move.
 */
package com.brivador.app.widget;

import android.app.Activity;
import android.content.Context;

/**
 * The feed of one list, shown in JS's details screen.
 */
public class ListDetailsPlayerView extends RnRecyclerViewPlayView {
    private Activity activity;
    /**
     * Set once a payment succeeded: from then on every video of the list may play.
     */
    private boolean paid;

    public ListDetailsPlayerView(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the list of sid, as ListPlayDetailsActivity does with setSpanCount.
     */
    public void openPage(int type, String sid, String source) {
        setSpanCount(type, sid, source);
    }

    /**
     * Lets the current video play; EventBus may call this from another thread.
     */
    public void onPaySuccess() {
        // setActivity must have been called first; a null activity fails here with a
        // NullPointerException.
        activity.runOnUiThread(() -> {
            paid = true;
            // An old position of -1 means no previous item, and currentPosition is sent again so
            // the current video passes through the lock change.
            updatePlayPosition(-1, currentPosition);
        });
    }

    @Override
    protected void updatePlayPosition(int oldPosition, int newPosition) {
        // A negative position is skipped, so -1 never indexes videos.
        if (paid && newPosition >= 0) {
            videos.get(newPosition).lock = 1;
        }
        super.updatePlayPosition(oldPosition, newPosition);
    }
}
