/*
 * Shows an attendance statistics page for one department and date, in one of three modes picked by
 * the "class" argument: 我的, 今日统计 (daily, fliterdatetype 1) or 月统计 (monthly, fliterdatetype 2). On
 * creation it posts the report request (code 355) and fetches the department list (code 357).
 * onSuccess routes each reply by code: setDataContent fills the counts, ring and grid, while
 * setContent fills choiselist and reloads the report for the first department. The fields
 * department, timeStr and fliterdatetype are shared state that every report request is built from,
 * so the department wheel, the date picker and pull-down refresh each change one of them and post
 * again. Taps on rank rows and grid cells open other activities that carry the same state.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.ClockInClassifyDetailActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.NotArrangeActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.RankListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.StatisticeDetailActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.StatisticeInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClickInInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.AnnulusView;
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

/**
 * Serves as the click listener for every tappable view and for the wheel dialog's confirm button,
 * and as the grid adapter's item-click callback.
 */
public class StatisticsCountFragment extends SingleBaseFragment implements View.OnClickListener,StatisticeInfoAdapter.IStatisticeClick{

    private RelativeLayout numberOfPeopleRel;
    private LinearLayout dateSelectLy;             //选择日期
    private LinearLayout companyClassifyLy;        //选择公司
    private TextView clockInClassifyTx;            //选中的公司信息
    private TextView clockInDateTx;                //选中的时间
    private TextView arrivalCountTv;
    private TextView checkDetailTv;
    private RecyclerView statisticeRecyv;
    private StatisticeInfoAdapter statisticeInfoAdapter;
    /**
     * Department id sent with every report request; it stays 0 until setContent or the wheel
     * confirm sets it.
     */
    private int department;
    /**
     * Index of the wheel row the user last settled on, used as an index into choiselist; it stays
     * 0 if the wheel is never scrolled, so confirm then picks the first department.
     */
    private int positio;
    /**
     * Backing list shared with statisticeInfoAdapter; it is cleared and refilled in place so the
     * adapter keeps seeing the same list object.
     */
    private List<ClickInInfo> clickInInfoList=new ArrayList<>();
    private AnnulusView annulusView;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    /**
     * Departments from request 357 in server order; wheel rows map onto it one-to-one by index.
     */
    ArrayList<CurrencyEntity> choiselist= new ArrayList<>();
    /**
     * Selected date sent as attendancetime; in month mode the day part is still sent, but only
     * year and month are shown.
     */
    private String timeStr;
    private LinearLayout arrive_early_linear;
    private LinearLayout diligence_linear;
    private LinearLayout late_linear;
    private TextView tv_arrival_early;//早到榜
    private TextView tv_hard_wroking;//勤奋榜
    private TextView tv_late;//迟到榜
    private PullToRefreshScrollView mScrollView;
    private String  classifyName;
    /**
     * 1 for 今日统计, 2 for 月统计, and left at 0 for any other mode; sent as fliterdatetype on every
     * report request.
     */
    private int fliterdatetype;
    private TextView arrive_early_tx;
    private TextView diligence_tx;
    private TextView late_tx;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The "class" argument must be present and non-null: initViews switches on it, and a
        // switch on a null String throws NullPointerException.
        classifyName= getArguments().getString("class");
        View v = inflater.inflate(R.layout.home_coordination_attendance_statistice_month,null);
        initViews(v);
        setLoadingDiaLog(true);
        Map<String,String> Params=new HashMap<>();
        Params.put("attendancetime",timeStr);
        // department is still its default 0 here, because the department list (request 357) is
        // fired on the next line and answers later. setContent then assigns the first department
        // and fetches the report again for it.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getmanagereport&department="+department+"&fliterdatetype="+fliterdatetype
                ,355,Params,this);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getdepartmentfliter",357,this);
        return v;
    }

    /**
     * Empty: all loading starts in onCreate and in the listeners.
     */
    @Override
    protected void executeLoad() {

    }

    /**
     * Binds views, wires listeners, sets timeStr to today and configures the page for the mode in
     * classifyName; it must run before any request is built, since requests read timeStr and
     * fliterdatetype.
     */
    private void initViews(View v){
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                setLoadingDiaLog(true);
                Map<String,String> Params=new HashMap<>();
                Params.put("attendancetime",timeStr);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getmanagereport&department="+department+"&fliterdatetype="+fliterdatetype
                        ,355,Params,StatisticsCountFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has nothing to load, so it only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });
        arrivalCountTv =(TextView) v.findViewById(R.id.tv_arrive_count);
        checkDetailTv =(TextView) v.findViewById(R.id.tv_check_detail);
        numberOfPeopleRel =(RelativeLayout) v.findViewById(R.id.rel_number_of_people);
        dateSelectLy= (LinearLayout) v.findViewById(R.id.line_date_select);
        companyClassifyLy= (LinearLayout) v.findViewById(R.id.line_company_classify);
        clockInClassifyTx= (TextView) v.findViewById(R.id.tv_clock_in_classify);
        clockInDateTx= (TextView) v.findViewById(R.id.tv_clock_in_date);
        tv_arrival_early= (TextView) v.findViewById(R.id.tv_arrival_early);
        tv_hard_wroking= (TextView) v.findViewById(R.id.tv_hard_wroking);
        tv_late= (TextView) v.findViewById(R.id.tv_late);
        arrive_early_linear= (LinearLayout) v.findViewById(R.id.arrive_early_linear);
        diligence_linear= (LinearLayout) v.findViewById(R.id.diligence_linear);
        late_linear= (LinearLayout) v.findViewById(R.id.late_linear);
        arrive_early_tx= (TextView) v.findViewById(R.id.arrive_early_tx);
        diligence_tx= (TextView) v.findViewById(R.id.diligence_tx);
        late_tx= (TextView) v.findViewById(R.id.late_tx);
        arrive_early_linear.setOnClickListener(this);
        diligence_linear.setOnClickListener(this);
        late_linear.setOnClickListener(this);
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
        statisticeRecyv= (RecyclerView) v.findViewById(R.id.recyv_statistice);
        statisticeInfoAdapter=new StatisticeInfoAdapter(getContext(),clickInInfoList);
        // Four grid cells per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),4);
        statisticeRecyv.setLayoutManager(gridLayoutManager);
        statisticeInfoAdapter.addIStatisticeClick(this);
        statisticeRecyv.setAdapter(statisticeInfoAdapter);
        Calendar c = Calendar.getInstance();
        String mMouth = (c.get(Calendar.MONTH) + 1)+"";
        // The month is zero-padded but the day is not: month 3, day 7 gives year-03-7.
        // SimpleDateFormat still parses this form when the date picker opens.
        timeStr = c.get(Calendar.YEAR) +"-"+(mMouth.length()==1?"0"+mMouth:mMouth)+"-"+c.get(Calendar.DAY_OF_MONTH);
        switch (classifyName){
            case "我的":
                numberOfPeopleRel.setVisibility(View.GONE);
                break;
            case "今日统计":
                // annulusView is looked up only in this mode, so in the other modes it stays null.
                annulusView= (AnnulusView) v.findViewById(R.id.annulusView);
                fliterdatetype=1;
                clockInDateTx.setText(timeStr);
                break;
            case "月统计":
                // Month mode shows only year-month and relabels the three rank rows as monthly
                // boards.
                numberOfPeopleRel.setVisibility(View.GONE);
                fliterdatetype=2;
                clockInDateTx.setText(c.get(Calendar.YEAR) +"-"+(mMouth.length()==1?"0"+mMouth:mMouth));
                arrive_early_tx.setText("早到月榜");
                diligence_tx.setText("勤奋月榜");
                late_tx.setText("迟到月榜");
                break;
        }
    }
    @Override
    public void onSuccess(String result, int code) {
        // Every reply hides the loading dialog and ends pull-to-refresh, whichever of the two
        // requests it answers.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // 355 is the report and 357 the department list; other codes are ignored.
        if(code== 355){
            setDataContent(result);
        }else if(code== 357){
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(), error);
    }
    /**
     * Fills the header count, the three rank numbers, the ring and the grid from the report reply;
     * a non-200 status shows the server's msg instead and leaves the views as they were.
     */
    private void setDataContent(String result){
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200){
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        } else {
            JSONObject jObject = JSON.parseObject(jsonObject.getString("data"));
            // Shown as signed/total, for example 12/20.
            arrivalCountTv.setText(jObject.getString("signPersonQuantity")+"/"+jObject.getString("totalQuantity"));
            tv_arrival_early.setText( ""+jObject.getString("zdRankQuantity"));
            tv_hard_wroking.setText(""+jObject.getString("qfRankQuantity"));
            tv_late.setText(""+jObject.getString("cdRankQuantity"));
            try {
                float signPersonQuantity=  jObject.getFloatValue("signPersonQuantity");
                float totalQuantity=  jObject.getFloatValue("totalQuantity");
                // Example: 12 signed out of 20 gives 0.6. Float division by zero does not throw:
                // 0/0 gives NaN and 5/0 gives Infinity. The catch also absorbs the null
                // annulusView outside 今日统计 mode, after the texts above are already set.
                float au= signPersonQuantity/ totalQuantity;
                annulusView.setPercentage(au);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Cleared before parsing, so a reply without rows empties the grid rather than keeping
            // old cells.
            clickInInfoList.clear();
            JSONArray jsonArray = JSON.parseArray(jObject.getString("rows"));
            if(jsonArray!=null){
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                    ClickInInfo entity = new ClickInInfo();
                    entity.id=obj.getIntValue("id");
                    entity.hint=obj.getString("content");
                    entity.quantity=obj.getString("quantity");
                    entity.fontColor=obj.getString("fontColor");
                    clickInInfoList.add(entity);
                }
            }
            // The adapter holds clickInInfoList itself, so a plain notify is enough to redraw the
            // refilled cells.
            statisticeInfoAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Adds the departments from request 357 to choiselist, discards any wheel dialog built earlier
     * so it is rebuilt with these names, then selects the first department.
     */
    private void setContent(String result){
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200){
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        } else {
            JSONObject jObject = JSON.parseObject(jsonObject.getString("data"));
            JSONArray jsonArray = JSON.parseArray(jObject.getString("rows"));
            if(jsonArray!=null){
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                    CurrencyEntity entity = new CurrencyEntity();
                    entity.id=obj.getIntValue("id");
                    entity.name=obj.getString("name");
                    entity.quantity=obj.getIntValue("quantity");
                    // Entries are appended without clearing, so each call adds to whatever the
                    // list already holds.
                    choiselist.add(entity);
                }
            }
            if(alertDialog!=null){
                alertDialog.dismiss();
                alertDialog=null;
            }
            if(choiselist.size()>0){
                // The report is reloaded only when the first department differs from the one the
                // earlier report used, e.g. 0 versus id 5; if the first id is 0, the report sent
                // from onCreate already matches and no second request goes out.
                boolean reload=department!=choiselist.get(0).id;
                department=choiselist.get(0).id;
                clockInClassifyTx.setText(choiselist.get(0).name+"("+choiselist.get(0).quantity+"人)");
                if(reload){
                    setLoadingDiaLog(true);
                    Map<String,String> Params=new HashMap<>();
                    Params.put("attendancetime",timeStr);
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getmanagereport&department="+department+"&fliterdatetype="+fliterdatetype
                            ,355,Params,StatisticsCountFragment.this);
                }
            }

        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Confirm button of the department wheel dialog.
            case R.id.tv_confirm:
                alertDialog.dismiss();
                // Guards against an empty choiselist or an index past its end; the dialog is still
                // dismissed and no request is sent.
                if(positio>=choiselist.size()){
                    break;
                }
                department=choiselist.get(positio).id;
                clockInClassifyTx.setText(choiselist.get(positio).name+"("+choiselist.get(positio).quantity+"人)");
                setLoadingDiaLog(true);
                Map<String,String> Params=new HashMap<>();
                Params.put("attendancetime",timeStr);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getmanagereport&department="+department+"&fliterdatetype="+fliterdatetype
                        ,355,Params,StatisticsCountFragment.this);
                break;
            case R.id.tv_check_detail:
                Intent intent = new Intent(getContext(), StatisticeDetailActivity.class);
                // Sends id 0, whereas grid taps send the tapped cell's id.
                intent.putExtra("id",0);
                intent.putExtra("department",department);
                intent.putExtra("timeStr",timeStr);
                startActivity(intent);
                break;
            // The three rank rows differ only in flitertype (1 early, 2 diligence, 3 late).
            // fliterDateType is 2 in 月统计 and 1 in every other mode, including 我的.
            case R.id.arrive_early_linear://早到榜
                    if(classifyName.equals("月统计")){//月统计 全部 排行榜
                        startActivity(new Intent(getContext(),RankListActivity.class).putExtra("timeStr",timeStr).putExtra("flitertype",1).putExtra("fliterDateType",2).putExtra("initType",1));
                    }else{//今日统计排行榜
                        startActivity(new Intent(getContext(),RankListActivity.class).putExtra("timeStr",timeStr).putExtra("flitertype",1).putExtra("fliterDateType",1).putExtra("initType",1));

                    }
                break;
            case R.id.diligence_linear://勤奋榜
                if(classifyName.equals("月统计")){//月统计 全部 排行榜
                    startActivity(new Intent(getContext(),RankListActivity.class).putExtra("timeStr",timeStr).putExtra("flitertype",2).putExtra("fliterDateType",2).putExtra("initType",1));
                }else{//今日统计排行榜
                    startActivity(new Intent(getContext(),RankListActivity.class).putExtra("timeStr",timeStr).putExtra("flitertype",2).putExtra("fliterDateType",1).putExtra("initType",1));

                }
                break;
            case R.id.late_linear://迟到榜
                if(classifyName.equals("月统计")){//月统计 全部 排行榜
                    startActivity(new Intent(getContext(),RankListActivity.class).putExtra("timeStr",timeStr).putExtra("flitertype",3).putExtra("fliterDateType",2).putExtra("initType",1));
                }else{//今日统计排行榜
                    startActivity(new Intent(getContext(),RankListActivity.class).putExtra("timeStr",timeStr).putExtra("flitertype",3).putExtra("fliterDateType",1).putExtra("initType",1));

                }
                break;
            case R.id.line_date_select:
                // Sets the process-wide default locale to the resources' locale before the picker
                // and the formatter are built.
                Locale locale = getResources().getConfiguration().locale;
                Locale.setDefault(locale);
                final Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date =sdf.parse(timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The calendar starts at timeStr's date, so the picker opens on the current
                // selection.
                c.setTime(date);
                final DatePickerDialog dialog = new DatePickerDialog(getActivity(),android.R.style.Theme_Holo_Light_Dialog,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // Writes the picked date into the same Calendar; the picker's month is
                        // zero-based, hence the +1 for display.
                        c.set(year, month, dayOfMonth);
                        String mMouth = (c.get(Calendar.MONTH) + 1)+"";
                        if(classifyName.equals("月统计")){
                            clockInDateTx.setText(c.get(Calendar.YEAR) +"-"+(mMouth.length()==1?"0"+mMouth:mMouth));
                        }else{
                            clockInDateTx.setText(c.get(Calendar.YEAR) +"-"+(mMouth.length()==1?"0"+mMouth:mMouth)+"-"+c.get(Calendar.DAY_OF_MONTH));
                        }
                        // Unlike the initial value, this format pads the day, so day 7 becomes 07.
                        timeStr = DateFormat.format("yyyy-MM-dd", c)+"";
                        setLoadingDiaLog(true);
                        Map<String,String> Params=new HashMap<>();
                        Params.put("attendancetime",timeStr);
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getmanagereport&department="+department+"&fliterdatetype="+fliterdatetype
                                ,355,Params,StatisticsCountFragment.this);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // Transparent window background, so only the Holo light dialog content is drawn.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle("选择时间");
                dialog.show();
                //月统计选择日期时需要隐藏日
                if(classifyName.equals("月统计")){
                    try {
                        // Hides the day column by reaching into the DatePicker's child views,
                        // whose nesting differs by platform level; from HONEYCOMB through
                        // ICE_CREAM_SANDWICH nothing is hidden. The catch covers layouts that do
                        // not match these paths.
                        int sdkVersion = Utils.getSDKVersionNumber();
                        if(sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
                            ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                        } else if(sdkVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            ((ViewGroup)((ViewGroup)dialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.line_company_classify:
                // The dialog is built once and reused. A dialog built before request 357 answered
                // is discarded by setContent, so the next open shows the loaded names.
                if (alertDialog==null){
                    showSelectCompanyDialog();
                }else {
                    alertDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Grid tap: id 8 always opens NotArrangeActivity with only the date. Other ids open the
     * monthly classify page in 月统计 and the daily detail page otherwise, both with the cell id,
     * department and date.
     */
    @Override
    public void itemClick(int position) {
        if(clickInInfoList.get(position).id==8){
            Intent intent = new Intent(getContext(), NotArrangeActivity.class);
            intent.putExtra("timeStr",timeStr);
            startActivity(intent);
        }else{
            if(classifyName.equals("月统计")){
                Intent intent = new Intent(getContext(), ClockInClassifyDetailActivity.class);
                intent.putExtra("id",clickInInfoList.get(position).id);
                intent.putExtra("title",clickInInfoList.get(position).hint);
                intent.putExtra("department",department);
                intent.putExtra("timeStr",timeStr);
                startActivity(intent);
            }else{
                Intent intent = new Intent(getContext(), StatisticeDetailActivity.class);
                intent.putExtra("id",clickInInfoList.get(position).id);
                intent.putExtra("department",department);
                intent.putExtra("timeStr",timeStr);
                startActivity(intent);
            }

        }

    }
    /**
     * Builds the department wheel dialog over choiselist and keeps it in alertDialog for reuse.
     * Confirm is routed to onClick as tv_confirm, and endSelect stores the settled index in
     * positio.
     */
    private void showSelectCompanyDialog() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
        WheelView wheelView = (WheelView) v.findViewById(R.id.wheelView);
        TextView confirmTv=(TextView) v.findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(this);
        wheelView.setData(getHourData(choiselist));
        wheelView.setCyclic(true);//让数据能够循环滚动
        wheelView.setItemNumber(3);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                positio=id;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        builder = new AlertDialog.Builder(getContext(), R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // show() is called before setContentView, so the custom view replaces the layout the
        // AlertDialog installs when first shown.
        alertDialog.show();
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        // Bottom gravity with full width makes the dialog sit as a sheet along the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
    }
    /**
     * Copies department names in choiselist order, so wheel index i is choiselist entry i; an
     * empty list gives an empty wheel.
     */
    private ArrayList<String> getHourData(ArrayList<CurrencyEntity> choiselist) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < choiselist.size(); i++) {
            list.add(choiselist.get(i).name);
        }
        return list;
    }

}
