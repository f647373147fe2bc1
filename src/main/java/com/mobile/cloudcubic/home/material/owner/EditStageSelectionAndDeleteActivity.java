/*
 * Lets the user rename or delete the material-selection stages of one project. The stage list is
 * fetched by GET under request code 355, rebuilt into materials, drawn by the inner adapter and
 * posted on the EventBus. Row taps toggle stage IDs in selIds, the title action selects or clears
 * every custom stage, and the delete button posts the joined IDs under code 20872. Each row's edit
 * button opens a dialog whose confirm button posts the new name under code 732. After a 200
 * status, both writes toast the server message and reload the list, so materials and selIds are
 * state shared by every handler.
 */
package com.mobile.cloudcubic.home.material.owner;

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
 * 类描述：编辑/删除选材阶段界面
 */
public class EditStageSelectionAndDeleteActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    /**
     * Assigned only in builder, together with nameEt, so the dialog click cases in onClick depend
     * on builder having run first.
     */
    private Dialog mDialog;
    private EditText nameEt;// 输入名称
    private Button deleteBt;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;
    private EditeAndDeleteAdapter mAdapter;// 编辑删除Adapter
    /**
     * The same instance is handed to the adapter in init and is cleared and refilled in place by
     * onSuccess, which keeps the adapter bound to current data.
     */
    private ArrayList<AreaMaterial> materials;// 编辑删除阶段列表
    /**
     * Holds ID strings of custom stages only: row taps and select-all skip stages whose isSystem
     * is 1. It is cleared after a successful delete.
     */
    private List<String> selIds; // 已经选中的id数组
    /**
     * Recomputed from selIds on every tap of the title action, so deselecting rows one by one is
     * reflected before the next toggle.
     */
    private boolean isSelectAll = false; // 是否全选
    /**
     * Read from the launching intent, falling back to 1322 when the extra is absent; it is sent
     * with every request.
     */
    private int projectId; // 项目id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    // initialization parameters
    private void init() {
        ((TextView) findViewById(R.id.deletetx_tx)).setText("只可删除自定义添加的选材阶段");
        deleteBt = (Button) findViewById(R.id.delete_edit_and_delete_bt);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
        mListScroll = (ListViewScroll) findViewById(R.id.listview_edit_and_delete);
        // 设置全选按钮
        setOperationContent("全选");
        // 下拉刷新
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase view) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase view) {
                // Pull-up has nothing further to load here, so it only stops the refresh
                // indicator.
                mScrollView.onRefreshComplete();
            }
        });

        deleteBt.setOnClickListener(this);
        materials = new ArrayList<AreaMaterial>();
        selIds = new ArrayList<String>();
        // The list and adapter exist before the first getData call, so the response can clear,
        // refill and notify them.
        mAdapter = new EditeAndDeleteAdapter(context, materials);
        mListScroll.setAdapter(mAdapter);

        projectId = getIntent().getIntExtra("projectId", 1322);
        getData();
    }

    // get the data
    private void getData() {
        setLoadingDiaLog(true);
        // Request code 355 routes the response to the list-rebuilding branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=stagelist&projectId=" + projectId, 355,
                EditStageSelectionAndDeleteActivity.this);
    }

    // set the content view
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_edit_and_delete_view);
    }

    // Title Content
    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }

    // left back button
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Everything counts as selected when the selection size matches the number of custom
        // stages, so a tap then clears the selection; otherwise it adds every missing custom
        // stage ID, and the contains check keeps IDs from being duplicated.
        int selectable = 0;
        // Counts only deletable stages, for example 4 stages with 1 system stage gives 3. With 3
        // IDs selected the tap clears them; with 1 selected it adds the other 2.
        for (AreaMaterial m : materials) {
            if (m.isSystem != 1) {
                selectable++;
            }
        }
        isSelectAll = (selIds.size() == selectable);
        if (isSelectAll) {
            isSelectAll = false;
            selIds.clear();
        } else {
            isSelectAll = true;
            for (int i = 0; i < materials.size(); i++) {
                if (materials.get(i).isSystem != 1 && !selIds.contains(materials.get(i).ID)) {
                    selIds.add(materials.get(i).ID);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Stopped on both success and error paths so the pull indicator never stays spinning.
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status only shows the server message, leaving materials and selIds unchanged.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(context, jsonObject.getString("msg"));
        } else {
            if (code == 355) {
                // Cleared in place rather than replaced, because the adapter holds this exact
                // list.
                if (materials.size() > 0) {
                    materials.clear();
                }
                // Expects a shape like
                // {"data":{"rows":[{"name":..,"isChonse":..,"id":..,"isSystem":..}]}}; the data
                // object and rows array are extracted as strings and parsed again.
                String data = JSON.parseObject(result).getString("data");
                data = JSON.parseObject(data).getString("rows");
                JSONArray sy_data = JSON.parseArray(data);
                // A missing or empty rows array leaves materials empty, and the list still
                // refreshes to show nothing.
                if (sy_data != null && sy_data.size() > 0) {
                    for (int i = 0; i < sy_data.size(); i++) {
                        JSONObject mJson = JSON.parseObject(sy_data.get(i).toString());
                        AreaMaterial mAreaMaterial = new AreaMaterial();
                        mAreaMaterial.areaName = mJson.getString("name");
                        mAreaMaterial.isChonse = mJson.getIntValue("isChonse");
                        mAreaMaterial.ID = mJson.getString("id");
                        mAreaMaterial.isSystem = mJson.getIntValue("isSystem"); // 1 表示系统添加，不可删除
                        materials.add(mAreaMaterial);
                    }
                }
                mAdapter.notifyDataSetChanged();
                mScrollView.onRefreshComplete();
                // Posts the list object itself to subscribers after every successful load,
                // including reloads that follow a rename or delete.
                EventBus.getDefault().post(materials);
            } else if (code == 732 || code == 20872) {
                JSONObject json = JSON.parseObject(result);
                ToastUtils.showShortToast(context, json.getString("msg"));
                // Only a delete clears the selection, since the removed IDs no longer exist; a
                // rename keeps IDs, so the selection survives.
                if (code == 20872) {
                    selIds.clear();
                }
                getData();
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_edit_and_delete_bt:
                // An empty selection never reaches the confirmation dialog, so the join below
                // always has at least one ID.
                if (selIds == null || selIds.size() == 0) {
                    ToastUtils.showShortToast(this, "请选择最少一项");
                } else {
                    new AlertDialog(context)
                            .builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要删除该选材阶段？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Joins IDs with commas and no trailing comma, for example
                                    // ["5","9"] becomes "5,9" and ["5"] becomes "5".
                                    String deletStr = "";
                                    for (int i = 0; i < selIds.size(); i++) {
                                        if (i != selIds.size() - 1) {
                                            deletStr += selIds.get(i) + ",";
                                        } else {
                                            deletStr += selIds.get(i);
                                        }
                                    }
                                    Log.i("TAG", "要删除的数据:" + deletStr);
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("commonIdStr", deletStr);
                                    setLoadingDiaLog(true);
                                    // The joined IDs go in the commonIdStr form field; the reply
                                    // returns under code 20872.
                                    _Volley().volleyStringRequest_POST(
                                            "/mobileHandle/materialcategory/clientchosematerial.ashx?action=delestage&projectId=" + projectId, 20872, map,
                                            EditStageSelectionAndDeleteActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
            case R.id.close_added_area_name_dialog: // dialog cancel button
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog: // dialog confirmation button
                // The position was stored on the confirm button by builder when the dialog was
                // opened.
                int position = (Integer) v.getTag();
                String name = nameEt.getText().toString().trim();
                Log.i("TAG", "要修改的名称:" + name);
                // Trimming makes a whitespace-only name count as empty, which shows a toast and
                // keeps the dialog open.
                if (!TextUtils.isEmpty(name)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", name);
                    setLoadingDiaLog(true);
                    // configId identifies the stage at the tapped position; the new name appears
                    // after the 732 response triggers getData.
                    _Volley().volleyStringRequest_POST(
                            "/mobileHandle/materialcategory/clientchosematerial.ashx?action=editstage&projectId=" + projectId + "&configId="
                                    + materials.get(position).ID, 732, map, EditStageSelectionAndDeleteActivity.this);
                    // The dialog closes as soon as the request is sent, without waiting for the
                    // server's answer.
                    mDialog.cancel();
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(this, "阶段名称不能为空");
                }
                break;
        }
    }

    // class description: Adapter edit / delete class
    class EditeAndDeleteAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * mList is the activity's materials list. getCount reads it, while getView and onClick
         * read materials and selIds of the outer activity directly, so all of them see the same
         * data.
         */
        private Context mContext;
        private List<AreaMaterial> mList;
        private LayoutInflater mInflater;

        public EditeAndDeleteAdapter(Context mContext, List<AreaMaterial> mList) {
            this.mContext = mContext;
            this.mList = mList;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list is treated as zero rows.
            return null == mList ? 0 : mList.size();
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
            ViewHolder mHolder = null;
            // Inflates a row only when there is no recycled view, and keeps its child views in a
            // ViewHolder on the tag to skip lookups on reuse.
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
            // The check icon is derived from selIds on each bind rather than stored per row, so
            // select-all and clears show after notifyDataSetChanged.
            if (selIds.contains(materials.get(position).ID)) {
                mHolder.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
            } else {
                mHolder.checkedIv.setImageResource(R.drawable.uncheck_work);
            }
            // Tags are reset on every bind so a recycled row reports its current position, not the
            // one it was first built for.
            mHolder.mEditBt.setTag(position);
            mHolder.mEditBt.setOnClickListener(this);
            mHolder.contentLl.setTag(position);
            mHolder.contentLl.setOnClickListener(this);
            return convertView;
        }

        // set the click button event
        @Override
        public void onClick(View v) {
            // Both clickable views carry the integer position set in getView.
            int position = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.button_edit_and_delete_item: // edit button
                    builder(position);
                    break;
                case R.id.content_edit_and_delete_item: // click to determine whether the selection
                    // Stages marked isSystem 1 cannot enter selIds; tapping them only shows a
                    // toast.
                    if (materials.get(position).isSystem == 1) {
                        ToastUtils.showShortToast(context, "该阶段名称不能删除");
                    } else {
                        // Toggles the tapped stage's ID in or out of the selection, and the redraw
                        // updates its icon.
                        if (!selIds.contains(materials.get(position).ID)) {
                            selIds.add(materials.get(position).ID);
                        } else {
                            selIds.remove(materials.get(position).ID);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        /**
         * Caches the four row views found at inflation so recycled rows can be rebound directly.
         */
        class ViewHolder {
            ImageView checkedIv;
            TextView nameTv;
            Button mEditBt;
            LinearLayout contentLl;
        }
    }

    // create a dialog box
    void builder(int position) {
        // get the dialog box view
        View convertview = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);
        ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_area_name_dialog);
        TextView titleTv = (TextView) convertview.findViewById(R.id.title_area_name_dialog);
        TextView name_tx = (TextView) convertview.findViewById(R.id.name_tx);
        // Kept in a field so the activity's onClick can read the edited text when confirm is
        // tapped.
        nameEt = (EditText) convertview.findViewById(R.id.name_added_area_name_dialog);
        Button query = (Button) convertview.findViewById(R.id.query_added_area_name_dialog);
        titleTv.setText("修改阶段名称");
        name_tx.setText("阶段名称");
        nameEt.setText(materials.get(position).areaName);
        // Places the cursor after the current name so the user can keep typing at the end.
        nameEt.setSelection(materials.get(position).areaName.length());
        // A new dialog replaces the field's previous value each time a row's edit button is
        // tapped.
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(convertview);
        // Neither the back key nor an outside touch closes it, so only the close icon or a valid
        // confirm dismisses it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // The listener is the activity, not the adapter, so these clicks reach the dialog cases of
        // the activity's onClick.
        closeIv.setOnClickListener(this);
        query.setTag(position);
        query.setOnClickListener(this);
    }
}
