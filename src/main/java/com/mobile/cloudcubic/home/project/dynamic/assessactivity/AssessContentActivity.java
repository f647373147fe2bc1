/*
 * Shows the assessment items for one construction-schedule project, identified by the "cspId"
 * extra, along with the overall assessment result and the rule used to judge it. A GET request
 * tagged 355 loads the data, and getDateList parses it into assList. The adapter shares that same
 * list, so refilling it and calling notifyDataSetChanged redraws the rows. The same request is
 * re-sent on pull-down, on an EventBus "AssessContent" message, and after a successful delete. A
 * swipe-to-delete menu sends a request tagged 732, and onSuccess routes each reply by its tag. The
 * parsed assessResult decides whether the toolbar offers adding items or only shows the rule.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AssessContent;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 考核内容项
 */
public class AssessContentActivity extends BaseObjectActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener  {

    /**
     * Set up as the row list that both the row click and the swipe delete menu act on.
     */
    private SideslipListView lv_standard;
    private TextView tv_add_assess;
    private TextView tv_assess_result;
    /**
     * Holds the rows currently shown; the adapter is built on this same instance, so it must be
     * cleared and refilled in place rather than reassigned.
     */
    private List<AssessContent> assList = new ArrayList<AssessContent>();
    private AssessResultAdapter assessResultAdapter;
    //考核结果
    private int assessResult;
    private ImageView iv_assess_result;
    private int cspId;
    /**
     * Rule description chosen from "ruleType" in the last successful load; it stays null until a
     * load succeeds.
     */
    private String mRuleStr;
    private PullToRefreshScrollView mScrollView;
    private LinearLayout linear_nocontent;
    private TextView mAssessTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        cspId = getIntent().getIntExtra("cspId",0);
        setOperationOneContent("规则");
        setOperationImage(R.mipmap.icon_all_add);
        initViews();
        initSwipeMenu();
        url = url+cspId;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355,this);
    }

    /**
     * 收到 "AssessContent" 消息时刷新数据
     */
    public void onEventMainThread(String msg){
        if(msg.equals("AssessContent")){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(url,355,this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_assess_content);
    }

    @Override
    protected String setTitleString() {
        return "考核内容项";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick1(View view) {
        DialogBox.alert(this,mRuleStr);
    }

    @Override
    protected void onIntentClick(View view) {
        if(assessResult == 0) {
            Intent intent = new Intent(this, AssessAddStandardActivity.class);
            intent.putExtra("cspId", cspId);
            startActivity(intent);
        } else {
            DialogBox.alert(this,mRuleStr);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 初始化控件
    private void initViews() {
        mAssessTitle = (TextView) findViewById(R.id.assess_title);
        tv_add_assess = (TextView) findViewById(R.id.tv_add_assess);
        tv_assess_result = (TextView) findViewById(R.id.tv_assess_result);
        iv_assess_result = (ImageView) findViewById(R.id.iv_assess_result);
        lv_standard = (SideslipListView) findViewById(R.id.lv_standard);
        linear_nocontent = (LinearLayout) findViewById(R.id.linear_nocontent);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        tv_add_assess.setOnClickListener(onClickListener);
        assessResultAdapter = new AssessResultAdapter(assList);
        lv_standard.setAdapter(assessResultAdapter);
        lv_standard.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355,this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(assList.get(position).status == 0){
            startActivity(new Intent(this,AssessAddEvaluationActivity.class)
                    .putExtra("assessId",assList.get(position).id)
                    .putExtra("cspId",cspId));
        } else {
            startActivity(new Intent(this,AssessEvaluationDetailActivity.class)
                    .putExtra("assessId",assList.get(position).id));
        }
    }

    /**
     * View holder cached in each row's tag so findViewById runs once per inflated row.
     */
    private class AssessResultHolder {
        TextView tv_asssess_name;
        ImageView iv_assess_status;
        TextView tv_assess_content;
    }

    private class AssessResultAdapter extends BaseAdapter {
        private List<AssessContent> mList;

        public AssessResultAdapter(List<AssessContent> mList) {
            this.mList = mList;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Recycles convertView when offered. Only the first two entries of content are shown, one
         * per line. Fewer entries are padded with newlines, so each row's content text always
         * spans two lines: one row gives "A\n" and none gives "\n".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AssessResultHolder holder = null;
            if (convertView == null) {
                holder = new AssessResultHolder();
                convertView = LayoutInflater.from(AssessContentActivity.this).inflate(
                        R.layout.home_project_dynamic_assess_content_item, null);
                holder.iv_assess_status = (ImageView) convertView.findViewById(R.id.iv_assess_status);
                holder.tv_asssess_name = (TextView) convertView.findViewById(R.id.tv_assess_name);
                holder.tv_assess_content = (TextView) convertView.findViewById(R.id.tv_assess_content);
                convertView.setTag(holder);
            } else {
                holder = (AssessResultHolder) convertView.getTag();
            }
            holder.tv_asssess_name.setText(mList.get(position).title);
            if(mList.get(position).content.length > 0){
                if(mList.get(position).content.length > 1){
                    holder.tv_assess_content.setText(mList.get(position).content[0]+"\n"+mList.get(position).content[1]);
                } else {
                    holder.tv_assess_content.setText(mList.get(position).content[0]+"\n");
                }
            } else {
                holder.tv_assess_content.setText("\n");
            }
            // Status 0 shows the comment label, 1 the qualified label and 2 the unqualified label.
            switch (mList.get(position).status) {
                case 0:
                    holder.iv_assess_status.setImageDrawable(getResources()
                            .getDrawable(R.mipmap.list_comment_label));
                    break;
                case 1://合格
                    holder.iv_assess_status.setImageDrawable(getResources()
                            .getDrawable(R.mipmap.list_qualified_label));
                    break;
                case 2://不合格
                    holder.iv_assess_status.setImageDrawable(getResources()
                            .getDrawable(R.mipmap.list_unqualified_label));
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }

    /**
     * Base query ending in "=", so onCreate can append the project id directly.
     */
    private String url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=personaccessappraise&conScheduleProjectId=";

    @Override
    public void onSuccess(String result, int mark) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(mark == 355){//考核内容加载
            getDateList(result);
        }else if(mark == 732){//删除内容
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // On a successful delete the list is reloaded and the server message shown. On failure
            // only the message is shown and the list is left as it was.
            if (josnobj.getIntValue("status") == 200) {
                _Volley().volleyRequest_GET(url,355,this);
                DialogBox.alert(this,josnobj.getString("msg"));
            } else {
                DialogBox.alert(this,josnobj.getString("msg"));
            }
        }
    }

    /**
     * Parses the load reply only when "status" is 200; otherwise the server "msg" is shown and the
     * current list stays. A null "data" object returns early and leaves the list, toolbar and
     * result unchanged.
     */
    private void getDateList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") == 200) {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
            if (jsonData == null) {
                return;
            }
            assessResult = jsonData.getIntValue("assessResult");
            // Unassessed: "规则" goes on the secondary operation and the add icon on the main one.
            // Assessed: the add icon is cleared and the main operation becomes the rule text,
            // matching the check in onIntentClick.
            if (assessResult == 0) {
                setOperationOneContent("规则");
                setOperationImage(R.mipmap.icon_all_add);
                setOperationContent("");
            } else {
                setOperationOneContent("");
                setOperationContent("规则");
                setOperationImage(0);
            }
            //考核规则类型
            if(jsonData.getIntValue("ruleType") == 0){
                mRuleStr = "合格数大于等于不合格数，判定结果为合格";
            } else {
                // Manual-review rule. When "ifNot" is 1 and the project is still unassessed, the
                // result screen opens automatically on each such load.
                mRuleStr = "判定结果最终为人工审核";
                if(jsonData.getIntValue("ifNot") == 1 && assessResult == 0){
                    Intent intent = new Intent(this,AssessResultActivity.class);
                    intent.putExtra("cspId",cspId);
                    startActivity(intent);
                }
            }
            //考核结果
            if(assessResult == 0) {
                iv_assess_result.setImageResource(0);
                tv_assess_result.setText("- - -");
            }else if(assessResult == 1){
                iv_assess_result.setImageBitmap(Utils.readBitMap(this,R.mipmap.label_qualified));
                tv_assess_result.setText("合格");
            }else {
                iv_assess_result.setImageBitmap(Utils.readBitMap(this, R.mipmap.label_unqualified));
                tv_assess_result.setText("不合格");
            }
            // The shared list is cleared before refilling, so repeated loads replace rows rather
            // than append them. A missing "inspection" array leaves the list empty.
            assList.clear();
            JSONArray jsonArray = JSON.parseArray(jsonData.getString("inspection"));
            if (jsonArray != null) {
                for (int i = 0;i<jsonArray.size();i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    AssessContent bean = new AssessContent();
                    bean.id = jsonObj.getIntValue("id");
                    bean.title = jsonObj.getString("title");
                    JSONArray newRows = JSON.parseArray(jsonObj.getString("newRows"));
                    // A missing "newRows" gives a zero-length array rather than null, so the
                    // adapter's length checks work. For example, three rows fill content[0..2]
                    // from each row's "title".
                    bean.content = new String[newRows == null ? 0 : newRows.size()];
                    if(newRows != null){
                        for (int j = 0;j<newRows.size();j++){
                            JSONObject obj = newRows.getJSONObject(j);
                            bean.content[j] = obj.getString("title");
                        }
                    }
                    bean.status = jsonObj.getIntValue("assess");
                    assList.add(bean);
                }
            }
            // An empty list hides both the section title and the list and shows the no-content
            // view instead; a non-empty list reverses this.
            if(assList.size() == 0){
                mAssessTitle.setVisibility(View.GONE);
                lv_standard.setVisibility(View.GONE);
                linear_nocontent.setVisibility(View.VISIBLE);
            }else {
                lv_standard.setVisibility(View.VISIBLE);
                mAssessTitle.setVisibility(View.VISIBLE);
                linear_nocontent.setVisibility(View.GONE);
            }
            assessResultAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this,jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int MothFG) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Handles taps on the add-standard text and opens the same screen as the main operation button
     * while unassessed.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_add_assess:// 新增标准
                    Intent intent = new Intent(AssessContentActivity.this, AssessAddStandardActivity.class);
                    intent.putExtra("cspId",cspId);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Gives every row one swipe action, a 100dp-wide "删除" item. It must be called after initViews,
     * because it uses lv_standard.
     */
    void initSwipeMenu(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(
                        getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 63,
                        0x25)));
                item2.setWidth(Utils.dp2px(AssessContentActivity.this, 100));
                item2.setTitle("删除");
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        // set creator
        lv_standard.setMenuCreator(creator);
        lv_standard.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Only unevaluated items (status 0) can be deleted, and only after the dialog is
                // confirmed. position is captured as final, so the confirm handler reads the id
                // from assList when it is tapped. Evaluated items show a message that they cannot
                // be deleted.
                if(assList.get(position).status == 0){
                    new AlertDialog(AssessContentActivity.this).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要删除该考核标准？")
                            .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=assessappraisedelete&id="+assList.get(position).id,
                                    732,AssessContentActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    DialogBox.alert(AssessContentActivity.this,"已评估不能删除!");
                }
                return false;
            }
        });
        lv_standard.setOnItemClickListener(this);
    }
}
