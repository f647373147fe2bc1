/*
 * Turns a typed address into coordinates with the AMap geocoding search and returns them to the
 * caller with result code 339. The search button starts an asynchronous lookup. onGeocodeSearched
 * stores the first match in mPoint and the typed text in mAddress, then shows the formatted
 * address with latitude and longitude. onIntentClick returns only after a lookup has succeeded,
 * and it sends the values from the last successful search, not whatever the box now holds.
 */
package com.mobile.cloudcubic.free.department;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 选择地址：输入地址（可由 inputAddress 带入），查出经纬度，确定后以 339 返回 latitude、longitude、address
 */
public class ChoiseMapAddressActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

    private EditText mAddressEdit;
    private TextView mResultTx;
    private GeocodeSearch geocoderSearch;
    /**
     * Null until a search succeeds; onIntentClick will not return a result while it is null.
     */
    private LatLonPoint mPoint;
    /**
     * The trimmed text as typed when the search succeeded, not the formatted address from the
     * result.
     */
    private String mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("确定");
        mAddressEdit = (EditText) findViewById(R.id.address_edit);
        mResultTx = (TextView) findViewById(R.id.result_address_tx);
        findViewById(R.id.search_address_btn).setOnClickListener(this);
        String input = getIntent().getStringExtra("inputAddress");
        if (!TextUtils.isEmpty(input)) {
            mAddressEdit.setText(input);
        }
        // The listener must be in place before any search, because results arrive only through
        // onGeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_address_btn) {
            String name = mAddressEdit.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces counts as empty and no
            // search starts.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShortToast(this, "请输入地址");
                return;
            }
            setLoadingDiaLog(true);
            geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(name, ""));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        setLoadingDiaLog(false);
        // 1000 is the code the search reports on success; a missing or empty result list is
        // handled the same way as a failure.
        if (rCode == 1000 && result != null && result.getGeocodeAddressList() != null
                && result.getGeocodeAddressList().size() > 0) {
            GeocodeAddress address = result.getGeocodeAddressList().get(0);
            mPoint = address.getLatLonPoint();
            mAddress = mAddressEdit.getText().toString().trim();
            mResultTx.setText(address.getFormatAddress() + "\n" + mPoint.getLatitude() + ", " + mPoint.getLongitude());
        } else {
            // The code is appended only when rCode is not 1000, so rCode 1802 shows the message
            // followed by （1802）.
            ToastUtils.showShortToast(this, "没有找到该地址" + (rCode == 1000 ? "" : "（" + rCode + "）"));
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_department_choisemapaddress_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择地址";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (mPoint == null) {
            ToastUtils.showShortToast(this, "请先查找位置");
            return;
        }
        Intent intent = new Intent();
        // Latitude and longitude are put in as doubles.
        intent.putExtra("latitude", mPoint.getLatitude());
        intent.putExtra("longitude", mPoint.getLongitude());
        intent.putExtra("address", mAddress);
        setResult(339, intent);
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
