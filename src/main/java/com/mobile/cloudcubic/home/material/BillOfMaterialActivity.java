/*
 * Shows one material list for a project or an order, in one of seven modes picked by the integer
 * num in the launch bundle. onCreate picks a server URL per mode. Each list load goes through
 * getData with request code 355, and onSuccess sends that reply to one binder per mode, which
 * fills the shared billof list and builds a BillOfAdapter with its own display code. The other
 * request codes carry the actions: 357 submits an order, 20872 adds checked materials, 21131
 * uploads images and leads to 732, 20840 updates a quantity and leads to 291 for new totals, and
 * 292 deletes a line. Mode 7 adds brand, category and origin filter tabs whose ids feed initData.
 * Mode 4 adds an image picker whose results are uploaded on confirmation.
 */
package com.mobile.cloudcubic.home.material;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.SubstituteForSigningActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ImageSelectViewResult;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.widget.view.TabAdvanced;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *   材料单
 *
 */
public class BillOfMaterialActivity extends BaseObjectActivity implements View.OnClickListener, TabAdvanced.onTabCick {

    private String title;//头部标题
    private int id;//项目id
    /**
     * Mode 1–7 read from the launch bundle. onCreate, initData, onSuccess, onIntentClick and the
     * search listener all branch on it, so a new mode needs a branch in each.
     */
    private int num;//请求标识
    private TextView title_nameroom_tx;//头部第一个
    private TextView sum_money_tx;//头部第二个
    private TextView name_gs_tx;//公司名称
    private TextView sumnum_sum_tx;//头部总数量
    private ListViewScroll gencenter_list;//中间列表
    private SideslipListView listView;//材料列表可以滑动删除
    /**
     * Shared row list. onSuccess clears it before each binder appends to it, and the adapter the
     * binder creates holds this same list object.
     */
    private ArrayList<BillOf> billof=new ArrayList<BillOf>();//列表实体
    private RelativeLayout r_tij;//底部提交按钮
    private ImageView nocontent_img;//没有内容固定图片
    private ImageSelectViewResult imageSelectView;//图片选择和显示控件
    private String status;//当前状态
    private RelativeLayout titintent_rela;//进度的按钮
    private TextView jiao_tx;//进度的三角形
    private TextView dxqueren_text;//底部确认的文字
    private Button selectsheng_btn;//获取申购单材料按钮
    private PullToRefreshScrollView mScrollView;//下拉刷新控件
    private TabAdvanced tabBtn;//品牌分类产地
    /**
     * Filled only by matepushBind, each with an id-0 "all" entry first. tabLeft, tabCenter and
     * tabRight build their dialogs from these lists, so the tabs depend on a mode 7 load having
     * run.
     */
    private List<BillSipnner> cleft,ccenter,cright;//品牌、分类、产地的数据
    private SearchView searchView;//搜索控件
    /**
     * Set in onCreate for modes 1 to 6. Mode 7 never reads it for loading, because initData builds
     * its URL from wuid and the filter ids.
     */
    private String url;//加载地址
    /**
     * Read from the bundle key "ID" in mode 7. It becomes the djId of the mode 7 list URL and the
     * pid of the add request.
     */
    private int wuid;//处于智能入账列表的时候的id，为调用入账接口
    private Button add_titx;//头部添加按钮
    /**
     * Goods ids of the rows checked in mode 7, kept as strings with no duplicates by the checkbox
     * listener. The add button joins them with commas, and a successful add clears them.
     */
    private ArrayList<String> goodids;//添加材料的时候的材料id集合
    private RelativeLayout alloperationRela;
    private Button alloperationBtn;
    /**
     * These three filter ids stay empty strings when no filter is set. The tab dialogs set them
     * and initData places them in the mode 7 URL.
     */
    private String bid="";//品牌id
    private String cid="";//分类id
    private String lostid="";//产地id
    /**
     * Set by materialBind from the reply's "requestIDs". The selectsheng_btn handler reads it and
     * treats "0" as no order to open.
     */
    private String requestIDs;//申购单id
    /**
     * Set by mateBind and matelistBind. onIntentClick in mode 5 compares it with "0" to refuse a
     * submit when the list has no quantity.
     */
    private String totalQty;//总数量
    /**
     * These hold the same values as the literal request codes 291 and 292 that onSuccess handles.
     */
    private final int GETNUMBER_CODE = 291;
    private final int DELETE_CODE = 292;

