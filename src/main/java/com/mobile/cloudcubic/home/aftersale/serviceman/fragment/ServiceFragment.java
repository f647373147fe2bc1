/*
 * Lists service records under a status and time tab bar and opens a detail screen when a row is
 * tapped. onCreate reads serviceType from the arguments on every call. It inflates the layout,
 * fills ten in-memory rows and wires the list, tab bar and refresh listeners only while the cached
 * root v is null. onItemClick uses serviceType to pick the detail activity and its title, and for
 * types 1 and 6 the parity of the tapped position chooses between two activities. Tab clicks,
 * loadData and the network callbacks do nothing, and both refresh directions end at once.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.owner.activity.OwnerConsultActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ConsultDetailActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceComplaintDetailActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceManDetailActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.ServiceManDetailSendActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.activity.SuggestDetailActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceInfoAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceInfo;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.util.ArrayList;

public class ServiceFragment extends LazyFragment implements ScreenTermTabView.onScreenTabCick, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Root view cached for reuse; onDestroyView detaches it so it can be returned again.
     */
    private View v;
    private int type;
    private ScreenTermTabView tabBtn;
    private ListView serviceLv;
    private ArrayList<ServiceInfo> list = new ArrayList<>();
    private ServiceInfoAdapter adapter;
    PullToRefreshScrollView pullScrollview;

    public ServiceFragment() {
    }

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onItemClick switches on it later. It is reread on every call, so
        // it follows the newest arguments.
        type = getArguments().getInt("serviceType");
        if (v == null) {
            v = inflater.inflate(R.layout.home_after_sale_serviceman_fragment, null);
            initView();
        }
        return v;
    }

    private void initView() {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        tabBtn = (ScreenTermTabView) v.findViewById(R.id.tabBtn_view);
        tabBtn.setContent("状态", "", "", "时间");
        // The flags match the four labels set above: the two empty middle slots get 0.
        tabBtn.setSettingTable(1, 0, 0, 1);
        tabBtn.setOnTabClick(this);

        serviceLv = (ListView) v.findViewById(R.id.lv_service);

        //假数据
        for (int i = 0; i < 10; i++) {
            ServiceInfo serviceInfo = new ServiceInfo();
            serviceInfo.content = "这个是内容";
            serviceInfo.time = "2018-12-12 10:10";
            serviceInfo.title = "这个是标题";
            list.add(serviceInfo);
        }
        adapter = new ServiceInfoAdapter(getActivity(), list);
        serviceLv.setAdapter(adapter);
        // Taps reach onItemClick below with the row position i.
        serviceLv.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onSuccess(String result, int tag) {

    }

    @Override
    public void onFailure(Object error, int tag) {

    }

    @Override
    public void tabLeft() {

    }

    @Override
    public void tabCenter() {

    }

    @Override
    public void tabRight() {

    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The switch sets both the title and the target activity from serviceType.
        String title = "";
        Intent intent = null;
        switch (type) {
            case 1://咨询
                title = "咨询详情";
                // Even positions open ConsultDetailActivity and odd ones open
                // OwnerConsultActivity. Tapping the third row (i = 2) gives 2 % 2 = 0, so the
                // consult detail screen opens.
                if(i%2==0)
                    intent = new Intent(getActivity(), ConsultDetailActivity.class);
                else {
                    intent = new Intent(getActivity(), OwnerConsultActivity.class);
                    // The owner screen gets its own serviceType extra of 6, separate from this
                    // fragment's type 1.
                    intent.putExtra("serviceType", 6);

                }
                break;
            case 2://建议
                title = "建议详情";
                intent = new Intent(getActivity(), SuggestDetailActivity.class);
                break;
            case 3://投诉
                title = "投诉详情";
                intent = new Intent(getActivity(), ServiceComplaintDetailActivity.class);
                break;
            case 6://维修
                title = "维修详情";
                // Same parity rule: i = 1 gives 1 % 2 = 1, so the second row opens
                // ServiceManDetailSendActivity, while even rows open ServiceManDetailActivity.
                if(i%2==0)
                    intent = new Intent(getActivity(), ServiceManDetailActivity.class);
                else
                    intent = new Intent(getActivity(), ServiceManDetailSendActivity.class);
                break;
        }
        // The title chosen in the switch travels as the title extra on whichever intent was built.
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // No data is reloaded, so the refresh is ended at once to let the pull indicator reset.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();

    }
}
