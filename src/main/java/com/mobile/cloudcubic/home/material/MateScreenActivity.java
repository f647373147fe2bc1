/*
 * Shows one level of a material category tree from the goods dictionary endpoint and lets the user
 * either go one level deeper or pick a category. The incoming "data" bundle picks the level: num 1
 * requests top-level categories, and any other num requests the children of the bundled id.
 * getData sends a GET tagged 355 with this activity as the callback, and on status 200 onSuccess
 * clears setStrat before Bind refills it from the response. Rows that have children get a control
 * that reopens this activity one level deeper, and tapping a row opens
 * MaterialCollectionBdActivity filtered by that category.
 */
package com.mobile.cloudcubic.home.material;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MateScreenActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    /**
     * Category rows for the current level; cleared on each successful response and handed by
     * reference to the adapter, whose click handler reads it by position.
     */
    private List<MateScreen> setStrat = new ArrayList<MateScreen>();

    /**
     * num picks the query (1 means top level); id is the parent category, read only when num is
     * not 1.
     */
    private int num,id;
    private String url;
    private PullToRefreshScrollView mScrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        num = data.getInt("num");


        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        // Example: a bundle with num 2 and id 15 yields ...&parentId=15, while num 1 sends no
        // parentId and id stays 0.
        if(num == 1) {
            url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=category";
        }else{
            id = data.getInt("id");
            url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=category&parentId="+id;
        }

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
        // Pull-down re-sends the same url; a level has no paging, so pull-up only ends the refresh
        // animation.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        getData(url);
    }

    private void getData(String url){
        // Request code 355 comes back to onSuccess and onFailure, which here ignore it.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * Both callbacks end the loading dialog and the refresh animation first, so a new pull can
     * start whatever the outcome. Only status 200 replaces the rows; any other status shows the
     * server's msg and leaves the old list on screen.
     */
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") == 200) {
            setStrat.clear();
            Bind(result);
        } else {
            DialogBox.alert(this,josnobj.getString("msg"));
        }
    }

    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_screen_main);
    }

    @Override
    protected String setTitleString() {
        return "筛选";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Reads data.row and turns each non-null element into a MateScreen with id, name and isExists;
     * a missing or empty array leaves the list empty. A new adapter is installed on every call
     * instead of notifying the old one, and the item listener is set again each time.
     */
    public void Bind(String json){
        JSONObject obje = JSON.parseObject(json);
        JSONObject obj = JSON.parseObject(obje.getString("data"));
        JSONArray designCaseRows = JSON.parseArray(obj.getString("row"));
        if(designCaseRows!=null && designCaseRows.size()>0){
            for (int i = 0; i < designCaseRows.size(); i++){
                obj = JSON.parseObject(designCaseRows.get(i).toString());
                if (obj!=null) {
                    MateScreen sign = new MateScreen(obj.getIntValue("id"),obj.getString("name"),obj.getIntValue("isExists"));
                    setStrat.add(sign);
                }
            }
        }
        gencenter_list.setAdapter(new DesignTeamAdapter(this, setStrat, R.layout.home_material_matescreen_text_item));
        gencenter_list.setOnItemClickListener(this);
    }

    private class DesignTeamAdapter extends BaseAdapter implements View.OnClickListener {
        private List<MateScreen> material;
        private android.app.Activity mContext;
        private LayoutInflater inflater; // 视图容器
        private int resourceId;
        public DesignTeamAdapter(Activity context, List<MateScreen> material, int generalpurposeItem) {
            this.material = material;
            this.mContext = context;
            this.resourceId = generalpurposeItem;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        /**
         * Views are reused through ViewHolder; the extend control is shown only when isExists is
         * nonzero and hidden for 0.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            MateScreen entity = (MateScreen) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.name  = (TextView) convertView.findViewById(R.id.matescreen_tx);
                holder.extend  = (LinearLayout) convertView.findViewById(R.id.matescreenend_linear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(entity.getName());
            if(entity.getIsExists()==0){
                holder.extend.setVisibility(View.GONE);
            }else{
                holder.extend.setVisibility(View.VISIBLE);
            }

            // The position tag is rewritten on every bind because a recycled row still carries its
            // previous position, and onClick reads this tag to find which category was pressed.
            holder.extend.setTag(position);
            holder.extend.setOnClickListener(this);
            return convertView;
        }

        class ViewHolder {
            TextView name;
            LinearLayout extend;
        }

        /**
         * Opens another instance of this screen with num 2 and the row's id, so it lists that
         * category's children; instances stack, one per level visited.
         */
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            Intent innt = new Intent();
            Bundle data = new Bundle();
            innt.setClass(MateScreenActivity.this, MateScreenActivity.class);
            data.putInt("id",material.get(position).getId());
            data.putInt("num",2);
            innt.putExtra("data",data);
            startActivity(innt);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing a category calls removeActivity on SysApplication for both this class and the
        // list class, then starts a new list with num 1 and the chosen id, which makes it filter
        // by categoryId.
        MateScreen entity = setStrat.get(position);
        SysApplication.getInstance().removeActivity(MaterialCollectionBdActivity.class);
        SysApplication.getInstance().removeActivity(MateScreenActivity.class);
        Intent innt = new Intent();
        Bundle data = new Bundle();
        innt.setClass(MateScreenActivity.this, MaterialCollectionBdActivity.class);
        data.putInt("id",entity.getId());
        data.putInt("num",1);
        innt.putExtra("data",data);
        startActivity(innt);
    }


    /**
     * One category row; isExists 0 marks a category with no child level, so no drill-down control
     * is shown.
     */
    private class MateScreen{
        private int id;
        private String name;
        private int isExists;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getIsExists() {
            return isExists;
        }

        public MateScreen(int id, String name,int isExists) {
            this.id = id;
            this.name = name;
            this.isExists = isExists;
        }
    }
}