    /**
     * Reads the bundle, binds the shared views, then sets up only the controls the current mode
     * uses. Modes other than 4 do not load here; their first load comes from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Every launch must carry a Bundle under "data". Both self-launches in this class,
        // onIntentClick1 and the selectsheng_btn case, build it that way.
        Bundle data = this.getIntent().getBundleExtra("data");  //获取传递的数据
        title = data.getString("title");
        id = data.getInt("id");//项目id
        num=data.getInt("num");
        // Read for every mode. Mode 6 builds its URL from this value, and modes 4 and 5 read the
        // same key again in their branches.
        djId = data.getString("djId");//申购单id
        goodids=new ArrayList<>();
        billof=new ArrayList<>();

        r_tij = (RelativeLayout) findViewById(R.id.zqueren_lineai);
        title_nameroom_tx = (TextView) findViewById(R.id.title_nameroom_tx);
        sum_money_tx = (TextView) findViewById(R.id.sum_money_tx);
        name_gs_tx = (TextView) findViewById(R.id.name_gs_tx);
        sumnum_sum_tx = (TextView) findViewById(R.id.sumnum_sum_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        listView = (SideslipListView) findViewById(R.id.listView);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        imageSelectView = (ImageSelectViewResult) findViewById(R.id.imgage_select_view);
        imageSelectView.setVisibility(View.GONE);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setHint("请输入要搜索的关键字");
        // The search runs a new load through getData, so its reply goes to the same binder as a
        // normal load.
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Replaces the list object instead of clearing it. The adapter now on screen keeps
                // the old list until the reply's binder builds an adapter over this one.
                billof=new ArrayList<BillOf>();
                // editcon, its typed text encoded, carries its own parameter prefix. Mode 3
                // strips "&keyword=" and sends the rest as clName. Mode 7 rebuilds the filtered
                // query from wuid and the brand, origin and category ids.
                editcon = "&keyword=" + Uri.encode(editcon.replace("&keyword=", ""));
                if (num==7)
                    getData("/mobileHandle/materialapply/requestOrderList.ashx?action=cllistall&djId="+wuid+
                            "&bId="+bid+"&localityid="+lostid+"&cId="+cid+editcon);
                else if (num==3)
                    getData(url+"&clName="+editcon.replace("&keyword=",""));
                else
                    getData(url+editcon);
            }
        });
        tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("全部品牌", "全部分类", "全部产地");
        tabBtn.setOnTabClick(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH lets the user pull at either end. Pull-down reloads and pull-up only closes the
        // animation, because the list is not paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clears the search text first so the reload uses the base URL or the mode 7
                // filters without a keyword.
                searchView.setClear();
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No further page is fetched here; this only ends the refresh animation that the
                // pull started.
                mScrollView.onRefreshComplete();
            }
        });
        // Sizes the empty-state image to the full display width, with a height from
        // Utils.getUISize at factor 0.64.
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), Utils.getUISize(this,0.64), nocontent_img);

        // status is read only in mode 5. The submit and add buttons appear only when the order is
        // "未提交", which matches the check onIntentClick makes before it submits.
        if (num == 5) {//一个项目下的材料详情
            status = data.getString("status");
            if (status.equals("未提交")) {
                setOperationContent("提交");//设置提交按钮
                setOperationOneContent("添加");//设置添加按钮
            }
        }
        setTitleContent(title);
        // Each mode gets its own endpoint. Mode 7 sets no url here because initData composes it
        // each time.
        if (num == 1) {
            url = "/mobileHandle/financial/materialmoney.ashx?action=cList&pId=" +id;//项目下的领料
        }else if (num == 2) {
            url = "/mobileHandle/financial/materialmoney.ashx?action=sbcList&sbID="+id;//项目下的配送
        }else if (num == 3) {
            url = "/mobileHandle/materialapply/projectMaterial.ashx?action=list&n=1&pId="+id;//手机端的项目总材料

        }else if (num == 4) {
            // Mode 4 shows the image picker as a grid of up to 9. Its results are uploaded when
            // the bottom confirm bar is used.
            imageSelectView.setVisibility(View.VISIBLE);
            imageSelectView.clearMargin();
            imageSelectView.clearStyle(R.color.white);
            imageSelectView.setGridNum(9);
            imageSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
                @Override
                public void click() {
                    // Both sheet items split the current results the same way. Local paths go to
                    // the picker as its initial selection, and URLs with a domain go to gallPics,
                    // so onActivityResult can put them back ahead of the picker's output.
                    new ActionSheetDialog(BillOfMaterialActivity.this).builder()
                            .setTitle("选择照片来源")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            //调用多张拍照
                                            int pathSum=0;
                                            // gallPics must be emptied before the loop refills it
                                            // from the current results, or remote images would be
                                            // listed twice after the merge.
                                            gallPics.clear();
                                            ArrayList<String> filePath=new ArrayList<String>();
                                            for (int i=0;i<imageSelectView.getResults().size();i++)
                                            {
                                                if (!Utils.mIncluteDomainUrl(imageSelectView.getResults().get(i))) {
                                                    filePath.add(imageSelectView.getResults().get(i));
                                                }else{
                                                    pathSum+=1;
                                                    gallPics.add(imageSelectView.getResults().get(i));
                                                }
                                            }
                                            Intent intent = new Intent(BillOfMaterialActivity.this, ContinuityCameraActivity.class);
                                            // The picker gets a limit of 9 images, a minimum file
                                            // size of 100000 and a camera option; these values are
                                            // passed as they stand.
                                            intent.putExtra("selector_max_image_number", 9);
                                            intent.putExtra("selector_min_image_size", 100000);
                                            intent.putExtra("selector_show_camera", true);
                                            intent.putStringArrayListExtra("selector_initial_selected_list", filePath);// 默认选择
                                            // Request code 732 only starts the picker.
                                            // onActivityResult reads the result without checking
                                            // this code, and the 732 in onSuccess is a separate
                                            // upload reply.
                                            startActivityForResult(intent, 732);

                                        }
                                    }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    //调用相册多选
                                    int pathSum=0;
                                    gallPics.clear();
                                    ArrayList<String> filePath=new ArrayList<String>();
                                    for (int i=0;i<imageSelectView.getResults().size();i++)
                                    {
                                        if (!Utils.mIncluteDomainUrl(imageSelectView.getResults().get(i))) {
                                            filePath.add(imageSelectView.getResults().get(i));
                                        }else{
                                            pathSum+=1;
                                            gallPics.add(imageSelectView.getResults().get(i));
                                        }
                                    }

                                    Intent intent = new Intent(BillOfMaterialActivity.this, ImagesSelectorActivity.class);
                                    // 最大图片选择数量
                                    intent.putExtra("selector_max_image_number", 9);
                                    // 设置最小选择图片的大小
                                    intent.putExtra("selector_min_image_size", 100000);
                                    // 设置照片可拍摄
                                    intent.putExtra("selector_show_camera", true);
                                    // 备选和已获得图片
                                    intent.putStringArrayListExtra("selector_initial_selected_list", filePath);// 默认选择
                                    startActivityForResult(intent, 732);
                                }
                            }).show();
                }
            });
            imageSelectView.setonPicListChange(new ImageSelectViewResult.onPicListChange() {
                @Override
                public void change(ArrayList<String> picList) {

                }
            });
            // These views exist only on the mode 4 screen. Both get a width of 60 dp converted to
            // pixels, with the height left to wrap content.
            alloperationRela= (RelativeLayout) findViewById(R.id.alloperation_rela);
            alloperationBtn= (Button) findViewById(R.id.all_operation_btn);
            DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationRela);
            DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationBtn);
            selectsheng_btn=(Button) findViewById(R.id.selectsheng_btn);
            dxqueren_text=(TextView) findViewById(R.id.dxqueren_text);
            // The confirm bar starts hidden. materialBind shows it only when the reply's data
            // status is 1.
            r_tij.setVisibility(View.GONE);
            selectsheng_btn.setVisibility(View.VISIBLE);
            selectsheng_btn.setOnClickListener(this);
            dxqueren_text.setVisibility(View.VISIBLE);
            djId = data.getString("djId");//申购单id
            // Builds the mode 4 detail URL from djId, the project id and the bundle's isdetail
            // int. The filter parameters are left empty.
            url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=djDetail&bIds=&cIds=&djId="+djId+"&gName=&n=1&pId="+id+"&tj=&isdetail="+data.getInt("isdetail");
            // Mode 4 loads here because onResume skips mode 4. Without this call the screen would
            // never fetch its list.
            initData();
        } else if (num == 5) {//审批然后请领
            // Modes 5 and 6 show the progress row with its triangle marker. The row opens
            // PurchaseDetailsActivity for djId through onClick.
            titintent_rela = (RelativeLayout) findViewById(R.id.titintent_rela);
            titintent_rela.setOnClickListener(this);
            jiao_tx = (TextView) findViewById(R.id.jiao_tx);
            jiao_tx.setVisibility(View.VISIBLE);
            djId = data.getString("djId");//申购单id
            // Mode 5 lists one order's lines by djId with every filter empty.
            url = "/mobileHandle/materialapply/requestOrderList.ashx?action=cllist&bId=&bIds=&cId=&cIds=&clName=&djId=" +djId+"&n=1";
        }else if (num == 6) {//申购里面的一个详情列表
            titintent_rela = (RelativeLayout) findViewById(R.id.titintent_rela);
            titintent_rela.setOnClickListener(this);
            jiao_tx = (TextView) findViewById(R.id.jiao_tx);
            jiao_tx.setVisibility(View.VISIBLE);
            // Mode 6 uses the djId read at the top of onCreate. For screens launched from
            // selectsheng_btn, that is the requestIDs value.
            url = "/mobileHandle/materialapply/requestOrderList.ashx?action=cllist&bId=&bIds=&cId=&cIds=&clName=&djId=" +djId+"&n=1";
        }else if (num == 7) {//智能入账的材料申购
            tabBtn.setVisibility(View.VISIBLE);
            add_titx = (Button) findViewById(R.id.add_titx);
            add_titx.setVisibility(View.VISIBLE);
            add_titx.setOnClickListener(this);
            wuid=data.getInt("ID");//智能入账id
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Leaves 150 px below the list so the last rows are not covered on the mode 7 screen.
            Params.setMargins(0, 0, 0, 150);
            gencenter_list.setLayoutParams(Params);
        }
    }

    /**
     * Mode 7 builds the URL from wuid and the three filter ids; every other mode reloads url.
     * Example: wuid 5 with brand 12 and no other filter gives
     * "...cllistall&djId=5&bId=12&localityid=&cId=".
     */
    private void  initData()
    {
        if (num == 7) {
            getData("/mobileHandle/materialapply/requestOrderList.ashx?action=cllistall&djId="+wuid+
                    "&bId="+bid+"&localityid="+lostid+"&cId="+cid);//智能入账的材料申购
        }else

        getData(url);
    }

    /**
     * Remote image URLs. The picker launchers and materialBind fill it, and onActivityResult puts
     * it ahead of newly picked files.
     */
    private ArrayList<String> gallPics=new ArrayList<>();

    /**
     * Any RESULT_OK is read as picker output under "selector_results". Remote images come first,
     * then the returned selection, and the grid is sized to the total. Example: 2 remote and 3
     * picked give a grid of 5 in that order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            ArrayList<String> mResultsFile=new ArrayList<>();
            for (int i=0;i<gallPics.size();i++)
            {
                mResultsFile.add(gallPics.get(i));
            }
            for (int i=0;i<mResults.size();i++)
            {
                mResultsFile.add(mResults.get(i));
            }
            imageSelectView.setGridNum(mResultsFile.size(),"");
            imageSelectView.setResults(mResultsFile);
        }
    }

    /**
     * Reloads each time the screen returns to the front, so edits made on detail screens show up.
     * Mode 4 is excluded because onCreate already loads it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (num!=4)
            initData();
    }
    private String djId;
    /**
     * Guard for the add and submit requests. It is set to false when a request is sent and back to
     * true by the 20872 reply, a failed 357 reply and onFailure.
     */
    private Boolean sumbittype=true;

