/*
 * Shows the region materials of one project and stage in a pull-to-refresh list, fetched from the
 * server, and lets the user select rows to delete in one batch or rename a single row through a
 * dialog. getData sends a GET tagged 355; onSuccess then refills the materials list, clears the
 * selection and posts the list on EventBus. Rename (tag 732) and delete (tag 20872) requests each
 * call getData again once they succeed. The activity and its inner adapter share the materials
 * list and the selIds selection, and the adapter reads both fields directly when it binds rows.
 * Rows whose isSystem is 1 are never added to the selection.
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
 * 编辑并删除
 */
public class EditAndDeleteActivity extends BaseActivity implements View.OnClickListener {

    private Context context = EditAndDeleteActivity.this;
    private Button deleteBt;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;

    /**
     * The adapter receives this same list object, so it is cleared and refilled in place. The
     * adapter's getCount reads its own reference while getView reads this field, so both must stay
     * the same object.
     */
    private ArrayList<AreaMaterial> materials;//区域材料
    private EditeAndDeleteAdapter mAdapter;
    /**
     * Holds the ID strings of rows chosen for deletion. Every add is guarded by a contains check,
     * so an ID never appears twice. It is cleared on each reload.
     */
    private List<String> selIds;//待删除ID

    /**
     * Reassigned from the selection size at the start of every select-all tap, so a value left
     * from an earlier tap is never relied on.
     */
    private boolean isSelectAll = false;//全选标识
    /**
     * builder replaces this each time a rename dialog opens, and the confirm branch of onClick
     * reads it, so it always refers to the most recently opened dialog.
     */
    private EditText nameEt;//要修改的材料名称
    private int projectId;//项目Id
    private int stageId;//阶段Id
    private Dialog mDialog;//编辑Dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        deleteBt = (Button) findViewById(R.id.delete_edit_and_delete_bt);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
        mListScroll = (ListViewScroll) findViewById(R.id.listview_edit_and_delete);

        setOperationContent("全选");

