/*
 * Shows the details of one material record in one of five modes, chosen by the num value in the
 * launching intent's data bundle. onCreateView reads the bundle, picks a layout and stores the ids
 * that mode needs. onCreate then looks up the shared text views, builds that mode's detail URL and
 * sends a GET with request code 355. onSuccess passes a 200 reply to the mode's binder, which
 * fills the text views from the JSON. Only mode 4 can show the confirm-receipt row; confirming it
 * sends request 20872, and a 200 reply reloads the detail from the stored url.
 */
package com.mobile.cloudcubic.home.material;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.math.BigDecimal;

/**
 * @Description: 材料详情
 */
@SuppressLint("HandlerLeak")
public class MaterialDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Mode code from bundle key num, 1 to 5. It picks the layout in onCreateView, the endpoint in
     * onCreate and the binder in onSuccess, so those three if-chains must stay in step when a mode
     * is added or changed.
     */
    private int num;
    /**
     * Bundle key id. Its role in the query depends on the mode: djId in modes 1 and 3, goodsId in
     * mode 2, repertoryId in mode 4 and in the confirm request, clId in mode 5.
     */
    private int id;
    /**
     * Read from the bundle and sent as repertoryId only in modes 1 and 3.
     */
    private int repertoryId;

    //材料名称
    private TextView pinname_tx;
    //规格
    private TextView guige_tx;
    //品牌
    private TextView mapin_tx;
    //材料类别
    private TextView matype_tx;
    //产地
    private TextView caddress_tx;
    //单位
    private TextView madanw_tx;
    //数量
    private TextView manuml_tx;
    //单价
    private TextView madprice_tx;
    //金额
    private TextView yueprice_tx;
    //备注
    private TextView mabeiz_tx;
    /**
     * Built once in onCreate and kept so that a successful confirm can request the same detail
     * again.
     */
    private String url;
    /**
     * String bundle value read only in modes 4 and 5; in mode 4 it is also the djId of the confirm
     * request.
     */
    private String djId;
    /**
     * String counterpart of repertoryId, read and sent only in mode 2.
     */
    private String reperId;

    //确认领用
    private RelativeLayout queren_lineai;
    /**
     * Holds the price and amount rows; of the binders, only materialScienceBind hides it.
     */
    private LinearLayout price_rela;
    /**
     * Read only in mode 5 and sent as djdId.
     */
    private String idd;

    /**
     * Relies on num and the content view already being set by onCreateView, because both the view
     * lookups and the URL choice below read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        pinname_tx = (TextView) findViewById(R.id.pinname_tx);
        guige_tx = (TextView) findViewById(R.id.guige_tx);
        mapin_tx = (TextView) findViewById(R.id.mapin_tx);
        matype_tx = (TextView) findViewById(R.id.matype_tx);
        caddress_tx = (TextView) findViewById(R.id.caddress_tx);
        madanw_tx = (TextView) findViewById(R.id.madanw_tx);
        manuml_tx = (TextView) findViewById(R.id.manuml_tx);
        madprice_tx = (TextView) findViewById(R.id.madprice_tx);
        yueprice_tx = (TextView) findViewById(R.id.yueprice_tx);
        mabeiz_tx = (TextView) findViewById(R.id.mabeiz_tx);

        price_rela = (LinearLayout) findViewById(R.id.price_rela);


        // For example, mode 1 with id 7 and repertoryId 3 requests
        // action=repertorydetail&djId=7&repertoryId=3 on goodsdistribution.ashx. Mode 4 uses the
        // same action but sends the bundled djId and puts id in repertoryId.
        if (num == 1) {//材料分配详情
            url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=repertorydetail&djId=" + id + "&repertoryId=" + repertoryId;
        } else if (num == 2) {//材料金额详情
            url = "/mobileHandle/financial/materialmoney.ashx?action=cDetail&goodsId=" + id + "&repertoryId=" + reperId;
        } else if (num == 3) {//项目材料详情
            url = "/mobileHandle/materialapply/projectMaterial.ashx?action=repertorydetail&djId=" + id + "&repertoryId=" + repertoryId;
        } else if (num == 4) {//材料分配领用详情
            url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=repertorydetail&djId=" + djId + "&repertoryId=" + id;
        } else if (num == 5) {//多余材料详情
            url = "/mobileHandle/materialapply/requestOrderList.ashx?action=cldetail" + "&clId=" + id + "&djId=" + djId + "&djdId=" + idd;
        }

        // The dialog stays up until onSuccess or onFailure closes it; code 355 marks the reply as
        // a detail load.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * Dispatches by request code: 355 is a detail load and 20872 is the confirm-receipt reply. The
     * status is checked here before any binder runs, so each binder is only handed a 200 reply.
     */
    @Override
    public void onSuccess(String result, int method) {
        // The loading dialog is closed for every reply, including a non-200 confirm reply, which
        // then shows the server message.
        setLoadingDiaLog(false);
        if (method == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Modes 1 and 4 share detaBind; inside it, only mode 4 touches the confirm row.
                if (num == 1) {//数据绑定材料分配详情
                    detaBind(result);
                } else if (num == 2) {//数据绑定材料金额详情
                    Bind(result);
                } else if (num == 3) {//项目材料详情数据绑定
                    materialScienceBind(result);
                } else if (num == 4) {//数据绑定材料分配详情领用进去的详情数据绑定
                    detaBind(result);
                } else if (num == 5) {//数据绑定多余材料领用进去的详情数据绑定
                    mateBind(result);
                }
            } else {
                ToastUtils.showShortToast(this, josnobj.getString("msg"));
            }
        } else if (method == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // After a successful confirm, the same url is fetched with code 355, so detaBind
                // re-reads the item status and hides the confirm row if the status is now 1.
                DialogBox.alert(this, "提交成功");
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, this);
            } else {
                ToastUtils.showShortToast(this, josnobj.getString("msg"));
            }
        }
    }

    /**
     * Closes the dialog for both request codes and leaves the error report to Config.
     */
    @Override
    public void onFailure(Object error, int method) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Reads the bundle stored under key data and sets the layout per mode: modes 1, 4 and 5 share
     * one layout, and modes 2 and 3 share the other. Each mode reads only the extra ids its URL
     * needs.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        Bundle get = getIntent().getBundleExtra("data");
        id = get.getInt("id");
        num = get.getInt("num");
        if (num == 1) {//材料分配详情
            setContentView(R.layout.home_material_amaterialdetails_main);
            repertoryId = get.getInt("repertoryId");
        } else if (num == 2) {//材料金额详情
            setContentView(R.layout.home_material_aselectmaterialdetails_main);
            reperId = get.getString("reperId");
        } else if (num == 3) {//项目材料详情
            setContentView(R.layout.home_material_aselectmaterialdetails_main);
            repertoryId = get.getInt("repertoryId");
        } else if (num == 4) {//领用详情单据查看
            setContentView(R.layout.home_material_amaterialdetails_main);
            // The confirm row is looked up only in mode 4, so the field stays null in every other
            // mode; detaBind guards its use with num == 4.
            queren_lineai = (RelativeLayout) findViewById(R.id.queren_lineai);
            // Hidden until detaBind has read the item status, so the confirm action cannot be
            // tapped before that state is known.
            queren_lineai.setVisibility(View.GONE);
            djId = get.getString("djId");
        } else if (num == 5) {//多余材料详情
            setContentView(R.layout.home_material_amaterialdetails_main);
            djId = get.getString("djId");
            idd = get.getString("idd");
        }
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

    /**
     * Only the confirm row is registered with this listener, and only in mode 4 when the item
     * status is not 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.queren_lineai://确认领用
                // Choosing the 确认 item sends request 20872 with the same djId, and id as
                // repertoryId, that the mode 4 detail URL used, so it confirms the item shown on
                // screen.
                new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        setLoadingDiaLog(true);
                                        _Volley().volleyRequest_GET("/mobileHandle/materialapply/goodsdistribution.ashx?action=singleok&djId=" + djId + "&repertoryId=" + id + "", 20872, MaterialDetailsActivity.this);

                                    }
                                }).show();
                break;
            default:
                break;
        }
    }

    //项目材料详情数据绑定
    public void materialScienceBind(String json) {
        // Mode 3 reply: data is a single object rather than an items array, so exactly one record
        // is bound.
        JSONObject jsonobj = JSON.parseObject(json);
        // onSuccess only calls the binders on a 200 reply, so when reached from there the else
        // branch is not taken; the same holds for the other binders.
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj
                    .getString("data"));

            int repertoryId = jsondata.getIntValue("repertoryId");//材料ID
            String expend = jsondata.getString("expend");//材料数量
            String ststus = jsondata.getString("ststus");//状态
            String unitPrice = jsondata.getString("unitPrice");//单价
            String J_Spec = jsondata.getString("J_Spec");//规格
            String cName = jsondata.getString("cName");//材料类别
            String bName = jsondata.getString("bName");//品牌
            String j_remark = jsondata.getString("j_remark");//材料备注
            String goodsId = jsondata.getString("goodsId");//材料详情ID
            String unitName = jsondata.getString("unitName");//单位
            String locality = jsondata.getString("locality");//材料产地
            String totalPrice = jsondata.getString("totalPrice");//总金额

            // The quantity has a trailing .00000 removed, so 4.00000 shows as 4 while 4.50000 is
            // shown unchanged. The price and amount rows are hidden in this mode instead of being
            // filled.
            String j_name = jsondata.getString("j_name");//名称
            JSONArray imagelist = JSON.parseArray(jsondata.getString("imagelist"));//材料相片图片
            //名称
            pinname_tx.setText("" + j_name);
            //规格
            guige_tx.setText("" + J_Spec);
            //品牌
            mapin_tx.setText("" + bName);
            //材料类别
            matype_tx.setText("" + cName);
            //产地
            caddress_tx.setText("" + locality);
            //单位
            madanw_tx.setText("" + unitName);
            //数量
            manuml_tx.setText("" + expend.replace(".00000", ""));
            //隐藏单价和金额
            price_rela.setVisibility(View.GONE);
            //备注
            mabeiz_tx.setText("" + j_remark);
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    //数据绑定材料金额详情
    public void Bind(String json) {
        // Mode 2 reply: data.items is an array, and every element writes to the same text views,
        // so with several items the last one stays on screen. An empty or missing items array
        // leaves the views as they were.
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj
                    .getString("data"));
            JSONArray job1 = JSON.parseArray(jsondata.getString("items"));
            if (job1 != null && job1.size() > 0) {
                for (int i = 0; i < job1.size(); i++) {
                    // Each element is turned back into a string and parsed again into its own
                    // JSONObject before its fields are read.
                    JSONObject obj = JSON.parseObject(job1.get(i).toString());
                    if (obj != null) {
                        int goodsId = obj.getIntValue("goodsId");//ID
                        int repertoryId = obj.getIntValue("repertoryId");//材料ID
                        String j_name = obj.getString("j_name");//名称
                        String j_spec = obj.getString("j_spec");//规格
                        //材料备注
                        String j_remark = obj.getString("j_remark");
                        String locality = obj.getString("locality");//产地
                        String unitName = obj.getString("unitName");//单位
                        String brandname = obj.getString("brandname");//品牌
                        String ccName = obj.getString("ccName");//材料类别
                        String expend = obj.getString("expend");//数量
                        // Unit price and amount only swap .00000 for .00, so 15.00000 shows as
                        // 15.00 but 15.50000 is shown unchanged; the quantity drops .00000
                        // altogether.
                        String unitPrice = obj.getString("unitPrice");//单价
                        String totalPrice = obj.getString("totalPrice");//金额

                        //名称
                        pinname_tx.setText("" + j_name);
                        //规格
                        guige_tx.setText("" + j_spec);
                        //品牌
                        mapin_tx.setText("" + brandname);
                        //材料类别
                        matype_tx.setText("" + ccName);
                        //产地
                        caddress_tx.setText("" + locality);
                        //单位
                        madanw_tx.setText("" + unitName);
                        //数量
                        manuml_tx.setText("" + expend.replace(".00000", ""));
                        //单价
                        madprice_tx.setText("" + unitPrice.replace(".00000", ".00"));
                        //金额
                        yueprice_tx.setText("" + totalPrice.replace(".00000", ".00"));
                        //备注
                        mabeiz_tx.setText("" + j_remark);
                    }
                }
            }
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    //数据绑定材料分配／领用详情
    public void detaBind(String json) {
        // Modes 1 and 4 reply: the same items loop as Bind, where the last item wins, but it reads
        // quantity, j_salePrice and amount and can toggle the confirm row.
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj
                    .getString("data"));
            JSONArray job1 = JSON.parseArray(jsondata.getString("items"));//材料数据
            if (job1 != null && job1.size() > 0) {
                for (int i = 0; i < job1.size(); i++) {
                    JSONObject obj = JSON.parseObject(job1.get(i).toString());
                    if (obj != null) {
                        int repertoryId = obj.getIntValue("repertoryId");//材料ID
                        String quantity = obj.getString("quantity");//申请数量
                        String ststus = obj.getString("ststus");//状态
                        String j_salePrice = obj.getString("j_salePrice");//单价
                        String J_Spec = obj.getString("J_Spec");//规格
                        String cName = obj.getString("cName");//材料类别
                        String bName = obj.getString("bName");//品牌
                        String j_remark = obj.getString("j_remark");//备注
                        String unitName = obj.getString("unitName");//单位
                        String locality = obj.getString("locality");//产地
                        String amount = obj.getString("amount");//金额
                        String j_name = obj.getString("j_name");//材料名称

                        // The confirm row exists only in mode 4, which is why this check must
                        // guard every use of it. A status of 1 hides the row; any other value
                        // shows it.
                        if (num == 4) {//证明是领用单据过来的
                            if (ststus.equals("1")) {//不亮点领用
                                queren_lineai.setVisibility(View.GONE);
                            } else {//亮点领用
                                queren_lineai.setVisibility(View.VISIBLE);
                                // The listener is set here rather than in onCreateView, so the row
                                // reacts to taps only after a status other than 1 has been read.
                                queren_lineai.setOnClickListener(this);
                            }
                        }
                        //名称
                        pinname_tx.setText("" + j_name);
                        //规格
                        guige_tx.setText("" + J_Spec);
                        //品牌
                        mapin_tx.setText("" + bName);
                        //材料类别
                        matype_tx.setText("" + cName);
                        //产地
                        caddress_tx.setText("" + locality);
                        //单位
                        madanw_tx.setText("" + unitName);
                        //数量
                        manuml_tx.setText("" + quantity.replace(".00000", ""));
                        //单价
                        madprice_tx.setText("" + j_salePrice.replace(".00000", ".00"));
                        //金额
                        yueprice_tx.setText("" + amount.replace(".00000", ".00"));
                        //备注
                        mabeiz_tx.setText("" + j_remark);
                    }
                }
            }
            int totalsize = jsondata.getIntValue("totalsize");// 总数量
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    //多余材料领用进去的详情数据绑定
    public void mateBind(String json) {
        // Mode 5 reply: the same items loop as the other binders, last item wins, but price and
        // amount go through BigDecimal instead of string replacement, so any decimal value is
        // normalised to two places.
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj
                    .getString("data"));
            JSONArray job1 = JSON.parseArray(jsondata.getString("items"));//材料数据
            if (job1 != null && job1.size() > 0) {
                for (int i = 0; i < job1.size(); i++) {
                    JSONObject obj = JSON.parseObject(job1.get(i).toString());
                    if (obj != null) {
                        String goodsId = obj.getString("goodsId");//材料ID
                        String j_name = obj.getString("j_name");//名称
                        String quantity = obj.getString("quantity");//数量
                        String amount = obj.getString("amount");//金额
                        String unitName = obj.getString("unitName");//单位
                        String locality = obj.getString("locality");//产地
                        String cName = obj.getString("cName");//材料类别
                        String bName = obj.getString("bName");//品牌
                        String j_remark = obj.getString("j_remark");//备注
                        String j_cost = obj.getString("J_UnitCost");//成本价
                        String j_salePrice = obj.getString("j_salePrice");//单价
                        String J_Spec = obj.getString("J_Spec");//规格
                        JSONArray imagelist = JSON.parseArray(obj.getString("imagelist"));//材料相片图片


                        //名称
                        pinname_tx.setText("" + j_name);
                        //规格
                        guige_tx.setText("" + J_Spec);
                        //品牌
                        mapin_tx.setText("" + bName);
                        //材料类别
                        matype_tx.setText("" + cName);
                        //产地
                        caddress_tx.setText("" + locality);
                        //单位
                        madanw_tx.setText("" + unitName);
                        //数量
                        manuml_tx.setText("" + quantity.replace(".00000", ""));
                        // The price is rounded half up to two decimals and shown as plain text,
                        // so "12.35000" shows as "12.35" and "12.00000" as "12.00". A null or
                        // non-numeric value throws here.
                        java.math.BigDecimal b = new java.math.BigDecimal(j_salePrice);
                        final String number = b.setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toPlainString();
                        //单价
                        madprice_tx.setText("" + number);
                        // The amount gets the same two-decimal, half-up rounding as the unit
                        // price.
                        java.math.BigDecimal aa = new java.math.BigDecimal(amount);
                        final String amountnum = aa.setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toPlainString();
                        //金额
                        yueprice_tx.setText("" + amountnum);
                        //备注
                        mabeiz_tx.setText("" + j_remark);
                    }
                }
            }
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

}
