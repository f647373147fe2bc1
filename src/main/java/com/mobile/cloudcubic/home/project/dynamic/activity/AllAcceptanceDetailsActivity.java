/*
 * Lists every acceptance record of one stage by plugging into ProjectListActivity. idKey names the
 * extra "cspId" as the id, and dataUrl builds the request from it. parseRow maps each JSON row
 * into a RemarkBean, including its picture list, for CommentMessageAdapter to show.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;

/**
 * 阶段的全部验收记录：每条子项的验收人、时间、结果、说明和图片。
 */
public class AllAcceptanceDetailsActivity extends ProjectListActivity<RemarkBean> {

    @Override
    protected String idKey() {
        // The id read under this key lands in the inherited projectId, so here projectId holds the
        // stage id, not a project id.
        return "cspId";
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new CommentMessageAdapter(this, datas);
    }

    // 列表的请求地址
    @Override
    protected String dataUrl() {
        return "/newmobilehandle/constructionAccept.ashx?action=alldetail&cspId=" + projectId;
    }

    @Override
    protected RemarkBean parseRow(JSONObject obj) {
        RemarkBean bean = new RemarkBean();
        bean.id = obj.getIntValue("id");
        // The acceptor's name comes from the "userName" field.
        bean.realName = obj.getString("userName");
        bean.avatars = obj.getString("avatars");
        // The same "time" value fills both createTime and time.
        bean.createTime = obj.getString("time");
        bean.time = obj.getString("time");
        // For example, name "Wiring", stateStr "Passed" and remark "ok" give "Wiring  Passed\nok";
        // with a null remark the text ends after the state.
        bean.memo = obj.getString("name") + "  " + obj.getString("stateStr") + (obj.getString("remark") == null ? "" : "\n" + obj.getString("remark"));
        bean.pics = new ArrayList<>();
        // imageRows holds a JSON array as a string; when it is absent, fastjson's parseArray
        // returns null and the bean keeps an empty picture list.
        JSONArray pics = JSON.parseArray(obj.getString("imageRows"));
        if (pics != null) {
            for (int j = 0; j < pics.size(); j++) {
                PicsItems item = new PicsItems();
                // Each relative path is turned into a full URL by Utils.getImageFileUrl.
                item.setImg_url(Utils.getImageFileUrl(pics.getJSONObject(j).getString("path")));
                bean.pics.add(item);
            }
        }
        return bean;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_allacceptance_details_activity);
    }

    @Override
    protected String setTitleString() {
        return "验收记录";
    }
}
