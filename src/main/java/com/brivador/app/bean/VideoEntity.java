/*
 * Mutable record for one video in a series, with public fields for playback, likes, collection,
 * ordering, locking and payment; its identity is its id alone.
 */
package com.brivador.app.bean;

import java.util.Objects;

public class VideoEntity {

    // 唯一标识
    public String id;
    // 视频标题
    public String title;
    // 播放地址
    public String videoUrl;
    // 封面图
    public String cover;

    public boolean isCollect;
    public boolean isLike;
    public int likeCount = 0;
    public int collectCount = 0;
    public int order = 0;
    public int episodesCount = 0;
    public int adOrder;
    public String sid;
    public int lock;
    public String price;
    public int isPay;
    public int chackpay;

    /**
     * 重写equals方法，用于在集合操作中判断对象相等性
     * @param obj 比较的对象
     * @return true表示相等，false表示不等
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        VideoEntity that = (VideoEntity) obj;
        // Only id counts: two entries with the same id but different titles or counts are equal,
        // and two with null ids are equal too, so sets and list lookups collapse them.
        return Objects.equals(id, that.id);
    }

    /**
     * 重写hashCode方法，配合equals方法使用
     * @return 哈希码
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * 获取播放地址
     * @return 播放地址
     */
    public String getCurrentUrl() {
        return videoUrl;
    }

    public boolean isLock() {
        // Only lock == 1 means locked; 0, 2 or any other value reads as unlocked.
        return this.lock == 1;
    }

}
