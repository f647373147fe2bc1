/*
 * Shows one material line of a sign-off bill and lets the user change how much of it has been
 * signed. On creation it reads the bill, line and sign ids from the Intent, builds the views, then
 * sends a GET tagged 357. That same request is repeated on pull-down, on a refreshing
 * "commodity_details" broadcast and after a 732 reply, and each 357 reply is bound into the header
 * fields and the sign record list. The edit button opens a number dialog whose confirm button
 * checks the amount against the shipped and signed counts, then posts it tagged 20872. A
 * successful 20872 reply broadcasts refreshes, posts an EventBus event and closes the screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.CommodityDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderConfirmRemark;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签收商品详情
 */
public class SignMaterilsOrderDetailsActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2{
    /**
     * 根布局
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * 商品头像
     */
    private ImageView iv_commodity_pic;
    /**
     * 商品名称
     */
    private TextView tv_commodity_name;
    /**
     * 商品规格
     */
    private TextView tv_commodity_size;
    /**
     * 商品条码
     */
    private TextView tv_commodit_type;
    /**
     * 商品品牌
     */
    private TextView tv_commodity_brand;
    /**
     * 商品分类
     */
    private TextView tv_commodity_class;
    /**
     * 商品产地
     */
    private TextView tv_commodity_product_area;
    /**
     * 商品单位
     */
    private TextView tv_commodity_unit;
    /**
     * 商品下单数量
     */
    private TextView tv_commodity_order_count;
    /**
     * 商品单价
     */
    private TextView tv_commodity_price;
    /**
     * 商品总金额
     */
    private TextView tv_commodity_price_count;
    /**
     * 商品发货数量
     */
    private TextView tv_commodity_deliver_count;
    /**
     * 商品备注
     */
    private TextView tv_commodity_remark;
    /**
     * 接收验收总数量
     */
    private TextView et_commodity_check_count;
    /**
     * Opens the sign-quantity dialog; Bind leaves it visible only while the reply's isConfirm is
     * 0.
     */
    private Button btn_order_check;
    /**
     * 对话框输入数量
     */
    private EditText nameEt;
    /**
     * 编辑签收数量对话框
     */
    private Dialog mDialog;
    /**
     * 验收记录列表
     */
    private ListViewScroll recyvCommodity;
    /**
     * 验收记录列表适配器
     */
    private CommodityDetailsAdapter mCommodityAdapter;
    /**
     * Receiver for "commodity_details" broadcasts, registered in initViews and unregistered in
     * onDestroy; it reloads the detail when the broadcast asks for a refresh.
     */
    private BroadCast mBroadReceiver;
    /**
     * 签收单id
     */
    private int orderId;
    /**
     * 商品id
     */
    private int commodityId;
    /**
     * 项目id
     */
    private int projectId;
    /**
     * 提交签收数量时使用的id
     */
    private int strId;

    /**
     * 验收记录数据源
     */
    private List<OrderConfirmRemark> mCommodityList=new ArrayList<>();

