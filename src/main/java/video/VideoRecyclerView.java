/*
 * A plain RecyclerView subclass, built from code through its single Context constructor.
 */
package video;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the video feed.
 */
public class VideoRecyclerView extends RecyclerView {
    public VideoRecyclerView(Context context) {
        super(context);
    }
}
