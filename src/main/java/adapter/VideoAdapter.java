/*
 * Binds a list of VideoEntity objects to a RecyclerView, one PlayerView per view holder, each item
 * sized to a fraction of the screen height. The list is held by reference, so a caller that
 * changes it must also notify the adapter. setSpanCount rebinds every item with the new height. A
 * tap reports the video to ItemActionListener both as an item click and as a request for a screen,
 * and without a listener a tap does nothing. VideoViewHolder exposes play, pause and resume so
 * scroll handling can drive the player of a visible item.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivador.app.bean.VideoEntity;

import java.util.List;

import player.PlayerView;

/**
 * One PlayerView per video; an item is the screen's height divided by the span count.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private final List<VideoEntity> videos;
    private final Context context;
    /**
     * Items per screen height. It divides in onBindViewHolder, so it must stay above zero, and the
     * default of 1 makes every item fill the screen.
     */
    private int spanCount = 1;
    private ItemActionListener itemActionListener;

    public interface ItemActionListener {
        /**
         * A tap on an item: type 1 asks for the details screen of sid, any
         * other value for the VIP screen.
         */
        void onPositionChanged(int type, String sid);

        void onItemClick(VideoEntity video, int position);
    }

    public VideoAdapter(List<VideoEntity> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        // Rebinding all items is what applies the new height to views already on screen.
        notifyDataSetChanged();
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder's itemView is the PlayerView itself, so bind sets layout params on the player
        // directly.
        return new VideoViewHolder(new PlayerView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        VideoEntity video = videos.get(position);
        // Example: a 2400-pixel-tall display with spanCount 2 gives full-width items 1200 pixels
        // tall. Integer division drops the remainder, so 2400 / 7 gives 342.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels / spanCount));
        // A recycled holder gets the new url here, which replaces the video it showed before.
        holder.playerView.setUrl(video.getCurrentUrl());
        // The listener is read at tap time, so one set after binding still receives the taps.
        holder.itemView.setOnClickListener(view -> {
            if (itemActionListener != null) {
                // video and position are the values captured when this item was bound.
                itemActionListener.onItemClick(video, position);
                // A video that may play opens its details; a locked one must be paid for first.
                itemActionListener.onPositionChanged(video.isLock() ? 1 : 2, video.sid);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final PlayerView playerView;

        VideoViewHolder(PlayerView playerView) {
            super(playerView);
            this.playerView = playerView;
        }

        public void play() {
            playerView.start();
        }

        public void pause() {
            playerView.pause();
        }

        public void resume() {
            playerView.resume();
        }
    }
}
