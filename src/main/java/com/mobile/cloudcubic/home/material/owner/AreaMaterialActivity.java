/*
 * Lists the areas of one project stage as fetched from the server, and lets the user tick areas,
 * add a new area by name, and submit the ticked set. Each request goes out through _Volley() with
 * a code, and onSuccess switches on it: 355 reloads the list, 732 reloads after an add, and 20872
 * follows a submit by notifying other screens and closing. The activity and its inner adapter
 * share the same materials list. selIds gathers ticked IDs both from row clicks and from getView
 * drawing rows the server marked chosen. projectId and stageId come from the launching Intent and
 * go into every request URL.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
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

/**
 * @描述: 区域材料：
 */
public class AreaMaterialActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Clickable add row; its click reaches onClick, which calls builder() to open the name dialog.
     */
    private LinearLayout mAddedLl;

    private PullToRefreshScrollView mScrollView;

    private ListViewScroll mListScroll;

    private AreaMaterialAdapter mAdapter;

    private Button queryBt;

    /**
     * Rows shown by the list. The adapter holds this same instance, so the code clears and refills
     * it in place and then calls notifyDataSetChanged instead of replacing it.
     */
    private ArrayList<AreaMaterial> materials;

    /**
     * Set by builder() each time the dialog opens and read by onClick, so the confirm handling
     * depends on builder having run first.
     */
    private EditText nameEt;

    /**
     * Dialog most recently built by builder(); the close and confirm cases in onClick cancel it.
     */
    private Dialog mDialog;

    /**
     * Has no duplicates: both onItemClick and getView check contains before adding.
     */
    private List<String> selIds; //存放选中的id

    /**
     * Read from the launching Intent, with 0 when the extra is absent, and appended to each
     * request URL.
     */
    private int projectId, stageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering lets onEventMainThread receive lists posted on the bus; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * EventBus 方法返回
     */
    public void onEventMainThread(ArrayList<AreaMaterial> materials) {

        // The field is refilled in place because the adapter holds this same instance. The
        // parameter shadows the field, which is why the field is reached through this.
        this.materials.clear();
        this.materials.addAll(materials);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // In this branch materials is the event's parameter, so the new adapter holds the
            // posted list itself.
            mAdapter = new AreaMaterialAdapter(AreaMaterialActivity.this, materials);
            if (mListScroll != null) {
                mListScroll.setAdapter(mAdapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        mAddedLl = (LinearLayout) findViewById(R.id.added_area_material);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
        queryBt = (Button) findViewById(R.id.query_area_material_view_bt);
        // ScrollConstants sets the empty view and pull-to-refresh setup; Mode.BOTH turns on both
        // pull directions.
        ScrollConstants.setListViewEmpty(mListScroll, this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // There is no paging here, so a pull-up only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });
        setOperationContent("编 辑");
        mAddedLl.setOnClickListener(this);
        mListScroll.setOnItemClickListener(this);
        queryBt.setOnClickListener(this);

        // Both lists must exist before the adapter is built and before getData, whose reply clears
        // and refills them.
        materials = new ArrayList<AreaMaterial>();

        selIds = new ArrayList<String>();

        mAdapter = new AreaMaterialAdapter(AreaMaterialActivity.this, materials);

        mListScroll.setAdapter(mAdapter);
        projectId = getIntent().getIntExtra("projectId", 0);
        stageId = getIntent().getIntExtra("stageId", 0);
        getData();
    }

    /**
     * Fetches the area rows for this project and stage with request code 355, which onSuccess
     * switches on.
     */
    private void getData() {
        //区域列表：
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?" + "action=regionList&projectId=" + projectId + "&stageId=" + stageId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_area_material_view);
    }

    @Override
    protected String setTitleString() {
        return "区域材料";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent mIntent = new Intent(AreaMaterialActivity.this, EditAndDeleteActivity.class);
        // Opens the edit screen for the same project and stage. FLAG_ACTIVITY_CLEAR_TOP reuses a
        // running instance of it by closing the activities above it.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("projectId", projectId);
        mIntent.putExtra("stageId", stageId);
        startActivity(mIntent);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every reply, whatever its code, first ends the loading dialog and any pull-to-refresh.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server's msg and skips the per-code handling.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(AreaMaterialActivity.this, jsonIsTrue.getString("msg"));
            mScrollView.onRefreshComplete();
            return;
        }
        switch (code) {

            case 355: //区域材料列表：
                // The old rows and selection are dropped before parsing. selIds is then rebuilt
                // from rows with isChonse 1 as getView draws them.
                if (materials != null && materials.size() > 0) {
                    materials.clear();
                }
                selIds.clear();
                // The reply nests rows under data.rows, and each row gives name, isChonse and id.
                // For example, rows {id "5", isChonse 1} and {id "7", isChonse 0} give two rows,
                // and once they are drawn selIds is ["5"]. fastjson's getIntValue yields 0 for a
                // missing isChonse, so such a row shows as unticked.
                JSONObject object = JSON.parseObject(result);
                JSONObject object2 = JSON.parseObject(object.getString("data"));
                JSONArray array = JSON.parseArray(object2.getString("rows"));
                // A missing or empty rows array leaves the list empty.
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                        AreaMaterial material = new AreaMaterial();
                        material.areaName = jsonObject.getString("name");
                        material.isChonse = jsonObject.getIntValue("isChonse");
                        material.ID = jsonObject.getString("id");
                        materials.add(material);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;

            case 732: //添加新区域:
                ToastUtils.showShortToast(this, JSON.parseObject(result).getString("msg"));
                // After a successful add, the whole list is reloaded rather than the new row being
                // inserted locally.
                getData();
                break;
            case 20872: //点击完成，区域材料：
                ToastUtils.showShortToast(AreaMaterialActivity.this, JSON.parseObject(result).getString("msg"));
                // Two bus events are posted: Boolean true and the string "Area_Marking". Each
                // reaches subscribers registered for that type. An "OwnerSelection" broadcast
                // follows, and then the screen closes.
                EventBus.getDefault().post(true);//发布事件
                EventBus.getDefault().post("Area_Marking");//发布事件
                //刷新业主视角页面
                BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"});
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failure clears the same loading and refresh states as a success, then Config reports
        // the error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(AreaMaterialActivity.this, obj);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the dialog's close icon and confirm button, the add row and the
        // submit button, told apart by view ID.
        switch (v.getId()) {
            case R.id.close_added_area_name_dialog: //关闭按钮:
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog: //确定按钮：
                String materialName = nameEt.getText().toString().trim();
                // An empty or all-space name shows a toast and breaks before cancel, so the dialog
                // stays open for another try.
                if (TextUtils.isEmpty(materialName)) {
                    ToastUtils.showShortToast(AreaMaterialActivity.this, "区域材料名称不能为空");
                    break;
                }
                if (mAdapter != null && !TextUtils.isEmpty(materialName)) {
                    Map<String, String> p = new HashMap<>();
                    p.put("name", materialName);
                    setLoadingDiaLog(true);
                    //调用接口添加新区域材料：
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?" + "action=addregion&projectId=" + projectId + "&stageId=" + stageId, 732, p, this);
                }
                // Only a non-empty name reaches here. The dialog closes at once, and the reply
                // arrives later as code 732.
                mDialog.cancel();
                break;
            case R.id.added_area_material: //加号按钮 ：
                builder();
                break;
            case R.id.query_area_material_view_bt: {//确认按钮：
                // Submitting needs at least one ticked row.
                if (selIds != null && selIds.size() == 0) {
                    ToastUtils.showShortToast(AreaMaterialActivity.this, "最少要选择一项");
                    break;
                }
                // IDs are wrapped in commas at both ends: ["5","7"] becomes ",5,7," and a lone "5"
                // becomes ",5,".
                String selectIds = ",";
                for (int i = 0; i < selIds.size(); i++) {
                    selectIds = selectIds + selIds.get(i) + ",";
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("regionIdStr", selectIds);
                Log.i("TAG", "被选中的ID:" + selectIds);
                setLoadingDiaLog(true);
                // The reply arrives as code 20872, which closes the screen on success.
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?" + "action=chonseRegion&projectId=" + projectId + "&stageId=" + stageId, 20872, params, this);

                break;
            }
            default:
                break;
        }

    }

    /**
     * Builds a new dialog on each call and stores its EditText and Dialog in fields for onClick.
     * Back and outside touches do not dismiss it, so only the close icon or a valid confirm closes
     * it.
     */
    void builder() {

        View convertview = LayoutInflater.from(AreaMaterialActivity.this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);
        ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_area_name_dialog);
        nameEt = (EditText) convertview.findViewById(R.id.name_added_area_name_dialog);
        Button query = (Button) convertview.findViewById(R.id.query_added_area_name_dialog);
        mDialog = new Dialog(AreaMaterialActivity.this, R.style.AlertDialogStyle);
        mDialog.setContentView(convertview);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        closeIv.setOnClickListener(this);
        query.setOnClickListener(this);
    }

    /**
     * Converts dp to pixels by screen density, truncating the result: 10 dp at density 1.5 gives
     * 15 px.
     */
    private int dp2px(int dp) {

        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AreaMaterialActivity.this.getResources().getDisplayMetrics());

        return pixel;
    }

    /**
     * 切换选中状态并同步选中的id
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // isChonse 0 means unticked. Any other value counts as ticked and is reset to 0. selIds
        // changes in step with it.
        if (materials.get(position).isChonse == 0) {
            materials.get(position).isChonse = 1;
            if (! selIds.contains(materials.get(position).ID)) {
                selIds.add(materials.get(position).ID);
            }
        } else {
            materials.get(position).isChonse = 0;
            // remove(Object) drops the matching String by equals, not by index.
            if (selIds.contains(materials.get(position).ID)) {
                selIds.remove(materials.get(position).ID);
            }
        }

        // Redraws the rows so their tick icons match the new isChonse values.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Draws each AreaMaterial as a name plus a tick icon. It reads the list passed in and writes
     * the outer activity's selIds.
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
            // A null list counts as empty.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Row views are reused through the ViewHolder stored in the tag. Text and icon are set
            // on every call, so a recycled row never shows stale state.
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

            if (materials.get(position).isChonse == 1) {
                mViewHolder.isCheckedIv.setImageResource(R.drawable.selected_work);

                // Drawing a ticked row also records its ID. This is how rows the server
                // preselected enter selIds after a reload.
                if (! selIds.contains(materials.get(position).ID)) {
                    selIds.add(materials.get(position).ID);
                }
            } else {
                mViewHolder.isCheckedIv.setImageResource(R.drawable.uncheck_work);
            }
            return convertView;
        }

        /**
         * Caches the two child views so findViewById runs once per inflated row.
         */
        class ViewHolder {
            private ImageView isCheckedIv;
            private TextView nameTv;
        }

    }

}
