/*
 * Lets the user pick one or more competitors from a server list and returns the choice to the
 * caller as comma-joined id and name strings. onCreate picks the list endpoint from the launch
 * type and sends the first GET. onSuccess rebuilds the rows and marks which are selected,
 * onItemClick toggles a row, and onIntentClick joins the selection into the result. The comId and
 * comName lists hold the selection for the whole activity, so a keyword search that reloads the
 * list keeps earlier picks. Ids passed in at launch seed the selection once, on the first
 * successful load.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞争对手选择
 */
@SuppressLint("HandlerLeak")
public class CompeteActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private SearchView searchView;
    private ListViewScroll gencenter_list;
    /**
     * Base endpoint chosen in onCreate; the search listener appends a keyword parameter to it, so
     * it must be set before either request is sent.
     */
    private String url;
    /**
     * Rows of the latest successful response, cleared and refilled on each reload; the adapter and
     * onItemClick both index this same list by position.
     */
    private List<Compete> mCompete = new ArrayList<Compete>();
    /**
     * 0 selects the project-specific endpoint that embeds id, 1 selects the endpoint without a
     * project id, and any other value leaves url null.
     */
    private int type;
    /**
     * Ids of selected rows as strings, in selection order. onItemClick adds the 无 row with
     * isDefault 0 only to comName, so comName can hold more entries than comId.
     */
    private List<String> comId = new ArrayList<String>();
    private List<String> comName = new ArrayList<String>();
    /**
     * Comma-joined ids from the caller, such as "3,7"; on submit it is overwritten with the joined
     * current selection.
     */
    private String competeId = "";
    private String competeName = "";
    /**
     * Launch ids split from competeId, so "3,7" becomes {"3","7"}; set to null after the first
     * successful load so they are applied only once.
     */
    private String[] selectId;
    /**
     * Project id from the "data" bundle; it stays 0 when the bundle is missing, and only the type
     * 0 url uses it.
     */
    private int id;
    private int cpId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            id = data.getInt("id");
        }

        competeId = getIntent().getStringExtra("competeId");
        type = getIntent().getIntExtra("type", 0);
        // TextUtils.isEmpty also covers a null extra, so selectId stays null when nothing was
        // preselected.
        if (!TextUtils.isEmpty(competeId)) {
            selectId = competeId.split(",");
        }
        if (type == 0) {
            // The project id is fixed into the url at this point, so id must already be read from
            // the bundle above.
            url = "/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=competitorDetail";
        } else if (type == 1) {
            url = "/mobileHandle/client/myclientadd.ashx?action=competitorDetail";
        }
        searchView = (SearchView) findViewById(R.id.search_view);//搜索
        searchView.setHintImage(R.drawable.serach3);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, CompeteActivity.this);
        setOperationContent("提交");
        searchView.setHint("搜索");
        searchView.setOnSearchClick(new SearchView.onSearch() {//搜索监听
            @Override
            public void startSearch(String editcon) {
                setLoadingDiaLog(true);
                // Any literal "&keyword=" typed into the box is stripped and the rest is
                // URL-encoded, so typing "a b" requests url + "&keyword=a%20b". It reuses request
                // code 355, so onSuccess treats a search result as a full list reload.
                _Volley().volleyRequest_GET(url + "&keyword=" + Uri.encode(editcon.replace("&keyword=", "")), 355, CompeteActivity.this);
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this); //请求
    }

    /**
     * 数据请求成功回调
     *
     * @param result              返回的数据
     * @param QUERY_FOR_OBJECT_ID 请求类型
     */
    @Override
    public void onSuccess(String result, int QUERY_FOR_OBJECT_ID) {
        setLoadingDiaLog(false);
        JSONObject josnobj = Utils.jsonIsTrue(result);
        // Only status 200 replaces the list; any other status leaves the current rows and adapter
        // as they were.
        if (josnobj.getIntValue("status") == 200) {
            mCompete.clear();
            JSONObject jsonObject = JSON.parseObject(josnobj.getString("data"));
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            // A missing or empty rows array skips the loop but still reaches the adapter reset
            // below, which shows an empty list.
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                    if (object != null) {
                        // getIntValue yields 0 when the key is absent, so a row without an id gets
                        // id 0.
                        int id = object.getIntValue("id");
                        String CompanyName = object.getString("CompanyName");
                        String CompanyAddress = object.getString("CompanyAddress");
                        int isDefault = object.getIntValue("isDefault");
                        String webSite = object.getString("webSite");
                        Compete entity = new Compete(id, CompanyName, CompanyAddress, isDefault, webSite);
                        // isSelect is restored from comId and comName, which hold every current
                        // selection across reloads. The ids passed in at launch are applied on
                        // the first load only.
                        entity.isSelect = comId.contains(id + "") || ("无".equals(CompanyName)
                                && isDefault == 0 && comName.contains(CompanyName));
                        // Launch ids are only checked for rows not already selected, so this pass
                        // never adds a second copy of an id that comId already holds.
                        if (selectId != null && !entity.isSelect) {
                            for (int k = 0; k < selectId.length; k++) {
                                if (!TextUtils.isEmpty(selectId[k])) {
                                    // A non-numeric entry throws, and the catch breaks out of the
                                    // loop for this row. With launch ids "3,x,7" and row id 7, "3"
                                    // fails to match, "x" throws, and row 7 stays unselected.
                                    try {
                                        if (Integer.valueOf(selectId[k]) == id) {
                                            entity.isSelect = true;
                                            comId.add(id + "");
                                            comName.add(CompanyName);
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                        }
                        mCompete.add(entity);
                    }
                }
            }
            // Cleared before the adapter is set, so later searches rely only on comId and comName,
            // and a row the user deselected is not reselected by the launch ids.
            selectId = null;
            // A new adapter over the rebuilt list redraws every checkbox from isSelect.
            gencenter_list.setAdapter(new CompeteAdapter(this, mCompete, R.layout.home_customer_compete_item)); //适配器
        }
    }

    /**
     * 数据请求失败回调
     *
     * @param error               错误内容
     * @param QUERY_FOR_OBJECT_ID 请求类型
     */
    @Override
    public void onFailure(Object error, int QUERY_FOR_OBJECT_ID) {
        // The loading dialog is closed before the error is reported; the rows and selection stay
        // as they were.
        setLoadingDiaLog(false);
        Config.setRequestFailure(CompeteActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_compete_main);
    }

    @Override
    protected String setTitleString() {
        return "竞争对手";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // comId alone decides whether anything is selected, so a selection made up only of the 无
        // row with isDefault 0 (tracked by name only) is rejected here.
        if (0 == comId.size()) {
            ToastUtils.showShortToast(this, "请选择一个竞争对手");
        } else {
            competeId = "";
            competeName = "";
            // Joins in selection order: comId ["3","7"] and comName ["A","B"] give "3" then "3,7",
            // and "A,B".
            for (int i = 0; i < comId.size(); i++) {
                if (competeId.equals("")) {
                    competeId = comId.get(i);
                } else {
                    competeId = competeId + "," + comId.get(i);
                }
            }
            for (int i = 0; i < comName.size(); i++) {
                if (competeName.equals("")) {
                    competeName = comName.get(i);
                } else {
                    competeName = competeName + "," + comName.get(i);
                }
            }
            // The class set on this intent does not route it; setResult hands the extras back to
            // the activity that started this one, with result code 4648.
            Intent ieCom = new Intent(this, DisposableActivity.class);
            ieCom.putExtra("competeId", competeId);
            ieCom.putExtra("competeName", competeName);
            setResult(4648, ieCom);
            DialogBox.alertFins(this, "提交成功");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mCompete directly, which matches the rows because the adapter is built
        // over the same list.
        Compete entity = mCompete.get(position);
        // The 无 row with isDefault 0 is tracked by name only, mirroring the check in onSuccess;
        // every other row, including 无 with a nonzero isDefault, is tracked by both id and name.
        if (entity.isSelect == true) {
            if (entity.getCompanyName().equals("无")) {
                if (entity.getIsDefault() == 0) {
                    // List.remove(Object) drops only the first equal entry, so when two selected
                    // rows share a name, deselecting one leaves one copy.
                    comName.remove(entity.getCompanyName());
                } else {
                    comId.remove(entity.getId() + "");
                    comName.remove(entity.getCompanyName());
                }
            } else {
                comId.remove(entity.getId() + "");
                comName.remove(entity.getCompanyName());
            }
            entity.isSelect = false;
        } else {
            if (entity.getCompanyName().equals("无")) {
                if (entity.getIsDefault() == 0) {
                    comName.add(entity.getCompanyName());
                } else {
                    comId.add(entity.getId() + "");
                    comName.add(entity.getCompanyName());
                }
            } else {
                comId.add(entity.getId() + "");
                comName.add(entity.getCompanyName());
            }
            entity.isSelect = true;
        }
        // entity is already the object stored at this position, so set changes nothing; rebuilding
        // the adapter is what redraws the checkbox.
        mCompete.set(position, entity);
        gencenter_list.setAdapter(new CompeteAdapter(this, mCompete, R.layout.home_customer_compete_item)); //适配器
    }

    /**
     * 竞争对手
     */
    private class Compete {
        private int id;//主键
        private String CompanyName;//对手名称
        private String CompanyAddress; //对手地址
        private int isDefault;//是否默认
        private String webSite;//网站url
        /**
         * This drives the row checkbox. It is set from the current selections in onSuccess and toggled in
         * onItemClick.
         */
        private boolean isSelect;

        public int getId() {
            return id;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getCompanyAddress() {
            return CompanyAddress;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public String getWebSite() {
            return webSite;
        }


        public Compete(int id, String CompanyName, String CompanyAddress, int isDefault, String webSite
        ) {
            this.id = id;
            this.CompanyName = CompanyName;
            this.CompanyAddress = CompanyAddress;
            this.isDefault = isDefault;
            this.webSite = webSite;
        }
    }

    /**
     * 自定义适配器
     */
    private class CompeteAdapter extends BaseAdapter {
        private Context mContext;
        private List<Compete> billof;
        private LayoutInflater inflater;
        private int resourceId;

        public CompeteAdapter(Context context, List<Compete> billof, int generalpurposeItem) {
            this.mContext = context;
            this.billof = billof;
            this.resourceId = generalpurposeItem;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return billof.size();
        }

        @Override
        public Object getItem(int position) {
            return billof.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id; the Compete id is not used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            Compete entity = (Compete) getItem(position);
            TextView company_name_tx;
            TextView company_address_tx;
            TextView company_website_tx;
            CheckBox push_check;
            // Views are looked up once per inflated row and kept in a ViewHolder tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                company_name_tx = (TextView) convertView.findViewById(R.id.company_name_tx);
                company_address_tx = (TextView) convertView.findViewById(R.id.company_address_tx);
                company_website_tx = (TextView) convertView.findViewById(R.id.company_website_tx);
                push_check = (CheckBox) convertView.findViewById(R.id.compete_check);
                holder = new ViewHolder(company_name_tx, company_address_tx, company_website_tx,
                        push_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                company_name_tx = holder.company_name_tx;
                company_address_tx = holder.company_address_tx;
                company_website_tx = holder.company_website_tx;
                push_check = holder.push_check;
            }
            // Every field is rebound on each call, so a recycled row never keeps the previous
            // row's check state or text.
            push_check.setChecked(entity.isSelect);
            company_name_tx.setText(entity.getCompanyName());
            company_address_tx.setText(entity.getCompanyAddress());
            company_website_tx.setText(entity.getWebSite());
            return convertView;
        }

        class ViewHolder {
            TextView company_name_tx;
            TextView company_address_tx;
            TextView company_website_tx;
            CheckBox push_check;

            public ViewHolder(TextView company_name_tx, TextView company_address_tx, TextView company_website_tx,
                              CheckBox push_check) {
                this.company_name_tx = company_name_tx;
                this.company_address_tx = company_address_tx;
                this.company_website_tx = company_website_tx;
                this.push_check = push_check;
            }
        }
    }


}
