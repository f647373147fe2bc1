/*
 * Shows the people who clocked in on one date, paged from the server, with a horizontal row of
 * state tabs above the list and two filters: a company wheel dialog and a date picker. Every list
 * request is built from the same shared fields (state id, department, issign, timeStr, pageIndex)
 * and answered with code 355. The answer is parsed by setDataContent. After the first successful
 * 355 answer, one company-list request (code 357) follows and is parsed by setContent. Arguments
 * must come from newInstance, and timeStr must parse as yyyy-MM-dd before onCreate runs.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.bean.CurrencyEntity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.CalendarCheckOnWorkActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.AlreadyInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.TabInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.Sign;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.TabInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**考勤统计-签到-已打卡页面碎片**/
public class ClockAlreadyFragment extends SingleBaseFragment implements TabInfoAdapter.ITabClickListener, View.OnClickListener {
    private ListViewScroll peopleInfoLv;            //已打卡人员列表
    /**
     * Horizontal list of state tabs; each tab shows a state name with its count, and tapping one
     * reloads the people list for that state.
     */
    private RecyclerView tabRecyv;
    private PullToRefreshScrollView mScrollView;                    //刷新插件
    private LinearLayout dateSelectLy;              //日期选择的布局
    private LinearLayout companyClassifyLy;         //公司分类选择布局
    private AlreadyInfoAdapter peopleInfoAdapter;   //具体信息Adapter
    private List<ClockInPeopleInfo> clockInPeopleInfos = new ArrayList<>();          //已打卡人员信息实体表
    private List<TabInfo> tabinfoList=new ArrayList<>();
    private TabInfoAdapter tabInfoAdapter;
    private TextView clockInClassifyTx;
    private TextView clockInDateTx;
    /**
     * State id of the selected tab, sent as the state query parameter; it starts from the argument
     * and changes in tabClick.
     */
    private int id;
    /**
     * Company or department id sent with every list request; setContent may replace it with the
     * first company when the server list lacks it.
     */
    private int department;
    private int issign;
    /**
     * Stays 0 until the first successful 355 answer, so the company list is requested only once
     * per fragment instance.
     */
    private int isGetCompany;
    private ArrayList<CurrencyEntity> choiselist = new ArrayList<>();      //公司列表
    private AlertDialog.Builder builder;
    private String timeStr = "";
    private AlertDialog alertDialog;
    /**
     * Index last chosen on the company wheel; it starts at 0 and indexes choiselist, because the
     * wheel lists names in the same order.
     */
    private int position;
    /**
     * 1-based page number; pulling up advances it, and a failed or rejected page steps it back.
     */
    private int pageIndex=1;

