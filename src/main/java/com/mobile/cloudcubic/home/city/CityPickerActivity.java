/*
 * Lets the user pick a city from every city in the bundled province_base.xml asset, narrowing the
 * list as they type. The XML is parsed once on create into a de-duplicated name list, and a
 * working copy of it backs the adapter. The search box refills that copy on each change. A tap
 * either returns the city to the caller or stores it in preferences and announces the change on
 * EventBus, depending on num from the launching bundle.
 */
package com.mobile.cloudcubic.home.city;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.push.house.entity.ProvinceModel;
import com.mobile.cloudcubic.home.push.house.entity.XmlParserHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import io.rong.eventbus.EventBus;

/**
 * 类描述：选择城市（省市区数据同客户地址选择，可搜索）
 * 传入 Bundle "data"：num 1 首页切换城市（保存并通知首页），num 3 房源地址（以结果码 20023 返回 city、cityarea）
 */
public class CityPickerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<String> mAllCitys = new ArrayList<>();
    /**
     * Backs the adapter, so it is only cleared and refilled in place; replacing the list object
     * would leave the adapter showing the old one.
     */
    private List<String> mShowCitys = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private int num;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_city_citypicker_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        // No bundle means 1. A bundle without num gives 0, which also takes the save-and-notify
        // path, since only 3 is handled differently.
        num = data == null ? 1 : data.getInt("num");
        initCitys();
        ListView listView = (ListView) findViewById(R.id.city_list);
        mShowCitys.addAll(mAllCitys);
        mAdapter = new ArrayAdapter<>(this, R.layout.home_customer_add_spinner_text_item, mShowCitys);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        EditText searchEdit = (EditText) findViewById(R.id.city_search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mShowCitys.clear();
                for (String city : mAllCitys) {
                    // Matching is a substring test on the trimmed text, so an empty or blank box
                    // shows every city again.
                    if (city.contains(s.toString().trim())) {
                        mShowCitys.add(city);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 解析省市区数据，取出所有城市
     */
    private void initCitys() {
        try {
            InputStream input = getAssets().open("province_base.xml");
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            List<ProvinceModel> provinceList = handler.getDataList();
            if (provinceList != null) {
                for (ProvinceModel province : provinceList) {
                    if (province.getCityList() == null) continue;
                    for (CityModel city : province.getCityList()) {
                        // A city name that appears under two provinces is listed only once.
                        if (!mAllCitys.contains(city.getName())) {
                            mAllCitys.add(city.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, so the picker opens with an empty list.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the filtered list, which matches what the adapter shows.
        String city = mShowCitys.get(position);
        if (num == 3) {
            Intent intent = new Intent();
            intent.putExtra("city", city);
            // Both extras carry the same city name.
            intent.putExtra("cityarea", city);
            setResult(20023, intent);
        } else {
            SharedPreferences.Editor editor = getSharedPreferences("cloudcity", Context.MODE_PRIVATE).edit();
            // Every 市 is removed, so 广州市 is stored as 广州.
            editor.putString("citys", city.replace("市", ""));
            // commit writes synchronously, so subscribers to the "city" event read the new value.
            editor.commit();
            EventBus.getDefault().post("city");
        }
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }

    @Override
    protected String setTitleString() {
        return "选择城市";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
