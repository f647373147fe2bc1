/*
 * Loads the assessment standards for one schedule node into a pull-to-refresh, expandable list,
 * lets the user tick standards, and posts the ticked ids back to the server. onCreate reads the
 * node id from the intent, wires up the list and the refresh listener, and sends a GET tagged 355.
 * onSuccess routes that tag to getDateList, which refills assList in place and seeds isSelected
 * with false for each row. The adapter reads the same list and map by group position.
 * onIntentClick joins the ticked ids and posts them with tag 20872; a 200 status then broadcasts
 * an "AssessContent" event on EventBus.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AssessContent;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加考核标准
 */
public class AssessAddStandardActivity extends BaseActivity {

    private PullToRefreshScrollView mScrollView;      //滚动栏
    private MyExpandListView expandableListView;    //分组列表
    private AssessExpandAdapter assessExpandAdapter;  //分组适配器
    /**
     * Defaults to 0 when the intent carries no "cspId" extra; it is appended to both the load URL
     * and the submit URL.
     */
    private int cspId;                   //节点id
    /**
     * The adapter holds this same list reference, so getDateList must clear and refill it rather
     * than assign a new list.
     */
    private List<AssessContent> assList = new ArrayList<>();

    /**
     * Ends with "id=" so that cspId can be concatenated directly onto it.
     */
    private String url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=getotherresponsibleassessappraise&id=";
    /**
     * Keys are group positions in assList and values say whether that row is ticked; getDateList
     * fills it and the adapter's onClick flips entries.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("添加");
        cspId = getIntent().getIntExtra("cspId", 0);
        expandableListView = (MyExpandListView) findViewById(R.id.expand_listView);
        ScrollConstants.setListViewEmpty(expandableListView, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_project_progress);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // A pull-down repeats the initial request with the same tag, so the reply is
                // parsed by getDateList again and replaces the list.
                _Volley().volleyRequest_GET(url + cspId, 355, AssessAddStandardActivity.this);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up does no paging; it only ends the refresh animation that Mode.BOTH allows
                // to start.
                mScrollView.onRefreshComplete();
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Works as an accordion: once a group expands, every other expanded group
                // collapses, so at most one group stays open.
                for (int i = 0; i < expandableListView.getExpandableListAdapter().getGroupCount(); i++) {
                    if (expandableListView.isGroupExpanded(i) && i != groupPosition) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
        assessExpandAdapter = new AssessExpandAdapter(this, assList);
        expandableListView.setAdapter(assessExpandAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + cspId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_assess_standard);
    }

    @Override
    protected String setTitleString() {
        return "添加考核标准";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        String assessId = "";
        for (int i = 0; i < assList.size(); i++) {
            // Unboxes the stored Boolean, so it expects getDateList to have put an entry for every
            // index of assList.
            if (isSelected.get(i)) {
                if (assessId.equals("")) {
                    // Builds a comma-separated id list; for example, rows 0 and 2 ticked with ids
                    // 7 and 12 give "7,12".
                    assessId += assList.get(i).id;
                } else {
                    assessId += "," + assList.get(i).id;
                }
            }
        }
        // An empty string means nothing is ticked, so a toast is shown and no request is sent.
        if (assessId.equals("")) {
            ToastUtils.showShortToast(this, "请先选择考核标准");
        } else {
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<>();
            map.put("id", assessId);
            // The ticked ids go in the form field "id" and the node id goes in the query string;
            // tag 20872 lets onSuccess tell this reply from the list load.
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addotherassessappraise&conScheduleProjectId=" + cspId, 20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Both reply types stop the loading dialog and any running pull-to-refresh before the tag
        // is checked.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            getDateList(result);
        } else if (code == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Other screens subscribed to this string event can reload; the message dialog is
                // shown only after the post.
                EventBus.getDefault().post("AssessContent");
                DialogBox.alertFins(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    /**
     * Builds one AssessContent per element of data.inspection, taking its id, title, its "assess"
     * value as status, and the titles of its newRows as content lines.
     */
    private void getDateList(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        // If "data" is missing, the method returns without clearing assList or notifying the
        // adapter, so the old rows stay on screen.
        JSONObject obj = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (obj != null) {
            assList.clear();
            JSONArray inspection = JSON.parseArray(obj.getString("inspection"));
            if (inspection != null) {
                for (int i = 0; i < inspection.size(); i++) {
                    JSONObject data = inspection.getJSONObject(i);
                    AssessContent bean = new AssessContent();
                    bean.id = data.getIntValue("id");
                    bean.title = data.getString("title");
                    JSONArray array = JSON.parseArray(data.getString("newRows"));
                    // A missing newRows array gives an empty content array, which makes
                    // getChildrenCount return 0 for that group.
                    bean.content = new String[array == null ? 0 : array.size()];
                    if (array != null) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject json = array.getJSONObject(j);
                            bean.content[j] = json.getString("title");
                        }
                    }
                    bean.status = data.getIntValue("assess");
                    assList.add(bean);
                    // The key i matches the bean's index in assList because the list was just
                    // cleared and beans are appended in inspection order.
                    isSelected.put(i, false);
                }
            }
            assessExpandAdapter.notifyDataSetChanged();
        }
    }

    private class AssessExpandAdapter extends BaseExpandableListAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        private Context mContext;
        private List<AssessContent> mList;

        public AssessExpandAdapter(Context mContext, List<AssessContent> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getGroupCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group has at most one child, and that single child view shows all content
            // lines; for example, three newRows titles still give a count of 1.
            return mList.get(groupPosition).content == null ? 0 : mList.get(groupPosition).content.length > 0 ? 1 : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // No item objects are exposed here; the views read mList directly by position.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = LayoutInflater.from(AssessAddStandardActivity.this).inflate(R.layout.home_project_dynamic_assess_standard_group_item, null);
                holder.cb_assess_check = (CheckBox) convertView.findViewById(R.id.cb_assess_check);
                holder.tv_assess_name = (TextView) convertView.findViewById(R.id.tv_assess_name);
                holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
                holder.iv_expand_status = (ImageView) convertView.findViewById(R.id.iv_expand_status);
                convertView.setTag(holder);
            } else holder = (GroupHolder) convertView.getTag();
            // An expanded group hides its divider and turns the arrow by 180 degrees; a collapsed
            // group restores both.
            if (isExpanded) {
                holder.tv_line.setVisibility(View.INVISIBLE);
                holder.iv_expand_status.setRotation(180);
            } else {
                holder.tv_line.setVisibility(View.VISIBLE);
                holder.iv_expand_status.setRotation(0);
            }
            // The last group never shows a divider, whatever its expanded state.
            if (groupPosition == getGroupCount() - 1) {
                holder.tv_line.setVisibility(View.INVISIBLE);
            }
            // Recycled rows would otherwise keep another row's check state, so the state is
            // reapplied from isSelected and the position is stored as the tag for onClick.
            holder.cb_assess_check.setChecked(isSelected.get(groupPosition));
            holder.cb_assess_check.setTag(groupPosition);
            holder.cb_assess_check.setOnClickListener(this);
            holder.tv_assess_name.setText(mList.get(groupPosition).title);
            // Tapping the title toggles the group, using the isExpanded value captured when this
            // row was last bound.
            holder.tv_assess_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded)
                        expandableListView.collapseGroup(groupPosition);
                    else
                        expandableListView.expandGroup(groupPosition);
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = LayoutInflater.from(AssessAddStandardActivity.this).inflate(R.layout.home_project_dynamic_assess_standard_child_item, null);
                holder.tv_assess_content = (TextView) convertView.findViewById(R.id.tv_assess_content);
                convertView.setTag(holder);
            } else holder = (ChildHolder) convertView.getTag();
            String assess = "";
            // Joins the content lines with newlines; for example, ["A","B"] becomes "A\nB". An
            // empty array leaves the text empty.
            for (int i = 0; i < mList.get(groupPosition).content.length; i++) {
                if (assess.equals("")) {
                    assess += mList.get(groupPosition).content[i];
                } else {
                    assess += "\n" + mList.get(groupPosition).content[i];
                }
            }
            holder.tv_assess_content.setText(assess);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onClick(View v) {
            // The tag set in getGroupView gives the group position, and the stored flag is
            // inverted so that onIntentClick sees the new choice.
            int position = (int) v.getTag();
            if (isSelected.get(position)) isSelected.put(position, false);
            else isSelected.put(position, true);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stores the new checked state under the position held in the button's tag, replacing
            // any earlier entry.
            int position = (int) buttonView.getTag();
            if (isSelected.containsKey(position)) isSelected.remove(position);
            isSelected.put(position, isChecked);
        }

        /**
         * Caches the group row's views in the row's tag so that recycled rows skip findViewById.
         */
        private class GroupHolder {
            CheckBox cb_assess_check;
            ImageView iv_expand_status;
            TextView tv_assess_name;
            TextView tv_line;
        }

        private class ChildHolder {
            TextView tv_assess_content;
        }
    }
}
