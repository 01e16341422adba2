/*
 * Holds one announcement's display record: its id, its frequency type and the last time it was
 * shown.
 */
package com.common.common.announcement.cache;

/**
 * 公告展示记录: id, 频率类型和上次展示时间
 */
public class AnnouncementCacheBean {
    private int id;
    private int type;
    private long showTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * showTime is the only field with a getter; toString prints all three.
     */
    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    @Override
    public String toString() {
        return "AnnouncementCacheBean{id=" + id + ", type=" + type + ", showTime=" + showTime + "}";
    }
}