        // Both pull directions are enabled, but only pull-down reloads. The whole list arrives in
        // one response, so pull-up just ends the refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                mScrollView.onRefreshComplete();
            }
        });

        deleteBt.setOnClickListener(this);
        materials = new ArrayList<>();
        selIds = new ArrayList<>();
        // materials and selIds must exist before the adapter binds, because getView reads both
        // fields.
        mAdapter = new EditeAndDeleteAdapter(context, materials);
        mListScroll.setAdapter(mAdapter);

        //项目Id
        projectId = getIntent().getIntExtra("projectId", 0);
        //阶段Id
        stageId = getIntent().getIntExtra("stageId", 0);
        //获取数据
        getData();
    }

    /**
     * 获取区域材料列表
     * projectId：项目id
     * stageId：阶段id
     */
    private void getData() {
        // The loading dialog is hidden again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        String URL = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=regionList&projectId=" + projectId + "&stageId=" + stageId;
        // The tag 355 routes the response to the list-refill branch of onSuccess.
        _Volley().volleyRequest_GET(URL, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_edit_and_delete_view);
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
        //全选||反选
        int selectable = 0;
        // Counts only the rows that can be selected. For example, with 5 rows of which 2 are
        // system rows, selectable is 3. If selIds then holds 3 IDs the tap clears them; if it
        // holds 1, the other 2 are added.
        for (int i = 0; i < materials.size(); i++) {
            if (materials.get(i).isSystem != 1) {
                selectable++;
            }
        }
        isSelectAll = selIds.size() == selectable;
        // The flag is recomputed from the selection size, so rows toggled by hand count too. When
        // every selectable row is already selected (or none can be selected), this clears the
        // selection; otherwise it adds each missing ID of a row that is not a system row.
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
        //刷新
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int what) {
        // All three requests share this handler. A status other than 200 shows the server message,
        // and none of the branches below run.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(context, jsonIsTrue.getString("msg"));
        } else {
            if (what == 355) {
                //获取区域材料数据
                if (materials.size() > 0) {
                    materials.clear();
                }
                selIds.clear();
                JSONObject jsonO = JSON.parseObject(result);
                JSONObject rowsStr = JSON.parseObject(jsonO.getString("data"));

                // The rows sit in an array under data.rows. A null or empty array leaves the list
                // empty, and the adapter then shows no rows.
                JSONArray jsonArray = JSON.parseArray(rowsStr.getString("rows"));
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
                        AreaMaterial material = new AreaMaterial();
                        material.areaName = jsonObject.getString("name");
                        material.isChonse = jsonObject.getIntValue("isChonse");
                        material.ID = jsonObject.getString("id");
                        material.isSystem = jsonObject.getIntValue("isSystem");
                        materials.add(material);
                    }
                }
                //刷新Adapter
                mAdapter.notifyDataSetChanged();
                mScrollView.onRefreshComplete();
                //刷新主页面数据
                EventBus.getDefault().post(materials);
            } else if (what == 732) {
                //修改
                ToastUtils.showShortToast(this, JSON.parseObject(result).getString("msg"));
                // Reloading after a rename also clears the selection and refreshes the list.
                getData();
            } else if (what == 20872) {
                //删除
                JSONObject json = JSON.parseObject(result);
                ToastUtils.showShortToast(context, json.getString("msg"));
                // Reloading after a delete drops the removed rows and empties selIds.
                getData();
            }
        }
    }

    @Override
    public void onFailure(Object error, int what) {
        // Both indicators are cleared here as well, so a failed request does not leave the loading
        // dialog or the pull spinner showing.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_edit_and_delete_bt: {
                // selIds is created in init and never set to null, so only the empty case actually
                // applies here.
                if (selIds == null || selIds.size() == 0) {
                    ToastUtils.showShortToast(this, "请选择最少一项");
                } else {
                    new AlertDialog(context).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要删除该材料信息？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String deletStr = "";
                                    // Joins the IDs with commas and no trailing comma. For
                                    // example, ["7","9","12"] becomes "7,9,12", and a single ID is
                                    // sent bare.
                                    for (int i = 0; i < selIds.size(); i++) {
                                        if (i != selIds.size() - 1) {
                                            deletStr = deletStr + selIds.get(i) + ",";
                                        } else {
                                            deletStr = deletStr + selIds.get(i);
                                        }
                                    }
                                    //删除
                                    Log.i("TAG", "要删除的数据:" + deletStr);
                                    Map<String, String> params = new HashMap<>();
                                    // The IDs go in the POST body under regionIdStr, while the
                                    // project and stage IDs go in the query string.
                                    params.put("regionIdStr", deletStr);
                                    setLoadingDiaLog(true);
                                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleRegion&projectId=" + projectId + "&stageId=" + stageId, 20872, params, EditAndDeleteActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
            }
            // The close icon of the rename dialog reaches this method because builder registers
            // the activity as its listener.
            case R.id.close_added_area_name_dialog: {
                mDialog.cancel();
                break;
            }
            case R.id.query_added_area_name_dialog: {
                // builder stored the row index as the button's tag. The name is trimmed, so an
                // entry of only spaces is rejected as empty.
                int position = (int) view.getTag();
                String name = nameEt.getText().toString().trim();
                Log.i("TAG", "要修改的名称:" + name);
                if (!TextUtils.isEmpty(name)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("name", name);
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=editRegion&projectId=" + projectId + "&regionId=" + materials.get(position).ID + "&stageId=" + stageId, 732, params, this);
                    // The dialog closes right after the request is sent, without waiting for the
                    // reply. The list only changes once the 732 response triggers getData.
                    mDialog.cancel();
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(this, "区域材料名称不能为空");
                }
                break;
            }
        }
    }

    /**
     * Binds each material to a row whose check icon reflects selIds. The same listener handles
     * both the row body and its edit button, and tells them apart by view ID.
     */
    class EditeAndDeleteAdapter extends BaseAdapter implements View.OnClickListener {
        private Context mContext;
        private List<AreaMaterial> mList;
        private LayoutInflater mInflater;

        public EditeAndDeleteAdapter(Context mContext, List<AreaMaterial> mList) {
            this.mContext = mContext;
            this.mList = mList;
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mHolder;
            // Recycled row views keep their ViewHolder in the view tag, so the child views are
            // looked up only when a row is first inflated.
            if (view == null) {
                view = mInflater.inflate(R.layout.home_material_owner_edite_and_delete_item, null);
                mHolder = new ViewHolder();
                view.setTag(mHolder);
                mHolder.checkedIv = (ImageView) view.findViewById(R.id.checked_edit_and_delete_item);
                mHolder.nameTv = (TextView) view.findViewById(R.id.name_edit_and_delete_item);
                mHolder.mEditBt = (Button) view.findViewById(R.id.button_edit_and_delete_item);
                mHolder.contentLl = (LinearLayout) view.findViewById(R.id.content_edit_and_delete_item);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }
            mHolder.nameTv.setText(materials.get(i).areaName);
            // The check icon comes only from membership in selIds. Changing selIds and then
            // calling notifyDataSetChanged is how a selection becomes visible.
            if (selIds.contains(materials.get(i).ID)) {
                mHolder.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
            } else {
                mHolder.checkedIv.setImageResource(R.drawable.uncheck_work);
            }
            // The tags and listeners are set on every bind because a recycled view may still carry
            // the position of an earlier row.
            mHolder.mEditBt.setTag(i);
            mHolder.mEditBt.setOnClickListener(this);
            mHolder.contentLl.setTag(i);
            mHolder.contentLl.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View view) {
            // Both clickable views carry their row index as an Integer tag, which is read before
            // the switch.
            int index = (int) view.getTag();
            switch (view.getId()) {
                case R.id.button_edit_and_delete_item: {
                    builder(index);
                    break;
                }
                case R.id.content_edit_and_delete_item: {
                    //切换选中状态
                    if (materials.get(index).isSystem == 1) {
                        ToastUtils.showShortToast(context, "该区域名称不能删除");
                    } else {
                        if (!selIds.contains(materials.get(index).ID)) {
                            selIds.add(materials.get(index).ID);
                        } else {
                            selIds.remove(materials.get(index).ID);
                        }

                        // mAdapter is this same adapter, so the toggled row redraws straight away.
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }

        class ViewHolder {
            ImageView checkedIv;
            TextView nameTv;
            Button mEditBt;
            LinearLayout contentLl;
        }
    }

    /**
     * Each call inflates a new dialog and overwrites mDialog and nameEt. The row index travels to
     * the activity's onClick through the confirm button's tag.
     */
    void builder(final int index) {
        View convertview = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);
        ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_area_name_dialog);
        TextView titleTv = (TextView) convertview.findViewById(R.id.title_area_name_dialog);
        nameEt = (EditText) convertview.findViewById(R.id.name_added_area_name_dialog);
        Button query = (Button) convertview.findViewById(R.id.query_added_area_name_dialog);
        titleTv.setText("修改区域名称");
        nameEt.setText(materials.get(index).areaName);
        // Places the cursor at the end of the current name so that the user can edit it straight
        // away.
        nameEt.setSelection(materials.get(index).areaName.length());
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(convertview);
        // Back presses and taps outside the dialog do not close it, so only the close icon or a
        // valid confirm dismisses it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        closeIv.setOnClickListener(this);
        query.setTag(index);
        query.setOnClickListener(this);
    }

}
