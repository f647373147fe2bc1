/*
 * Builds a bottom-anchored dialog with three linked wheels for picking a province, a city and a
 * district, using data parsed from an XML asset. initProvinceDatas turns the asset into a list of
 * province names plus maps from province to cities and from city to districts, all keyed by
 * display names. The wheel listeners use those maps to refill the lower wheels as a higher one
 * settles, and they keep the three current-name fields up to date. Saved preference values replace
 * the first-entry defaults and preselect the wheels. The confirm button passes the three names to
 * a callback only while no wheel is moving.
 */
package com.mobile.cloudcubic.home.customer.addcustom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.CityModel;
import com.mobile.cloudcubic.home.city.DistrictModel;
import com.mobile.cloudcubic.home.push.house.entity.ProvinceModel;
import com.mobile.cloudcubic.home.push.house.entity.XmlParserHandler;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 多级联动
 */
public class PCA3LevelLinkageUtils {
    /**
     * Created again on each showDayDialog call; the confirm handler dismisses it after reporting
     * the selection.
     */
    public AlertDialog dialog;
    /**
     * Set true while any wheel is being dragged and cleared 400 ms after a drag ends; confirm
     * clicks are ignored while it is true, so a half-finished spin is never submitted.
     */
    private boolean isScroll;
    /**
     * 所有省
     */
    private ArrayList<String> mProvinceDatas = new ArrayList<>();
    /**
     * key - 省 value - 市
     */
    private Map<String, ArrayList<String>> mCitisDatasMap = new HashMap<>();
    /**
     * key - 市 values - 区
     */
    private Map<String, ArrayList<String>> mDistrictDatasMap = new HashMap<>();
    /**
     * key - 区 values - 邮编
     */
    private Map<String, String> mZipcodeDatasMap = new HashMap<>();
    /**
     * 当前省的名称
     */
    private String mCurrentProviceName;
    /**
     * 当前市的名称
     */
    private String mCurrentCityName;
    /**
     * 当前区的名称
     */
    private String mCurrentDistrictName = "";
    /**
     * 当前区的邮政编码
     */
    private String mCurrentZipCode = "";
    /**
     * Bound to the looper of the thread that constructs this object, so the delayed resets below
     * run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * Receives the display names as built by initProvinceDatas: provinces and most cities carry an
     * appended suffix, while districts stay as parsed.
     */
    public interface SelectPCAI {
        void selectPCA(String provice, String city, String area);
    }

