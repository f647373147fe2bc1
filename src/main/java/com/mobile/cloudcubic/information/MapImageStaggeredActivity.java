/*
 * Shows a staggered grid of photos fetched page by page from the photo handler, either as photo
 * sets or as single photos, with four filter panels (style, area, layout, color) that narrow the
 * list. Each load runs through a StaggeredTask that is given picsItemses, the same list bound to
 * the adapter, and the handler reacts when message 291 arrives. The first load that returns items
 * supplies the filter option lists, and every result decides whether the empty image or the list
 * is shown. Picking a filter updates one id, rebuilds the Swhere query suffix, goes back to page 1
 * and reloads through addContent, while pull to refresh and load more reuse the same suffix.
 * Tapping a set asks the server for its photos and opens PhotoViewActivity from onSuccess, while a
 * tap in single mode opens the viewer at once with the current list.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.entity.PictypeModel;
import com.mobile.cloudcubic.information.adapter.MapStaggeredAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.GridArrayResources;
import com.mobile.cloudcubic.information.fragment.mapics.TextAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.TextColorAdapter;
import com.mobile.cloudcubic.information.fragment.mapics.asynctask.StaggeredTask;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：瀑布流组图界面实现类
 */

@SuppressLint({"NewApi", "HandlerLeak"})
public class MapImageStaggeredActivity extends Activity implements HttpManagerIn,MapStaggeredAdapter.ItemClickListener{

    private Button back_btn;
    private Button map_btn;
    private Button single_btn;
    private TextView titi_conten;
    private LoadingDialog mDialog;
    private LinearLayout map_btnline; //标题按钮布局
    private LinearLayout mapac_linea; //菜单布局

    // Open flags for the four filter panels, 1 while that panel is shown and 0 otherwise; each
    // toggle method sets its own flag to 1 and the other three to 0 when it opens, so at most one
    // flag is 1 at a time.
    private int styleState = 0;
    private int  areaState = 0;
    private int apartState = 0;
    private int colorState = 0;

    private int switchtype ; //0套图 1单图
    // Page number sent as page_index; onMore raises it by one, and refresh, mode switches and
    // filter picks set it back to 1.
    private int currentPage = 1;
    // Filter ids sent in Swhere; "0" is written when a panel's 不限 or its default label is chosen,
    // otherwise the id comes from the matching PictypeModel entry.
    public String styleid = "0";
    public String colorid = "0";
    public String localid = "0";   //区域
    public String spaceid = "0";  //户型

    private Fragment map_fragment;
    private Fragment style_fragment;
    private Fragment area_fragment;
    private Fragment color_fragment;
    private Fragment apar_fragment;
    // Photos built by the last Bindpic call for a tapped set, assigned in onSuccess.
    public ArrayList<PicsItems> datas;

    private Button style_btn;
    private GridView style_grid;
    private Button area_btn;
    private GridView area_grid;
    private Button apart_btn;
    private GridView apart_grid;
    private Button color_btn;
    private GridView color_grid;
    private PictypeModel pictype;
    private TextAdapter gridAdapter1;
    private TextAdapter gridAdapter2;
    private TextAdapter gridAdapter3;
    private TextColorAdapter gridAdapter4;
    // Supplies the color labels: color_1 feeds the color grid's adapter and color_2 gives the
    // names read back when a color is tapped.
    private GridArrayResources gridar;

    // Filter labels built once in the handler, each with 不限 at index 0 ahead of the server values;
    // they stay null until a load returns items, and their grids have no adapter until then, so
    // the click handlers only read them after they exist.
    private String [] style;
    private String [] locals;
    private String [] spaces;

    // Set once the filter lists have been built, so later loads neither rebuild them nor replace
    // the grid adapters.
    private boolean isType;
    private ImageView nocontent_img;

    // Position of the last tapped set; onSuccess passes it to Bindpic, which copies that set's id,
    // title, summary and time onto each photo.
    private int posik;
    private RecyclerViewLayout swipeRefreshLayout;
    private MapStaggeredAdapter mAdapter;
    // The one list handed to the adapter and to every StaggeredTask in this class; it is only
    // cleared in place, never replaced, so the adapter keeps showing the items the tasks load.
    private ArrayList<PicsItems> picsItemses = new ArrayList<PicsItems>();
    // Handle of the first load only, which addContent checks to wait for it or cancel it.
    private StaggeredTask staggeredTask = null;

