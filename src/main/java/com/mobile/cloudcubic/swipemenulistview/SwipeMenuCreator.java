package com.mobile.cloudcubic.swipemenulistview;

/**
 * 功能描述:为每行创建侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
