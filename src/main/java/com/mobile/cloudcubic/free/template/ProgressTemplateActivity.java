/*
 * Lists the construction progress templates and is the way into adding a template or opening one.
 * The list loads with tag 355 on open, on pull-down, and when an EventBus String
 * "ProgressTemplate" arrives, which AddProgressTemplateActivity posts after a save. checkId and
 * checklist are parallel lists: the adapter shows names from checklist, and a tap takes the id at
 * the same index to open TemplateNodeActivity. The screen registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.mobile.cloudcubic.free.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProgressTemplateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    //模板列表
    private ListView mTree;
    //列表标题
    private TextView mCompanyNameTx;
    //添加按钮
    private Button mAddFrameBtn;
    //添加数据到适配器
    private ProcessTemplateAdapter mAdapter;
    //滚动视图
    private PullToRefreshScrollView mScrollView;
    //模板ID集合
    private  List<Integer> checkId=new ArrayList<>();
    //模板名称集合
    private  List<String> checklist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering here makes onEventMainThread receive String events for as long as the screen
        // exists; onDestroy must unregister it.
        EventBus.getDefault().register(this);
        mTree = (ListView) findViewById(R.id.template_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mAddFrameBtn = (Button) findViewById(R.id.add_template_btn);
        ScrollConstants.setListViewEmpty(mTree, this);
        mAddFrameBtn.setOnClickListener(this);
        // The adapter holds the checklist instance itself, so initDatas refills that list in place
        // rather than replacing it.
        mAdapter = new ProcessTemplateAdapter(this, checklist);
        mTree.setAdapter(mAdapter);
        mTree.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        //设置刷新样式
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        //刷新监听
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                //模板列表
                _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=templatelist", 355, ProgressTemplateActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only stops the refresh indicator; the template list is not paged.
                mScrollView.onRefreshComplete();
            }
        });
        //初始化数据 模板列表
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=templatelist", 355, this);
    }
    /**
     * Called on the main thread for every posted String; any event other than "ProgressTemplate"
     * is ignored.
     */
    public void onEventMainThread(String event) {
        if(event.equals("ProgressTemplate")){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=templatelist", 355, this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling onEventMainThread on a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加进度模板
            case R.id.add_template_btn:
                startActivity(new Intent(this, AddProgressTemplateActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_progresstemplate_activity);
    }

    @Override
    protected String setTitleString() {
        return "进度模板";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull state for both pull-down and non-pull loads, since they share tag 355.
        mScrollView.onRefreshComplete();
        switch (code) {
            case 355:
                initDatas(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    //初始化
    private void initDatas(String json) {
        //获得请求返回数据的json对象
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Both lists are cleared together, and each row adds to both, so index i always pairs
            // a name with its id.
            checkId.clear();
            checklist.clear();
            // The header is always the fixed label "全部", unlike the node screen, which shows a
            // server path.
            mCompanyNameTx.setText("全部");
            // A missing "rows" gives a null array, which leaves both lists empty rather than
            // failing.
            JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            if (row != null) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    // A row that parses to null is left out of both lists, so the two lists stay
                    // aligned.
                    if (obj != null) {
                        checkId.add(obj.getIntValue("id"));
                        checklist.add(obj.getString("name"));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A non-200 status shows the server message through alertFins instead of changing the
            // list.
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    //模板列表适配器
    private class ProcessTemplateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> general;

        public ProcessTemplateAdapter(Activity context, List<String> general) {
            mContext = context;
            this.general = general;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the item id; the real template id is looked up in
            // checkId in onItemClick.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating with a null parent means the item root's layout parameters are not
                // taken from the list.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_template_progresstemplate_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            }
            // A recycled row already carries its ViewHolder from the inflate branch, so only the
            // text is reset.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.name.setText(general.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens TemplateNodeActivity with the name and id taken from the same position in the two
        // parallel lists.
        Intent intent=new Intent(this,TemplateNodeActivity.class);
        intent.putExtra("tempatetitle",checklist.get(position));
        intent.putExtra("tempateid",checkId.get(position));
        startActivity(intent);
    }
}
