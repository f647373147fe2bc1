/*
 * Lists the project changes linked to one instalment and colours each amount according to its
 * change type. onCreate reads the change ids and project id from the intent, attaches the private
 * adapter to changeLists, sets up pull-to-refresh and makes the first request. The response
 * callbacks end loading, then call Bind or close the screen. Bind stores isFree, rebuilds
 * changeLists and notifies the adapter. A tap forwards the ids, project, isFree and the row id to
 * the project change screen. The adapter reads the shared list on every getView, so Bind has to
 * change it in place.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.home.project.change.ProejctChangeListActivity;
import com.mobile.cloudcubic.home.project.change.entity.ChangeList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class ChangeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String idStr;
    private int projectId;
    /**
     * Comes from the latest successful response, not from the intent, and is only used when it is
     * forwarded on item click.
     */
    private int isFree;
    private PullToRefreshScrollView mScrollView;
    private String url;

    private ListViewScroll gencenter_list;
    private ProjectChangeAdapter mAdapter;

    private List<ChangeList> changeLists=new ArrayList<>();//分期对应的变更的相关数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        idStr=getIntent().getStringExtra("idStr");
        // A missing extra defaults to 0 and is sent both in the URL and in the click Bundle.
        projectId=getIntent().getIntExtra("projectId",0);

        mAdapter=new ProjectChangeAdapter(this,changeLists);
        gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH, false);
            mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    setLoadingDiaLog(true);
                    initData();
                }
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    mScrollView.onRefreshComplete();
                }
            });
        ScrollConstants.setListViewEmpty(gencenter_list,this);

        // The change ids from the launching screen go into projectchangeids; the URL is fixed for
        // the life of the activity.
        url="/newmobilehandle/projectChange.ashx?Action=fenqichangelist&projectchangeids="+idStr+"&projectid="+projectId;
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

    // First load; later loads come only from pull-down.
    initData();

}

    private void initData(){
        setLoadingDiaLog(true);
        // Unlike the other lists in this package, no tabindex is added; the URL is used as built.
        _Volley().volleyRequest_GET(url,355,ChangeListActivity.this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj= Utils.jsonIsTrue(result);
        // A non-200 status shows the server msg and finishes the activity, so a bad refresh also
        // closes the screen.
        if(jsonobj.getIntValue("status") == 200){
            Bind(result);
        }else {
            ToastUtils.showShortCenterToast(ChangeListActivity.this, jsonobj.getString("msg"));
            finish();
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(ChangeListActivity.this,obj);
        // Any transport failure closes the screen after Config reports it.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_projectchange_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目变更";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    //绑定数据
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        // Bind parses the raw body again instead of reusing the object checked in onSuccess.
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));//data

        // Cleared before filling, so each refresh replaces the rows.
        changeLists.clear();

            // getIntValue returns 0 when the key is absent, so isFree defaults to 0.
            isFree=data.getIntValue("isFree");
            // This response uses the key "row", not "rows" as in the labor payment list.
            JSONArray row = JSON.parseArray(data.getString("row"));//row
            // A null or empty array leaves the list empty, and the empty view from onCreate shows
            // through.
            if (row != null && row.size()>0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        ChangeList entity = new ChangeList();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");//项目名称
                        entity.amount= obj.getString("amount");//金额
                        entity.typeName= obj.getString("typeName");//变更类型

                        changeLists.add(entity);
                    }
                }
            }

        // Needed because the adapter holds a reference to changeLists and only redraws when
        // notified.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent addintt=new Intent(ChangeListActivity.this, ProejctChangeListActivity.class);
        // isType and idStr go directly on the intent, while projectId, isFree and typeid travel
        // inside the "data" Bundle, so the receiver must read both places.
        addintt.putExtra("isType",1);
        addintt.putExtra("idStr",idStr);
        Bundle adddata=new Bundle();
        adddata.putInt("projectId",projectId);
        adddata.putInt("isFree",isFree);
        // The position maps straight into changeLists, which backs the adapter in the same order.
        adddata.putInt("typeid",changeLists.get(position).id);
        addintt.putExtra("data",adddata);
        startActivity(addintt);
    }

    /**
     * The list adapter that reads the activity's changeLists directly; it holds the activity so it
     * can look up colour resources.
     */
    private class ProjectChangeAdapter extends BaseAdapter {
        private Activity mContext;
        private List<ChangeList> general;

        public ProjectChangeAdapter(Activity context,
                                    List<ChangeList> general) {
            this.mContext = context;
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
            // The row index doubles as the item id; click handling reads the entity's own id from
            // the list instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ChangeList entity = general.get(position);

            // Inflates and caches the views only when nothing is recycled; a recycled row already
            // carries its holder in the tag.
            if (convertView == null) {
                // Inflated without a parent, so the root layout's own layout parameters from XML
                // are not applied.
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.home_project_change_projectchange_fragment_item, null);

                ViewHolder holder = new ViewHolder();

                holder.addProjectname=(TextView)convertView.findViewById(R.id.add_projectname);

                holder.changeFullTx = (TextView)convertView.findViewById(R.id.change_full_tx);//￥
                holder.addMoneyTx = (TextView)convertView.findViewById(R.id.add_money_tx);//金额

                holder.changeAddprojectCountTx = (TextView)convertView.findViewById(R.id.change_addprojectcount_tx);//变更类型

                convertView.setTag(holder);
            }
            // Read back in both cases, so new and recycled rows are filled by the same code below.
            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.addProjectname.setText(entity.name);//项目名称

            holder.addMoneyTx.setText(entity.amount);
            // A type name containing "减少" colours both the currency sign and the amount with
            // wuse49; any other type uses wuse37. Both branches set the colour so that recycled
            // rows do not keep the previous row's colour.
            if(entity.typeName.contains("减少")){
                holder.changeFullTx.setTextColor(mContext.getResources().getColor(R.color.wuse49));//￥
                holder.addMoneyTx.setTextColor(mContext.getResources().getColor(R.color.wuse49));
            }else{
                holder.changeFullTx.setTextColor(mContext.getResources().getColor(R.color.wuse37));//￥
                holder.addMoneyTx.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            }
            holder.changeAddprojectCountTx.setText(entity.typeName);

            return convertView;
        }

        class ViewHolder {
            public TextView addProjectname;
            public TextView changeFullTx;//￥
            public TextView addMoneyTx;//金额
            public TextView changeAddprojectCountTx;//变更类型
        }
    }

}
