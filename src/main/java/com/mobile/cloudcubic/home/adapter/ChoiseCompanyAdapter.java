/*
 * Subclass that adds nothing of its own: the constructor passes context, sudokuItem and modulars
 * straight to ChoseNewsCompanyAdapter.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;

import com.mobile.cloudcubic.entity.GroupEdition;

import java.util.List;

/**
 * 选择公司适配器：与 ChoseNewsCompanyAdapter 相同（公司及其分公司树，点击回调 ChoiseCompanyListener）
 */
public class ChoiseCompanyAdapter extends ChoseNewsCompanyAdapter {

    public ChoiseCompanyAdapter(Context context, int sudokuItem, List<GroupEdition> modulars) {
        super(context, sudokuItem, modulars);
    }
}
