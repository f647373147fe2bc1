package com.mobile.cloudcubic.home.aftersale.serviceman.parentFragment;

/**
 * 建议：三个分页，每页一个 serviceType 为 2（建议）的 ServiceFragment；其余同咨询 ConsultAllFragment。
 */
public class SuggestAllFragment extends ConsultAllFragment {

    @Override
    protected int serviceType() {
        return 2;
    }
}
