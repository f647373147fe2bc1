/*
 * Lets the user pick house options from one server list, chosen by the intent's "num". onCreate
 * picks the URL and title, and onSuccess rebuilds mList as Choice rows. In mode 3 each group gets
 * a header row followed by its items. onItemClick toggles checks, keeping at most one per group in
 * mode 3, or returns a station at once in mode 4. onIntentClick gathers the checked names into
 * result extras. ChoiceAdapter reads mList and num directly from the activity.
 */
package com.mobile.cloudcubic.home.push.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源选项：num 1 标签（多选，结果码 10001，lable 逗号分隔）；
 * num 3 其它（装修、朝向、楼层各选一项，结果码 10003）；
 * num 4 某条地铁线的站点（单选，结果码 100，bway）
 */
public class ChoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Indexed together with OTHER_NAMES. Each key names both a JSON array in the response and a
     * result extra.
     */
    private static final String[] OTHER_GROUPS = {"deco", "chaox", "floor"};
    private static final String[] OTHER_NAMES = {"装修", "朝向", "楼层"};
    /**
     * 1 for labels, 3 for the other options; any other value falls through to the subway station
     * mode.
     */
    private int num;
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private List<Choice> mList = new ArrayList<Choice>();
    private ChoiceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        num = data.getInt("num");
        String url;
        if (num == 1) {
            setTitleContent("房源标签");
            setOperationContent("确定");
            url = "/mobileHandle/houseresource/houseresuorce.ashx?action=lable";
        } else if (num == 3) {
            setTitleContent("其它");
            setOperationContent("确定");
            url = "/mobileHandle/houseresource/houseresuorce.ashx?action=other";
        } else {
            setTitleContent("地铁站点");
            // The station mode needs "city" and "linenum" in the bundle; a missing linenum reads
            // as 0.
            url = "/mobileHandle/houseresource/houseresuorce.ashx?action=subway&city=" + data.getString("city") + "&lineNum=" + data.getInt("linenum");
        }
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Pull from the start only, since there is no paging here.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new ChoiceAdapter(this);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        // Final copy that the anonymous refresh listener can capture.
        final String requestUrl = url;
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(requestUrl, 355, ChoiceActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up has nothing to load, so it only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // The whole list is rebuilt on every load, so a pull-to-refresh drops any checks made so
        // far.
        mList.clear();
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        if (num == 3) {
            for (int g = 0; g < OTHER_GROUPS.length; g++) {
                mList.add(new Choice(OTHER_GROUPS[g], OTHER_NAMES[g], true));
                // Header row first, then its items tagged with the same group; for example, deco
                // [a, b], chaox [c] and an empty floor give header, a, b, header, c, header.
                addRows(data.getJSONArray(OTHER_GROUPS[g]), OTHER_GROUPS[g], "name");
            }
        } else {
            // Labels are read from the "lable" field; stations are read from "name".
            addRows(data.getJSONArray("row"), "", num == 1 ? "lable" : "name");
        }
        mAdapter.notifyDataSetChanged();
    }

    private void addRows(JSONArray rows, String group, String key) {
        // A missing array adds nothing rather than failing.
        if (rows == null) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            mList.add(new Choice(group, rows.getJSONObject(i).getString(key), false));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Choice entity = mList.get(position);
        // Header rows cannot be selected.
        if (entity.header) {
            return;
        }
        if (num == 4) {
            // Station mode returns as soon as one row is tapped, with no check state and no
            // confirm step.
            setResult(100, new Intent().putExtra("bway", entity.name));
            finish();
            return;
        }
        if (num == 3) {
            // 每组只选一项
            for (Choice other : mList) {
                // Clears the other rows of the same group; headers share the group but are never
                // checked.
                if (other != entity && other.group.equals(entity.group)) {
                    other.checked = false;
                }
            }
        }
        // Toggled after the clearing, so tapping the checked item unchecks it and leaves its group
        // empty.
        entity.checked = !entity.checked;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent();
        if (num == 1) {
            StringBuilder lable = new StringBuilder();
            for (Choice entity : mList) {
                if (entity.checked) {
                    // Names are joined in list order with commas only between them: checked A and
                    // C give "A,C", and none gives "".
                    lable.append(lable.length() > 0 ? "," : "").append(entity.name);
                }
            }
            intent.putExtra("lable", lable.toString());
            setResult(10001, intent);
        } else if (num == 3) {
            for (String group : OTHER_GROUPS) {
                String value = "";
                for (Choice entity : mList) {
                    if (entity.checked && entity.group.equals(group)) {
                        // At most one row per group is checked, so this keeps that one; an empty
                        // group gives "".
                        value = entity.name;
                    }
                }
                intent.putExtra(group, value);
            }
            setResult(10003, intent);
        }
        // For any num other than 1 or 3, the activity finishes without setting a result.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_designteam_main);
    }

    @Override
    protected String setTitleString() {
        // The title is set in onCreate through setTitleContent, depending on num.
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * One list row; header rows carry a group label as their name, and checked starts false.
     */
    private static class Choice {
        String group;
        String name;
        boolean header;
        boolean checked;

        Choice(String group, String name, boolean header) {
            this.group = group;
            this.name = name;
            this.header = header;
        }
    }

    /**
     * Inner class, so it reads the activity's mList and num at each getView.
     */
    private class ChoiceAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        ChoiceAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and every field below is set again so no earlier row's
            // state carries over.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.home_house_choice_item, null);
            }
            Choice entity = mList.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.listview_name);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.plan_check);
            View choice = convertView.findViewById(R.id.choice_view);
            name.setText(entity.name);
            // Header rows get a different text color from the selectable rows.
            name.setTextColor(entity.header ? 0xFF999999 : 0xFF333333);
            choice.setVisibility(View.GONE);
            // The checkbox is hidden for headers and for station mode, where a tap selects
            // immediately.
            check.setVisibility(entity.header || num == 4 ? View.GONE : View.VISIBLE);
            check.setChecked(entity.checked);
            return convertView;
        }
    }
}
