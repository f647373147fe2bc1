/*
 * Shows the list of material templates loaded from the server and either hands a chosen template
 * back to the caller or adds it to an order. A GET with request code 355 fills the shared
 * mateScreens list through Bind, and the inner adapter renders that same list. The isRole value in
 * each reply decides whether the add actions open AddMaterialTemplateActivity and whether an empty
 * result shows the add panel. Tapping a row with no orderId returns its id via setResult; with an
 * orderId it sends an addgoodstemplate request (code 732). Boolean EventBus events reload the
 * list, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * isRole stays 0 until the first successful load, so the add button and title action do not open
 * the add screen before Bind runs.
 */
@SuppressLint("HandlerLeak")
public class MaterialTemplateActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private Button nocontent_btn;
    /**
     * Created once and passed to the adapter. Bind and the event handler clear and refill it in
     * place, so it must not be replaced by a new list.
     */
    private List<AreaMaterial> mateScreens;
    private TextView nocontent_tx;
    private String url;
    private int projectId;
    /**
     * Defaults to 0 when the extra is absent. onItemClick uses 0 to pick the return-to-caller path
     * instead of the server add request.
     */
    private int orderId;
    private RelativeLayout nocontent_img;
    private MaterialTemplateAdapter materialAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Makes sure ScrollConstants.setListViewEmpty runs only once, on the first load without
     * permission, however often the list reloads.
     */
    private boolean isSetListEmView;
    /**
     * Copied from data.isRole on every load; 1 enables adding templates.
     */
    private int isRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        gencenter_list.setOnItemClickListener(this);
        nocontent_tx= (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_img= (RelativeLayout) findViewById(R.id.nocontent_linear);
        // Sizes the empty-state panel to the full screen width and 58% of its height. For example,
        // on a 1920 px tall screen this gives (int) 1113.6 = 1113 px.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);

        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);

        mateScreens = new ArrayList<>();
        materialAdapter = new MaterialTemplateAdapter(this, mateScreens);
        gencenter_list.setAdapter(materialAdapter);
        nocontent_btn.setText("添加模版");
        nocontent_tx.setText("暂无材料模版\n请添加");

        url = "/newmobilehandle/newRequestOrder.ashx?action=goodstemplatelist";
        nocontent_btn.setOnClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads. Pull-up just ends the
        // indicator because the list is not paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, MaterialTemplateActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // The list is shown until a response decides which view to use.
        nocontent_img.setVisibility(View.GONE);
        gencenter_list.setVisibility(View.VISIBLE);

        setLoadingDiaLog(true);
        // Same request and code as pull-down, so both are handled by the 355 branch of onSuccess.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_defaultmaterials_materialtemplate_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择模版";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Without permission, a tap on the title action does nothing. Bind also clears its icon in
        // that case.
        if (isRole == 1) {
            Intent mIntent = new Intent(this, AddMaterialTemplateActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("projectId", projectId);
            mIntent.putExtra("orderId", orderId);
            startActivity(mIntent);
        }
    }


    /**
     * Routes replies by request code: 355 is the template list and 732 adds a template to the
     * order. The loading dialog and refresh indicator are stopped first, whichever code arrives.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Only status 200 counts as success; any other status shows the server's msg instead
            // of touching the list.
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }else if (code == 732) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // This activity is registered too, so its own onEventMainThread also receives the
                // event and reloads, as do other Boolean subscribers.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
}

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Every failure, including a failed add request, replaces the list with the empty-state
        // panel.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }



    /**
     * Boolean events are posted as true by this screen after a template is added, and by
     * TemplateMaterialDetailsActivity after a save. Either one reloads the list without the
     * loading dialog. The emptied list is shown at once, and Bind refills it.
     */
    public void onEventMainThread(Boolean isRefresh) {
        if (isRefresh) {
            mateScreens.clear();
            materialAdapter.notifyDataSetChanged();
            _Volley().volleyRequest_GET(url, 355, this);
        }
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }





    /**
     * Expects the reply's data object to hold isRole and a row array. The list is cleared first so
     * a reload does not duplicate entries. For example, two rows become two AreaMaterial items,
     * with areaName taken from templateName and ID from id.
     */
    public void Bind(String json) {
        mateScreens.clear();
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        isRole=data.getIntValue("isRole");
        if (isRole == 1) {
            //有操作权限，显示添加按钮
            setOperationImage(R.mipmap.icon_all_add);
        } else {
            //无操作权限
            setOperationImage(0);
        }

        JSONArray rows= JSON.parseArray(data.getString("row"));
        // A missing or empty row array leaves the list empty.
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                // Null entries in the array are skipped.
                if (obj != null) {
                    JSONObject jsonObject = JSON.parseObject(rows.get(i).toString());
                    AreaMaterial material = new AreaMaterial();
                    material.areaName = jsonObject.getString("templateName");
                    material.ID = jsonObject.getString("id");
                    mateScreens.add(material);
                }
            }
        }

        // With permission, an empty result swaps in the add panel. Without permission, the list
        // stays visible and the empty view installed by ScrollConstants is used.
        if (isRole==1) {
            //添加模版   可操作
            if (mateScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        } else {
            //添加模版   不可操作
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
            if (!isSetListEmView) {
                isSetListEmView = true;
                ScrollConstants.setListViewEmpty(gencenter_list, this);
            }
        }
        // Runs after both branches so the adapter sees the refilled list.
        materialAdapter.notifyDataSetChanged();
        mScrollView.onRefreshComplete();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nocontent_btn:
                if (isRole==1) {
                    //添加模版   可操作
                    Intent mIntentt = new Intent(this, AddMaterialTemplateActivity.class);
                    mIntentt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntentt.putExtra("projectId", projectId);
                    mIntentt.putExtra("orderId", orderId);
                    startActivity(mIntentt);
                }else {
                    //添加模版   不可操作
                    ToastUtils.showShortCenterToast(this,"暂无操作权限");
                }
                break;
        }
    }


    /**
     * Uses position to index mateScreens directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // With no order, this returns templateId as a string extra under result code 4691 and
        // closes. Otherwise the template is added to the order on the server (code 732).
        if (orderId==0){
            Intent intent = new Intent();
            intent.putExtra("templateId", mateScreens.get(position).ID);
            setResult(4691, intent);
            finish();
        }else{
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=addgoodstemplate&templateId="+mateScreens.get(position).ID+ "&orderId="+orderId, 732, MaterialTemplateActivity.this);
        }

    }








    /**
     * Reads the same list instance the activity fills and shows only each template's name.
     */
    class MaterialTemplateAdapter extends BaseAdapter {
        private Context mContext;
        private List<AreaMaterial> materials;
        private LayoutInflater mInflater;

        public MaterialTemplateAdapter(final Context mContext, List<AreaMaterial> materials) {
            this.mContext = mContext;
            this.materials = materials;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Inflates a row and its ViewHolder only when there is no recycled view. Recycled rows
            // reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_material_owner_area_material_list_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.isCheckedIv = (ImageView) (convertView.findViewById(R.id.ischecked_iv_item));
                mViewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.nameTv.setText(materials.get(position).areaName);
            // The check icon is hidden on every row, including recycled ones.
            mViewHolder.isCheckedIv.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder {
            private TextView nameTv;
            private ImageView isCheckedIv;
        }
    }



}