    /**
     * Steps run in a fixed order: parse the data, which sets the default names, let saved
     * preferences override them, wire the wheels, preselect, then show. The context must be an
     * Activity because of the cast below. Returns this so the caller can reach the dialog.
     */
    public PCA3LevelLinkageUtils showDayDialog(Context context, final SelectPCAI timeI) {
        dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialogStyle).create();
        // Runs on every call: the province list is cleared, the maps are refilled with put, and
        // the current names are reset to the first XML entry.
        initProvinceDatas(context);
        // 底部滑动
        View v = LayoutInflater.from(context).inflate(R.layout.home_bottom_day_dialog, null);
        final WheelView wheelProvince = (WheelView) v.findViewById(R.id.wheelView_day);
        final WheelView wheelCity = (WheelView) v.findViewById(R.id.wheelView_hour);
        final WheelView wheelArea = (WheelView) v.findViewById(R.id.wheelView_time);
        final TextView confirmTv = (TextView) v.findViewById(R.id.tv_confirm);
        HashMap<String, String> map = SharePreferencesUtils.getBasePreferencesStrGroup((Activity) context, new String[]{"province", "city", "area"});
        // Missing or empty saved values keep the first-entry defaults that the parse just set.
        if (!TextUtils.isEmpty(map.get("province"))) {
            mCurrentProviceName = map.get("province");
        }
        if (!TextUtils.isEmpty(map.get("city"))) {
            mCurrentCityName = map.get("city");
        }
        if (!TextUtils.isEmpty(map.get("area"))) {
            mCurrentDistrictName = map.get("area");
        }
        wheelProvince.setCyclic(false);
        wheelProvince.setData(mProvinceDatas);
        wheelProvince.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {
                isScroll = true;
                // Same blue with alpha 0x50 (about 31% opacity), dimming the confirm text while a
                // wheel moves; the 400 ms runnables restore the opaque color.
                confirmTv.setTextColor(Color.parseColor("#5014a4f4"));
                try {
                    // An id outside the list throws, and the catch leaves the previous province
                    // name in place.
                    mCurrentProviceName = mProvinceDatas.get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void endSelect(int id, String text) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScroll = false;
                        confirmTv.setTextColor(Color.parseColor("#14a4f4"));
                    }
                }, 400);
                try {
                    // When the province wheel settles, the city wheel is refilled with that
                    // province's cities and reset to index 0. The area wheel then gets the
                    // districts of that first city; a missing map entry becomes an empty list.
                    wheelCity.refreshData(mCitisDatasMap.get(mProvinceDatas.get(id)) == null ?
                            new ArrayList<String>() : mCitisDatasMap.get(mProvinceDatas.get(id)));//更新
                    wheelCity.setDefault(0);
                    wheelArea.refreshData(mDistrictDatasMap.get(mCitisDatasMap.get(mProvinceDatas.get(id)).get(0)) == null ?
                            new ArrayList<String>() : mDistrictDatasMap.get(mCitisDatasMap.get(mProvinceDatas.get(id)).get(0)));//更新
                    wheelArea.setDefault(0);
                    mCurrentProviceName = mProvinceDatas.get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wheelCity.setCyclic(false);
        // Initial cities are found by exact key match on the current province name, whether it
        // came from preferences or from the first XML entry.
        wheelCity.setData(mCitisDatasMap.get(mCurrentProviceName));
        wheelCity.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {
                isScroll = true;
                confirmTv.setTextColor(Color.parseColor("#5014a4f4"));
                try {
                    // The city index is resolved against mCurrentProviceName, so this relies on
                    // the province listener having stored the current province.
                    mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName).get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void endSelect(int id, String text) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScroll = false;
                        confirmTv.setTextColor(Color.parseColor("#14a4f4"));
                    }
                }, 400);
                try {
                    // When the city wheel settles, the area wheel shows that city's districts and
                    // returns to the first one.
                    wheelArea.refreshData(mDistrictDatasMap.get(mCitisDatasMap.get(mCurrentProviceName).get(id)) == null ?
                            new ArrayList<String>() : mDistrictDatasMap.get(mCitisDatasMap.get(mCurrentProviceName).get(id)));//更新
                    wheelArea.setDefault(0);
                    mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName).get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wheelArea.setCyclic(false);
        // Exact key lookup on the current city name, the same as the initial city lookup.
        wheelArea.setData(mDistrictDatasMap.get(mCurrentCityName));
        wheelArea.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScroll = false;
                        confirmTv.setTextColor(Color.parseColor("#14a4f4"));
                    }
                }, 400);
                try {
                    // District names are read from the current city's list, so mCurrentCityName
                    // must match a key in mDistrictDatasMap.
                    mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName).get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void selecting(int id, String text) {
                isScroll = true;
                confirmTv.setTextColor(Color.parseColor("#5014a4f4"));
                try {
                    mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName).get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made during a scroll, or within 400 ms after it, are dropped.
                if (!isScroll) {
                    timeI.selectPCA(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
                    dialog.dismiss();
                }
            }
        });
        //首先找省
        for (int i = 0; i < mProvinceDatas.size(); i++) {
            // A province matches when its list entry contains the saved name as a substring. The
            // nested lookups then use mCurrentProviceName and mCurrentCityName directly as map
            // keys. Example: if the saved province equals the third entry, the wheel is set to
            // index 2.
            if (!TextUtils.isEmpty(mCurrentProviceName) && mProvinceDatas.get(i).contains(mCurrentProviceName)) {
                wheelProvince.setDefault(i);
                //接着找市
                for (int j = 0; j < mCitisDatasMap.get(mCurrentProviceName).size(); j++) {
                    if (!TextUtils.isEmpty(mCurrentCityName) && mCitisDatasMap.get(mCurrentProviceName).get(j).contains(mCurrentCityName)) {
                        wheelCity.setDefault(j);
                        //最后找区
                        for (int k = 0; k < mDistrictDatasMap.get(mCurrentCityName).size(); k++) {
                            if (!TextUtils.isEmpty(mCurrentDistrictName) && mDistrictDatasMap.get(mCurrentCityName).get(k).contains(mCurrentDistrictName)) {
                                wheelArea.setDefault(k);
                                // The first matching district wins.
                                break;
                            }
                        }
                        // The first matching city wins; the district search runs only inside that
                        // match.
                        break;
                    }
                }
                // The first matching province ends the search; later entries are not checked.
                break;
            }
        }
        // Clears isScroll and restores the full confirm color 400 ms after opening, whatever the
        // setup calls above did to that state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isScroll = false;
                confirmTv.setTextColor(Color.parseColor("#14a4f4"));
            }
        }, 400);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The content is set after show(), so the inflated wheel layout replaces the dialog's own
        // layout.
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The window sits at the bottom of the screen and spans its full width, like an action
        // sheet.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度填满
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * 解析省市区的XML数据
     */
    private void initProvinceDatas(Context mContext) {
        // Fills the province list and the three maps from the asset and sets the current names to
        // the first province, its first city and that city's first district.
        AssetManager asset = mContext.getAssets();
        try {
            InputStream input = asset.open("province_base.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            // XmlParserHandler collects the parsed ProvinceModel list, which getDataList returns
            // below.
            parser.parse(input, handler);
            input.close();
            List<ProvinceModel> provinceList = handler.getDataList();
            if (provinceList != null && !provinceList.isEmpty()) {
                // Suffix rule, which must match the rule used at the loop below so defaults equal
                // map keys. Names ending in 区 stay as they are, the four listed names get 市, and
                // every other name gets 省. Example: 北京 becomes 北京市.
                if (provinceList.get(0).getName().substring(provinceList.get(0).getName().length() - 1, provinceList.get(0).getName().length()).contains("区")) {
                    mCurrentProviceName = provinceList.get(0).getName();
                } else if (provinceList.get(0).getName().equals("北京") || provinceList.get(0).getName().equals("天津") ||
                        provinceList.get(0).getName().equals("上海") || provinceList.get(0).getName().equals("重庆")) {
                    mCurrentProviceName = provinceList.get(0).getName() + "市";
                } else {
                    mCurrentProviceName = provinceList.get(0).getName() + "省";
                }
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    // A first city already ending in 市 stays as it is; any other first city gets 市
                    // appended.
                    if (cityList.get(0).getName().substring(cityList.get(0).getName().length() - 1, cityList.get(0).getName().length()).contains("市")) {
                        mCurrentCityName = cityList.get(0).getName();
                    } else {
                        mCurrentCityName = cityList.get(0).getName() + "市";
                    }
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    // The first district and its postal code become the defaults.
                    mCurrentDistrictName = districtList.get(0).getName();
                    mCurrentZipCode = districtList.get(0).getZipcode();
                }
            }
            // Only the name list is cleared; the maps keep earlier keys, and matching keys are
            // overwritten.
            mProvinceDatas.clear();
            for (int i = 0; i < provinceList.size(); i++) {
                //省
                if (provinceList.get(i).getName().substring(provinceList.get(i).getName().length() - 1, provinceList.get(i).getName().length()).contains("区")) {
                    mProvinceDatas.add(provinceList.get(i).getName());
                } else if (provinceList.get(i).getName().equals("北京") || provinceList.get(i).getName().equals("天津") ||
                        provinceList.get(i).getName().equals("上海") || provinceList.get(i).getName().equals("重庆")) {
                    mProvinceDatas.add(provinceList.get(i).getName() + "市");
                } else {
                    mProvinceDatas.add(provinceList.get(i).getName() + "省");
                }
                // Each province's cities are gathered into cityNames, whose suffixed names become
                // the keys of the district map.
                List<CityModel> cityList = provinceList.get(i).getCityList();//市
                ArrayList<String> cityNames = new ArrayList<>();
                for (int j = 0; j < cityList.size(); j++) {
                    //拿到市
                    if (cityList.get(j).getName().substring(cityList.get(j).getName().length() - 1, cityList.get(j).getName().length()).contains("市") ||
                            cityList.get(j).getName().substring(cityList.get(j).getName().length() - 1, cityList.get(j).getName().length()).contains("区")) {
                        cityNames.add(cityList.get(j).getName());
                    } else {
                        cityNames.add(cityList.get(j).getName() + "市");
                    }
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();//区
                    ArrayList<String> distrinctNameArray = new ArrayList<>();
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        // Keyed by the plain district name, so a district name that repeats in
                        // another city overwrites the earlier postal code.
                        mZipcodeDatasMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray.add(districtModel.getName());
                    }
                    // cityNames.get(j) is the name just added for this city, so each district list
                    // is stored under its own suffixed city name; a repeated city name in another
                    // province replaces it.
                    mDistrictDatasMap.put(cityNames.get(j), distrinctNameArray);
                }
                // Keyed by the suffixed province name, the same string the province wheel shows
                // and passes back through mProvinceDatas.get(id).
                mCitisDatasMap.put(mProvinceDatas.get(i), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
