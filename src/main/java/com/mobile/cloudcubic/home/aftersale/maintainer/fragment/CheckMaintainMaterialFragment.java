/*
 * Keeps the parent's material list page unchanged except that checkable returns true, so rows get
 * checkboxes.
 */
package com.mobile.cloudcubic.home.aftersale.maintainer.fragment;

/**
 * 查看维修材料的列表（一个材料类别一页），行带勾选框；其余同 MaintainMaterialFragment。
 */
public class CheckMaintainMaterialFragment extends MaintainMaterialFragment {

    @Override
    protected boolean checkable() {
        return true;
    }
}
