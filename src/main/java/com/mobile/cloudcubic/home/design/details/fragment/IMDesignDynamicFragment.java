/*
 * Reuses DesignDynamicFragment's paging and parsing, pointing getUrl at one of six message-list
 * actions chosen by the "id" argument.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.os.Bundle;

/**
 * 类描述：设计动态消息的页签（全部、@我的、我负责的、我参与的、我收藏的、我发表的），传入 id 为页签序号
 */
public class IMDesignDynamicFragment extends DesignDynamicFragment {
    private static final String[] ACTIONS = {"alldynamic", "commenttomelist", "myfuze", "myjoin", "mycollect", "myaddlist"};

    public IMDesignDynamicFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        IMDesignDynamicFragment fragment = new IMDesignDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getUrl() {
        int id = getArguments() == null ? 0 : getArguments().getInt("id");
        // Missing arguments give 0 and an id past the end falls back to the first action, e.g. id
        // 7 uses alldynamic; these addresses carry no projectid.
        return "/mobileHandle/designphase/designDynamic.ashx?action=" + ACTIONS[id < ACTIONS.length ? id : 0];
    }
}
