/*
 * Lets the user pick a time period and category flags for a ranking-list query, then returns them
 * to the calling screen. onCreate reads the "fliterdate" and "special" extras, builds four
 * single-choice period checkboxes in a flow layout, and builds a three-row category list in which
 * checkId 1 marks a row as selected. The period listeners, the custom date pickers and the
 * fliterdate string share state: choosing the custom period empties fliterdate and shows the date
 * row, and the date labels open a picker only while fliterdate is empty. Submit validates the
 * choice, joins the checked category ids into a comma string and returns everything with result
 * code 338.
 */
package com.mobile.cloudcubic.home.customer.billboard;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.billboard.adapter.BillSettingAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientFollow;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 排行榜单 配置 查询条件
 */
public class BillSettingActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private TextView mStartTimeTx, mEndTimeTx, mCancleSearchContentBtn;
    private Button mSubmitSearchContentBtn;
    private LayoutInflater layoutInflater;
    private LableFlowLayout mFlowLayoutBillBoard;
    private LinearLayout mCustomLinear;
    private ListViewScroll department_list;//排行榜单类别列表
    private BillSettingAdapter mDepartAdapter;
    //记录选择时间
    private int mSelectType;//记录选择时间（开始时间，结束时间）
    /**
     * Zero means no start date has been picked yet; the end-date picker refuses to set an end date
     * while it is zero.
     */
    private long mStartTimeLong = 0;//开始时间的long类型
    /**
     * Stays 0 until an end date is picked, and submit compares it against mStartTimeLong.
     */
    private long mEndTimeLong;//结束时间的long类型
    /**
     * Holds the id of the chosen preset period as a string, such as "2" for 本季, and is empty when
     * no preset is chosen or the custom period is in use.
     */
    private String fliterdate = "";//时间选择、开始时间、结束时间
    /**
     * Comma-separated ids of the checked category rows, for example "1,3".
     */
    private String special = "";//类别排序
    //动态设置标签列表数据集部分
    private ArrayList<ClientFollow> mDigreeList = new ArrayList<ClientFollow>();
    /**
     * Always holds three rows with ids 1 to 3, rebuilt in the same order by the cancel button.
     */
    private List<ClientFollow> mDepartList = new ArrayList<ClientFollow>();//类别集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must pass both extras, because split below and equals in the loop are called
        // on them directly.
        fliterdate = getIntent().getStringExtra("fliterdate");
        special = getIntent().getStringExtra("special");
        // Splitting "2,3" gives ["2","3"], which later marks rows 2 and 3 as checked.
        String[] exlist = special.split(",");
        mStartTimeTx = (TextView) findViewById(R.id.start_time_tx);
        mEndTimeTx = (TextView) findViewById(R.id.end_time_tx);
        mCancleSearchContentBtn = (TextView) findViewById(R.id.cancle_searchcontent_btn);
        mSubmitSearchContentBtn = (Button) findViewById(R.id.submit_searchcontent_btn);
        department_list = (ListViewScroll) findViewById(R.id.template_list);//单据类别
        mCustomLinear = (LinearLayout) findViewById(R.id.custom_linear);
        // The start and end date row stays hidden until the custom period (id 4) is checked.
        mCustomLinear.setVisibility(View.GONE);
        mDepartAdapter = new BillSettingAdapter(this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mStartTimeTx.setOnClickListener(this);
        mEndTimeTx.setOnClickListener(this);
        mCancleSearchContentBtn.setOnClickListener(this);
        mSubmitSearchContentBtn.setOnClickListener(this);
        mFlowLayoutBillBoard = (LableFlowLayout) findViewById(R.id.flowLayout_log);
        layoutInflater = LayoutInflater.from(this);
        // Ids are assigned as i + 1, so 本月 is 1, 本季 is 2, 本年 is 3 and 自定义 is 4, matching the
        // values compared with fliterdate.
        String[] hisArrays = new String[]{"本月", "本季", "本年", "自定义"};
        for (int i = 0; i < hisArrays.length; i++) {
            ClientFollow entity = new ClientFollow();
            entity.id = i + 1;
            entity.name = hisArrays[i];
            mDigreeList.add(entity);
            View v = layoutInflater.inflate(R.layout.home_customer_billboard_billboardrule_item, null);
            final CheckBox mLogcb = (CheckBox) v.findViewById(R.id.cb_content);
            // This pre-check runs before checkChange attaches listeners, so restoring the
            // passed-in period does not run the selection logic.
            if (fliterdate.equals((i + 1) + "")) {
                mLogcb.setChecked(true);
            }
            mLogcb.setText(hisArrays[i]);
            mFlowLayoutBillBoard.addView(v);
        }
        // Called after every checkbox is added, because the listener loop walks the flow layout's
        // current children.
        this.checkChange(mFlowLayoutBillBoard);
        final ClientFollow entity = new ClientFollow();
        // Each category row is checked only when its id appears among the passed ids, and break
        // stops the scan at the first match.
        for (int i = 0; i < exlist.length; i++) {
            if (exlist[i].equals("1")) {
                entity.checkId = 1;
                break;
            }
        }
        entity.id = 1;
        entity.name = "统计辅助业务员";
        mDepartList.add(entity);
        final ClientFollow entity1 = new ClientFollow();
        for (int i = 0; i < exlist.length; i++) {
            if (exlist[i].equals("2")) {
                entity1.checkId = 1;
                break;
            }
        }
        entity1.id = 2;
        entity1.name = "统计辅助设计师";
        mDepartList.add(entity1);
        final ClientFollow entity3 = new ClientFollow();
        for (int i = 0; i < exlist.length; i++) {
            if (exlist[i].equals("3")) {
                entity3.checkId = 1;
                break;
            }
        }
        entity3.id = 3;
        entity3.name = "设计合同也纳入统计";
        mDepartList.add(entity3);
        mDepartAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped row between 1 (checked) and 0, changing the same object in place, and
        // then redraws the list.
        ClientFollow entity = mDepartList.get(position);
        if (entity.checkId == 1) {
            entity.checkId = 0;
        } else {
            entity.checkId = 1;
        }
        mDepartList.set(position, entity);
        mDepartAdapter.notifyDataSetChanged();
    }

    /**
     * 标签监听改变
     *
     * @param f
     */
    private void checkChange(final LableFlowLayout f) {
        // Each listener captures its index finalI, which it uses to look up the period entity in
        // mDigreeList, whose order matches the children.
        for (int i = 0; i < f.getChildCount(); i++) {
            final CheckBox c = (CheckBox) f.getChildAt(i).findViewById(R.id.cb_content);
            final int finalI = i;
            c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Selection logic runs only while both date labels still show their
                    // placeholders; once a custom date has been picked, the else branch undoes the
                    // tap.
                    if (mStartTimeTx.getText().toString().equals("开始时间") && mEndTimeTx.getText().toString().equals("结束时间")) {
                        if (isChecked) {
                            fliterdate = mDigreeList.get(finalI).id + "";
                            // The custom period leaves fliterdate empty, which is what lets
                            // onClick open the date pickers.
                            if (mDigreeList.get(finalI).id == 4) {
                                fliterdate = "";
                                mCustomLinear.setVisibility(View.VISIBLE);
                            } else {
                                mStartTimeTx.setText("开始时间");
                                mEndTimeTx.setText("结束时间");
                                mCustomLinear.setVisibility(View.GONE);
                            }
                        } else {
                            if (mDigreeList.get(finalI).id == 4) {
                                mStartTimeTx.setText("开始时间");
                                mEndTimeTx.setText("结束时间");
                                mCustomLinear.setVisibility(View.GONE);
                            }
                            // Clears fliterdate only if it still names this box. When box 2 is
                            // checked, fliterdate becomes "2", and the resulting uncheck of box 1
                            // leaves it alone because "1" no longer matches.
                            if ((mStartTimeTx.getText().toString().equals("开始时间") || mEndTimeTx.getText().toString().equals("结束时间")) && fliterdate.equals(mDigreeList.get(finalI).id + "")) {
                                fliterdate = "";
                            }
                        }
                        // Unchecks every other box when one is checked, keeping at most one period
                        // selected.
                        for (int i = 0; i < f.getChildCount(); i++) {
                            CheckBox c = (CheckBox) f.getChildAt(i).findViewById(R.id.cb_content);
                            if (i != finalI && isChecked) {
                                c.setChecked(false);
                            }
                        }
                    } else {
                        // Undoes the tap and drops any preset, so a picked custom date range
                        // cannot be mixed with a preset period.
                        buttonView.setChecked(false);
                        if (mDigreeList.get(finalI).id == 4) {
                            mStartTimeTx.setText("开始时间");
                            mEndTimeTx.setText("结束时间");
                            mCustomLinear.setVisibility(View.GONE);
                        }
                        fliterdate = "";
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_tx:
                // Dates can only be picked when no preset period is held, that is, after the
                // custom box is chosen or nothing is chosen.
                if (fliterdate.length() <= 0) {
                    mSelectType = 0;
                    showDataTimeDialog();
                }
                break;
            case R.id.end_time_tx:
                if (fliterdate.length() <= 0) {
                    mSelectType = 1;
                    showDataTimeDialog();
                }
                break;
            case R.id.cancle_searchcontent_btn://取消
                // Unchecking the boxes below fires their listeners, so the period state is reset
                // through the same path as a manual uncheck.
                fliterdate = "";
                special = "";
                for (int i = 0; i < mFlowLayoutBillBoard.getChildCount(); i++) {
                    CheckBox mLogcb = (CheckBox) mFlowLayoutBillBoard.getChildAt(i).findViewById(R.id.cb_content);
                    mLogcb.setChecked(false);
                }
                mStartTimeTx.setText("开始时间");
                mEndTimeTx.setText("结束时间");
                // The rows are rebuilt without setting checkId, so none of them is marked checked
                // afterwards.
                mDepartList.clear();
                final ClientFollow entity = new ClientFollow();
                entity.id = 1;
                entity.name = "统计辅助业务员";
                mDepartList.add(entity);
                final ClientFollow entity1 = new ClientFollow();
                entity1.id = 2;
                entity1.name = "统计辅助设计师";
                mDepartList.add(entity1);
                final ClientFollow entity3 = new ClientFollow();
                entity3.id = 3;
                entity3.name = "设计合同也纳入统计";
                mDepartList.add(entity3);
                mDepartAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_searchcontent_btn://确定
                // A query needs either a preset period or a picked start date.
                if (fliterdate.length() == 0 && mStartTimeTx.getText().toString().equals("开始时间")) {
                    ToastUtils.showShortCenterToast(BillSettingActivity.this, "请选择一项时间");
                } else if (!mStartTimeTx.getText().toString().equals("开始时间") && mStartTimeLong > mEndTimeLong) {
                    ToastUtils.showShortCenterToast(BillSettingActivity.this, "结束时间不能小于开始时间");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("fliterdate", fliterdate);
                    // Stripping the placeholder text sends an empty string when no date was
                    // picked.
                    intent.putExtra("starttime", mStartTimeTx.getText().toString().replace("开始时间", ""));
                    intent.putExtra("endtime", mEndTimeTx.getText().toString().replace("结束时间", ""));
                    // rebuild the category list from the current checked state
                    special = "";
                    // The checked rows are joined in list order; for example, rows 1 and 3 checked
                    // give "1,3".
                    for (int i = 0; i < mDepartList.size(); i++) {
                        if (mDepartList.get(i).checkId == 1) {
                            if (special.equals("")) {
                                special = mDepartList.get(i).id + "";
                            } else {
                                special += "," + mDepartList.get(i).id;
                            }
                        }
                    }
                    intent.putExtra("special", special);
                    // The caller reads the extras using this result code, 338.
                    setResult(338, intent);
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
            default:
                break;
        }
    }

    private void showDataTimeDialog() {
        // Makes the dialog's default locale follow the app's configured resources.
        Locale locale = getResources().getConfiguration().locale;
        Locale.setDefault(locale);
        // c.set below clears the time of day, so both timestamps compare by date only.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(BillSettingActivity.this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The month passed in is zero-based, as DatePicker supplies it, and hours, minutes
                // and seconds are zeroed so only whole days are compared.
                c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                c.set(Calendar.MILLISECOND, 0);
                if (mSelectType == 0) {
                    mStartTimeLong = c.getTimeInMillis();
                    // Replacing the placeholder text here also makes the period checkbox listeners
                    // reject later taps, through their placeholder check.
                    mStartTimeTx.setText(DateFormat.format("yyy-MM-dd", c));
                } else {
                    // The end date may only be chosen after a start date.
                    if (mStartTimeLong == 0) {
                        ToastUtils.showShortCenterToast(BillSettingActivity.this, "请先选择开始时间");
                    } else {
                        // An end date equal to the start date is accepted because both timestamps
                        // are midnight.
                        if (mStartTimeLong > c.getTimeInMillis()) {
                            ToastUtils.showShortCenterToast(BillSettingActivity.this, "结束时间不能小于开始时间");
                        } else {
                            mEndTimeLong = c.getTimeInMillis();
                            mEndTimeTx.setText(DateFormat.format("yyy-MM-dd", c));
                        }
                    }
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Clears the window background so only the Holo dialog theme's own frame is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose view ids onCreate looks up.
        setContentView(R.layout.home_customer_billboard_billsetting_activity);
    }

    @Override
    protected String setTitleString() {
        return "设置及说明";
    }

    @Override
    protected void onBackClick(View v) {
        // Closes without setResult, so the caller receives no result data and the previous query
        // stays as it was.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Left empty, since nothing on this screen issues a request that would report back here.
     */
    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }
}
