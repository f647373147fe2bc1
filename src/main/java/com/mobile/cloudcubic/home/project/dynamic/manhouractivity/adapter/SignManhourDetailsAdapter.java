/*
 * Binds each SignDetailsEntity into the sign-details row through ProjectRowAdapter, which pairs
 * view ids with texts by position.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignDetailsEntity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectRowAdapter;

import java.util.List;

/**
 * 签到明细：每行显示上班签到或下班签离、时间和地点。
 */
public class SignManhourDetailsAdapter extends ProjectRowAdapter<SignDetailsEntity> {

    public SignManhourDetailsAdapter(Context context, List<SignDetailsEntity> datas) {
        super(context, datas, R.layout.home_project_dynamic_manhouractivity_signdetails_item, R.id.sign_stage_tx, R.id.sign_time_tx, R.id.sign_address_tx);
    }

    @Override
    protected String[] texts(SignDetailsEntity item) {
        // The order pairs with the view ids given to super, so signIsUpDown, not signStage, fills
        // sign_stage_tx, followed by the time and the address.
        return new String[]{
                item.signIsUpDown,
                item.signTime,
                item.signAddress
        };
    }
}
