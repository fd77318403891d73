/*
 * Full-screen vertical video feed: a VideoRecyclerView fills this frame, shows the videos list
 * through a VideoAdapter, and snaps to one item per fling. When the snapped item changes, the
 * holder at the old position is paused and the new one plays. Landing on the third-from-last item
 * also requests the next page from DataLoader. The first successful page replaces the list and
 * starts item 0, and later pages are appended. Window visibility drives playback, and each
 * requestLayout also posts a forced measure and layout of this view at its current size.
 */
package com.brivador.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import callback.DataCallback;
import loader.DataLoader;

import com.brivador.app.bean.VideoEntity;

import java.util.ArrayList;
import java.util.List;

import video.VideoRecyclerView;
import adapter.VideoAdapter;

public class RnRecyclerViewPlayView extends FrameLayout {
    private VideoRecyclerView recyclerView;
    private VideoAdapter adapter;
    private int spanCount = 1;
    /**
     * Next page number to request; it starts at 1 and only grows after a successful load.
     */
    private int page = 1;
    /**
     * True while a DataLoader request is outstanding; fetchVideos returns early while it is set.
     */
    private boolean loading;
    private UpdateListener updateListener;
    /**
     * Receives the (type, sid) pairs reported by the adapter, passed through unchanged.
     */
    public interface UpdateListener {
        void onPositionChanged(int type,String sid);
    }

    /**
     * The list the adapter is built with; setData and addVideos change this object in place.
     */
    protected List<VideoEntity> videos = new ArrayList<>();

    public RnRecyclerViewPlayView(@NonNull Context context) {
        this(context,null);
    }

