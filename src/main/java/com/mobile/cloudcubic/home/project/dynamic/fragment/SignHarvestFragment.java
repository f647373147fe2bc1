/*
 * Shows a project's delivery and sign-off orders as a paged list inside a pull-to-refresh scroll
 * view, keyed by the project id passed in the arguments. Opening the view, pulling down, or
 * posting the "SignHarvest" event reloads page one. Pulling up requests the next page. Every
 * request goes out with code 732 and returns through onSuccess or onFailure, which share pageIndex
 * and the orderinfos list with the adapter. Items are parsed from data.items into OrderInfo rows.
 * Tapping a row opens one of two detail screens, chosen by the row's type.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.DistributionDetailActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SignHarvestFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {
    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    /**
     * This is the same list object the adapter reads. Rows are only added to or cleared from it,
     * never replaced, so notifyDataSetChanged alone refreshes the view.
     */
    private List<OrderInfo> orderinfos;
    private OrderFormAdatper orderFormAdatper;
    /**
     * Project id read from the "id" argument. It stays 0 when no arguments were set, and that 0
     * then goes into the request URL and the detail intents.
     */
    private int id;
    private static final String TAG = "OrderFormFragment";
    private String URLHEAD="";
    /**
     * 1-based page number sent with each request. Pull-up advances it and failures step it back,
     * so it always names the last page asked for.
     */
    private int pageIndex=1;

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_fragment_order_form, container, false);
        Bundle bundle =  getArguments();
        if(bundle!=null){
            id= bundle.getInt("id");
        }
        // Registration lets onEventMainThread receive posted events. onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The path is built once, after id is known. The paging helper adds pageIndex and
        // Config.pageSize to it on each call.
        URLHEAD="/mobilehandle/materialapply/goodsdistribution.ashx?action=newlist&pId="+ id;
        listView = view.findViewById(R.id.lv_order_form);
        ScrollConstants.setListViewEmpty(listView, getActivity());
        mScrollView=view.findViewById(R.id.plsv_order);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(this);
        orderinfos = new ArrayList<>();
        orderFormAdatper = new OrderFormAdatper(orderinfos);
        listView.setAdapter(orderFormAdatper);
        listView.setOnItemClickListener(this);

        return view;
    }

    /**
     * EventBus calls this on the main thread for each posted String. Only "SignHarvest" acts: it
     * restarts at page 1, so earlier pages are dropped when that reply lands.
     */
    public void onEventMainThread(String string) {
      if (string.equals("SignHarvest")){
            setLoadingDiaLog(true);
            pageIndex = 1;
            _Volley().volleyStringRequest_GET_PAGE(URLHEAD,pageIndex,Config.pageSize,732,this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Both the spinner and the pull gesture are ended before parsing, so they stop even when
        // the server reports an error.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            // Failed page loads are rolled back the same way as network failures. For example, a
            // pull-up from page 2 asks for page 3; an error reply puts pageIndex back to 2.
            if (code == 732 && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            // A reply tagged 357 carries no list. It triggers a fresh page-1 load and shows the
            // server message as a toast.
            if (code == 357) {
                pageIndex=1;
                _Volley().volleyStringRequest_GET_PAGE(URLHEAD,pageIndex,Config.pageSize,732,this);
                ToastUtils.showShortCenterToast(getActivity(),jsonIsTrue.getString("msg"));
            } else {
                // Page 1 replaces the list and later pages append to it. Without this clear, a
                // pull-down would duplicate the rows.
                if (pageIndex == 1) {
                    orderinfos.clear();
                }
                // A reply without data.items still reaches notifyDataSetChanged, which leaves page
                // 1 empty and later pages unchanged.
                JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("items");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                        if (obj != null) {
                            OrderInfo orderInfo = new OrderInfo();
                            orderInfo.id=obj.getIntValue("id");
                            orderInfo.billNo =obj.getString("billNo");
                            orderInfo.title = obj.getString("title");
                            orderInfo.name = obj.getString("name");
                            orderInfo.status = obj.getString("status");
                            orderInfo.newStatuStr=obj.getString("newStatuStr");
                            orderInfo.date = obj.getString("date");
                            orderInfo.confirmCount = obj.getString("confirmCount");
                            orderInfo.notConfirmCount = obj.getString("notConfirmCount");
                            // The JSON field "type" becomes isType. It decides both the row style
                            // in getView and the screen opened in onItemClick.
                            orderInfo.isType=obj.getIntValue("type");
                            orderInfo.isConfirm=obj.getIntValue("isConfirm");
                            orderInfo.newStatu=obj.getIntValue("newStatu");

                            orderinfos.add(orderInfo);
                        }
                    }
                }
                orderFormAdatper.notifyDataSetChanged();
            }
        }
    }
    /**
     * On failure the spinner and refresh end and the list keeps its rows; a failed page load
     * steps pageIndex back so the next pull-up asks for the same page.
     */
    @Override
    public void onFailure(Object obj, int code) {
        if (code == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
    @Override
    protected void executeLoad() {
        // First-page load with the spinner, the same as pull-down.
        setLoadingDiaLog(true);
        pageIndex =1;
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD,pageIndex,Config.pageSize,732,this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes orderinfos directly, because the list view holds exactly the adapter
        // rows.
        if (orderinfos.get(position).isType==0){
            Intent i=new Intent(getActivity(),DistributionDetailActivity.class);
            // The parameter named id shadows the field, so this.id is needed to pass the project
            // id rather than the row id.
            i.putExtra("projectId",this.id);
            i.putExtra("id",orderinfos.get(position).id);
            startActivity(i);
        }else {
            Intent intt=new Intent(getContext(),BillOfMaterialActivity.class);
            Bundle data = new Bundle();
            // Other types open the bill-of-material screen with a Bundle under "data": a fixed
            // Chinese title, the row id as a string in djId, the project id, and num 4.
            data.putString("title","配送详情");
            data.putString("djId", orderinfos.get(position).id+"");
            data.putInt("id",this.id);
            data.putInt("num",4);
            intt.putExtra("data",data);
            startActivity(intt);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD,pageIndex,Config.pageSize,732,this);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // The page is advanced before the request. onSuccess or onFailure undoes this if the load
        // fails.
        pageIndex ++;
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD,pageIndex,Config.pageSize,732,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_check:
                Log.e(TAG, "onClick: check");
                break;
            case R.id.tv_order_follow:
                Log.e(TAG, "onClick: follow");
                break;
            default:
                break;
        }
    }

    /**
     * One parsed item per list row. Count fields stay as strings, and getView converts only
     * notConfirmCount to a number.
     */
    private class OrderInfo {
        public int id;
        public String billNo;
        public String title;
        public String name;
        public String status;
        public String newStatuStr;
        public String date;
        public String  confirmCount;
        public String notConfirmCount;
        public int isType;
        public int isConfirm;
        public int  newStatu;
    }

    /**
     * Reads the fragment's list by reference, so any change to orderinfos is visible once
     * notifyDataSetChanged is called.
     */
    private class OrderFormAdatper extends BaseAdapter {
        List<OrderInfo> orderinfos;

        public OrderFormAdatper(List<OrderInfo> orderinfos) {
            this.orderinfos = orderinfos;
        }

        @Override
        public int getCount() {
            return orderinfos == null ? 0 : orderinfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder orderViewHolder;
            // Recycled rows keep their holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                orderViewHolder = new OrderViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_project_dynamic_signharvest_fragment,null);
                orderViewHolder.signharvest_view = convertView.findViewById(R.id.signharvest_view);
                orderViewHolder.tv_order_number = convertView.findViewById(R.id.tv_order_number);
                orderViewHolder.tv_order_status = convertView.findViewById(R.id.tv_order_status);
                orderViewHolder.tv_order_count = convertView.findViewById(R.id.tv_order_count);
                orderViewHolder.tv_order_people = convertView.findViewById(R.id.tv_order_people);
                orderViewHolder.tv_order_supplier=convertView.findViewById(R.id.tv_order_supplier);
                orderViewHolder.tv_next_date = convertView.findViewById(R.id.tv_next_date);
                orderViewHolder.tv_not_order_count = convertView.findViewById(R.id.tv_not_order_count);
                convertView.setTag(orderViewHolder);
            } else {
                orderViewHolder = (OrderViewHolder) convertView.getTag();
            }
            orderViewHolder.tv_order_number.setText(orderinfos.get(position).billNo);
            orderViewHolder.tv_order_status.setText(orderinfos.get(position).newStatuStr);
            // Status 1 uses wuse40. Every other value uses wuse39.
            if (orderinfos.get(position).newStatu==1){
                orderViewHolder.tv_order_status.setTextColor(getActivity().getResources().getColor(R.color.wuse40));
            }else if (orderinfos.get(position).newStatu==2){
                orderViewHolder.tv_order_status.setTextColor(getActivity().getResources().getColor(R.color.wuse39));
            }else {
                orderViewHolder.tv_order_status.setTextColor(getActivity().getResources().getColor(R.color.wuse39));
            }
            orderViewHolder.tv_order_count.setText("已确认数："+orderinfos.get(position).confirmCount);
            orderViewHolder.tv_order_people.setText("标题："+orderinfos.get(position).title);
            // Type 0 shows the title and supplier rows and starts with the unconfirmed count
            // hidden. Other types hide title and supplier and also start with the count hidden.
            if (orderinfos.get(position).isType == 0){
                orderViewHolder.signharvest_view.setBackgroundResource(R.mipmap.icon_sign_materials_list_tag1);
                orderViewHolder.tv_order_people.setVisibility(View.VISIBLE);
                orderViewHolder.tv_order_supplier.setVisibility(View.VISIBLE);
                orderViewHolder.tv_not_order_count.setVisibility(View.GONE);
            }else {
                orderViewHolder.signharvest_view.setBackgroundResource(R.mipmap.icon_sign_materials_list_tag);
                orderViewHolder.tv_order_people.setVisibility(View.GONE);
                orderViewHolder.tv_order_supplier.setVisibility(View.GONE);
                orderViewHolder.tv_not_order_count.setVisibility(View.GONE);
            }

            // A recycled row gets its count visibility reset by the type branch above. A non-empty
            // value above zero then shows it; for example "2" shows and "0" hides. An empty or
            // null value leaves it hidden.
            if (!TextUtils.isEmpty(orderinfos.get(position).notConfirmCount)){
                if (Double.valueOf(orderinfos.get(position).notConfirmCount) > 0){
                    orderViewHolder.tv_not_order_count.setVisibility(View.VISIBLE);
                }else {
                    orderViewHolder.tv_not_order_count.setVisibility(View.GONE);
                }
            }
            orderViewHolder.tv_not_order_count.setText(orderinfos.get(position).notConfirmCount);
            orderViewHolder.tv_order_supplier.setText("供应商："+orderinfos.get(position).name);
            orderViewHolder.tv_next_date.setText("下单时间："+orderinfos.get(position).date);
            return convertView;
        }

        class OrderViewHolder {
            TextView tv_order_number;
            TextView tv_order_status;
            TextView tv_order_count;
            TextView tv_order_people;
            TextView tv_order_supplier;
            TextView tv_next_date;
            TextView tv_not_order_count;
            View signharvest_view;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Stores the project id under "id", which onCreate reads back.
     */
    public static SignHarvestFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        SignHarvestFragment signHarvestFragment = new SignHarvestFragment();
        signHarvestFragment.setArguments(bundle);
        return signHarvestFragment;
    }
}
