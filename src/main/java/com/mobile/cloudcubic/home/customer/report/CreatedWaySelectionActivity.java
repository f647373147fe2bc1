/*
 * Lists the "到店方式" entries for one project, fetched from the server, and returns the tapped
 * entry's id and name to the caller with result code 10001. Control flows from onCreate to init,
 * then to getData (a GET with request code 355), then to onSuccess, which refills the shared
 * materials list and refreshes the adapter. Adding an entry goes through the builder dialog and a
 * POST with code 732; its response triggers getData again. Lists posted on EventBus also replace
 * the contents of materials. The adapter reads the same list instance that onSuccess and
 * onEventMainThread mutate.
 */
package com.mobile.cloudcubic.home.customer.report;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatedWaySelectionActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;// 下拉刷新

    private Button queryBt;// 确定到店事由

    private AreaMaterialAdapter mAdapter;// 领料单Adapter
    private ListViewScroll mListScroll;// 可以用来再listview下面显示空view
    private ArrayList<AreaMaterial> materials;// 领料单对象

    private LinearLayout mAddedLl;// 新增子节点

    private EditText nameEt;// 阶段节点对象名称

    private Dialog mDialog;// 选择阶段节点位置/添加阶段节点名称/清除数据
    private List<String> selIds;// 节点名称id,是否选中,用来表现对勾

    /****** 项目id,跳转后必须用到的参数 ******/
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registers here and unregisters in onDestroy, so events are received only while the
        // activity is alive.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Refills materials in place so the adapter built in init, which holds that same list, sees
     * the change. The else branch runs only while no adapter exists yet.
     */
    public void onEventMainThread(ArrayList<AreaMaterial> mAreaMaterials) {// 更新adapter数据
        materials.clear();
        materials.addAll(mAreaMaterials);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new AreaMaterialAdapter(this, mAreaMaterials);
            if (mListScroll != null)
                mListScroll.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /****
     * @TODO:初始化
     ******/
    private void init() {
        mAddedLl = (LinearLayout) findViewById(R.id.added_area_material);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
        queryBt = (Button) findViewById(R.id.query_area_material_view_bt);
        // Both pull directions are enabled: pulling down reloads, and pulling up only ends the
        // refresh indicator, since there is no paging.
        ScrollConstants.setListViewEmpty(mListScroll, this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        setOperationContent("编辑");
        mAddedLl.setOnClickListener(this);
        mListScroll.setOnItemClickListener(this);
        queryBt.setOnClickListener(this);
        // materials must be created before the adapter, because the adapter keeps this list
        // reference rather than a copy.
        materials = new ArrayList<AreaMaterial>();
        selIds = new ArrayList<String>();
        mAdapter = new AreaMaterialAdapter(this, materials);
        mListScroll.setAdapter(mAdapter);
        // Defaults to 0 when the extra is absent. The value goes into every request URL and is
        // forwarded to the edit screen.
        projectId = getIntent().getIntExtra("projectId", 0);
        getData();
    }

    /****
     * @TODO:获取网络数据
     *************/
    private void getData() {
        // Request code 355 routes the response to the list branch of onSuccess.
        _Volley().volleyRequest_GET(
                "/mobileHandle/client/myclienttreasure.ashx?action=reachstatelist&projectId=" + projectId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_report_createdwayselection_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择方式";
    }

    @Override
    protected void onBackClick(View v) {// 返回
        finish();
    }

    @Override
    protected void onIntentClick(View v) {// 删除，编辑
        // Opens the screen for editing and deleting entries, passing along the same projectId.
        Intent mIntent = new Intent(this, EditAndDeleteWayActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("projectId", projectId);
        startActivity(mIntent);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog is hidden and the refresh ended before the status check, so both
        // happen on error too.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);// 判断是否需要重新登录或者异常
        // Any status other than 200 shows the server's msg and returns, leaving the list
        // unchanged.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
            mScrollView.onRefreshComplete();
            return;
        }
        if (requestCode == 355) {// 获取列表
            // Clearing first makes a reload replace the rows instead of appending. If the server
            // sends no rows, the list ends up empty.
            if (materials != null && materials.size() > 0) materials.clear();
            // Parses result, then its "data", then the "rows" array. The id of each row is stored
            // twice: as an int id, which is returned to the caller, and as a string ID, which
            // selIds uses.
            JSONArray jsonArray = JSON.parseArray(JSON.parseObject(JSON.parseObject(result).getString("data")).getString("rows"));
            if (jsonArray != null && jsonArray.size() > 0) for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                AreaMaterial material = new AreaMaterial();
                material.areaName = jsonObject.getString("name");
                material.isChonse = jsonObject.getIntValue("isChonse");
                material.id = jsonObject.getIntValue("id");
                material.ID = jsonObject.getString("id");
                materials.add(material);
            }
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 20872) {
            ToastUtils.showShortToast(this, JSON.parseObject(result).getString("msg"));
            EventBus.getDefault().post(true);
            BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"});
            finish();
        } else if (requestCode == 732) {
            ToastUtils.showShortToast(this, JSON.parseObject(result).getString("msg"));
            getData();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Mirrors onSuccess cleanup so the loading dialog and the refresh indicator never stay up
        // after a failed request.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.close_added_area_name_dialog:
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog:
                // The input is trimmed, so whitespace-only text is rejected. The break skips
                // mDialog.cancel(), so the dialog stays open for correction.
                String materialName = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(materialName)) {
                    ToastUtils.showShortToast(this, "方式名称不能为空");
                    break;
                }
                String url;
                // Sends the name as a form field with code 732, then closes the dialog at once
                // without waiting for the reply.
                if (mAdapter != null && !TextUtils.isEmpty(materialName)) {
                    url = "/mobileHandle/client/myclienttreasure.ashx?action=addreachstate&projectId=" + projectId;
                    Map<String, String> p = new HashMap<String, String>();
                    p.put("name", materialName);
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST(url, 732, p, this);
                }
                mDialog.cancel();
                break;
            case R.id.added_area_material:
                builder();
                break;
        }
    }

    /**
     * @TODO:添加施工阶段名称
     */
    void builder() {// 添加施工阶段名称
        // Each call inflates a new view and replaces nameEt and mDialog, so onClick always reads
        // the field of the latest dialog. The dialog cannot be dismissed by back or by an outside
        // touch, only by the close icon or the confirm button. Both buttons are routed to onClick
        // by view id.
        View convertview = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_stage_name_dialog, null);
        ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_area_name_dialog);
        nameEt = (EditText) convertview.findViewById(R.id.name_added_area_name_dialog);
        Button query = (Button) convertview.findViewById(R.id.query_added_area_name_dialog);
        TextView mTitleStage = (TextView) convertview.findViewById(R.id.title_area_name_dialog);
        mTitleStage.setText("新增到店方式");
        TextView mNameTv = (TextView) convertview.findViewById(R.id.name_tx);
        mNameTv.setText("到店方式");

        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(convertview);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        closeIv.setOnClickListener(this);
        query.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        Intent intent = new Intent();
        intent.putExtra("reachstate", materials.get(position).id);
        intent.putExtra("reachstateName", materials.get(position).areaName);
        setResult(10001, intent);
        finish();
    }

    /**
     * An inner class, so getView can add to the activity's selIds.
     */
    class AreaMaterialAdapter extends BaseAdapter {
        private Context mContext;
        private List<AreaMaterial> materials;
        private LayoutInflater mInflater;

        public AreaMaterialAdapter(Context context,
                                   List<AreaMaterial> mAreaMaterials) {
            mContext = context;
            materials = mAreaMaterials;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return materials == null ? 0 : materials.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                convertView = mInflater
                        .inflate(
                                R.layout.home_material_owner_area_material_list_item,
                                null);
                mViewHolder = new ViewHolder();
                mViewHolder.isCheckedIv = (ImageView) convertView
                        .findViewById(R.id.ischecked_iv_item);// 是否被选中
                mViewHolder.nameTv = (TextView) convertView
                        .findViewById(R.id.name_tv_item);// 每个阶段节点名称
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.nameTv.setText(materials.get(position).areaName);
            // A row with isChonse equal to 1 gets the selected icon, and its string ID is recorded
            // in selIds. The contains check keeps an ID from being added again when the row
            // rebinds during scrolling.
            if (materials.get(position).isChonse == 1) {// 该阶段节点已被选中
                mViewHolder.isCheckedIv
                        .setImageResource(R.drawable.selected_work);
                if (!selIds.contains(materials.get(position).ID))
                    selIds.add(materials.get(position).ID);
            } else {// 该阶段节点未被选中
                mViewHolder.isCheckedIv
                        .setImageResource(R.drawable.uncheck_work);
            }
            // The check icon is given its image and then hidden in every row.
            mViewHolder.isCheckedIv.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            private ImageView isCheckedIv;// 是否选中
            private TextView nameTv;// 阶段节点的名称
        }
    }
}
