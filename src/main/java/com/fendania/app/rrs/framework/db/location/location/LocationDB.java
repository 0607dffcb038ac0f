/*
 * Holds one region row of LOCATION_DB, which LocationDBDao maps in constructor-argument order;
 * isValidRegion decides whether a parsed region is kept.
 */
package com.fendania.app.rrs.framework.db.location.location;

/**
 * 地区数据, itemId 为地区编码(如 110105), 也是主键; parentId 为上级地区编码,
 * level 为层级(1 省, 2 市; 直辖市的下级提升一级保存)
 */
public class LocationDB {

    private long itemId;
    private String name;
    private long parentId;
    private int level;
    //下级地区的数量
    private int childCount;

    public LocationDB(long itemId, String name, long parentId, int level, int childCount) {
        this.itemId = itemId;
        this.name = name;
        this.parentId = parentId;
        this.level = level;
        this.childCount = childCount;
    }

    /**
     * Leaves itemId at 0, not -1, so an object built this way passes the code check in
     * isValidRegion once it has a name.
     */
    public LocationDB() {
    }

    /**
     * 缺少编码(解析时记为-1)或名称的地区不保存
     */
    public boolean isValidRegion() {
        // For example, itemId -1 with any name is rejected, itemId 110105 with an empty or null
        // name is rejected, and itemId 110105 with a non-empty name is kept.
        return itemId != -1 && name != null && name.length() > 0;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
