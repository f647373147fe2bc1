/*
 * Shows a report filter screen where the user picks one period (month, quarter or year) and one
 * option from grouped lists parsed from the "arrays" JSON extra, then returns both to the caller.
 * onCreateView loads the layout, the stored option id and the parsed groups. onCreate then wires
 * the views, restores the saved period and the "remember" flag, and fills the SignAdapter.
 * onCheckedChanged makes the period boxes act as a single choice, and the adapter reports picks
 * through checked. Confirm stores the period and option id in shared preferences as the next
 * defaults and finishes with RESULT_OK, "dateType" and "ids".
 */
package com.mobile.cloudcubic.home.analysisreport.statement.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.SignAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.SignChildInfo;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.SignInfo;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表筛选
 */
public class FilterStatementActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, SignAdapter.ICheckSign {

    private CheckBox monthCb, quarterCb, yearCb, cbSave;
    /**
     * Holds the three period boxes so onCheckedChanged can uncheck the others. It is filled only
     * after the saved period is restored, so that first setChecked finds an empty list and
     * unchecks nothing.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    private RecyclerView signRecyv;
    private TextView resetTv, confirmTv;
    private ArrayList<SignInfo> signList = new ArrayList<>();
    private SignAdapter signAdapter;
    private JSONArray filtArray;
    private LinearLayout saveLine;
    /**
     * Period codes sent back as "dateType" and stored under the class name plus "dateType".
     */
    public static final int monthType = 2; //月
    public static final int quartType = 3; //季度
    public static final int yearType = 5; //年
    /**
     * Starts as month and is then set by onCheckedChanged from whichever box is checked.
     */
    private int dateType = monthType;
    /**
     * Currently picked option id. It comes from preferences, is replaced by checked() or reset,
     * and is returned as "ids".
     */
    private int idType;
    /**
     * Read from the "lastType" extra, or -1 when the caller passed none.
     */
    private int lastType;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The stored option id is keyed by the bare class name; the other preferences add a suffix
        // to it.
        idType = SharePreferencesUtils.getBasePreferencesInteger(this, FilterStatementActivity.class.getName());
        setContentView(R.layout.home_customer_statement_filter);
        String arrays = getIntent().getStringExtra("arrays");
        filtArray = JSON.parseArray(arrays);
        lastType = getIntent().getIntExtra("lastType", -1);
        // The stored id is cleared only when "remember" is not "true" and no "lastType" was
        // passed. Both the preference and idType become -1, so the earlier pick is not carried
        // into this screen.
        if (!SharePreferencesUtils.getBasePreferencesStr(this, FilterStatementActivity.class.getName() + "isSave").equals("true") && lastType == -1) {
            SharePreferencesUtils.setBasePreferencesInteger(this, FilterStatementActivity.class.getName(), lastType);
            idType = lastType;
        }
    }

    @Override
    protected String setTitleString() {
        return "筛选";
    }

    /**
     * 顶部导航功能
     *
     * @param view
     */
    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int tag) {

    }

    @Override
    public void onFailure(Object error, int tag) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        monthCb = (CheckBox) findViewById(R.id.cb_month);
        quarterCb = (CheckBox) findViewById(R.id.cb_quarter);
        yearCb = (CheckBox) findViewById(R.id.cb_year);
        signRecyv = (RecyclerView) findViewById(R.id.recyv_sign);
        saveLine = (LinearLayout) findViewById(R.id.line_save);
        cbSave = (CheckBox) findViewById(R.id.cb_save);
        resetTv = (TextView) findViewById(R.id.tv_reset);
        confirmTv = (TextView) findViewById(R.id.tv_confirm);
        saveLine.setOnClickListener(this);
        resetTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        monthCb.setOnCheckedChangeListener(this);
        quarterCb.setOnCheckedChangeListener(this);
        yearCb.setOnCheckedChangeListener(this);
        //纪录上次选择的日期类型
        int data = SharePreferencesUtils.getBasePreferencesInteger(this, FilterStatementActivity.class.getName() + "dateType");
        switch (data) {
            case monthType:
                monthCb.setChecked(true);
                break;
            case quartType:
                quarterCb.setChecked(true);
                break;
            case yearType:
                yearCb.setChecked(true);
                break;
            default:
                monthCb.setChecked(true);
                break;
        }
        checkBoxes.add(monthCb);
        checkBoxes.add(quarterCb);
        checkBoxes.add(yearCb);
        signRecyv.setLayoutManager(new LinearLayoutManager(this));
        signAdapter = new SignAdapter(this, signList);
        signRecyv.setAdapter(signAdapter);
        // Each group object becomes a SignInfo with its "title". Its "rows" become children
        // holding name and id. A group without "rows" gets an empty child list instead of null.
        if (filtArray != null) {
            for (int i = 0; i < filtArray.size(); i++) {
                JSONObject obj = filtArray.getJSONObject(i);
                SignInfo info = new SignInfo();
                info.title = obj.getString("title");
                JSONArray contentArray = obj.getJSONArray("rows");
                ArrayList<SignChildInfo> contentList = new ArrayList<>();
                if (contentArray != null) {
                    for (int j = 0; j < contentArray.size(); j++) {
                        JSONObject rowObj = contentArray.getJSONObject(j);
                        SignChildInfo childInfo = new SignChildInfo();
                        childInfo.name = rowObj.getString("name");
                        childInfo.id = rowObj.getIntValue("id");
                        contentList.add(childInfo);
                    }
                }
                info.contents = contentList;
                signList.add(info);
            }
            signAdapter.notifyDataSetChanged();
            // The pick listener is attached only when groups were parsed; without them checked()
            // is never called.
            signAdapter.setCheckSign(this);
        }
        //纪录上次是否保存
        if (SharePreferencesUtils.getBasePreferencesStr(this, FilterStatementActivity.class.getName() + "isSave").equals("true")) {
            cbSave.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // mutate() gives this box its own drawable state, so changing its stroke does not restyle
        // other views that share the same background.
        GradientDrawable gd = (GradientDrawable) compoundButton.getBackground().mutate();
        if (b) {
            // Unchecking the other boxes calls this method again with b false, which greys them
            // out. At most one period box stays checked. If the user unchecks the only checked
            // box, dateType keeps its last value.
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i).getId() != compoundButton.getId()) {
                    checkBoxes.get(i).setChecked(false);
                }
            }
            gd.setStroke(Utils.dp2px(this, 1), getResources().getColor(R.color.buleSky));
            compoundButton.setTextColor(getResources().getColor(R.color.buleSky));
            switch (compoundButton.getId()) {
                case R.id.cb_month:
                    dateType = monthType;
                    break;
                case R.id.cb_quarter:
                    dateType = quartType;
                    break;
                case R.id.cb_year:
                    dateType = yearType;
                    break;
                default:
                    break;
            }
        } else {
            gd.setStroke(Utils.dp2px(this, 1), getResources().getColor(R.color.wuse34));
            compoundButton.setTextColor(getResources().getColor(R.color.wuse40));

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                Intent intent = new Intent();
                intent.putExtra("dateType", dateType);
                // Both values are written as next defaults whatever the "remember" flag says; that
                // flag only matters when the screen is opened again.
                int typeId = idType;
                SharePreferencesUtils.setBasePreferencesInteger(this, FilterStatementActivity.class.getName(), idType);//纪录上次查询作为下次默认查询
                SharePreferencesUtils.setBasePreferencesInteger(this, FilterStatementActivity.class.getName() + "dateType", dateType);
                intent.putExtra("ids", typeId);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.line_save:
                // The row toggles the checkbox itself and stores "true" or "false" as a string,
                // which onCreateView and onCreate compare against "true".
                boolean isCheckSave = cbSave.isChecked() ? false : true;
                cbSave.setChecked(isCheckSave);
                String saveStr = isCheckSave ? "true" : "false";
                SharePreferencesUtils.setBasePreferencesStr(this, FilterStatementActivity.class.getName() + "isSave", saveStr);
                break;
            case R.id.tv_reset:
                // Reset picks the first option of the first group, stores it at once and checks
                // month. A new SignAdapter over the same signList is then attached with the
                // listener set again.
                idType = signList.get(0).contents.get(0).id;
                SharePreferencesUtils.setBasePreferencesInteger(this, FilterStatementActivity.class.getName(), idType);
                monthCb.setChecked(true);
                signAdapter = new SignAdapter(this, signList);
                signAdapter.setCheckSign(this);
                signRecyv.setAdapter(signAdapter);
                break;
            default:
                break;
        }
    }

    @Override
    public void checked(int ids) {
        idType = ids;
    }
}
