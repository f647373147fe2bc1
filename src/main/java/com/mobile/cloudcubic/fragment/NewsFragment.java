/*
 * Reuses the news tab of FragmentNews unchanged and only overrides the title, to "新闻".
 */
package com.mobile.cloudcubic.fragment;

/**
 * 功能描述:新闻（私有部署时的资讯标签页），内容与资讯页相同
 */
public class NewsFragment extends FragmentNews {

    @Override
    protected String setTitleString() {
        return "新闻";
    }
}