    public RnRecyclerViewPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RnRecyclerViewPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        recyclerView = new VideoRecyclerView(getContext());
        adapter = new VideoAdapter(videos,getContext());
        adapter.setSpanCount(spanCount);
        // Forwards adapter position changes to updateListener when one is set; with none set they
        // are dropped. Item clicks do nothing.
        adapter.setItemActionListener(new VideoAdapter.ItemActionListener() {
            @Override
            public void onPositionChanged(int type, String sid) {
                if(updateListener != null){
                    updateListener.onPositionChanged(type,sid);
                }
            }

            @Override
            public void onItemClick(VideoEntity video, int position) {

            }
        });
        PagerGridLayoutManager gridLayoutManager = new PagerGridLayoutManager(
                1, 1,RecyclerView.HORIZONTAL
        );
        // Items stack vertically, and the PagerSnapHelper attached below settles each fling on a
        // single item.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // This override runs when the list is flung and works out which item the fling will land
        // on, so playback switches as the fling starts.
        new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // A fling that stays on the current item changes nothing. Otherwise, only landing
                // exactly on the third-from-last item fetches more: with 10 videos, that is index
                // 7, and jumping past it triggers no load.
                if (targetPosition != currentPosition) {
                    // 说明切换了视频
                    if (targetPosition == videos.size() - 3){
                        //正在加载下一页
                        fetchVideos();
                    }
                    updatePlayPosition(currentPosition, targetPosition);
                }
                return targetPosition;
            }
        }.attachToRecyclerView(recyclerView);

        // 水平时的监听
        gridLayoutManager.setPageChangeListener(new PagerGridLayoutManager.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 下滚结束 或者上滚结束
                if (position != currentPosition) {
                    // Same rule as the snap helper: a page equal to size minus 3 triggers the next
                    // fetch before playback moves.
                    if (position == videos.size() - 3){
                        //正在加载下一页
                        fetchVideos();
                    }
                    updatePlayPosition(currentPosition, position);
                }

            }

            @Override
            public void onPageScrolled(int position) {
                // 滚动过程中
            }
        });


        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recyclerView,layoutParams);
    }
    /**
     * Measures this view at exactly its current width and height and lays it out at its current
     * bounds, so children that requested layout get laid out by this call.
     */
    private void measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * A single Runnable instance, posted again on every requestLayout.
     */
    private final Runnable layoutRunnable = () -> measureAndLayout();

    private void loadVideos() {
        fetchVideos();
    }

    /**
     * Page 1 replaces the list and later pages append. A page on its way is not requested again.
     * page only advances on success, so a failed page is requested again on the next trigger.
     */
    private void fetchVideos(){
        // Guards against overlapping requests: triggers that arrive while a page is loading are
        // ignored, not queued.
        if (loading) return;
        loading = true;
        DataLoader.load(page, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // Cleared first in both callbacks so that the next trigger can fetch again.
                loading = false;
                if(page == 1){
                    // 第一页加载完成后开始播放第一个视频
                    setData((List<VideoEntity>) data);
                    // Only the first successful page starts playback; -1 as the old position skips
                    // the pause step, and item 0 becomes current.
                    if (firstLoad) {
                        firstLoad = false;
                        updatePlayPosition(-1, 0);
                    }
                }else {
                    addVideos((List<VideoEntity>) data);
                }
                // Incremented after the list update, so the page == 1 test above refers to the
                // page that was just loaded.
                page++;
            }

            @Override
            public void onError(String msg) {
                loading = false;
            }
        });
    }

    private boolean firstLoad = true;
    /**
     * -1 means that no item has been made current yet.
     */
    protected int currentPosition = -1; // 记录当前滑动位置数据

    /**
     * Walks every adapter position; findViewHolderForAdapterPosition gives null for items without
     * an attached view, so only those with one are paused, at a cost that grows with the list.
     */
    public void pauseAll() {
        for (int i = 0; i < videos.size(); i++) {
            // 循环暂停视频 出现在屏幕上的不一定是在宿主上已经显示的 有可能是预渲染
            VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (null != holder) {
                holder.pause();
            }
        }
    }
    /**
     * Pauses the holder at oldPosition, then plays the one at newPosition if it is attached and
     * its entity's isLock() is true. newPosition is recorded as current even when nothing plays.
     * For example, moving from 2 to 3 pauses holder 2 and may start holder 3.
     */
    protected void updatePlayPosition(int oldPosition, int newPosition){
        if (oldPosition != -1) {
            // oldPosition = -1是首次进入 不需要对播放逻辑进行暂停
            VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(oldPosition);
            if (null != holder) {
                holder.pause();
            }
        }
        // 滚动的新位置
        VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(newPosition);
        // The holder check comes first, so videos.get is only reached for a position that has an
        // attached holder.
        if(null != holder){
            if(videos.get(newPosition).isLock()){
                holder.play();
            }
        }
        currentPosition = newPosition; // 记录最新的视频位置
    }
    /**
     * Appends to the shared list and rebinds the whole adapter with notifyDataSetChanged.
     */
    public void addVideos(List<VideoEntity> videos){
        this.videos.addAll(videos);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When visible with an empty list, it loads the first page, which then starts item 0. When
        // visible with data, it replays the current item without pausing anything first. Any other
        // visibility pauses all holders.
        if(visibility == VISIBLE){
            if(videos.size() == 0){
                loadVideos();
            }else {
                updatePlayPosition(-1, currentPosition);
            }
        }else {
            pauseAll();
        }
    }

    /**
     * sid and source are not used; only value is stored and forwarded to the adapter.
     */
    public void setSpanCount(int value, String sid, String source) {
        spanCount = value;
        if (adapter != null) {
            adapter.setSpanCount(spanCount);
        }
    }

    /**
     * Clears and refills the same list object instead of assigning a new one, then rebinds the
     * adapter.
     */
    public void setData(List<VideoEntity> videos){
        this.videos.clear();
        this.videos.addAll(videos);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike pauseAll, this resumes only the holders of child views currently attached to the
     * RecyclerView.
     */
    public void resumeAll() {
        int count = recyclerView.getChildCount(); // 获取当前屏幕有多少个子项
        for (int i = 0; i < count; i++) {
            VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (null != holder) {
                holder.resume();
            }
        }
    }



    @Override
    public void requestLayout() {
        // Keeps the normal layout request and also posts measureAndLayout, so a direct measure and
        // layout of this view follows once the current message has been handled.
        super.requestLayout();
        post(layoutRunnable);
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }
}
