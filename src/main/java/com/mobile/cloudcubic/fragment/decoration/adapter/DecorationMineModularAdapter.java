/*
 * Adds nothing to MineModularAdapter; this type only passes the context and row layout on to it.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.adapter.MineModularAdapter;

/**
 * 功能描述:装企版“我的应用”网格，与首页“我的应用”网格相同
 */
public class DecorationMineModularAdapter extends MineModularAdapter {

    public DecorationMineModularAdapter(Context mContext, int resourceId) {
        super(mContext, resourceId);
    }
}
