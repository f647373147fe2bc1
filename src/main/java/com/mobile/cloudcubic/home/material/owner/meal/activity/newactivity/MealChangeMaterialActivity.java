/*
 * Material-change detail screen whose layout sets an original material beside its replacement,
 * with price, count and date fields and check and cancel actions. onCreate registers the activity
 * with SysApplication, then initView looks up every view by id. Check and cancel are the only
 * views wired to onClick, which branches on the clicked view's id. The title comes from
 * setTitleString, and the back action closes the screen.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 变更材料详情
 */
public class MealChangeMaterialActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The original* views describe the material being replaced and the now* views describe its
     * replacement; the remaining views hold prices, counts, dates and actions from the same
     * layout.
     */
    private ImageView originalIv;
    private ImageView nowIv;
    private ImageView subtractIv;
    private ImageView addIv;
    private TextView originalNameTv;
    private TextView originalSizeTv;
    private TextView originalModelTv;
    private TextView originalBrandTv;
    private TextView standardCountTv;
    private TextView originalRemarkTv;
    private TextView nowNameTv;
    private TextView nowSizeTv;
    private TextView nowModelTv;
    private TextView nowBrandTv;
    private TextView nowRemarkTv;
    private TextView overPriceTv;
    private TextView upGradePriceTv;
    private TextView compensationPriceTv;
    private TextView overCountTv;
    private TextView overMoneyTv;
    private TextView sendDateTv;
    private TextView installDateTv;
    private TextView checkDateTv;
    private TextView checkTv;
    private TextView cancelTv;
    private Switch applyAllSwitch;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Sets the layout that every id looked up in initView comes from.
        setContentView(R.layout.home_material_owner_meal_change_material);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    /**
     * Only looks views up and attaches listeners; no text is filled in here. applyAllSwitch and
     * the subtract and add images get no listener in this file.
     */
    private void initView() {
        originalIv = findViewById(R.id.iv_original);
        nowIv = findViewById(R.id.iv_now);
        subtractIv = findViewById(R.id.iv_subtract);
        addIv = findViewById(R.id.iv_add);

        originalNameTv = findViewById(R.id.tv_original_name);
        originalSizeTv = findViewById(R.id.tv_original_size);
        originalModelTv = findViewById(R.id.tv_original_model);
        originalBrandTv = findViewById(R.id.tv_original_brand);
        standardCountTv = findViewById(R.id.tv_standard_count);
        originalRemarkTv = findViewById(R.id.tv_original_remark);

        nowNameTv = findViewById(R.id.tv_now_name);
        nowSizeTv = findViewById(R.id.tv_now_size);
        nowModelTv = findViewById(R.id.tv_now_model);
        nowBrandTv = findViewById(R.id.tv_now_brand);
        nowRemarkTv = findViewById(R.id.tv_now_remark);

        overPriceTv = findViewById(R.id.tv_over_price);
        upGradePriceTv = findViewById(R.id.tv_upgrade_price);
        compensationPriceTv = findViewById(R.id.tv_compensation_price);
        overCountTv = findViewById(R.id.tv_over_count);
        overMoneyTv = findViewById(R.id.tv_over_money);
        sendDateTv = findViewById(R.id.tv_send_date);
        installDateTv = findViewById(R.id.tv_install_date);
        checkDateTv = findViewById(R.id.tv_check_date);

        checkTv = findViewById(R.id.tv_check);
        cancelTv = findViewById(R.id.tv_cancel);
        applyAllSwitch = findViewById(R.id.switch_apply_all);

        // Both actions share this activity as listener, so onClick tells them apart by view id.
        checkTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object result, int code) {

    }

    @Override
    protected String setTitleString() {
        return "更换材料详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id not wired in initView falls to default.
        switch (view.getId()) {
            case R.id.tv_check:

                break;
            case R.id.tv_cancel:

                break;
            default:
                break;
        }
    }
}