    /**
     * Handles every request code of the screen. It first closes the loading dialog and the pull
     * animation, then runs the branch for the code.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {//请求内容数据
            final JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // Clears the shared list before binding, so a reload replaces the rows instead of
                // adding to them.
                billof.clear();
                // Mode 5 is excluded because matelistBind itself chooses between gencenter_list
                // and the swipe list, based on the order status.
                if (num != 5) gencenter_list.setVisibility(View.VISIBLE);
                if (num==1) {
                    Bind(result);
                }else if (num == 2) {
                    distriBind(result);
                }else if (num==3) {
                    projectdistriBind(result);
                }else if (num == 4) {
                    materialBind(result);
                }else if (num == 5) {
                    matelistBind(result);
                }else if (num == 6) {
                    mateBind(result);
                }else if (num == 7) {
                    matepushBind(result);
                }
            }else {
                DialogBox.alertFins(this,josnobj.getString("msg"));
            }
        }else if (code == 20872) {
            sumbittype=true;
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                DialogBox.alert(this,"添加成功");
                //智能入账的入账界面区刷新
                BRConstants.sendBroadcastActivity(this,new String[]{"MaterialSubscribeFragment"},true);
                billof.clear();
                // Clearing goodids matters because the reload rebinds the checkboxes, and rows the
                // server marks as checked add their ids again.
                goodids.clear();
                // Any mode other than 7 reloads the stored url. Mode 7 goes through initData so
                // the current filters stay applied.
                if (num !=7)
                    getData(url);
                else
                    initData();
            }else {
                DialogBox.alert(this,json.getString("msg"));
            }
        }else if (code == 357) {
            JSONObject submitJson = Utils.jsonIsTrue(result);
            if (submitJson.getIntValue("status") == 200) {
                DialogBox.alertFins(this,"提交成功");
            } else {
                sumbittype = true;
                DialogBox.alert(this,submitJson.getString("msg"));
            }
        }else if (code == 732) {//上传图片成功
            DialogBox.alertFins(this,Utils.jsonIsTrue(result).getString("msg"));
        }else if (code == 20840) {//修改材料申购数量金额
            _Volley().volleyRequest_GET(url, 291, this);
        }else if (code == 21131) {
            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<>();
            String path = "";
            //分隔图片文件分割以拼接参数文件
            for (int i = 0; i < imageSelectView.getResults().size(); i++) {
                if (Utils.mIncluteDomainUrl(imageSelectView.getResults().get(i))) {
                    if (path.equals("")) {
                        path += imageSelectView.getResults().get(i).replace(Utils.getHost(), "");
                    } else {
                        path += "," + imageSelectView.getResults().get(i).replace(Utils.getHost(), "");
                    }
                }
            }
            // With an empty upload result only the remote paths are posted. Otherwise the result
            // is joined on after a comma, or posted alone when there are no remote paths.
            if (result.equals("")) {
                map.put("path", path);
            }else if (path.equals("")) {
                map.put("path", result);
            }else {
                map.put("path", path + "," + result);
            }
            // Posts the combined paths as "path" with the order and project ids. Its reply comes
            // back under code 732.
            _Volley().volleyStringRequest_POST(
                    "/mobileHandle/materialapply/goodsdistribution.ashx?action=allok&djId=" +djId+"&pId="+id
                    , 732, map, this);
        }else if (code == 291) {//获取申购表的总金额和总数量
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if(jsonobj.getIntValue("status") !=200){
                DialogBox.alert(this, jsonobj.getString("msg"));
            }else {
                // totalAmount is read as a double and rounded half up to one place:
                // 1234 shows as "总金额:1234.0". The binders use the same pattern.
                double totalamount = JSON.parseObject(jsonobj.getString("data")).getDoubleValue("totalAmount");
                // totalQty is shown as the server sends it, with no rounding.
                final String totalQty= jsonobj.getString("totalQty");
                sumnum_sum_tx.setText("总数量:"+totalQty);
                BigDecimal b = new BigDecimal(totalamount);
                float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                name_gs_tx.setText("总金额:" + f1);
            }
        }else if (code == 292) {//删除材料
            initData();
            DialogBox.alert(this,"材料删除成功");
        }
    }

    /**
     * Any failed request resets the submit guard and closes the dialogs. It then hides both lists
     * and shows the empty-state image until a later load succeeds.
     */
    @Override
    public void onFailure(Object obj, int code) {
        sumbittype=true;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        Config.setRequestFailure(this, obj);
    }

