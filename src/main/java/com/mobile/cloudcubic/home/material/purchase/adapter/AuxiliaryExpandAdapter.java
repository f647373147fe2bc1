/*
 * Declares only the callback through which the grouped filter list reports a chosen group or
 * child.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

/**
 * 辅料筛选（品牌、分类）的分组列表：选中一组或组下一项时回调 AuxiliaryScreenLisneren。
 */
public class AuxiliaryExpandAdapter {

    public interface AuxiliaryScreenLisneren {
        void groupSrceen(int position);// 选中一组

        void childSrceen(int groupPos, int childPos);// 选中组下的一项
    }
}