    @Override
    protected void executeLoad() {

    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_coordination_attendance_statistice_clock_already,null);
        // Arguments are written by newInstance under the same keys; without them the ints stay 0
        // and timeStr stays empty.
        Bundle bundle = getArguments();
        if (null != bundle) {
            id = bundle.getInt("id");
            issign = bundle.getInt("issign");
            department=bundle.getInt("department");
            timeStr=bundle.getString("timeStr");
        }
        initViews(v);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The parsed date is normalised into a display string. For example, month index 2 becomes
        // "3" and then "03", while the day is appended as is.
        c.setTime(date);
        String mMouth = c.get(Calendar.MONTH) + 1 + "";
        timeStr = c.get(Calendar.YEAR) + "-" + (mMouth.length() == 1 ? "0" + mMouth : mMouth) + "-" + c.get(Calendar.DAY_OF_MONTH);
        clockInDateTx.setText(timeStr);
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("attendancetime",timeStr);
        // First page request; the reply arrives in onSuccess with code 355, which also triggers
        // the one-time company-list request.
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department="+department+"&state="+id+"&issign="+issign,
                pageIndex, Config.pageSize,355,params,this);
        return v;
    }

    private void initViews(View view){
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // BOTH enables pull-down refresh and pull-up paging on the scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1, so setDataContent clears the people list before
                // adding the new rows.
                pageIndex=1;
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("attendancetime",timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department="+department+"&state="+id+"&issign="+issign,
                        pageIndex, Config.pageSize,355,params,ClockAlreadyFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page, and its rows are appended. If the request fails
                // or the server rejects it, onFailure or setDataContent steps pageIndex back so
                // the same page is asked for again.
                pageIndex++;
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("attendancetime",timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department="+department+"&state="+id+"&issign="+issign,
                        pageIndex, Config.pageSize,355,params,ClockAlreadyFragment.this);
            }
        });

        peopleInfoLv = (ListViewScroll) view.findViewById(R.id.lv_people_info);
        ScrollConstants.setListViewEmpty(peopleInfoLv,getActivity());
        tabRecyv = (RecyclerView) view.findViewById(R.id.recyv_tab);
        dateSelectLy = (LinearLayout) view.findViewById(R.id.line_date_select);
        companyClassifyLy = (LinearLayout) view.findViewById(R.id.line_company_classify);//公司选择
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        clockInClassifyTx = (TextView) view.findViewById(R.id.tv_clock_in_classify);
        clockInDateTx = (TextView) view.findViewById(R.id.tv_clock_in_date);
        peopleInfoAdapter = new AlreadyInfoAdapter(getContext(), clockInPeopleInfos);
        peopleInfoLv.setAdapter(peopleInfoAdapter);
        tabInfoAdapter=new TabInfoAdapter(getContext(),tabinfoList);
        LinearLayoutManager lineLayoutManager =new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        tabRecyv.setLayoutManager(lineLayoutManager);
        tabRecyv.setAdapter(tabInfoAdapter);
        // The tab adapter calls tabClick on this fragment with the tapped position.
        tabInfoAdapter.addITabClick(this);
        peopleInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the calendar view for the tapped person, passing that row's user id and
                // the currently selected date string.
                Intent intent  = new Intent(getActivity(), CalendarCheckOnWorkActivity.class);
                intent.putExtra("userId",clockInPeopleInfos.get(i).id);
                intent.putExtra("time",timeStr);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The pull-to-refresh indicator is released for both request codes, whichever one
        // finished.
        mScrollView.onRefreshComplete();
        if(code==355){
            setDataContent(result);
            // The company list is fetched only after the first people page has arrived, so the two
            // requests never start together on load.
            if(isGetCompany==0){
                isGetCompany=1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getdepartmentfliter", 357,this);
            }
        }else if(code==357){
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only a failed list request rolls back paging; page 1 is never decremented below 1.
        if(code==355 && pageIndex>1){
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(),obj);
    }

    //解析返回结果
    private void setDataContent(String result){
        JSONObject jsonObject= Utils.jsonIsTrue(result);
        // A status other than 200 shows the server message, and on a later page it undoes the
        // pageIndex increment made by the pull-up.
        if (jsonObject.getIntValue("status")!= 200) {
            if(pageIndex>1){
                pageIndex--;
            }
            DialogBox.alert(getActivity(),jsonObject.getString("msg"));
        }else{
            JSONObject data=JSON.parseObject(jsonObject.getString("data"));
            // Page 1 replaces the list, and later pages append to it.
            if(pageIndex==1) {
                clockInPeopleInfos.clear();
            }
            // Tabs are rebuilt from every answer, paged or not, so their counts always follow the
            // latest response.
            tabinfoList.clear();
            JSONArray tabs= JSON.parseArray(data.getString("tabs"));
            if(tabs!=null){
                for(int i=0;i<tabs.size();i++){
                    JSONObject obj= JSON.parseObject(tabs.get(i).toString());
                    TabInfo entity=new TabInfo();
                    entity.id=obj.getIntValue("id");
                    // Highlights the tab whose id equals the current state. If none matches,
                    // selectPosition keeps its previous value.
                    if(entity.id==id){
                        tabInfoAdapter.selectPosition=i;
                    }
                    // Label combines name and count. For example, a state named "Late" with count
                    // 3 reads "Late(3)".
                    entity.tabString=obj.getString("name")+"("+obj.getIntValue("count")+")";
                    entity.count=obj.getIntValue("count");
                    tabinfoList.add(entity);
                }
            }
            tabInfoAdapter.notifyDataSetChanged();
            JSONArray rows= JSON.parseArray(data.getString("rows"));
            if(rows!=null){
                for(int i=0;i<rows.size();i++){
                    JSONObject obj= JSON.parseObject(rows.get(i).toString());
                    ClockInPeopleInfo entity=new ClockInPeopleInfo();
                    entity.id=obj.getIntValue("id");
                    entity.name=obj.getString("name");
                    entity.headUrl=obj.getString("avatars");
                    entity.depatrment=obj.getString("departmentName");
                    // Each person carries a list of remark badges, filled from the remarks array
                    // when present.
                    entity.signList.clear();
                    JSONArray remarks= JSON.parseArray(obj.getString("remarks"));
                    if(remarks!=null) {
                        for (int k = 0; k < remarks.size(); k++) {
                            JSONObject objEntity = JSON.parseObject(remarks.get(k).toString());
                            Sign sign = new Sign();
                            sign.content=objEntity.getString("content");
                            sign.borderColor=objEntity.getString("borderColor");
                            sign.fontColor=objEntity.getString("fontColor");
                            // The background color gets the alpha prefix 14 in hex. For example,
                            // "#FF0000" becomes "#14FF0000", the same red at about 8% opacity
                            // (0x14 = 20 of 255).
                            sign.backColor = "#14" + objEntity.getString("backColor").replace("#", "");
                            entity.signList.add(sign);
                        }
                    }
                    clockInPeopleInfos.add(entity);
                }
            }
            peopleInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses the company filter list from the 357 answer into choiselist, which feeds both the
     * wheel dialog and the filter label.
     */
    private void setContent(String result){
        JSONObject jsonObject= Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status")!= 200) {
            DialogBox.alert(getActivity(),jsonObject.getString("msg"));
        }else{
            JSONObject data=JSON.parseObject(jsonObject.getString("data"));
            JSONArray rows=JSON.parseArray(data.getString("rows"));
            if(rows!=null){
                for(int i=0;i<rows.size();i++){
                    JSONObject obj=JSON.parseObject(rows.get(i).toString());
                    CurrencyEntity entity=new CurrencyEntity();
                    entity.id=obj.getIntValue("id");
                    entity.name=obj.getString("name");
                    entity.quantity=obj.getIntValue("quantity");
                    choiselist.add(entity);
                }
            }
            if(choiselist.size()>0){
                // The department passed in stays the filter when the list holds it; otherwise the
                // first company becomes the filter, and the list is reloaded for it.
                int shown=0;
                for(int i=0;i<choiselist.size();i++){
                    // The loop does not stop at a match, so if ids repeat, the last matching entry
                    // wins. For example, with department 0 and ids 7 and 9, shown stays 0,
                    // department becomes 7, and reload is true.
                    if(choiselist.get(i).id==department) shown=i;
                }
                boolean reload=choiselist.get(shown).id!=department;
                department=choiselist.get(shown).id;
                clockInClassifyTx.setText(choiselist.get(shown).name+"("+choiselist.get(shown).quantity+"人)");
                // Drops any cached wheel dialog so that the next tap on the company row builds a
                // new one from the updated list.
                if(alertDialog!=null){
                    alertDialog.dismiss();
                    alertDialog=null;
                }
                if(reload){
                    pageIndex=1;
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("attendancetime",timeStr);
                    _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department="+department+"&state="+id+"&issign="+issign,
                            pageIndex, Config.pageSize,355,params,this);
                }
            }
        }
    }

    @Override
    public void tabClick(int position) {
        // Switching tabs keeps the department and date but resets to page 1 for the new state.
        id=tabinfoList.get(position).id;
        pageIndex=1;
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("attendancetime",timeStr);
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department="+department+"&state="+id+"&issign="+issign,
                pageIndex, Config.pageSize,355,params,this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Confirm button of the company wheel dialog; it applies the wheel's last chosen index
            // to the filter and reloads from page 1.
            case R.id.tv_confirm:
                alertDialog.dismiss();
                if(choiselist.isEmpty()){
                    break;
                }
                department=choiselist.get(position).id;
                clockInClassifyTx.setText(choiselist.get(position).name+"("+choiselist.get(position).quantity+"人)");
                pageIndex=1;
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("attendancetime",timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department="+department+"&state="+id+"&issign="+issign,
                        pageIndex, Config.pageSize,355,params,this);
                break;
            case R.id.line_date_select:
                /*选择日期按钮的事件监听器*/
                Locale locale = getResources().getConfiguration().locale;
                // Makes the resources' locale the process-wide default before the picker dialog is
                // built.
                Locale.setDefault(locale);
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdf.parse(timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Starts the picker on the currently selected date; the same Calendar is then
                // reused inside the callback.
                c.setTime(date);
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is 0-based, the same as Calendar.MONTH, so it is set
                                // without adjustment.
                                c.set(year, monthOfYear, dayOfMonth);
                                String mMouth = c.get(Calendar.MONTH) + 1 + "";
                                clockInDateTx.setText(c.get(Calendar.YEAR) + "-"
                                        + (mMouth.length() == 1 ? "0" + mMouth : mMouth)
                                        + "-"
                                        + c.get(Calendar.DAY_OF_MONTH));
                                // The request date is formatted separately with a two-digit month
                                // and day, while the label above pads only the month.
                                timeStr = DateFormat.format("yyyy-MM-dd", c).toString();
                                // A new date restarts paging at page 1 with the existing state and
                                // department.
                                pageIndex = 1;
                                setLoadingDiaLog(true);
                                Map<String, String> params = new HashMap<>();
                                params.put("attendancetime", timeStr);
                                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancetodaybystate&department=" + department + "&state=" + id + "&issign=" + issign,
                                        pageIndex, Config.pageSize, 355, params, ClockAlreadyFragment.this);
                            }

                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle("选择时间");
                dialog.show();
                break;
            case R.id.line_company_classify:
                // The wheel dialog is built on first use and then reshown, so the wheel's scroll
                // position and the position field carry over between openings.
                if(alertDialog==null){
                    showSelectCompanyDialog();
                }else{
                    alertDialog.show();
                }
                break;
        }
    }

    /**
     * Builds a bottom sheet holding a wheel of company names and a confirm button. Confirm is
     * routed to onClick through the tv_confirm id.
     */
    private void showSelectCompanyDialog(){
        View v= LayoutInflater.from(getContext()).inflate(R.layout.home_coordination_attendance_statistice_wheel_view,null);
        WheelView wheelView = (WheelView) v.findViewById(R.id.wheelView);
        TextView confirmTv = (TextView) v.findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(this);
        wheelView.setData(getHourData(choiselist));
        // The wheel wraps around its ends and shows three rows at a time.
        wheelView.setCyclic(true);
        wheelView.setItemNumber(3);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Stores the index of the item the wheel settles on; the confirm button reads it.
                position=id;
            }
            @Override
            public void selecting(int id, String text) {

            }
        });
        builder = new AlertDialog.Builder(getContext(), R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown.
        alertDialog.show();
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        // Anchoring to the bottom with MATCH_PARENT width makes the dialog span the screen width
        // along its lower edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Keeps the names in choiselist order, so a wheel index maps straight back to a choiselist
     * entry.
     */
    private ArrayList<String> getHourData(ArrayList<CurrencyEntity> choiselist) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < choiselist.size(); i++) {
            list.add(choiselist.get(i).name);
        }
        return list;
    }

    /**
     * Packs the state id, department, issign and date string under the keys that onCreate reads
     * back from getArguments.
     */
    public static ClockAlreadyFragment newInstance(int id,int department,int issign,String timeStr){
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        bundle.putInt("department",department);
        bundle.putInt("issign",issign);
        bundle.putString("timeStr",timeStr);
        ClockAlreadyFragment fragment=new ClockAlreadyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
