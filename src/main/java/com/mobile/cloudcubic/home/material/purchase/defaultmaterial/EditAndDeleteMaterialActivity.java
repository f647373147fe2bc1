/*
 * Shows the default purchase material templates fetched from the server, lets the user tick
 * templates for a batch delete and rename one template through a dialog. getData requests the list
 * with code 355, and onSuccess rebuilds the shared materials list in place and clears selIds. The
 * adapter draws rows from both of those lists, and row taps or the title action change selIds and
 * then redraw. Deleting posts the ticked IDs with code 20872 and renaming posts the new name with
 * code 732; on success both post true on EventBus and fetch the list again. The rename dialog's
 * clicks reach this activity's onClick, so builder must have set nameEt and mDialog before they
 * arrive.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @aboutContent 采购管理 默认模板 编辑/删除
 */
public class EditAndDeleteMaterialActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    /**
     * Created anew by each builder call and cancelled from onClick by the close icon or after a
     * rename is sent.
     */
    private Dialog mDialog;
    private Button deleteBt;                    //删除按钮
    private ListViewScroll mListScroll;         //模版列表
    private EditeAndDeleteAdapter mAdapter;     //模版列表适配器
    private PullToRefreshScrollView mScrollView;//上下拉刷新
    /**
     * Assigned in builder and read only when the rename dialog's confirm button is clicked.
     */
    private EditText nameEt;
    /**
     * The adapter holds this same list instance, so it is always cleared and refilled in place and
     * never reassigned.
     */
    private ArrayList<AreaMaterial> materials;
    private boolean isSelectAll = false;

    /**
     * Holds the string ID of each ticked template; the adapter checks membership here to draw each
     * row's check mark.
     */
    private List<String> selIds;                //选择传递ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    /**
     * The lists must exist before the adapter is built and before getData runs, because onSuccess
     * writes into them.
     */
    private void init(){
        deleteBt = (Button) findViewById(R.id.delete_edit_and_delete_bt);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
        mListScroll = (ListViewScroll) findViewById(R.id.listview_edit_and_delete);

        setOperationContent("全选");

        // Both pull directions are enabled, but only a pull down reloads; there is no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // A pull up just stops the refresh indicator, since there is no further page to
                // load.
                mScrollView.onRefreshComplete();
            }
        });
        deleteBt.setOnClickListener(this);

        materials = new ArrayList<>();
        selIds = new ArrayList<>();
        mAdapter = new EditeAndDeleteAdapter(context, materials);
        mListScroll.setAdapter(mAdapter);

        getData();
    }

    /**
     * 获取默认模板数据
     */
    private void getData(){
        setLoadingDiaLog(true);
        // Request code 355 sends the response to the list-rebuilding branch of onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=goodstemplatelist" , 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_defaultmaterial_editanddelete_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Compares the counts of ticked and loaded templates; e.g. 3 loaded and 3 ticked gives
        // true, so the tap clears all, while 3 loaded and 1 ticked ticks all 3.
        isSelectAll = selIds.size() == materials.size() ? true : false;

        if (isSelectAll){
            isSelectAll = false;

            selIds.clear();
        }else {
            isSelectAll = true;

            selIds.clear();
            for (int i = 0; i < materials.size(); i++) {
                selIds.add(materials.get(i).ID);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        // The status is checked before the request code, so a non-200 reply for any request only
        // shows the server message.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);

        if (jsonIsTrue.getIntValue("status") != 200){
            DialogBox.alert(context, jsonIsTrue.getString("msg"));
        }else {
            if (code == 355) {
                // Cleared in place rather than replaced, because the adapter reads this same
                // instance.
                if (materials.size() > 0){
                    materials.clear();
                }
                // IDs from the old list are dropped so no ticks outlive a reload.
                selIds.clear();

                JSONObject jsonObject = JSON.parseObject(result);
                // The rows sit in a "row" array inside "data"; if "row" is missing the array is
                // null and the list stays empty.
                JSONObject jsonObject_data = JSON.parseObject(jsonObject.getString("data"));
                JSONArray jsonArray = JSON.parseArray(jsonObject_data.getString("row"));

                if (jsonArray != null){
                    if (jsonArray.size() > 0){
                        for (int i = 0; i < jsonArray.size(); i++){
                            JSONObject jsonObjectId = JSON.parseObject(jsonArray.get(i).toString());
                            AreaMaterial areaMaterial = new AreaMaterial();
                            areaMaterial.areaName = jsonObjectId.getString("templateName");
                            areaMaterial.isChonse = 0;
                            // The string ID drives selection and the request parameters, while the
                            // integer copy of the same field is stored as well.
                            areaMaterial.ID = jsonObjectId.getString("id");
                            areaMaterial.id = jsonObjectId.getIntValue("id");
                            // Every row loaded here gets isSystem 0, so the guard in the adapter's
                            // selection branch does not block these rows.
                            areaMaterial.isSystem = 0;
                            materials.add(areaMaterial);
                        }
                    }
                }

                mAdapter.notifyDataSetChanged();
                mScrollView.onRefreshComplete();

                // Publishes the refreshed list to other EventBus subscribers.
                EventBus.getDefault().post(materials);

            }else if (code == 732){
                JSONObject jsonObject = JSON.parseObject(result);
                // 修改成功后,通知刷新
                EventBus.getDefault().post(true);
                ToastUtils.showShortToast(EditAndDeleteMaterialActivity.this, jsonObject.getString("msg"));

                // 刷新数据
                getData();

            } else if (code == 20872) {
                JSONObject jsonObjectDelete = JSON.parseObject(result);

                // 删除成功后,通知刷新
                EventBus.getDefault().post(true);
                ToastUtils.showShortToast(context, jsonObjectDelete.getString("msg"));

                selIds.clear();

                // 刷新数据
                getData();
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // A failed request must still hide the loading dialog and stop the refresh indicator, or
        // both stay on screen.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.delete_edit_and_delete_bt:
                // Nothing is sent unless at least one template is ticked.
                if (selIds == null || selIds.size() == 0){
                    ToastUtils.showShortToast(this, "请选择最少一项");
                }else {
                    new AlertDialog(context).builder()
                            .setTitle("["+getResources().getString(R.string.activity_name)+"]")
                            .setMsg("您确定要删除该模版信息？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String deletStr = "";
                                    // Joins the IDs with commas and no trailing comma; e.g.
                                    // ["5","9","12"] becomes "5,9,12".
                                    for (int i = 0; i < selIds.size(); i++){
                                        if (i != selIds.size() - 1){
                                            deletStr += selIds.get(i) + ",";
                                        }else {
                                            deletStr += selIds.get(i);
                                        }
                                    }

                                    Log.i("TAG", "要删除的数据:"+deletStr);

                                    Map<String, String> stringMap = new HashMap<>();
                                    // The whole joined string goes in one TemplateId field.
                                    stringMap.put("TemplateId", deletStr);

                                    setLoadingDiaLog(true);
                                    _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=deletedefaulttemplate", 20872, stringMap, EditAndDeleteMaterialActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;

            case R.id.close_added_area_name_dialog:
                mDialog.cancel();
                break;

            case R.id.query_added_area_name_dialog:
                // The tag is the row position that builder attached to the confirm button.
                int index = (int) view.getTag();
                String name = nameEt.getText().toString().trim();
                // An empty or all-space name is refused and the dialog stays open for another try.
                if (!TextUtils.isEmpty(name)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("templateName", name);

                    setLoadingDiaLog(true);
                    // The template ID goes in the query string and the new name in the POST body.
                    // The dialog closes right away, without waiting for the reply, which arrives
                    // under code 732.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=amenddefaulttemplate&TemplateId="+materials.get(index).ID, 732, map, this);
                    mDialog.cancel();
                    mAdapter.notifyDataSetChanged();

                }else {
                    ToastUtils.showShortToast(this, "材料模版名称不能为空");
                }
                break;
        }
    }

    /**
     * 编辑时使用的Dialog
     */
    void builder(int position) {

        // Builds the rename dialog for the template at the given position and routes its close and
        // confirm clicks to this activity's onClick.
        View convertview = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);

        ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_area_name_dialog);

        TextView titleTv = (TextView) convertview.findViewById(R.id.title_area_name_dialog);

        TextView nameTv = (TextView) convertview.findViewById(R.id.name_tx);

        nameEt = (EditText) convertview.findViewById(R.id.name_added_area_name_dialog);

        Button query = (Button) convertview.findViewById(R.id.query_added_area_name_dialog);

        titleTv.setText("修改模版名称");
        nameTv.setText("模版名称");

        nameEt.setText(materials.get(position).areaName);
        // Prefills the current name and puts the cursor after its last character.
        nameEt.setSelection(materials.get(position).areaName.length());

        mDialog = new Dialog(this, R.style.AlertDialogStyle);

        mDialog.setContentView(convertview);
        // The dialog cannot be dismissed by back or by an outside touch; only the close icon or a
        // confirmed rename closes it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        closeIv.setOnClickListener(this);

        // Stored so onClick knows which template to rename.
        query.setTag(position);
        query.setOnClickListener(this);
    }


    /**=========================================  初始化模版界面的适配器实体类 ===================================*/
    class EditeAndDeleteAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Only getCount uses mList; getView and onClick read the activity's materials and selIds
         * directly, and mList is that same materials instance.
         */
        private Context mContext;
        private LayoutInflater mInflater;
        private List<AreaMaterial> mList;

        public EditeAndDeleteAdapter(Context mContext, List<AreaMaterial> list) {
            super();
            this.mContext = mContext;
            this.mList = list;
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // No item lookup or stable ID is provided; rows are addressed by position through view
            // tags.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder mHolder;
            // A new row view is inflated only when no recycled view is offered; otherwise its
            // cached holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_material_owner_edite_and_delete_item, null);
                mHolder = new ViewHolder();
                convertView.setTag(mHolder);

                mHolder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_edit_and_delete_item);
                mHolder.nameTv = (TextView) convertView.findViewById(R.id.name_edit_and_delete_item);
                mHolder.mEditBt = (Button) convertView.findViewById(R.id.button_edit_and_delete_item);

                mHolder.contentLl = (LinearLayout) convertView.findViewById(R.id.content_edit_and_delete_item);

            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            mHolder.nameTv.setText(materials.get(position).areaName);

            // The check mark follows selIds membership, so any change to selIds followed by
            // notifyDataSetChanged redraws it.
            if (selIds.contains(materials.get(position).ID)){
                mHolder.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
            }else {
                mHolder.checkedIv.setImageResource(R.drawable.uncheck_work);
            }

            // The tags are set again on every bind because a recycled view may still carry another
            // row's position.
            mHolder.mEditBt.setTag(position);
            mHolder.mEditBt.setOnClickListener(this);

            mHolder.contentLl.setTag(position);
            mHolder.contentLl.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Both clickable views carry their row position as an Integer tag set in getView.
            int position = (int) v.getTag();

            switch (v.getId()) {
                case R.id.button_edit_and_delete_item://编辑
                    builder(position);
                    break;

                case R.id.content_edit_and_delete_item:// 选择
                    // Templates flagged isSystem 1 cannot be ticked, so they can never be sent for
                    // deletion.
                    if (materials.get(position).isSystem == 1){
                        ToastUtils.showShortToast(context, "该模板名称不能删除");
                    }else {
                        // Each tap toggles the row: an unticked ID is added and a ticked one is
                        // removed.
                        if (!selIds.contains(materials.get(position).ID)){
                            selIds.add(materials.get(position).ID);
                        }else {
                            selIds.remove(materials.get(position).ID);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        /**
         * Caches the row's child views so that recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView nameTv;
            Button mEditBt;
            ImageView checkedIv;
            LinearLayout contentLl;
        }
    }

}
