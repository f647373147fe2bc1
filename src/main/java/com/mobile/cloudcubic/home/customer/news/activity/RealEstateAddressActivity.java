/*
 * Shows a paged, searchable list of property names loaded from the server and hands the tapped
 * entry back to the caller with result code 293; when the isAddProperName extra is 1 it also lets
 * the user create a new property through a dialog. Every server call goes through _Volley with
 * request code 355 for list pages or 732 for adding, and onSuccess and onFailure branch on that
 * code. pageIndex and keyWord are shared by pull-to-refresh, search and the response handler: page
 * 1 replaces the list, later pages append, and a failed later page rolls pageIndex back. Adding
 * may first geocode the typed address into latitude and longitude, then posts the name and
 * province/city/county, and the returned id goes back in the result.
 */
package com.mobile.cloudcubic.home.customer.news.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.department.ChoiseMapAddressActivity;
import com.mobile.cloudcubic.home.customer.addcustom.entity.PropertiesEntity;
import com.mobile.cloudcubic.home.customer.addcustom.utils.PCA3LevelLinkageUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼盘地址页面
 */

public class RealEstateAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PCA3LevelLinkageUtils.SelectPCAI, GeocodeSearch.OnGeocodeSearchListener {
    private RealEstateAdapter mAdapter;
    private SearchView searchView;
    private Button mAddAddress;
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Same list object the adapter holds, so clearing or adding here followed by
     * notifyDataSetChanged is what refreshes the visible rows.
     */
    private List<PropertiesEntity> mList = new ArrayList<>();
    /**
     * One-based page number; page 1 clears mList in onSuccess, higher pages append to it.
     */
    private int pageIndex = 1;
    /**
     * Last search text, reused by pull-up so later pages stay within the same search; pull-down
     * and the initial load reset it to empty.
     */
    private String keyWord = "";
    private String url;
    /**
     * The dialog views below exist only after builder() has run; the dialog click cases, both
     * geocode callbacks, onActivityResult and the 732 branch all read them.
     */
    private View mCheckAddressView;
    private Dialog mDialog;
    private EditText nameEt;
    private TextView checkPca;
    private EditText detailsAddress; // 详细地址
    private PCA3LevelLinkageUtils mPCA;
    /**
     * Both stay 0 until set by the map picker result or by a geocode callback, and are returned to
     * the caller after a successful add.
     */
    private double latitude; // 项目纬度
    private double longitude; // 项目经度
    /**
     * Set true by any change to detailsAddress, whether typed or set in code; onActivityResult
     * clears it so a picked map address is not geocoded again.
     */
    private boolean isInput;
    private int isAddProperName; // 是否能申请楼盘名 0 否 1 是

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        // Missing extra defaults to 0, which hides the add button.
        isAddProperName = getIntent().getIntExtra("isAddProperName", 0);
        url = "/mobileHandle/client/myclientadd.ashx?action=propertyname";
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索楼盘名称");
        searchView.setHintImage(R.drawable.serach3);
        mAddAddress = (Button) findViewById(R.id.add_address);
        if (isAddProperName == 0) {
            mAddAddress.setVisibility(View.GONE);
        }
        mAddAddress.setOnClickListener(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-down (reload) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down discards any search: it clears the box and keyWord and asks for page
                // 1, so onSuccess replaces the whole list.
                searchView.setClear();
                setLoadingDiaLog(true);
                pageIndex = 1;
                keyWord = "";
                Map<String, String> params = new HashMap<>();
                params.put("KeyWord", "");
                setLoadingDiaLog(true);
                // Request code 355 routes the answer to the list branch of onSuccess.
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize,355, params, RealEstateAddressActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Raised before the request is sent; the next page is asked for with the current
                // KeyWord.
                pageIndex++;
                Map<String, String> params = new HashMap<>();
                params.put("KeyWord", keyWord);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize,355, params, RealEstateAddressActivity.this);
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search restarts at page 1 so its results replace the list rather than
                // append.
                pageIndex = 1;
                Map<String, String> params = new HashMap<String, String>();
                // Any "&keyword=" in the search text is removed before it is stored and sent.
                keyWord = editcon.replace("&keyword=", "");
                params.put("KeyWord", keyWord);
                _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize,355, params, RealEstateAddressActivity.this);
            }
        });

        mAdapter = new RealEstateAdapter(RealEstateAddressActivity.this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        // First load is page 1 with an empty KeyWord.
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("KeyWord", "");
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize,355, params, RealEstateAddressActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                builder();
                break;
            case R.id.query_added_area_name_dialog:
                // A name made only of spaces counts as empty after trim.
                if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                    ToastUtils.showShortToast(RealEstateAddressActivity.this, "楼盘名称不能为空");
                } else {
                    // Geocoding runs only when the detailed address was changed by hand and is not
                    // empty; its callback then posts the add. Otherwise the add is posted at once
                    // with whatever coordinates are already held.
                    if (isInput && !TextUtils.isEmpty(detailsAddress.getText().toString())) {
                        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
                        geocoderSearch.setOnGeocodeSearchListener(this);
                        GeocodeQuery query = new GeocodeQuery(detailsAddress.getText().toString().trim(), "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
                        geocoderSearch.getFromLocationNameAsyn(query);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        // checkPca holds "province/city/county" as written by selectPCA; region
                        // fields are sent only when the split gives exactly three parts. For
                        // example "A/B/" splits to two parts, because split drops trailing empty
                        // strings, so no region is sent.
                        String[] pcc = checkPca.getText().toString().split("/");
                        map.put("propertyName", nameEt.getText().toString());
                        if (pcc.length == 3) {
                            map.put("province", pcc[0]);
                            map.put("city", pcc[1]);
                            map.put("county", pcc[2]);
                        }
                        // Request code 732 routes the answer to the add branch of onSuccess.
                        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=addproperty", 732, map, this);
                    }
                }


                break;
            case R.id.close_added_area_name_dialog:
                mDialog.cancel();
                break;
            case R.id.check_address_view:
                //地图
                startActivityForResult(new Intent(RealEstateAddressActivity.this, ChoiseMapAddressActivity.class).putExtra("inputAddress",detailsAddress.getText().toString()), 403);
                break;
            case R.id.check_pca_tx:
                // 地址选择
                try {
                    // The region picker is built on first use and reshown afterwards; any
                    // exception here is ignored and the field keeps its text.
                    if (mPCA == null) {
                        mPCA = new PCA3LevelLinkageUtils().showDayDialog(RealEstateAddressActivity.this, RealEstateAddressActivity.this);
                    } else {
                        if (mPCA.dialog != null) {
                            mPCA.dialog.show();
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Inflates a fresh dialog on each call and rebinds nameEt, checkPca and detailsAddress to it,
     * so later reads always see the latest dialog. Its width is set from Utils.getUISize with
     * factor 0.85. The dialog cannot be dismissed by back or an outside touch, only by the close
     * icon or a successful add.
     */
    private void builder() {
        View convertview = LayoutInflater.from(RealEstateAddressActivity.this).inflate(R.layout.home_customer_news_added_realestate_address_dialog, null);
        try {
            LinearLayout realestateLinear = (LinearLayout) convertview.findViewById(R.id.content_added_area_name_dialog);
            DynamicView.dynamicSizeLinear(Utils.getUISize(RealEstateAddressActivity.this, 0.85), LinearLayout.LayoutParams.WRAP_CONTENT, realestateLinear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_area_name_dialog);
        nameEt = (EditText) convertview.findViewById(R.id.name_added_area_name_dialog);
        checkPca = (TextView) convertview.findViewById(R.id.check_pca_tx);
        detailsAddress = (EditText) convertview.findViewById(R.id.input_details_address_edit);
        detailsAddress.addTextChangedListener(new AttTextWatcher());
        mCheckAddressView = convertview.findViewById(R.id.check_address_view);
        checkPca.setOnClickListener(this);
        mCheckAddressView.setOnClickListener(this);
        Button query = (Button) convertview.findViewById(R.id.query_added_area_name_dialog);
        mDialog = new Dialog(RealEstateAddressActivity.this, R.style.AlertDialogStyle);
        mDialog.setContentView(convertview);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        closeIv.setOnClickListener(this);
        query.setOnClickListener(this);
    }

    private class AttTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires on any text change, including setText calls, which is why onActivityResult
            // resets the flag afterwards.
            isInput = true;
        }

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the geocode search success code; on any other code or an empty result the
        // coordinates keep their earlier values.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Coordinates are taken from the query point, not from the returned address.
                latitude = result.getRegeocodeQuery().getPoint().getLatitude();
                longitude = result.getRegeocodeQuery().getPoint().getLongitude();
            }
        }

        // The add request is posted whatever the search outcome, with the same fields built in
        // onClick.
        Map<String, String> map = new HashMap<>();
        String[] pcc = checkPca.getText().toString().split("/");
        map.put("propertyName", nameEt.getText().toString());
        if (pcc.length == 3) {
            map.put("province", pcc[0]);
            map.put("city", pcc[1]);
            map.put("county", pcc[2]);
        }
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=addproperty", 732, map, RealEstateAddressActivity.this);

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // On a non-success code or an empty list the coordinates are left as they were and the add
        // is still posted.
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                // Only the first match is used when several addresses are returned.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                latitude = address.getLatLonPoint().getLatitude();
                longitude = address.getLatLonPoint().getLongitude();
            }
        }
        Map<String, String> map = new HashMap<>();
        String[] pcc = checkPca.getText().toString().split("/");
        map.put("propertyName", nameEt.getText().toString());
        if (pcc.length == 3) {
            map.put("province", pcc[0]);
            map.put("city", pcc[1]);
            map.put("county", pcc[2]);
        }
        _Volley().volleyStringRequest_POST("/mobileHandle/client/myclientadd.ashx?action=addproperty", 732, map, RealEstateAddressActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only result code 339 from the map picker; any other result leaves the
        // coordinates and address untouched.
        if (requestCode == 403 && resultCode == 339) {
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            detailsAddress.setText(data.getStringExtra("address"));
            Utils.setEditCursorLast(detailsAddress);
            // Cleared after setText, because setText has just set it through the watcher; this
            // stops the picked address from being geocoded on submit.
            isInput = false;
        }
    }

    @Override
    public void selectPCA(String province, String city, String area) {
        // Builds the slash-separated text that the add request later splits into three region
        // fields.
        checkPca.setText(province + "/" + city + "/" + area);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_realestateaddress_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择楼盘地址";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Shows each property as province, city, county and name joined without separators, reading
     * from the activity's shared list.
     */
    private class RealEstateAdapter extends BaseAdapter {
        private Activity mContext;
        private List<PropertiesEntity> mList;

        public RealEstateAdapter(Activity context, List<PropertiesEntity> mList) {
            this.mContext = context;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are inflated only when none is recycled; a recycled view reuses the ViewHolder
            // stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);

                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.name.setText(mList.get(position).province + mList.get(position).city + mList.get(position).county + mList.get(position).propterName);
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Both request codes stop the loading dialog and the pull-to-refresh indicator before
        // handling the reply.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // Clears only for page 1, so pull-up pages add to the rows already shown.
                if (pageIndex == 1) {
                    mList.clear();
                }
                // Rows are read from data.rows inside the reply; a null rows array leaves the list
                // as it was, though the adapter is still notified.
                JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
                if (row != null) {
                    for (int i = 0; i < row.size(); i++) {
                        JSONObject obj = JSON.parseObject(row.get(i).toString());
                        if (obj != null) {
                            PropertiesEntity entity = new PropertiesEntity();
                            entity.id = obj.getIntValue("id");
                            entity.propterName = obj.getString("propterName");
                            entity.province = obj.getString("province");
                            entity.city = obj.getString("city");
                            entity.county = obj.getString("county");
                            try {
                                // y holds latitude and x longitude; an empty value gives 0, and a
                                // parse error is logged while the other fields are still filled.
                                entity.latitude = TextUtils.isEmpty(obj.getString("y")) ? 0 : obj.getDoubleValue("y");
                                entity.longitude = TextUtils.isEmpty(obj.getString("x")) ? 0 : obj.getDoubleValue("x");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            entity.propterAddress = obj.getString("projectAddress");
                            mList.add(entity);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Rolls back a failed later page so the next pull-up asks for it again; for
                // example, a rejected page 3 sets pageIndex to 2, and the next pull-up requests 3.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(RealEstateAddressActivity.this, jsonobj.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Returns the new id from the reply together with the entered name, coordinates,
            // region text and detailed address, using the same keys as onItemClick.
            if (jsonObject.getIntValue("status") == 200) {
                Intent intt = new Intent();
                intt.putExtra("projectNameId", jsonObject.getIntValue("id"));
                intt.putExtra("projectName", nameEt.getText().toString());
                intt.putExtra("latitude", latitude);
                intt.putExtra("longitude", longitude);
                intt.putExtra("pca", checkPca.getText().toString().trim());
                intt.putExtra("projectAddress", detailsAddress.getText().toString().trim());
                setResult(293, intt);
                // mDialog is null only if the dialog was never built; it is cancelled before
                // finishing.
                if (mDialog != null) {
                    mDialog.cancel();
                }
                finish();
            } else {
                ToastUtils.showShortCenterToast(RealEstateAddressActivity.this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only list requests roll back the page; a failed add leaves pageIndex alone.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(RealEstateAddressActivity.this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intt = new Intent();
        // Same extra keys and result code 293 as the add branch, so the caller reads both paths
        // the same way.
        intt.putExtra("projectNameId", mList.get(position).id);// 楼盘id
        intt.putExtra("latitude", mList.get(position).latitude);// 纬度
        intt.putExtra("longitude", mList.get(position).longitude); // 经度
        intt.putExtra("pca", mList.get(position).province + "/" + mList.get(position).city + "/" + mList.get(position).county); // 省/市/区
        intt.putExtra("projectName", mList.get(position).propterName); // 项目名称
        // An empty or null address is sent as an empty string.
        intt.putExtra("projectAddress", TextUtils.isEmpty(mList.get(position).propterAddress) ? "" : mList.get(position).propterAddress); // 详细地址
        setResult(293, intt);
        finish();
    }
}