    /**
     * Must run before the first request in onCreate, because onSuccess and onFailure call
     * onRefreshComplete on mScrollView and Bind writes into these views.
     */
    private void initViews() {
        mBroadReceiver=new BroadCast();
        // Because this receiver is registered, any "commodity_details" broadcast with isRefresh
        // true triggers a reload while the activity exists, including the one this screen sends
        // after a successful sign update.
        IntentFilter in=new IntentFilter("commodity_details");
        BRConstants.registerReceiverActivity(this, mBroadReceiver, in);
        mScrollView= (PullToRefreshScrollView) findViewById(R.id.plsv_order);
        // Both pull directions are enabled, but only pull-down loads data; pull-up just ends the
        // refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(this);
        iv_commodity_pic= (ImageView) findViewById(R.id.iv_commodity_pic) ;
        tv_commodity_name= (TextView) findViewById(R.id.tv_commodity_name);
        tv_commodity_size= (TextView) findViewById(R.id.tv_commodity_size);
        tv_commodit_type= (TextView) findViewById(R.id.tv_commodit_type);
        tv_commodity_brand= (TextView) findViewById(R.id.tv_commodity_brand);
        tv_commodity_class= (TextView) findViewById(R.id.tv_commodity_class);
        tv_commodity_product_area= (TextView) findViewById(R.id.tv_commodity_product_area);
        tv_commodity_unit= (TextView) findViewById(R.id.tv_commodity_unit);
        tv_commodity_order_count= (TextView) findViewById(R.id.tv_commodity_order_count);
        tv_commodity_price= (TextView) findViewById(R.id.tv_commodity_price);
        tv_commodity_price_count= (TextView) findViewById(R.id.tv_commodity_price_count);
        tv_commodity_deliver_count= (TextView) findViewById(R.id.tv_commodity_deliver_count);
        tv_commodity_remark= (TextView) findViewById(R.id.tv_commodity_remark);
        et_commodity_check_count= (TextView) findViewById(R.id.et_commodity_check_count);

        btn_order_check= (Button) findViewById(R.id.btn_order_check);
        btn_order_check.setText("编辑签收");
        btn_order_check.setOnClickListener(this);
        recyvCommodity= (ListViewScroll) findViewById(R.id.commodity_list);
        ScrollConstants.setListViewEmpty(recyvCommodity,this);
        // Bind clears and refills this same list instance and then notifies the adapter, so the
        // list is changed in place rather than replaced.
        mCommodityAdapter=new CommodityDetailsAdapter(this,mCommodityList);
        recyvCommodity.setAdapter(mCommodityAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews.
        unregisterReceiver(mBroadReceiver);
    }

    /**
     * 下拉刷新
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Reloads the same detail as onCreate; the reply arrives in onSuccess with code 357, which
        // also ends the pull animation.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid="+commodityId+"&signId="+orderId, 357,this);
    }

    /**
     * 加载更多
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging on this screen, so pull-up only stops the refresh indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_fragment_commodity_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0, and that 0 is then sent in the query and post URLs.
        projectId=getIntent().getIntExtra("projectId",0);
        orderId=getIntent().getIntExtra("orderId",0);
        commodityId=getIntent().getIntExtra("id",0);
        // strId is the id paired with the typed amount in the idstr post parameter; it is an int,
        // not text.
        strId=getIntent().getIntExtra("strId",0);
        initViews();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid="+commodityId+"&signId="+orderId, 357,this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Loading and the pull animation are stopped before any branch, so every reply ends them,
        // including one with an error status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue=Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and skips all handling tied to a
        // request code.
        if(jsonIsTrue.getIntValue("status")!=200){
            DialogBox.alert(this,jsonIsTrue.getString("msg"));
        }else {
            if(code==357){
                Bind(result);
            }else if(code==732){
                // A 732 reply reloads the detail so the fields reflect the change, then toasts the
                // server's msg.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid="+commodityId+"&signId="+orderId, 357,this);
                ToastUtils.showShortCenterToast(this,jsonIsTrue.getString("msg"));
            }else if(code==20872){
                JSONObject jsonObject=Utils.jsonIsTrue(result);
                if(jsonObject.getIntValue("status")==200){
                    // Tells this screen's own receiver and any "order_details" listener to
                    // refresh, and posts "OrderDetails" on EventBus, before the toast and finish.
                    BRConstants.sendBroadcastActivity(this,new String[]{"commodity_details"},true);
                    BRConstants.sendBroadcastActivity(this,new String[]{"order_details"},true);
                    EventBus.getDefault().post("OrderDetails");
                    ToastUtils.showShortCenterToast(this,R.mipmap.icon_prompt_one_nor,jsonObject.getString("msg"));
                    finish();
                }else{
                    DialogBox.alert(this,jsonObject.getString("msg"));
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    private void builder() {
        // A new view and Dialog are built on every tap of the edit button, and nameEt and mDialog
        // are repointed to them, so onClick always reads the dialog shown last.
        View convertview = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_fragment_commodity_detail_dialog, null);
        TextView title_area_name_dialog = (TextView) convertview.findViewById(R.id.title_area_name_dialog);
        TextView name_tx = (TextView) convertview.findViewById(R.id.name_tx);
        title_area_name_dialog.setText("编辑签收数量");
        name_tx.setText("签收数量");
        ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_area_name_dialog);
        nameEt = (EditText) convertview.findViewById(R.id.name_added_area_name_dialog);
        nameEt.setHint("请输入数量");
        // Signed and decimal input are allowed, so values such as 2.5 can be typed; the text is
        // parsed again in onClick.
        nameEt.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Button query = (Button) convertview.findViewById(R.id.query_added_area_name_dialog);
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(convertview);
        // With cancel on back and on outside touch both off, this code dismisses the dialog only
        // through the close icon or a confirm that passes the checks.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // Both dialog buttons report to this activity's onClick and are told apart by view id.
        closeIv.setOnClickListener(this);
        query.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_added_area_name_dialog:
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog:
                // The trimmed text is what gets checked, but the untrimmed text is what idstr
                // sends.
                String materialName=nameEt.getText().toString().trim();
                if(TextUtils.isEmpty(materialName)){
                    ToastUtils.showShortToast(this,"签收数量不能为空");
                    return;
                }
                try {
                    // The value is parsed only to reject text that Float cannot read, such as a
                    // lone "-"; the parsed value itself is discarded.
                    Float.valueOf(materialName);
                } catch (NumberFormatException e) {
                    ToastUtils.showShortToast(this,"请输入有效的签收数量");
                    return;
                }
                try {
                    // The cap applies only when something has been shipped. The limit is shipped
                    // minus already signed, e.g. shipped "10" and signed "4.0" allow at most 6. If
                    // the shipped or signed text fails to parse as a float, the cap check is
                    // skipped and the request is still sent.
                    if(Float.valueOf(tv_commodity_deliver_count.getText().toString())>0){
                        if(Float.valueOf(materialName)>Float.valueOf(tv_commodity_deliver_count.getText().toString())-Float.valueOf(et_commodity_check_count.getText().toString())){
                            ToastUtils.showShortToast(this,"签收数量不能大于发货数量");
                            return;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                setLoadingDiaLog(true);
                Map<String,String> params=new HashMap<>();
                // Example: strId 12 and input "3" post idstr "12|3" to the sign update, tagged
                // 20872.
                params.put("idstr",strId+"|"+nameEt.getText().toString());
                _Volley().volleyStringRequest_POST("/mobilehandle/materialapply/goodsdistribution.ashx?action=updateordersign&signbillid="+orderId, 20872,params, this);
                // The dialog closes as soon as the request is queued; if the request fails, only a
                // toast is shown and the user must reopen the dialog.
                mDialog.cancel();
                break;
            case R.id.btn_order_check:
                builder();
                break;

        }
    }

    /**
     *设置视图的值
     */
    private void Bind(String json) {
        // The payload sits as a JSON string under "data", so it is parsed a second time.
        JSONObject jsondata = JSON.parseObject(JSON.parseObject(json).getString("data"));
        ImagerLoaderUtil.getInstance(this).displayMyImage(jsondata.getString("imgPath"),iv_commodity_pic,R.mipmap.icon_material_img);
        tv_commodity_name.setText(jsondata.getString("name"));
        tv_commodity_size.setText(jsondata.getString("spec"));
        tv_commodit_type.setText(jsondata.getString("barCode"));
        tv_commodity_brand.setText(jsondata.getString("brandname"));
        tv_commodity_class.setText(jsondata.getString("categoryName"));
        tv_commodity_product_area.setText(jsondata.getString("locality"));
        tv_commodity_unit.setText(jsondata.getString("unitName"));
        tv_commodity_order_count.setText(jsondata.getString("number")+"");
        tv_commodity_price.setText(jsondata.getString("salePrice"));
        tv_commodity_price_count.setText(jsondata.getString("totalamount"));
        // postQty is read as an int and confirmCount as a float, so the two fields read like "10"
        // and "4.0"; onClick parses both back with Float.valueOf for the cap.
        tv_commodity_deliver_count.setText(jsondata.getIntValue("postQty")+"");
        et_commodity_check_count.setText(jsondata.getFloat("confirmCount")+"");
        tv_commodity_remark.setText(jsondata.getString("remark"));
        // When something was shipped the target is postQty, otherwise the ordered number; the
        // button hides once confirmCount, read here as an int, reaches that target. The isConfirm
        // check at the end runs later and sets the final visibility.
        if(jsondata.getIntValue("postQty")>0){
            if(jsondata.getIntValue("confirmCount")>=jsondata.getIntValue("postQty")){
                btn_order_check.setVisibility(View.GONE);
            }else{
                btn_order_check.setVisibility(View.VISIBLE);
            }
        }else{
            if(jsondata.getIntValue("confirmCount")>=jsondata.getIntValue("number")){
                btn_order_check.setVisibility(View.GONE);
            }else {
                btn_order_check.setVisibility(View.VISIBLE);
            }
        }
        // The list is cleared first so a reload replaces the sign records instead of appending to
        // them.
        mCommodityList.clear();
        // A missing rows field yields null and leaves the list empty.
        JSONArray rows=JSON.parseArray(jsondata.getString("rows"));
        if(rows!=null){
            for(int i=0;i<rows.size();i++){
                // Each element is turned back into text and parsed into a JSONObject; null results
                // are skipped.
                JSONObject obj=JSON.parseObject(rows.get(i).toString());
                if(obj!=null){
                    OrderConfirmRemark entity=new OrderConfirmRemark();
                    entity.id=obj.getIntValue("id");
                    entity.signDate=obj.getString("signDate");
                    entity.remarkAll=obj.getString("remarkAll");
                    entity.status=obj.getIntValue("status");
                    entity.createTime=obj.getString("createTime");
                    entity.createName=obj.getString("createName");
                    entity.imgUrl="";
                    entity.signName=obj.getString("signName");
                    entity.Avatars=obj.getString("Avatars");
                    // The same amount field is stored twice, as an int here and as its original
                    // text in count.
                    entity.amount=obj.getIntValue("amount");
                    entity.count=obj.getString("amount");
                    entity.remark=obj.getString("remark");

                    mCommodityList.add(entity);
                }
            }
        }
        mCommodityAdapter.notifyDataSetChanged();

        // This runs after the postQty checks, so the button ends up visible exactly when isConfirm
        // is 0.
        if((jsondata.getIntValue("isConfirm") == 0)){
            btn_order_check.setVisibility(View.VISIBLE);
        }else{
            btn_order_check.setVisibility(View.GONE);
        }
    }

    /**
     * Declared as an inner class so onReceive can reach the ids and request helpers of the
     * enclosing activity; the reload uses code 357 like every other path.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast whose isRefresh is missing or false is ignored.
            if(intent.getAction().equals("commodity_details")){
                boolean isRefresh=intent.getBooleanExtra("isRefresh",false);
                if(isRefresh){
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid="+commodityId+"&signId="+orderId, 357,SignMaterilsOrderDetailsActivity.this);
                }
            }
        }
    }
}