    // Query suffix appended to list requests; each filter handler rebuilds it from the four ids,
    // e.g. with only a style id of 3 chosen it becomes
    // &s=-1=1-and-style=3-and-local=0-and-space=0-and-color=0.
    public String Swhere = "&s=-1=1"+ "-and-style=" + localid + "-and-local="+ styleid+"-and-space="+spaceid+"-and-color="+colorid;

    // Shared transaction field; each panel method begins a fresh transaction into it and commits
    // it before returning.
    private FragmentTransaction ft;
    private FragmentManager fm;

    // Created while the activity is constructed, so it runs on the main thread and may touch the
    // views and grid adapters directly.
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 291: // 任务执行完成
                    // isType is set only once a load returns items, so the filter lists are built
                    // at most once, from the first completed load that is not empty.
                    if(!isType){
                        if(picsItemses.size() > 0){
                            isType = true;
                            pictype = picsItemses.get(0).getpictypeModel();
                            // Example: with 3 styles from the server the array has 4 slots,
                            // style[0] is 不限 and style[1] to style[3] hold styles 0 to 2, so grid
                            // position p shows server entry p - 1.
                            style = new String[pictype.getstyles().size() + 1];
                            for (int i = 0; i < pictype.getstyles().size()+1; i++) {
                                if (i == 0)
                                    style[i] = "不限";
                                else
                                    style[i] = pictype.getstyles().get(i - 1).getvalue();

                            }
                            // Area and layout labels follow the same layout as style: 不限 first,
                            // then the server values shifted up by one.
                            locals = new String[pictype.getlocals().size() + 1];
                            for (int i = 0; i < pictype.getlocals().size() + 1; i++) {
                                if (i == 0)
                                    locals[i] = "不限";
                                else
                                    locals[i] = pictype.getlocals().get(i - 1).getvalue();

                            }
                            spaces = new String[pictype.getspaces().size() + 1];
                            for (int i = 0; i < pictype.getspaces().size()+1; i++) {
                                if (i == 0)
                                    spaces[i] = "不限";
                                else
                                    spaces[i] = pictype.getspaces().get(i - 1).getvalue();

                            }
                            // The layout grid gets spaces and the area grid gets locals, matching
                            // the arrays their click handlers read; the color grid uses the fixed
                            // labels from gridar rather than server data.
                            gridAdapter1 = new TextAdapter(MapImageStaggeredActivity.this,style, R.layout.mation_map_btn_item);
                            gridAdapter2 = new TextAdapter(MapImageStaggeredActivity.this,spaces, R.layout.mation_map_btn_item);
                            gridAdapter3 = new TextAdapter(MapImageStaggeredActivity.this,locals, R.layout.mation_map_btn_item);
                            gridAdapter4 = new TextColorAdapter(MapImageStaggeredActivity.this,gridar.color_1(), R.layout.mation_map_textbtn_item);

                            style_grid.setAdapter(gridAdapter1);
                            apart_grid.setAdapter(gridAdapter2);
                            area_grid.setAdapter(gridAdapter3);
                            color_grid.setAdapter(gridAdapter4);
                        }
                    }
                    // Checked after each completed load, including later pages and reloads, to
                    // swap between the empty image and the list.
                    if(picsItemses.size() == 0){
                        nocontent_img.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }else{
                        nocontent_img.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }

