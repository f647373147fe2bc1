/*
 * Builds a screen of three RecyclerViews filled in memory: a three-column picture grid, a vertical
 * list of principal entries and a vertical list of explanation groups. onCreate inflates the
 * layout and wires all three lists only while the cached root view v is null. Later calls return
 * the same view with its adapters intact, and onDestroyView detaches that view from its old parent
 * so it can be attached again. loadData, onSuccess and onFailure have empty bodies.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceExplainAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServicePrincipalAdapter;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.PrincipalInfo;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;

import java.util.ArrayList;

public class ConsultFragment extends LazyFragment {
    /**
     * Root view kept across view recreation; null until the first onCreate.
     */
    private View v;
    RecyclerView explainRecyv, principalRecyv, picRecyv;
    TextView checkSupplierMaterialTv;

    ArrayList<PrincipalInfo> principalInfoList = new ArrayList<>();
    /**
     * Each outer entry is one group of explanation items, and ServiceExplainAdapter receives the
     * whole nested list.
     */
    ArrayList<ArrayList<ServiceExplainInfo>> explainInfoList = new ArrayList<>();
    ServicePrincipalAdapter principalAdapter;
    ServiceExplainAdapter explainAdapter;

    public ConsultFragment() {
    }

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (v == null) {
            // Inflated with no parent, so the view is not attached here and can be handed back
            // from later onCreate calls.
            v = inflater.inflate(R.layout.home_after_sale_consult_fragment, null);
            initView();
        }
        return v;
    }

    private void initView() {
        principalRecyv = (RecyclerView) v.findViewById(R.id.recyv_service_principal);
        picRecyv = (RecyclerView) v.findViewById(R.id.recyv_picture);
        ArrayList<String> picList = new ArrayList<>();

        //假数据
        picList.add("123.jpg");
        picList.add("123.jpg");
        picList.add("123.jpg");
        // Three spans per row, so the three picture entries fill exactly one row.
        picRecyv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        picRecyv.setAdapter(new PictureAdapter(getActivity(), picList));


        // Two default PrincipalInfo objects give the principal list two rows. Because initView
        // runs only once per cached view, these field lists are not filled twice.
        principalInfoList.add(new PrincipalInfo());
        principalInfoList.add(new PrincipalInfo());
        principalAdapter = new ServicePrincipalAdapter(getActivity(), principalInfoList);
        principalRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        principalRecyv.setAdapter(principalAdapter);


        // Five groups of three items each, every item carrying three picture names, so the adapter
        // gets 15 items in 5 groups.
        for (int i = 0; i < 5; i++) {
            ArrayList<ServiceExplainInfo> list = new ArrayList<>();

            for (int k = 0; k < 3; k++) {
                ServiceExplainInfo info = new ServiceExplainInfo();
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("1235.jpg");
                arrayList.add("1235.jpg");
                arrayList.add("1235.jpg");
                info.picList = arrayList;
                info.title = "上门时间";
                info.content = "房屋漏水很严重";
                list.add(info);
            }
            explainInfoList.add(list);
        }
        explainRecyv = (RecyclerView) v.findViewById(R.id.recyv_explain);
        explainAdapter = new ServiceExplainAdapter(getActivity(), explainInfoList);
        explainRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        explainRecyv.setAdapter(explainAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing v from its parent lets the next onCreate return it into a new container without
        // Android's child-already-has-a-parent error.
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
}
