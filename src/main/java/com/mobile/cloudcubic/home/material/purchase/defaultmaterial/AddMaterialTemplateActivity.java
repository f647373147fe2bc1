/*
 * Shows a refreshable list of material templates fetched from the server and lets the user add a
 * new template by name or open one. The GET list request (code 355) and the POST create request
 * (code 732) both return through onSuccess, which sorts their responses by request code. A
 * successful create posts true on the EventBus and reloads the list. The list and its adapter
 * share one ArrayList, so the list is cleared and refilled in place and the adapter is then
 * notified. An EventBus event carrying a material list can also replace the contents.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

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

/**
 * 方法描述：模板主页面
 */

public class AddMaterialTemplateActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private LinearLayout mAddedLl;
    private PullToRefreshScrollView mScrollView;
    private AreaMaterialAdapter mAdapter;
    private ArrayList<AreaMaterial> materials;
    private ListViewScroll mListScroll;
    private EditText nameEt;
    private Dialog mDialog;
    /**
     * Both are read from the launching intent, default to 0 when absent, and are passed unchanged
     * to the template detail screen.
     */
    private int projectId,orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering before init means the list field may still be null at this point; init
        // creates it before any event handler on the main thread can run.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        init();
    }

    /**
     * Receives a material list posted on the EventBus and copies it into the shared list instead
     * of swapping the reference, so the adapter built in init keeps seeing the same list.
     */
    public void onEventMainThread(ArrayList<AreaMaterial> materials) {
        this.materials.clear();
        this.materials.addAll(materials);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new AreaMaterialAdapter(this, materials);
            if(mListScroll != null){
                mListScroll.setAdapter(mAdapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus delivery to this activity after it is gone.
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        mAddedLl = (LinearLayout) findViewById(R.id.added_area_material);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
        // Empty-view and pull mode are set up before the listener so both pull directions are
        // active, but only pull-down reloads.
        ScrollConstants.setListViewEmpty(mListScroll,this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The list is not paged, so pull-up only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });
        // The header operation button, labelled edit, is handled by onIntentClick.
        setOperationContent("编 辑");
        mAddedLl.setOnClickListener(this);
        mListScroll.setOnItemClickListener(this);
        materials = new ArrayList<>();
        // The adapter holds this same list reference, which is why later fills only need
        // notifyDataSetChanged.
        mAdapter = new AreaMaterialAdapter(this, materials);
        mListScroll.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        // Request code 355 marks the response as the template list in onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=goodstemplatelist", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_defaultmaterial_addmaterial_activity);
    }

    @Override
    protected String setTitleString() {
        return "材料模版";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent mIntent = new Intent(this, EditAndDeleteMaterialActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an edit screen already on the stack and closes the
        // activities above it instead of stacking a second copy.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The refresh animation and loading dialog are ended for every response before its status
        // is checked.
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and leaves the current list unchanged.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
            mScrollView.onRefreshComplete();
        } else {
            if (requestCode == 355) {
                // Old rows are removed first, so a reload replaces the list and does not append to
                // it.
                if (materials != null && materials.size() > 0) {
                    materials.clear();
                }
                // Rows sit at data.row, and data arrives as a JSON string that must be parsed
                // again before row can be read.
                JSONArray jsonArray = JSON.parseArray(JSON.parseObject(Utils.jsonIsTrue(result).getString("data")).getString("row"));
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                        AreaMaterial material = new AreaMaterial();
                        material.areaName = jsonObject.getString("templateName");
                        material.ID = jsonObject.getString("id");
                        // The id is kept as a string and as an int; for a row
                        // {"id":"12","templateName":"A"} ID is "12" and id is 12, and fastjson's
                        // getIntValue gives 0 if id is absent.
                        material.id=jsonObject.getIntValue("id");
                        materials.add(material);
                    }
                }
                // Called even when no rows came back, so an emptied list is redrawn.
                mAdapter.notifyDataSetChanged();
            }else if (requestCode==732){
                JSONObject json3 = Utils.jsonIsTrue(result);
                // Posting true tells other EventBus subscribers that a template was created, and
                // getData then reloads this list so it includes the new row.
                EventBus.getDefault().post(true);
                ToastUtils.showShortToast(this,json3.getString("msg"));
                getData();
            }
        }

    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures also end the loading dialog and refresh state, so a failed pull does not leave
        // the spinner running.
        Config.setRequestFailure(this, error);
    }

    /**
     * Displays only template names from the list it shares with the activity.
     */
    class AreaMaterialAdapter extends BaseAdapter {
        private Context mContext;
        private List<AreaMaterial> materials;
        private LayoutInflater mInflater;

        public AreaMaterialAdapter(Context mContext, List<AreaMaterial> materials) {
            this.mContext = mContext;
            this.materials = materials;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return materials == null ? 0 : materials.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_material_owner_area_material_list_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.isCheckedIv = (ImageView) convertView.findViewById(R.id.ischecked_iv_item);
                mViewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.nameTv.setText(materials.get(position).areaName);
            // The check mark in this shared row layout is always hidden because templates are
            // opened, not selected.
            mViewHolder.isCheckedIv.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            private ImageView isCheckedIv;
            private TextView nameTv;
        }
    }

    /**
     * Also handles the dialog's close and confirm buttons, which builder attaches to this
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.added_area_material:
                builder();
                break;
            case R.id.close_added_area_name_dialog:
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog:
                String materialName = nameEt.getText().toString().trim();
                // An empty or all-space name shows a toast and breaks before cancel, so the dialog
                // stays open for another try.
                if (TextUtils.isEmpty(materialName)){
                    ToastUtils.showShortToast(this,"材料模版名称不能为空");
                    break;
                }
                if(mAdapter != null){
                    if(!TextUtils.isEmpty(materialName)){
                        Map<String,String> p = new HashMap<>();
                        p.put("templateName",materialName);
                        setLoadingDiaLog(true);
                        // Request code 732 sends the reply to the create branch of onSuccess.
                        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=adddefaulttemplate", 732, p,this);
                    }
                }
                // The dialog closes as soon as the request is sent, without waiting for the
                // server's reply.
                mDialog.cancel();
                break;
        }
    }

    /**
     * Builds a new dialog each time and stores its input field in nameEt, which the confirm branch
     * of onClick reads. The layout is shared with area naming, so the title and label are replaced
     * with template wording. Back and outside touches are disabled, so only the close or confirm
     * button dismisses it.
     */
    void builder() {
        View convertview = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);
        ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_area_name_dialog);
        TextView titleTv = (TextView) convertview.findViewById(R.id.title_area_name_dialog);
        TextView nameTv = (TextView) convertview.findViewById(R.id.name_tx);
        nameEt = (EditText) convertview.findViewById(R.id.name_added_area_name_dialog);
        Button query = (Button) convertview.findViewById(R.id.query_added_area_name_dialog);
        titleTv.setText("新增模版名称");
        nameTv.setText("模版名称");
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(convertview);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        closeIv.setOnClickListener(this);
        query.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DefaultPurchaseMaterialListActivity.class);
        // The int id parsed in onSuccess is what identifies the template on the detail screen;
        // state is always sent as 0 from here.
        intent.putExtra("templateId",materials.get(position).id);
        intent.putExtra("orderId",orderId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("state",0);
        startActivity(intent);
    }
}
