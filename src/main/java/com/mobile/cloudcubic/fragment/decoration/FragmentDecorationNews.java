/*
 * Behaves exactly like FragmentNews; the only change is the title it returns, "学习".
 */
package com.mobile.cloudcubic.fragment.decoration;

import com.mobile.cloudcubic.fragment.FragmentNews;

/**
 * 功能描述:装企版“学习”标签页：资讯、日志、知识问答列表，内容与资讯页相同
 */
public class FragmentDecorationNews extends FragmentNews {

    @Override
    protected String setTitleString() {
        return "学习";
    }
}