                    // Closes the loading dialog shown by addContent or onRefresh.
                    if(mDialog != null){
                        mDialog.dismiss();
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//监听
        // When Utils.isUser returns false the activity finishes and System.exit(0) ends the
        // process, so none of the setup below runs.
        if (!Utils.isUser(this)){
            finish();
            System.exit(0);
        }
        else {
            setContentView(R.layout.mation_map_staggered_activity);
            mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
            // The fragment manager must be set before initView, which looks up the panel fragments
            // through it, and initView must run before initAdapter, which sets listeners on the
            // grids it finds.
            fm =  getFragmentManager();
            initView();
            initAdapter();
            // Shows the list fragment in set mode, then hides all four filter panels so the screen
            // opens with them closed.
            fragment1();
            styleHide();
            //设置组图item点击事件
            mAdapter.setOnItemClickListener(this);

            mDialog.setText("获取图片中");
            // First load: page 1 of the set list with no filter suffix; its task is kept so
            // addContent can tell whether it is still running.
            staggeredTask = (StaggeredTask) new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander).execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index="+ currentPage);

            //进程监听
            int pid = android.os.Process.myPid();
            // Reports the module name and process id to the server; the reply reaches onSuccess
            // with request code 5513, which that method skips.
            Map<String, String> map = new HashMap<String, String>();
            map.put("module", "MapImageStaggered");
            map.put("process", pid + "");
            HttpCilentManager.getInstance().volleyStringRequest_POST("/newmobilehandle/androidProcessTemp.ashx?action=add", 5513, map, this);
        }
    }

    //添加内容
    private void addContent(){
        // This only checks the first task started in onCreate. If that task is still running it
        // is cancelled, so filter or mode changes made before it finishes still reload.
        if(staggeredTask.getStatus() == AsyncTask.Status.FINISHED || staggeredTask.cancel(true)){
            // The shared list is emptied before the page 1 load so items from the old filter or
            // mode don't remain.
            picsItemses.clear();
            mDialog.show();
            // Sets use the photoList action and single photos use getsingphotolist, both with the
            // current Swhere appended.
            if(switchtype == 0){
                new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout,  mHander).execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index="+ currentPage + Swhere);
            }else {
                new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander).execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index=" + currentPage + Swhere);
            }
        }
    }


    /**
     * 初始化组件
     */
    private void initView() {
        back_btn = (Button) findViewById(R.id.back_btn);
        titi_conten = (TextView) findViewById(R.id.titi_content);
        map_btnline = (LinearLayout) findViewById(R.id.map_btnliner) ;
        mapac_linea = (LinearLayout) findViewById(R.id.mapac_linear) ;
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        map_btn = (Button) findViewById(R.id.tt_btn) ;
        single_btn = (Button) findViewById(R.id.dt_btn) ;
        style_btn = (Button) findViewById(R.id.style_btn) ;
        area_btn = (Button) findViewById(R.id.area_btn) ;
        apart_btn = (Button) findViewById(R.id.apartment_btn) ;
        color_btn = (Button) findViewById(R.id.color_btn) ;
        style_btn = (Button) findViewById(R.id.style_btn) ;
        style_grid = (GridView) findViewById(R.id.style_grid) ;
        apart_grid = (GridView) findViewById(R.id.apart_grid) ;
        area_grid = (GridView) findViewById(R.id.area_grid) ;
        color_grid = (GridView) findViewById(R.id.color_grid) ;
        // The panel fragments come from the layout through the fragment manager; the toggle
        // methods show and hide them by these references.
        map_fragment = fm.findFragmentById(R.id.map_fagment);
        style_fragment = fm.findFragmentById(R.id.style_fagment);
        area_fragment = fm.findFragmentById(R.id.area_fagment);
        apar_fragment = fm.findFragmentById(R.id.apart_fagment);
        color_fragment = fm.findFragmentById(R.id.color_fagment);

        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        // Gives the empty-state image full width and a height from Utils.getUISize with factor
        // 0.64.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(MapImageStaggeredActivity.this, 0.64));
        nocontent_img.setLayoutParams(layoutParams);
        swipeRefreshLayout = (RecyclerViewLayout) findViewById(R.id.recycler_refresh);
        // The staggered layout manager is set before the adapter is attached; the adapter reads
        // the same picsItemses list the tasks fill.
        swipeRefreshLayout.setStaggeredLayoutManager();

        mAdapter = new MapStaggeredAdapter(MapImageStaggeredActivity.this, picsItemses);
        swipeRefreshLayout.setAdapter(mAdapter);


        // onRefresh and onMore make the same choice of action by switchtype as addContent, but
        // each starts a new task directly without checking staggeredTask.
        swipeRefreshLayout.setRefreshRecyclerStaggListener(new RefreshRecyclerListener() {
            @Override
            public void onRefresh() {
                mDialog.show();
                // Refresh starts over: the list is emptied and page 1 is asked for with the
                // current filters.
                picsItemses.clear();
                currentPage = 1;
                if(switchtype == 0){
                    new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander).execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index=" + currentPage + Swhere);
                }
                else {
                    new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander).execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index=" +  currentPage + Swhere);
                }
            }

            @Override
            public void onMore() {
                // Load more keeps the current items and asks for the next page, e.g. after two
                // pages currentPage goes from 2 to 3; no loading dialog is shown here.
                currentPage += 1;
                if(switchtype == 0){
                    new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander).execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=photoList&page_index="+ currentPage + Swhere);
                }else{
                    new StaggeredTask(MapImageStaggeredActivity.this, picsItemses, swipeRefreshLayout, mHander).execute(Utils.getHost() + "/mobileHandle/photo/photo.ashx?action=getsingphotolist&page_index="+  currentPage + Swhere);
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // In set mode the tap only sends the request for the set's photos; the viewer opens later
        // from onSuccess once they arrive.
        if (switchtype == 0) {
            posik = position;
            initget(MapImageStaggeredActivity.this, picsItemses,posik);
        } else if (switchtype == 1) {
            // In single mode the viewer gets a new list copying five fields of every current item
            // and opens at the tapped position.
            ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
            for (int i = 0; i < picsItemses.size(); i++) {
                PicsItems pics = new PicsItems();
                pics.setImg_url(picsItemses.get(i).getImg_url());
                pics.setId(picsItemses.get(i).getId());
                pics.setTitle(picsItemses.get(i).getTitle());
                pics.setZhaiyao(picsItemses.get(i).getZhaiyao());
                pics.setAdd_time(picsItemses.get(i).getAdd_time());
                datas.add(pics);
            }
            Intent intent = new Intent(MapImageStaggeredActivity.this, PhotoViewActivity.class);
            Bundle data = new Bundle();
            data.putInt("position", position);
            data.putString("title", "单图");
            intent.putExtra("data", data);
            intent.putExtra("img_data", datas);
            startActivity(intent);
        }
    }

    // Puts the screen in set mode with the list fragment shown; onCreate is its only caller.
    private void fragment1(){
        ft = fm.beginTransaction();
        switchtype = 0;
        ft.show(map_fragment);
        ft.commit();
    }

    // Toggles the style panel: when closed it shows it, hides the other three, highlights only the
    // style button with color1 and marks style as the open panel; when open it hides all four and
    // returns every button to color4. E.g. with area open, a style tap hides area, shows style and
    // clears areaState.
    private void styleFragment() {
        Resources resour =getResources();
        ft = fm.beginTransaction();
        if(styleState == 0){
            style_btn.setTextColor(resour.getColor(R.color.color1));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.show(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            styleState = 1;
            areaState = 0;
            apartState = 0;
            colorState = 0;
        }
        else if(styleState == 1){
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            styleState = 0;
        }
        ft.commit();
    }
    // Same toggle as styleFragment for the area panel, with areaState as its flag.
    private void areaFragment(){
        Resources resour =getResources();
        ft = fm.beginTransaction();
        if(areaState == 0){
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color1));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.show(area_fragment);
            ft.hide(style_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            styleState = 0;
            areaState = 1;
            apartState = 0;
            colorState = 0;
        }
        else if(areaState == 1){
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            areaState = 0;
        }
        ft.commit();
    }

    // Same toggle for the layout panel, with apartState as its flag.
    private void apartFragment(){
        Resources resour =getResources();
        ft = fm.beginTransaction();
        if(apartState == 0){
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color1));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.show(apar_fragment);
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(color_fragment);
            styleState = 0;
            areaState = 0;
            apartState = 1;
            colorState = 0;
        }
        else if(apartState == 1){
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            apartState = 0;
        }
        ft.commit();
    }
    // Same toggle for the color panel, with colorState as its flag.
    private void colorFragment(){
        Resources resour =getResources();
        ft = fm.beginTransaction();
        if(colorState == 0){
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color1));
            ft.show(color_fragment);
            ft.hide(style_fragment);
            ft.hide(apar_fragment);
            ft.hide(area_fragment);
            styleState = 0;
            areaState = 0;
            apartState = 0;
            colorState = 1;
        }
        else if(colorState == 1){
            style_btn.setTextColor(resour.getColor(R.color.color4));
            area_btn.setTextColor(resour.getColor(R.color.color4));
            apart_btn.setTextColor(resour.getColor(R.color.color4));
            color_btn.setTextColor(resour.getColor(R.color.color4));
            ft.hide(style_fragment);
            ft.hide(area_fragment);
            ft.hide(apar_fragment);
            ft.hide(color_fragment);
            colorState = 0;
        }
        ft.commit();
    }

    // Hides all four panels in one transaction without changing button colors or the open flags,
    // which start at 0.
    private void styleHide(){
        ft = fm.beginTransaction();
        ft.hide(style_fragment);
        ft.hide(area_fragment);
        ft.hide(apar_fragment);
        ft.hide(color_fragment);
        ft.commit();
    }

    // tt_btn and dt_btn switch the list mode and reload through addContent. currentPage is reset
    // here, so the reload starts at page 1.
    public void clickBtn(View v){
        Resources res =getResources();

        switch (v.getId()) {
            case R.id.tt_btn:
                // The mode is set before addContent so it picks the matching action; the button
                // styles are then swapped to mark the active mode.
                switchtype = 0;
                currentPage = 1;
                addContent();
                map_btn.setTextColor(res.getColor(R.color.colorTitleBar_bordertextcolor));
                map_btn.setBackgroundResource(R.drawable.shape_materials_top_left_stroke);
                single_btn.setTextColor(res.getColor(R.color.colorTitleBar_bordertextreversalcolor));
                single_btn.setBackgroundResource(R.drawable.topbkhide);
                break;
            case R.id.dt_btn:
                switchtype = 1;
                currentPage = 1;
                addContent();
                single_btn.setTextColor(res.getColor(R.color.colorTitleBar_bordertextcolor));
                single_btn.setBackgroundResource(R.drawable.topbkright);
                map_btn.setTextColor(res.getColor(R.color.colorTitleBar_bordertextreversalcolor));
                map_btn.setBackgroundResource(R.drawable.topbkhide);
                break;
            // The four filter buttons only toggle their panels; no reload happens until an item in
            // a panel's grid is picked.
            case R.id.style_btn:
                styleFragment();
                break;
            case R.id.area_btn:
                areaFragment();
                break;
            case R.id.apartment_btn:
                apartFragment();
                break;
            case R.id.color_btn:
                colorFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Any reply other than the process report with code 5513 is taken as the photo list of the
        // set at posik, which initget requests with code 357.
        if(code!= 5513) {
            datas = Bindpic(result, picsItemses, MapImageStaggeredActivity.this, posik);
        }
    }

    @Override
    public void onFailure(Object erro, int code) {

    }

    private void initget(final Context context, ArrayList<PicsItems> picsTao, int index) {
        // Does nothing on an empty list; otherwise index must be a valid position, and a null
        // entry shows a toast instead of sending the request.
        if(picsTao.size() > 0){
            if(picsTao.get(index) == null){
                ToastUtils.showShortToast(this, "暂无该套图");
            }else{
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id="+picsTao.get(index).getId(),  357, MapImageStaggeredActivity.this);
            }
        }
    }

    public ArrayList<PicsItems> Bindpic(String json,ArrayList<PicsItems> picsTao,Context context, int index) {
        // Expects a JSON object with a status field; on 200 each element of data gives one photo
        // whose URL is its original_path, while id, title, summary and time are copied from the
        // set at index in picsTao.
        JSONObject josnobj = JSON.parseObject(json);
        ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
        if (josnobj.getIntValue("status") == 200) {
            JSONArray rows = josnobj.getJSONArray("data");
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    PicsItems pics = new PicsItems();
                    pics.setImg_url(obj.getString("original_path"));
                    pics.setId(picsTao.get(index).getId());
                    pics.setTitle(picsTao.get(index).getTitle());
                    pics.setZhaiyao(picsTao.get(index).getZhaiyao());
                    pics.setAdd_time(picsTao.get(index).getAdd_time());
                    datas.add(pics);
                }
            }
            // The viewer opens at the first photo only when at least one photo was parsed; id and
            // iscollect are read from the top level of the reply, not from the rows.
            if (datas.size() > 0) {
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putInt("position", 0);
                data.putString("title", "套图");
                data.putInt("id", josnobj.getIntValue("id"));
                data.putInt("iscollect", josnobj.getIntValue("iscollect"));
                intent.putExtra("data", data);
                intent.putExtra("img_data", datas);
                intent.setClass(context, PhotoViewActivity.class);
                context.startActivity(intent);
            }
        }
        else {
            // Any status other than 200 shows the server's msg in a dialog, and the method returns
            // an empty list.
            DialogBox.alert(MapImageStaggeredActivity.this, josnobj.getString("msg"));
        }
        return datas;
    }

    private void initAdapter(){
        // gridar must exist before the handler builds the color adapter and before a color pick
        // reads color_2.
        gridar = new GridArrayResources();

        style_grid.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resources resour = getResources();
                // style holds 不限 at 0 and the server values after it, so the tapped position
                // indexes it directly.
                String[] names = style;
                style_btn.setText(names[position]);
                currentPage = 1;
                if(pictype != null){
                    Log.d("pictype",""+pictype.getstyles().size());
                    // The id is found by comparing trimmed display text and taking the first
                    // match; 不限 matches no entry, so the old id is kept until the check below sets
                    // it to 0.
                    for (int i = 0; i < pictype.getstyles().size(); i++) {
                        if (names[position].trim().equals(pictype.getstyles().get(i).getvalue().trim())) {
                            styleid = pictype.getstyles().get(i).getid();
                            break;
                        }
                    }
                }
                // Picking 不限, or the button still showing its default label, clears this filter to
                // 0.
                if ("不限".contentEquals(style_btn.getText()) || "风格".contentEquals(style_btn.getText())) {
                    styleid = "0";
                }
                // The suffix is rebuilt from all four ids, so the other chosen filters stay
                // applied to the reload.
                Swhere = "&s=-1=1"+ "-and-style=" + styleid + "-and-local="+ localid+"-and-space="+spaceid+"-and-color="+colorid;
                addContent();
                // Runs while the style panel is open, so this closes it and resets every button
                // color; the next line highlights the style button again to show a style filter is
                // set.
                styleFragment();
                style_btn.setTextColor(resour.getColor(R.color.color1));
            }
        });
        // Same flow as the style grid, using spaces and spaceid, with 户型 as the default label.
        apart_grid.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resources resour = getResources();
                String[] names = spaces;
                apart_btn.setText(names[position]);
                currentPage = 1;
                if(pictype != null){
                    for (int i = 0; i < pictype.getspaces().size(); i++) {
                        if (names[position].trim().equals(pictype.getspaces().get(i).getvalue().trim())) {
                            spaceid = pictype.getspaces().get(i).getid();
                            break;
                        }
                    }
                }
                if ("不限".contentEquals(apart_btn.getText()) || "户型".contentEquals(apart_btn.getText())) {
                    spaceid = "0";
                }

                Swhere = "&s=-1=1"+ "-and-style=" + styleid + "-and-local="+ localid+"-and-space="+spaceid+"-and-color="+colorid;
                addContent();
                apartFragment();
                apart_btn.setTextColor(resour.getColor(R.color.color1));
            }
        });
        // Same flow for the area grid, using locals and localid, with 区域 as the default label.
        area_grid.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resources resour = getResources();
                String[] names = locals;
                area_btn.setText(names[position]);
                currentPage = 1;
                if(pictype != null){
                    for (int i = 0; i < pictype.getlocals().size(); i++) {
                        if (names[position].trim().equals(pictype.getlocals().get(i).getvalue().trim())) {
                            localid = pictype.getlocals().get(i).getid();
                            break;
                        }
                    }
                }
                if ("不限".contentEquals(area_btn.getText()) || "区域".contentEquals(area_btn.getText())) {
                    localid = "0";
                }
                Swhere = "&s=-1=1"+ "-and-style=" + styleid + "-and-local="+ localid+"-and-space="+spaceid+"-and-color="+colorid;
                addContent();
                areaFragment();
                area_btn.setTextColor(resour.getColor(R.color.color1));
            }
        });
        color_grid.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Resources resour = getResources();
                // Unlike the other grids, the names come from gridar.color_2() rather than a
                // server array, while the ids still come from pictype's colors.
                String[] names = gridar.color_2();
                color_btn.setText(names[position]);
                currentPage = 1;
                if(pictype != null){
                    for (int i = 0; i < pictype.getcolors().size(); i++) {
                        if (names[position].trim().equals(pictype.getcolors().get(i).getvalue().trim())) {
                            colorid = pictype.getcolors().get(i).getid();
                            break;
                        }
                    }
                }
                if ("不限".contentEquals(color_btn.getText()) || "颜色".contentEquals(color_btn.getText())) {
                    colorid = "0";
                }
                // E.g. picking a color whose id is 4 with no other filters gives
                // &s=-1=1-and-style=0-and-local=0-and-space=0-and-color=4.
                Swhere = "&s=-1=1"+ "-and-style=" + styleid + "-and-local="+ localid+"-and-space="+spaceid+"-and-color="+colorid;
                addContent();
                colorFragment();
                color_btn.setTextColor(resour.getColor(R.color.color1));
            }
        });
    }
}