    /**
     * The views that onCreate looks up all come from this layout.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_billofmaterial_main);
    }

    /**
     * Returns null because onCreate sets the title itself through setTitleContent.
     */
    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * In mode 5 this submits an unsent order. In mode 4 it opens the sign-for screen when
     * materialBind has enabled it. Other modes do nothing.
     */
    @Override
    protected void onIntentClick(View v) {
        if (num == 5) {
            if (status.equals("未提交")) {
                // totalQty is the string from the last mateBind or matelistBind reply. Only the
                // exact text "0" blocks the submit.
                if (totalQty.equals("0")) {
                    DialogBox.alert(this,"请添加材料后再提交！");
                } else {
                    // sumbittype blocks a second request while one is pending. The 20872 handler,
                    // a failed 357 reply and onFailure set it back to true.
                    if (sumbittype) {
                        sumbittype = false;
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET(
                                "/mobileHandle/materialapply/requestOrderList.ashx?action=submitrequetorder&djId=" + djId
                                , 357, this);
                    }
                }
            }
        }else if (num == 4) {
            // isShowSignPerson comes from the last materialBind reply, and its default 0 keeps the
            // action off until then.
            if (isShowSignPerson==1) {
                Intent intent = new Intent(this, SubstituteForSigningActivity.class);
                // djId is kept as a string and parsed here, so the signing screen gets an int id.
                intent.putExtra("id", Integer.valueOf(djId));
                intent.putExtra("type", 1);
                intent.putExtra("projectId", id);
                startActivity(intent);
            }
        }
    }
    /**
     * Opens a new instance of this screen in mode 7. The order ID saved by matelistBind goes under
     * "ID" and becomes that instance's wuid.
     */
    @Override
    protected void onIntentClick1(View v) {
        Intent intent1 = new Intent(this, BillOfMaterialActivity.class);
        Bundle datat = new Bundle();
        datat.putString("title", "材料申购");
        datat.putInt("ID", ID);
        datat.putInt("id", id);
        datat.putInt("num", 7);
        intent1.putExtra("data", datat);
        startActivity(intent1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Progress row of modes 5 and 6. It passes the current djId to the progress screen.
            case R.id.titintent_rela://申购单进度
                Intent intentt = new Intent(this, PurchaseDetailsActivity.class);
                Bundle data = new Bundle();
                data.putString("djId", djId);
                intentt.putExtra("data", data);
                startActivity(intentt);
                break;
            case R.id.selectsheng_btn:
                // A requestIDs of "0" means there is no order to open. Otherwise a mode 6 instance
                // opens with requestIDs as its djId.
                if (requestIDs.equals("0")) {
                    DialogBox.alert(this,"此申购单暂无详情");
                    break;
                }
                Intent intt = new Intent(this, BillOfMaterialActivity.class);
                Bundle datad = new Bundle();
                datad.putString("title", "材料列表");
                datad.putString("djId", requestIDs);
                datad.putInt("id", 5);
                datad.putInt("num", 6);
                intt.putExtra("data", datad);
                startActivity(intt);
                break;
            // Mode 4 confirm bar. After the user confirms, every picker result is handed to
            // volleyUpload, and the reply comes back under code 21131.
            case R.id.zqueren_lineai://底部确认
                new ActionSheetDialog(this)
                        .builder().setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                setLoadingDiaLog(true);
                                // The upload label is shown only when there are images; the upload
                                // call runs in either case.
                                if (imageSelectView.getResults().size()>0)
                                setLoadingContent("上传图片中");
                                _Volley().volleyUpload(imageSelectView.getResults(), 21131, BillOfMaterialActivity.this);
                            }
                        })
                        .show();
             break;
            // Joins the checked goods ids and drops the trailing comma. Example: ["3","8"] gives
            // "3,8," and then "3,8".
            case R.id.add_titx://头部添加按钮
                if (num==7) {
                    String goodsId = "";
                    for (String ids : goodids) {
                        goodsId += ids + ",";
                    }

                    if(goodsId!="") {
                        goodsId = goodsId.substring(0, goodsId.length() - 1);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("goodsIdStr", goodsId);
                        // Sends nothing while an earlier add is pending. The 20872 reply or
                        // onFailure clears the guard.
                        if (sumbittype) {
                            sumbittype = false;
                            _Volley().volleyStringRequest_POST(
                                    "/mobileHandle/materialapply/AddApply.ashx?action=addbyDetailsios&pid=" + wuid
                                    , 20872, params, this);
                        }
                    }else {
                        ToastUtils.showShortToast(this,"请选择材料");
                    }
                }
                break;
        }
    }

    /**
     * Lists the brands from the last mode 7 load. The "全部品牌" entry clears bid. A brand choice also
     * resets the origin filter and its tab label before reloading, while the category filter is
     * kept.
     */
    @Override
    public void tabLeft() {
        final ActionSheetDialog action = new ActionSheetDialog(this);
        action.builder();
        action.setTitle("请选择品牌");
        action.setCancelable(true);
        action.setCanceledOnTouchOutside(true);
        for (int i = 0; i < cleft.size(); i++) {
            final BillSipnner bill = cleft.get(i);
            action.addSheetItem(bill.getName(), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The id is set first and then cleared if the name is the "all" entry,
                            // so the check goes by name, not by the id 0.
                            bid = "" + bill.getId();
                            tabBtn.setLeft(bill.getName());
                            if (bill.getName().equals("全部品牌")) {
                                bid = "";
                            }
                            lostid="";
                            tabBtn.setRight("全部产地");
                            initData();
                        }
                    });
        }
        action.show();
    }

    /**
     * Category choice changes only cid. The brand and origin filters stay as they are.
     */
    @Override
    public void tabCenter() {
        final ActionSheetDialog action = new ActionSheetDialog(this);
        action.builder();
        action.setTitle("请选择分类");
        action.setCancelable(true);
        action.setCanceledOnTouchOutside(true);
        for (int i = 0; i < ccenter.size(); i++) {
            final BillSipnner bill = ccenter.get(i);
            action.addSheetItem(bill.getName(), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            cid = "" + bill.getId();
                            tabBtn.setCenter(bill.getName());
                            if (bill.getName().equals("全部分类")) {
                                cid = "";
                            }
                            initData();
                        }
                    });
        }
        action.show();
    }

    /**
     * Origin choice changes only lostid. The entry named "全部产地" clears it.
     */
    @Override
    public void tabRight() {
        final ActionSheetDialog action = new ActionSheetDialog(this);
        action.builder();
        action.setTitle("请选择产地");
        action.setCancelable(true);
        action.setCanceledOnTouchOutside(true);
        for (int i = 0; i < cright.size(); i++) {
            final BillSipnner bill = cright.get(i);
            action.addSheetItem(bill.getName(), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            lostid = "" + bill.getId();
                            tabBtn.setRight(bill.getName());
                            if (bill.getName().equals("全部产地")) {
                                lostid = "";
                            }
                            initData();
                        }
                    });
        }
        action.show();
    }

    /**
     * 请求列表内容
     *
     * @param url
     */
    private void getData(String url) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    //手机端的申购（智能入账那边那种）
    public void matepushBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            int ID = jsonobj.getIntValue("ID");
            String billNo = jsonobj.getString("billNo");
            String totalQty = jsonobj.getString("totalQty");
            String totalAmount = jsonobj.getString("totalAmount");
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            JSONArray items = JSON.parseArray(jsondata.getString("items"));
            // Each row keeps its server J_checked flag. The adapter sets the checkbox from it, and
            // that also fills goodids.
            if (items != null && items.size() > 0) {
                JSONObject obj = null;
                for (int i = 0; i < items.size(); i++) {
                    obj = JSON.parseObject(items.get(i).toString());

                    if (obj != null) {
                        String Id = obj.getString("ID");
                        int goodsId = obj.getIntValue("goodsId");//材料id
                        double J_UnitCost = obj.getDoubleValue("J_UnitCost");//单价
                        String j_name = obj.getString("j_name");//材料名称
                        String J_Spec = obj.getString("J_Spec");//规格
                        boolean J_checked=obj.getBooleanValue("J_checked");
                        String unitName=obj.getString("unitName");
                        BillOf entity = new BillOf(j_name, unitName, J_Spec,goodsId, J_UnitCost,Id,J_checked);
                        billof.add(entity);
                    }
                }
            }
            // Display code 7 uses the checkbox row layout. Rows are selected by tapping, so no
            // item listener is set.
            gencenter_list.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_abill_item, 7));
            double totalamount = jsondata.getDoubleValue("totalAmount");
            int requestOrderStatus = jsondata.getIntValue("totalsize");
            int pageCount = jsondata.getIntValue("pageCount");

            // The filter lists are rebuilt on every load. Each starts with an id-0 "all" entry, so
            // a dialog never opens empty.
            cleft=new ArrayList<>();
            ccenter=new ArrayList<>();
            cright=new ArrayList<>();
            BillSipnner bi1=new BillSipnner(0,"全部品牌");
            BillSipnner bi2=new BillSipnner(0,"全部分类");
            BillSipnner bi3=new BillSipnner(0,"全部产地");
            cleft.add(bi1);
            ccenter.add(bi2);
            cright.add(bi3);
            JSONArray goodsbrands = JSON.parseArray(jsondata.getString("goodsbrands"));
            if (goodsbrands != null && goodsbrands.size() > 0) {
                JSONObject obj = null;

                for (int i = 0; i < goodsbrands.size(); i++) {
                    obj = JSON.parseObject(goodsbrands.get(i).toString());
                    if (obj != null) {
                        int brandId = obj.getIntValue("brandId");
                        String brandname = obj.getString("brandname");
                        BillSipnner bis = new BillSipnner(brandId,brandname);
                        cleft.add(bis);
                    }
                }
            }
            // Category names are read from the key "categoryame", spelled as the reply sends it.
            JSONArray categorys = JSON.parseArray(jsondata.getString("categorys"));
            if (categorys != null && categorys.size() > 0) {
                JSONObject obj = null;

                for (int i = 0; i < categorys.size(); i++) {
                    obj = JSON.parseObject(categorys.get(i).toString());
                    if (obj != null) {
                        int categoryId = obj.getIntValue("categoryId");
                        String categoryame = obj.getString("categoryame");
                        BillSipnner bis = new BillSipnner(categoryId,categoryame);
                        ccenter.add(bis);
                    }
                }
            }
            JSONArray localitys = JSON.parseArray(jsondata.getString("localitys"));
            if (localitys != null && localitys.size() > 0) {
                JSONObject obj = null;

                for (int i = 0; i < localitys.size(); i++) {
                    obj = JSON.parseObject(localitys.get(i).toString());
                    if (obj != null) {
                        int id = obj.getIntValue("id");
                        String localityname = obj.getString("localityname");
                        BillSipnner bis = new BillSipnner(id,localityname);
                        cright.add(bis);
                    }
                }
            }

            JSONArray jsonprojectinfo = JSON.parseArray(jsondata.getString("projectinfo"));
            if (jsonprojectinfo != null && jsonprojectinfo.size() > 0) {
                JSONObject obj = null;
                for (int i = 0; i < jsonprojectinfo.size(); i++) {
                    obj = JSON.parseObject(jsonprojectinfo.get(i).toString());
                    if (obj != null) {
                        int ID1 = obj.getIntValue("ID");
                        String projectAddress = obj.getString("projectAddress");//地址
                        String projectName = obj.getString("projectName");//小区名称
                        String floorCode = obj.getString("floorCode");//楼号
                        String roomCode = obj.getString("roomCode");//室号
                    }
                }
            }
            title_nameroom_tx.setText("单据(" + billNo + ")");
            sum_money_tx.setText("");

            // Rounds half up to one decimal for display. Example: 7.25 shows as "总金额:7.3".
            BigDecimal b = new BigDecimal(totalamount);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            name_gs_tx.setText("总金额:" + f1);
            sumnum_sum_tx.setText("总数量:" + totalQty);
            // The empty-state image shows exactly when no rows were parsed.
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this,jsonobj.getString("msg"));
        }
    }

    //申购表
    public void mateBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            int ID = jsonobj.getIntValue("ID");
            String billNo = jsonobj.getString("billNo");
            totalQty = jsonobj.getString("totalQty");
            String totalAmount = jsonobj.getString("totalAmount");
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            JSONArray items = JSON.parseArray(jsondata.getString("items"));
            if (items != null && items.size() > 0) {
                JSONObject obj = null;
                for (int i = 0; i < items.size(); i++) {
                    obj = JSON.parseObject(items.get(i).toString());

                    if (obj != null) {
                        String Id = obj.getString("ID");
                        int qty = obj.getIntValue("qty");//申购数量
                        int goodsId = obj.getIntValue("goodsId");//材料id
                        double J_UnitCost = obj.getDoubleValue("J_UnitCost");//单价
                        String j_name = obj.getString("j_name");//材料名称
                        String J_Spec = obj.getString("J_Spec");//规格
                        String unitName=obj.getString("unitName");
                        BillOf entity = new BillOf(j_name, unitName,J_Spec, qty,goodsId, J_UnitCost,Id);
                        billof.add(entity);
                    }
                }
            }
            gencenter_list.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_repair_item, 5));
            // Tapping a row opens its detail with the line ID as "idd", the goods id as "id" and
            // detail mode 5.
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() { //设置item的监听跳转到材料详情
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    final BillOf rep = billof.get(position);
                    Intent intt = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                    Bundle data = new Bundle();
                    data.putString("djId", djId);
                    data.putString("idd", rep.getID());
                    data.putInt("id", rep.getGoodsI());
                    data.putInt("num", 5);
                    intt.putExtra("data", data);
                    startActivity(intt);
                }
            });
            double totalamount = jsondata.getDoubleValue("totalAmount");
            int requestOrderStatus = jsondata.getIntValue("totalsize");
            int pageCount = jsondata.getIntValue("pageCount");

            JSONArray jsonprojectinfo = JSON.parseArray(jsondata.getString("projectinfo"));
            if (jsonprojectinfo != null && jsonprojectinfo.size() > 0) {
                JSONObject obj = null;
                for (int i = 0; i < jsonprojectinfo.size(); i++) {
                    obj = JSON.parseObject(jsonprojectinfo.get(i).toString());
                    if (obj != null) {
                        int ID1 = obj.getIntValue("ID");
                        String projectAddress = obj.getString("projectAddress");//地址
                        String projectName = obj.getString("projectName");//小区名称
                        String floorCode = obj.getString("floorCode");//楼号
                        String roomCode = obj.getString("roomCode");//室号
                    }
                }
            }
            title_nameroom_tx.setText("单据(" + billNo + ")");
            sum_money_tx.setText("");
            BigDecimal b = new BigDecimal(totalamount);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            name_gs_tx.setText("总金额:" + f1);
            sumnum_sum_tx.setText("总数量:" + totalQty);
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this,jsonobj.getString("msg"));
        }
    }
    /**
     * Order ID from the last matelistBind reply. onIntentClick1 passes it to the mode 7 screen it
     * opens.
     */
    private int ID;
    //    审批然后请领
    public void matelistBind(String json) {
        // Clears again although onSuccess already cleared, so the list is empty before rows are
        // added however this method is reached.
        billof.clear();
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            ID = jsonobj.getIntValue("ID");
            String billNo = jsonobj.getString("billNo");
            totalQty = jsonobj.getString("totalQty");
            String totalAmount = jsonobj.getString("totalAmount");
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            JSONArray items = JSON.parseArray(jsondata.getString("items"));
            if (items != null && items.size() > 0) {
                JSONObject obj = null;
                for (int i = 0; i < items.size(); i++) {
                    obj = JSON.parseObject(items.get(i).toString());

                    if (obj != null) {
                        String Id = obj.getString("ID");
                        int qty = obj.getIntValue("qty");//申购数量
                        int goodsId = obj.getIntValue("goodsId");//材料id
                        double J_UnitCost = obj.getDoubleValue("J_UnitCost");//单价
                        String j_name = obj.getString("j_name");//材料名称
                        String J_Spec = obj.getString("J_Spec");//规格
                        String unitName=obj.getString("unitName");//单位
                        BillOf entity = new BillOf(j_name, unitName,J_Spec, qty, goodsId,J_UnitCost,Id);
                        billof.add(entity);
                    }
                }
            }
            // status comes from the launch bundle and is never refreshed, so the layout keeps the
            // state the screen was opened with.
            if (status.equals("已提交")) {
                gencenter_list.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                gencenter_list.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_repair_item, 5));
                gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() { //设置item的监听跳转到材料详情
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                        final BillOf rep = billof.get(position);
                        Intent intt = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                        Bundle data = new Bundle();
                        data.putString("djId", djId);
                        data.putString("idd", rep.getID());
                        data.putInt("id", rep.getGoodsI());
                        data.putInt("num", 5);
                        intt.putExtra("data", data);
                        startActivity(intt);
                    }
                });
            } else if (status.equals("未提交")) {
                gencenter_list.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Display code 6 gives an editable quantity field per row, and its edits send code
                // 20840 requests.
                listView.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_abill_item, 6));
                // Each swipe row gets two 90 dp buttons, view first and delete second.
                // onMenuItemClick relies on that order for its index.
                SwipeMenuCreator creator = new SwipeMenuCreator() {
                    @Override
                    public void create(SwipeMenu menu) {
                        createMenu(menu);
                    }

                    private void createMenu(SwipeMenu menu) {
                        SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                        item1.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                        item1.setWidth(dp2px(90));
                        item1.setTitle("查看");
                        item1.setTitleSize(18);
                        item1.setTitleColor(Color.WHITE);
                        menu.addMenuItem(item1);

                        // create "delete" item
                        SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                        item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                        item2.setWidth(dp2px(90));
                        item2.setTitle("删除");
                        item2.setTitleSize(18);
                        item2.setTitleColor(Color.WHITE);
                        menu.addMenuItem(item2);
                    }
                };
                listView.setMenuCreator(creator);
                listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        final BillOf entity = billof.get(position);
                        switch (index) {
                            case 0: //查看材料详情
                                Intent intt = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                                Bundle data = new Bundle();
                                data.putString("djId", djId);
                                data.putString("idd", entity.getID());
                                data.putInt("id", entity.getGoodsI());
                                data.putInt("num", 5);
                                intt.putExtra("data", data);
                                startActivity(intt);
                                break;
                            case 1:
                                new ActionSheetDialog(BillOfMaterialActivity.this)
                                        .builder()
                                        .setTitle("是否确认删除")
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        // Deletes the line by its ID after confirmation. The
                                                        // reply under 292 reloads the list.
                                                        _Volley().volleyRequest_GET(
                                                                "/mobileHandle/materialapply/requestOrderList.ashx?ID=" + entity.getID() + "&action=deletegoods"
                                                                , 292,BillOfMaterialActivity.this);
                                                    }
                                                }).show();
                                break;
                        }
                        return false;
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //设置item的监听跳转到材料详情
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                        final BillOf rep = billof.get(position);
                        Intent intt = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                        Bundle data = new Bundle();
                        data.putString("djId", djId);
                        data.putString("idd", rep.getID());
                        data.putInt("id", rep.getGoodsI());
                        data.putInt("num", 5);
                        intt.putExtra("data", data);
                        startActivity(intt);
                    }
                });
            }
            String requestIDs = jsondata.getString("requestIDs");
            int requestOrderStatus = jsondata.getIntValue("totalsize");

            double totalamount = jsondata.getDoubleValue("totalAmount");
            int pageCount = jsondata.getIntValue("pageCount");

            JSONArray jsonprojectinfo = JSON.parseArray(jsondata.getString("projectinfo"));
            if (jsonprojectinfo != null && jsonprojectinfo.size() > 0) {
                JSONObject obj = null;
                for (int i = 0; i < jsonprojectinfo.size(); i++) {
                    obj = JSON.parseObject(jsonprojectinfo.get(i).toString());
                    if (obj != null) {
                        int ID1 = obj.getIntValue("ID");
                        String projectAddress = obj.getString("projectAddress");//地址
                        String projectName = obj.getString("projectName");//小区名称
                        String floorCode = obj.getString("floorCode");//楼号
                        String roomCode = obj.getString("roomCode");//室号
                    }
                }
            }
            title_nameroom_tx.setText("单据(" + billNo + ")");
            sum_money_tx.setText("");
            BigDecimal b = new BigDecimal(totalamount);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            name_gs_tx.setText("总金额:" + f1);
            sumnum_sum_tx.setText("总数量:" + totalQty);
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this,jsonobj.getString("msg"));
        }
    }

    //dp转px，用于侧滑菜单宽度
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    //    材料
    public void materialBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            String companyname = jsonobj.getString("companyname");
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            isShowSignPerson = jsondata.getIntValue("isShowSignPerson");
            // The sign-for label is set only in mode 4, matching the mode 4 branch of
            // onIntentClick.
            if (num == 4) {
                if (isShowSignPerson==1) {
                    setOperationContent("代签收");
                }
            }
            JSONArray items = JSON.parseArray(jsondata.getString("items"));
            if (items != null && items.size() > 0) {
                JSONObject obj = null;
                for (int i = 0; i < items.size(); i++) {
                    obj = JSON.parseObject(items.get(i).toString());

                    if (obj != null) {
                        int repertoryId = obj.getIntValue("repertoryId");//仓储id
                        int requestOrder = obj.getIntValue("requestOrder");//申请单id
                        String expend = obj.getString("expend");//申请总数量
                        // ststus is "0" for not received and "1" for received. Display code 4
                        // colors the row and labels it from this value.
                        String ststus = obj.getString("ststus");//0代表未收货，1是收货
                        if (!ststus.equals("1")) {

                        }
                        String unitPrice = obj.getString("unitPrice");//材料单价
                        String J_Spec = obj.getString("J_Spec");//规格
                        String j_name = obj.getString("j_name");//材料名称
                        BillOf entity = new BillOf(j_name, expend,repertoryId, unitPrice, ststus,J_Spec,requestOrder);
                        billof.add(entity);
                    }
                }
            }
            //图片
            gallPics.clear();
            JSONArray imgpaths = JSON.parseArray(jsondata.getString("attachments"));
            if (imgpaths != null) {
                for (int j = 0; j < imgpaths.size(); j++) {
                    JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                    if (paobj != null) {
                        gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                    }
                }
                imageSelectView.setGridNum(gallPics.size(),"");
                imageSelectView.setResults(gallPics);
            }

            // A data status of 1 opens the order for confirmation, with the confirm bar and the
            // picker's add icon. Otherwise both are hidden, and the picker too when there are no
            // images.
            if (jsondata.getIntValue("status")==1) {
                r_tij.setVisibility(View.VISIBLE);
                r_tij.setOnClickListener(this);
                imageSelectView.setImageIconGone(View.VISIBLE);
            } else {
                r_tij.setVisibility(View.GONE);
                imageSelectView.setImageIconGone(View.GONE);
                if (gallPics.size() == 0) {
                    imageSelectView.setVisibility(View.GONE);
                }
            }
            gencenter_list.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_repair_item, 4));
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() { //设置item的监听跳转到材料详情
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    final BillOf rep = billof.get(position);
                    Intent intt = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                    Bundle data = new Bundle();
                    data.putString("djId", djId);
                    // Detail mode 4 is keyed by the row's repertoryId, together with the screen's
                    // djId.
                    data.putInt("id", rep.getRepertoryId());
                    data.putInt("num", 4);
                    intt.putExtra("data", data);
                    startActivity(intt);
                }
            });
            // Saved for the selectsheng_btn handler, which opens the related order in mode 6.
            requestIDs = jsondata.getString("requestIDs");
            int requestOrderStatus = jsondata.getIntValue("totalsize");
            int pageCount = jsondata.getIntValue("pageCount");

            // The header shows project name, floor and room. If several projectinfo entries come
            // back, the last one written wins.
            JSONArray jsonprojectinfo = JSON.parseArray(jsondata.getString("projectinfo"));
            if (jsonprojectinfo != null && jsonprojectinfo.size() > 0) {
                JSONObject obj = null;
                for (int i = 0; i < jsonprojectinfo.size(); i++) {
                    obj = JSON.parseObject(jsonprojectinfo.get(i).toString());
                    if (obj != null) {
                        int ID = obj.getIntValue("ID");
                        String projectAddress = obj.getString("projectAddress");//地址
                        String projectName = obj.getString("projectName");//小区名称
                        String floorCode = obj.getString("floorCode");//楼号
                        String roomCode = obj.getString("roomCode");//室号
                        title_nameroom_tx.setText(projectName + floorCode + roomCode);
                        sum_money_tx.setText("");
                        sumnum_sum_tx.setText("");
                    }
                }
            }
            name_gs_tx.setText("" + companyname);
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this,jsonobj.getString("msg"));
        }
    }
    /**
     * Stays 0 until materialBind reads the flag, so the sign-for action is off before the first
     * load.
     */
    private int isShowSignPerson=0;

    //    项目下的材料的总配送
    public void projectdistriBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

            JSONArray items = JSON.parseArray(jsondata.getString("items"));
            if (items != null && items.size() > 0) {
                JSONObject obj = null;
                for (int i = 0; i < items.size(); i++) {
                    obj = JSON.parseObject(items.get(i).toString());

                    if (obj != null) {
                        int repertoryId = obj.getIntValue("repertoryId");//仓储id
                        int SaleOrder = obj.getIntValue("SaleOrder");//申请单id
                        String expend = obj.getString("expend");//申请总数量
                        String ststus = obj.getString("ststus");//0代表未收货，1是收货
                        String unitPrice = obj.getString("unitPrice");//材料单价
                        String totalPrice = obj.getString("totalPrice");//材料总价
                        String goodsId = obj.getString("goodsId");//材料id
                        String J_Spec = obj.getString("J_Spec");//规格
                        String j_name = obj.getString("j_name");//材料名称
                        BillOf entity = new BillOf(goodsId, j_name, expend,repertoryId, unitPrice, totalPrice,SaleOrder,ststus,J_Spec);
                        billof.add(entity);
                    }
                }
            }
            gencenter_list.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_repair_item, 3));
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() { //设置item的监听跳转到材料详情
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    final BillOf rep = billof.get(position);

                    Intent intt = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                    Bundle data = new Bundle();
                    // The detail screen gets the row's repertoryId and its SaleOrder as "id", with
                    // detail mode 3.
                    data.putInt("repertoryId", rep.getRepertoryId());
                    data.putInt("id", rep.getSaleOrder());
                    data.putInt("num", 3);
                    intt.putExtra("data", data);
                    startActivity(intt);
                }
            });
            int requestOrderStatus = jsondata.getIntValue("totalsize");
            int pageCount = jsondata.getIntValue("pageCount");
            JSONObject jsonda = JSON.parseObject(jsondata.getString("data"));
            int IDData = jsonda.getIntValue("ID");//配送单id
            String totalQty = jsonda.getString("totalQty");//配送总数量
            String totalAmount = jsonda.getString("totalAmount");//配送总金额
            String projectName1 = jsonda.getString("projectName");//小区名称
            String companyname = jsonda.getString("companyname");//公司名称
            String propertyName = jsonda.getString("propertyName");//楼号
            String floorCode = jsonda.getString("floorCode");//楼号
            String roomCode = jsonda.getString("roomCode");//号室

            // propertyName, floorCode and roomCode are joined with no separator.
            title_nameroom_tx.setText(propertyName + floorCode + roomCode);
            sum_money_tx.setText("");
            name_gs_tx.setText("" + companyname);
            sumnum_sum_tx.setText("");
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this,jsonobj.getString("msg"));
        }
    }

    //    配送
    public void distriBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

            JSONArray items = JSON.parseArray(jsondata.getString("items"));
            if (items != null && items.size() > 0) {
                JSONObject obj = null;
                for (int i = 0; i < items.size(); i++) {
                    obj = JSON.parseObject(items.get(i).toString());

                    if (obj != null) {
                        int goodsId = obj.getIntValue("goodsId");//材料id
                        int repertoryId = obj.getIntValue("repertoryId");//仓储id
                        String j_name = obj.getString("j_name");//材料名称
                        String j_spec = obj.getString("j_spec");//规格描述
                        String expend = obj.getString("expend");//申请数量
                        String j_remark = obj.getString("j_remark");//材料备注
                        String locality = obj.getString("locality");//产地
                        String unitName = obj.getString("unitName");//单位
                        String brandname = obj.getString("brandname");//品牌名称
                        String ccName = obj.getString("ccName");//分类名称：
                        String unitPrice = obj.getString("unitPrice");//材料单价
                        String totalPrice = obj.getString("totalPrice");//材料总价
                        BillOf entity = new BillOf(j_name, j_spec,expend,goodsId, repertoryId, j_remark, locality, unitName, brandname,ccName, unitPrice, totalPrice);
                        billof.add(entity);
                    }
                }
            }

            gencenter_list.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_repair_item, 2));
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() { //设置item的监听跳转到材料详情
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
                    final BillOf rep = billof.get(position);
                    Intent intt = new Intent(BillOfMaterialActivity.this, MaterialDetailsActivity.class);
                    Bundle data = new Bundle();
                    // The detail screen gets the row's repertoryId and this screen's id, with
                    // detail mode 1.
                    data.putInt("repertoryId", rep.getRepertoryId());
                    data.putInt("id", id);
                    data.putInt("num", 1);

                    intt.putExtra("data", data);
                    startActivity(intt);
                }
            });
            String totalQty = jsondata.getString("totalQty");
            String number = jsondata.getString("number");

            int requestOrderStatus = jsondata.getIntValue("totalsize");
            int pageCount = jsondata.getIntValue("pageCount");

            title_nameroom_tx.setText("单据(" + number + ")");
            sum_money_tx.setText("");
            // Removes the ".00000" suffix from the total. Example: "12.00000" shows as "总配送数:12".
            name_gs_tx.setText("总配送数:" + totalQty.replace(".00000",""));
            sumnum_sum_tx.setText("");
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this,jsonobj.getString("msg"));
        }
    }


    //   领料单
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

            JSONArray items = JSON.parseArray(jsondata.getString("items"));
            if (items != null && items.size() > 0) {
                JSONObject obj = null;
                for (int i = 0; i < items.size(); i++) {
                    obj = JSON.parseObject(items.get(i).toString());
                    if (obj != null) {
                        String goodsId = obj.getString("goodsId");//材料id
                        String getListByFuKuanTongzhi = obj.getString("GetListByFuKuanTongzhi");//付款通知
                        String j_name = obj.getString("j_name");//材料名称
                        String j_spec = obj.getString("j_spec");//规格描述
                        String expend = obj.getString("expend");//数量
                        String summation = obj.getString("summation");//金额
                        BillOf entity = new BillOf(goodsId, getListByFuKuanTongzhi, j_name, j_spec, expend, summation);
                        billof.add(entity);
                    }
                }
            }

            gencenter_list.setAdapter(new BillOfAdapter(this, billof, R.layout.home_material_billof_repair_item, 1));
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() { //设置item的监听跳转到材料列表
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {

                    final BillOf rep = billof.get(position);
                    // Opens MaterialListActivity, not the detail screen, with the goods id string
                    // and the project id.
                    Intent intt = new Intent(BillOfMaterialActivity.this, MaterialListActivity.class);
                    Bundle data = new Bundle();
                    data.putString("goodsId", rep.getGoodsId());
                    data.putInt("id", id);
                    intt.putExtra("data", data);
                    startActivity(intt);
                }
            });
            // The total quantity is read as an int, unlike the per-row expend strings.
            int expend = jsondata.getIntValue("expend");
            String totalPrice = jsondata.getString("totalPrice");

            int requestOrderStatus = jsondata.getIntValue("totalsize");
            int pageCount = jsondata.getIntValue("pageCount");
            JSONObject jsonda = JSON.parseObject(jsondata.getString("data"));
            int IDData = jsonda.getIntValue("ID");
            String projectname = jsonda.getString("projectname");
            String projectName1 = jsonda.getString("propertyName");
            String floorCode = jsonda.getString("floorCode");
            String roomCode = jsonda.getString("roomCode");
            String clientName = jsonda.getString("clientName");
            String clientMobile = jsonda.getString("clientMobile");
            String companyname = jsonda.getString("companyname");

            title_nameroom_tx.setText(projectName1 + floorCode + roomCode);
            // Removes ".00000" from the total. Example: "150.00000" shows as "总金额:150".
            sum_money_tx.setText("总金额:" + totalPrice.replace(".00000",""));
            name_gs_tx.setText("" + companyname);
            sumnum_sum_tx.setText("总数量:" + expend);
            if (billof.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
            } else {
                nocontent_img.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alert(this,jsonobj.getString("msg"));
        }
    }


    /**
     * 列表
     */
    private class BillOfAdapter extends BaseAdapter {
        private Context mContext;
        private List<BillOf> billof;
        private int resourceId;
        private Resources resources;
        private int num;//标识（1领取记录，2配送记录，3.总配送，4.材料详情，5.材料申购的材料列表，6.申购表列表，7.智能入账的材料申购）

        /**
         * The list reference is kept as given, so it is the same object the activity's billof
         * field pointed to when the adapter was built.
         */
        public BillOfAdapter(Context context, List<BillOf> billof, int generalpurposeItem, int num) {
            mContext = context;
            this.billof = billof;
            resourceId = generalpurposeItem;
            resources = mContext.getResources();
            this.num = num;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return billof.size();
        }

        @Override
        public Object getItem(int position) {
            return billof.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions. Click handlers look rows up with billof.get(position).
            return position;
        }

        /**
         * A new row view gets its views looked up and stored in a ViewHolder built for the display
         * code. A recycled view reads them back from its tag, and the branch for the code then
         * sets text, size and color.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BillOf entity = (BillOf) getItem(position);
            TextView cohetitle_tx, time_tx, left_wuse_tx, left_red_tx=null,jiao_tx=null;
            CheckBox push_check=null;
            EditText left_red=null;
            RelativeLayout mate_relat=null;

            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                final View vw = convertView;
                cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
                time_tx = (TextView) convertView.findViewById(R.id.time_tx);
                left_wuse_tx = (TextView) convertView.findViewById(R.id.left_wuse_tx);
                // Display code 6 uses an EditText for the quantity and a text watcher that sends
                // quantity updates.
                if (num == 6) {
                    left_red = (EditText) convertView.findViewById(R.id.left_red_tx);
                    mate_relat = (RelativeLayout) convertView.findViewById(R.id.mate_relat);
                    push_check = (CheckBox) convertView.findViewById(R.id.push_check);
                    left_red.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            EditText edit=(EditText) vw.findViewById(R.id.left_red_tx);
                            // Only integer text that differs from the row's stored qty sends an
                            // update. Example: with qty 10, typing "12" sends "1" and then "12",
                            // and each reply refreshes the totals under 291.
                            if (Utils.isInteger(edit.getText().toString()))
                                if (!edit.getText().toString().equals(String.valueOf(entity.getQty()))) {
                                    _Volley().volleyRequest_GET("/mobileHandle/materialapply/requestOrderList.ashx?ID=" +
                                            entity.getID() + "&QTY=" + edit.getText().toString() + "&action=updateqty", 20840, BillOfMaterialActivity.this);
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    convertView.setTag(new ViewHolder(cohetitle_tx, time_tx, left_wuse_tx, left_red, mate_relat, push_check));
                } else if (num == 7) {
                    left_red = (EditText) convertView.findViewById(R.id.left_red_tx);
                    jiao_tx=(TextView) convertView.findViewById(R.id.jiao_tx);
                    push_check = (CheckBox) convertView.findViewById(R.id.push_check);
                    mate_relat = (RelativeLayout) convertView.findViewById(R.id.mate_relat);
                    // Checking adds the row's goods id to goodids if it is not there, and
                    // unchecking removes it. setChecked during binding goes through this listener
                    // too.
                    push_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {//材料id数组
                                if (!goodids.contains(String.valueOf(entity.getGoodsI())))
                                    goodids.add(String.valueOf(entity.getGoodsI()));
                            } else {
                                if (goodids != null)
                                    goodids.remove(String.valueOf(entity.getGoodsI()));
                            }
                        }
                    });
                    // The 7-argument holder keeps the triangle, checkbox, quantity field and row
                    // layout for display code 7.
                    convertView.setTag(new ViewHolder(cohetitle_tx, time_tx, left_wuse_tx,jiao_tx, push_check, left_red, mate_relat));
                } else {
                    // All other codes show the quantity in a plain TextView under the same id.
                    left_red_tx = (TextView) convertView.findViewById(R.id.left_red_tx);
                    convertView.setTag(new ViewHolder(cohetitle_tx, time_tx, left_wuse_tx, left_red_tx));
                }
            } else {
                // Copies every holder field. Fields the holder's constructor did not set stay
                // null, and the display branch for that code does not touch them.
                ViewHolder holder = (ViewHolder) convertView.getTag();
                cohetitle_tx = holder.cohetitle_tx;
                time_tx = holder.time_tx;
                left_wuse_tx = holder.left_wuse_tx;
                left_red_tx = holder.left_red_tx;
                left_red = holder.left_red;
                mate_relat = holder.mate_relat;
                jiao_tx=holder.jiao_tx;
                push_check = holder.push_check;
            }
            if (num == 1) {
                cohetitle_tx.setText("" + entity.getJ_name());
                // Replaces the ".00000" suffix with ".00". Example: "25.00000" shows as "￥25.00".
                time_tx.setText("￥" + entity.getSummation().replace(".00000",".00"));
                left_wuse_tx.setText("规格:" + entity.getJ_spec());
                left_red_tx.setText("数量:  " + entity.getExpend().replace(".00000",".00"));
                cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle_tx.setTextSize(14.0f);
                time_tx.setTextColor(resources.getColor(R.color.wuse7));
                time_tx.setTextSize(14.0f);
                left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
                left_wuse_tx.setTextSize(14.0f);
                left_red_tx.setTextColor(resources.getColor(R.color.wuse1));
                left_red_tx.setTextSize(14.0f);
            } else if (num == 2) {
                cohetitle_tx.setText("" + entity.getJ_name());
                time_tx.setText("");
                left_wuse_tx.setText("规格:" + entity.getJ_spec());
                left_red_tx.setText("数量:" + entity.getExpend().replace(".00000",".00"));
                cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle_tx.setTextSize(15.0f);
                time_tx.setTextColor(resources.getColor(R.color.wuse7));
                time_tx.setTextSize(14.0f);
                left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
                left_wuse_tx.setTextSize(14.0f);
                left_red_tx.setTextColor(resources.getColor(R.color.wuse7));
                left_red_tx.setTextSize(14.0f);
            } else if (num == 3) {
                cohetitle_tx.setText("" + entity.getJ_name());
                time_tx.setText("");
                left_wuse_tx.setText("规格:" + entity.getJ_Spec());
                // Codes 3 and 4 remove ".00000" entirely, so "8.00000" shows as "数量:  8".
                left_red_tx.setText("数量:  " + entity.getExpend().replace(".00000",""));
                cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle_tx.setTextSize(15.0f);
                time_tx.setTextColor(resources.getColor(R.color.wuse7));
                time_tx.setTextSize(14.0f);
                left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
                left_wuse_tx.setTextSize(14.0f);
                left_red_tx.setTextColor(resources.getColor(R.color.wuse1));
                left_red_tx.setTextSize(14.0f);
            } else if (num == 4) {
                cohetitle_tx.setText("" + entity.getJ_name());
                time_tx.setText("");
                left_wuse_tx.setText("规格:" + entity.getJ_Spec());
                left_red_tx.setText("数量:  " + entity.getExpend().replace(".00000",""));
                cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle_tx.setTextSize(15.0f);
                time_tx.setTextColor(resources.getColor(R.color.wuse7));
                time_tx.setTextSize(14.0f);
                left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
                left_wuse_tx.setTextSize(14.0f);
                // "0" keeps the row in the wuse7 color. Any other status shows "单项确认" and uses the
                // wuse4 color.
                if (entity.getStstus().equals("0")) {
                    left_red_tx.setTextColor(resources.getColor(R.color.wuse7));
                } else {
                    time_tx.setText("单项确认");
                    left_red_tx.setTextColor(resources.getColor(R.color.wuse4));
                }
                left_red_tx.setTextSize(14.0f);
            } else if (num == 5) {
                cohetitle_tx.setText(entity.getJ_name()+" (单位: "+entity.getUnitName()+")");
                // Unit cost is rounded half up to one decimal. Example: 3.25 shows as "￥3.3".
                BigDecimal b = new BigDecimal(entity.getJ_UnitCost());
                float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                time_tx.setText("￥" + f1);
                left_wuse_tx.setText("规格:" + entity.getJ_Spec());
                left_red_tx.setText("");
                cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle_tx.setTextSize(15.0f);
                time_tx.setTextColor(resources.getColor(R.color.wuse7));
                time_tx.setTextSize(14.0f);
                left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
                left_wuse_tx.setTextSize(14.0f);
                left_red_tx.setTextSize(14.0f);
            } else if (num == 6) {
                cohetitle_tx.setText(entity.getJ_name()+" (单位: "+entity.getUnitName()+")");
                BigDecimal b = new BigDecimal(entity.getJ_UnitCost());
                float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                time_tx.setText("￥" + f1);
                left_wuse_tx.setText("规格:" + entity.getJ_Spec());
                // Writes the stored qty as text. The watcher sees text equal to the qty, so
                // binding sends no update request.
                left_red.setText(""+entity.getQty());
                cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle_tx.setTextSize(15.0f);
                time_tx.setTextColor(resources.getColor(R.color.wuse7));
                time_tx.setTextSize(14.0f);
                left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
                left_wuse_tx.setTextSize(14.0f);
                push_check.setVisibility(View.GONE);
            }else if (num == 7) {
                jiao_tx.setVisibility(View.GONE);
                cohetitle_tx.setText(entity.getJ_name()+" (单位: "+entity.getUnitName()+")");
                BigDecimal b = new BigDecimal(entity.getJ_UnitCost());
                float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                time_tx.setText("￥" + f1);
                left_wuse_tx.setText("规格:" + entity.getJ_Spec());
                left_red.setVisibility(View.GONE);
                // Rows the server marks as checked fire the checkbox listener, which puts their
                // goods ids into goodids on bind.
                push_check.setChecked(entity.getJ_checked());
                cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
                cohetitle_tx.setTextSize(15.0f);
                time_tx.setTextColor(resources.getColor(R.color.wuse7));
                time_tx.setTextSize(14.0f);
                left_wuse_tx.setTextColor(resources.getColor(R.color.wuse1));
                left_wuse_tx.setTextSize(14.0f);
                final CheckBox finalPush_check = push_check;
                // Tapping anywhere on the row toggles the checkbox, so the change goes through the
                // same listener that keeps goodids.
                mate_relat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (finalPush_check.isChecked()) {
                            finalPush_check.setChecked(false);
                        } else {
                            finalPush_check.setChecked(true);
                            }

                        }
                });
            }
            return convertView;
        }
        /**
         * Set in the constructor from the context's layout inflater service and used for every new
         * row.
         */
        private LayoutInflater inflater;

        /**
         * Caches the row views. Each constructor matches one group of display codes, and the
         * fields it does not set stay null.
         */
        class ViewHolder {
            TextView cohetitle_tx;
            TextView time_tx;
            TextView left_wuse_tx;
            TextView left_red_tx,jiao_tx;
            CheckBox push_check;
            EditText left_red;
            RelativeLayout mate_relat;

            public ViewHolder(TextView cohetitle_tx, TextView time_tx, TextView left_wuse_tx, TextView left_red_tx) {
                this.cohetitle_tx = cohetitle_tx;
                this.time_tx = time_tx;
                this.left_wuse_tx = left_wuse_tx;
                this.left_red_tx = left_red_tx;
            }

            public ViewHolder(TextView cohetitle_tx, TextView time_tx, TextView left_wuse_tx, EditText left_red, RelativeLayout mate_relat, CheckBox push_check) {
                this.cohetitle_tx = cohetitle_tx;
                this.time_tx = time_tx;
                this.left_wuse_tx = left_wuse_tx;
                this.left_red = left_red;
                this.mate_relat = mate_relat;
                this.push_check = push_check;
            }
            public ViewHolder(TextView cohetitle_tx, TextView time_tx, TextView left_wuse_tx,TextView jiao_tx, CheckBox push_check,EditText left_red,  RelativeLayout mate_relat) {
                this.cohetitle_tx = cohetitle_tx;
                this.time_tx = time_tx;
                this.left_wuse_tx = left_wuse_tx;
                this.jiao_tx=jiao_tx;
                this.push_check = push_check;
                this.left_red = left_red;
                this.mate_relat = mate_relat;
            }
        }

    }

    //项目的材料实体
    private class BillOf {
        private String goodsId;//材料id
        private String GetListByFuKuanTongzhi;//付款通知
        private String j_name;//材料名称
        private String expend;//材料申购数量
        private String summation;//总金额
        private String j_spec;//材料规格
        private String totalPrice;//材料总金额
        private String unitPrice;//材料单价
        private int SaleOrder;//申请单id
        private int repertoryId;
        private String ststus;//状态
        /**
         * J_Spec is filled by the constructors for display codes 3 to 7 and read by their rows.
         * Codes 1 and 2 use j_spec instead.
         */
        private String J_Spec;//规格
        private String j_remark;//备注
        private String ccName;
        private String brandname;//品牌
        private String locality;//产地
        private String unitName;//单位
        private int goodId;//材料id
        private int requestOrder;
        private int qty;//申购数量
        private double J_UnitCost;//单价
        private int goodsI;//材料id
        /**
         * Line ID within an order. Quantity updates, deletes and detail screens use it as "idd" or
         * "ID".
         */
        private String ID;//申购材料id
        private boolean J_checked;

        public boolean getJ_checked() {
            return J_checked;
        }

        public void setJ_checked(boolean j_checked) {
            J_checked = j_checked;
        }

        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            ID = iD;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public int getGoodsI() {
            return goodsI;
        }

        public void setGoodsI(int goodsI) {
            this.goodsI = goodsI;
        }

        public double getJ_UnitCost() {
            return J_UnitCost;
        }

        public void setJ_UnitCost(double j_UnitCost) {
            J_UnitCost = j_UnitCost;
        }

        public int getRequestOrder() {
            return requestOrder;
        }

        public void setRequestOrder(int requestOrder) {
            this.requestOrder = requestOrder;
        }

        public int getGoodId() {
            return goodId;
        }

        public void setGoodId(int goodId) {
            this.goodId = goodId;
        }

        public int getRepertoryId() {
            return repertoryId;
        }

        public void setRepertoryId(int repertoryId) {
            this.repertoryId = repertoryId;
        }

        public String getJ_remark() {
            return j_remark;
        }

        public void setJ_remark(String j_remark) {
            this.j_remark = j_remark;
        }

        public String getLocality() {
            return locality;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getBrandname() {
            return brandname;
        }

        public void setBrandname(String brandname) {
            this.brandname = brandname;
        }

        public String getCcName() {
            return ccName;
        }

        public void setCcName(String ccName) {
            this.ccName = ccName;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGetListByFuKuanTongzhi() {
            return GetListByFuKuanTongzhi;
        }

        public void setGetListByFuKuanTongzhi(String getListByFuKuanTongzhi) {
            GetListByFuKuanTongzhi = getListByFuKuanTongzhi;
        }

        public String getJ_name() {
            return j_name;
        }

        public void setJ_name(String j_name) {
            this.j_name = j_name;
        }

        public String getJ_spec() {
            return j_spec;
        }

        public void setJ_spec(String j_spec) {
            this.j_spec = j_spec;
        }

        public String getExpend() {
            return expend;
        }

        public void setExpend(String expend) {
            this.expend = expend;
        }

        public String getSummation() {
            return summation;
        }

        public void setSummation(String summation) {
            this.summation = summation;
        }

        public int getSaleOrder() {
            return SaleOrder;
        }

        public void setSaleOrder(int saleOrder) {
            SaleOrder = saleOrder;
        }

        public String getStstus() {
            return ststus;
        }

        public void setStstus(String ststus) {
            this.ststus = ststus;
        }

        public String getJ_Spec() {
            return J_Spec;
        }

        public void setJ_Spec(String j_Spec) {
            J_Spec = j_Spec;
        }

        /**
         * Row of mode 1, read by display code 1, which uses j_spec, expend and summation.
         */
        public BillOf(String goodsId, String getListByFuKuanTongzhi, String j_name, String j_spec, String expend, String summation) {
            this.goodsId = goodsId;
            GetListByFuKuanTongzhi = getListByFuKuanTongzhi;
            this.j_name = j_name;
            this.j_spec = j_spec;
            this.expend = expend;
            this.summation = summation;
        }
        //配送列表实体
        public BillOf(String j_name, String j_spec, String expend,int goodId, int repertoryId, String j_remark, String locality, String unitName, String brandname, String ccName, String unitPrice, String totalPrice) {
            this.j_name = j_name;
            this.j_spec = j_spec;
            this.expend = expend;
            this.goodId = goodId;
            this.repertoryId = repertoryId;
            this.j_remark = j_remark;
            this.locality = locality;
            this.unitName = unitName;
            this.brandname = brandname;
            this.ccName = ccName;
            this.unitPrice = unitPrice;
            this.totalPrice = totalPrice;
        }
        //总配送列表实体
        public BillOf(String goodsId, String j_name, String expend,int repertoryId, String unitPrice, String totalPrice,int SaleOrder,String ststus,String J_Spec) {
            this.goodsId = goodsId;
            this.j_name = j_name;
            this.expend = expend;
            this.repertoryId = repertoryId;
            this.unitPrice = unitPrice;
            this.totalPrice = totalPrice;
            this.SaleOrder=SaleOrder;
            this.ststus=ststus;
            this.J_Spec=J_Spec;
        }
        //材料详情列表实体
        public BillOf(String j_name, String expend,int repertoryId, String unitPrice, String ststus,String J_Spec,int requestOrder) {
            this.j_name = j_name;
            this.expend = expend;
            this.repertoryId = repertoryId;
            this.unitPrice = unitPrice;
            this.ststus=ststus;
            this.J_Spec=J_Spec;
            this.requestOrder=requestOrder;
        }
        //审批列表实体
        public BillOf(String j_name,String unitName, String j_spec, int qty,int goodsId, double J_UnitCost,String iD) {
            this.j_name = j_name;
            this.unitName = unitName;
            this.J_Spec = j_spec;
            this.qty = qty;
            this.goodsI = goodsId;
            this.J_UnitCost = J_UnitCost;
            this.ID = iD;
        }
        //智能入账申购列表实体
        public BillOf(String j_name,String unitName, String j_spec,int goodsId, double J_UnitCost,String iD,boolean J_checked) {
            this.j_name = j_name;
            this.unitName=unitName;
            this.J_Spec = j_spec;
            this.goodsI = goodsId;
            this.J_UnitCost = J_UnitCost;
            this.ID = iD;
            this.J_checked=J_checked;
        }
    }

    //品牌、分类、产地实体
    private class BillSipnner{
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        public BillSipnner(int id,String name)
        {
            this.id=id;
            this.name=name;
        }
    }
}
