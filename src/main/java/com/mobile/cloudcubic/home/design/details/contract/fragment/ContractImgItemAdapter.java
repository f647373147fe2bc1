/*
 * Shows contract attachment images exactly like design detail attachments, using
 * DesignImgItemAdapter's default three-per-line width and tap-to-preview behaviour.
 */
package com.mobile.cloudcubic.home.design.details.contract.fragment;

import android.app.Activity;

import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.List;

/**
 * 合同附件图片（与设计详情的附件图片相同：一行三张，点击预览）
 */
public class ContractImgItemAdapter extends DesignImgItemAdapter {

    public ContractImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        super(context, mList);
    }
}
