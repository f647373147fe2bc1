/*
 * Shows a project's arrival methods in a pull-to-refresh list and lets the user rename one or
 * delete several at once. getData sends a GET tagged 355, and onSuccess routes every response by
 * its request code: 355 rebuilds the shared materials list, while a rename (732) or delete (20872)
 * shows the server message and fetches the list again. The activity and the inner adapter share
 * materials and selIds. Row taps toggle IDs in selIds, the title action selects or clears every
 * non-system row, and the delete button joins selIds into one POST. Renaming goes through builder,
 * which stores the edit field in nameEt and the row position on the confirm button so onClick can
 * read both.
 */
package com.mobile.cloudcubic.home.customer.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *该类作用是客户宝--到店方式--修改与删除页面
 */
public class EditAndDeleteWayActivity extends BaseActivity implements View.OnClickListener {

    private Context context=this;//全局上下文,
    private PullToRefreshScrollView mScrollView;//下拉刷新
    private ListViewScroll mListScroll;//ListView

    private EditeAndDeleteAdapter mAdapter;//适配器
    private ArrayList<AreaMaterial> materials;//数据源
    /**
     * IDs of rows marked for deletion; only rows whose isSystem is not 1 are ever added, and the
     * set is cleared by toggle-all or after a successful delete.
     */
    private List<String> selIds;//选中数据
    private Dialog mDialog;//弹框
    /**
     * Replaced by builder each time the rename dialog opens and read by onClick when the dialog is
     * confirmed; it is null until the first dialog is shown.
     */
    private EditText nameEt;//编辑框
    /**
     * Recomputed at the start of onIntentClick before it is used, so its stored value only matters
     * inside that call.
     */
    private boolean isSelectAll=false;//是否全部选中
    private Button deleteBt;//删除按钮
    /**
     * Defaults to 0 when the intent has no extra and is appended to every request URL.
     */
    private int projectId;//项目ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        init();//初始化
    }

    //初始化
    private void init(){
        deleteBt= (Button) findViewById(R.id.delete_edit_and_delete_bt);
        mScrollView= (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
        mListScroll= (ListViewScroll) findViewById(R.id.listview_edit_and_delete);

        setOperationContent("全选");

        // Mode.BOTH also enables pull-up, but pull-up only ends the refresh because the whole list
        // arrives in one request.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);//下拉刷新初始化
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {//刷新
                //加载网络数据
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //停止刷新
                mScrollView.onRefreshComplete();
            }
        });

        deleteBt.setOnClickListener(this);

        materials=new ArrayList<>();
        selIds=new ArrayList<>();

        // The adapter holds this same list instance, so clearing and refilling materials and then
        // calling notifyDataSetChanged is enough to redraw.
        mAdapter=new EditeAndDeleteAdapter(context,materials);
        mListScroll.setAdapter(mAdapter);

        projectId=getIntent().getIntExtra("projectId",0);

        getData();
    }

    private void getData(){
        //加载网络数据
        setLoadingDiaLog(true);//设置加载状态
        // Request code 355 is how onSuccess recognises the list response.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=reachstatelist&projectId="+projectId, 355, EditAndDeleteWayActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_report_editanddeleteway_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        //全选
        int selectable=0;
        // Counts the rows that may be selected; for example, 5 rows of which 2 are system rows
        // gives 3.
        for(int i=0;i<materials.size();i++){
            if(materials.get(i).isSystem!=1){
                selectable++;
            }
        }
        // selIds only ever holds selectable IDs, so equal sizes mean everything is already
        // selected and this tap clears it. With 3 of 3 selected the set empties; with 1 of 3
        // selected all 3 are chosen.
        isSelectAll=(selIds.size()==selectable);
        if(isSelectAll){
            isSelectAll=false;
            selIds.clear();//清空全选数据
        }else{
            isSelectAll=true;
            selIds.clear();
            //遍历全选数据
            for(int i=0;i<materials.size();i++){
                // Skips rows with isSystem==1, which a tap on a single row also refuses to select.
                if(materials.get(i).isSystem==1){
                    continue;
                }
                selIds.add(materials.get(i).ID);
            }
        }
        mAdapter.notifyDataSetChanged();//刷新
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();//停止加载
        JSONObject Json = Utils.jsonIsTrue(result);
        // A non-200 status shows the server msg in a dialog whatever the request code was.
        if (Json.getIntValue("status") == 200) {//成功
            if(code==355){
                //当前清空集合
                if (materials.size()>0) {
                    materials.clear();
                }
                // The data field holds a JSON string whose rows member is the array, so it is
                // parsed in two steps; missing or empty rows leave the list empty.
                JSONArray jsonObject = JSON.parseArray(JSON.parseObject(JSON.parseObject(result).getString("data")).getString("rows"));
                if (jsonObject != null && jsonObject.size()>0) {
                    for (int i = 0; i < jsonObject.size(); i++) {
                        JSONObject objdata = JSON.parseObject(jsonObject.get(i).toString());
                        AreaMaterial areaMaterial = new AreaMaterial();
                        areaMaterial.areaName = objdata.getString("name");
                        areaMaterial.isChonse=objdata.getIntValue("isChonse");
                        areaMaterial.ID = objdata.getString("id");
                        areaMaterial.isSystem = objdata.getIntValue("isSystem");

                        materials.add(areaMaterial);
                    }
                }
                mAdapter.notifyDataSetChanged();//刷新数据
                mScrollView.onRefreshComplete();

                //发送通知，告知新增界面刷新数据
                EventBus.getDefault().post(materials);

            }else if(code==732){
                //修改单项
                ToastUtils.showShortToast(this,JSON.parseObject(result).getString("msg"));
                //重新拉取列表
                getData();
            }else if(code==20872){
                //删除状态
                JSONObject json = JSON.parseObject(result);
                // selIds is cleared before the reload so IDs of deleted rows stay out of the next
                // delete request.
                ToastUtils.showShortToast(context,json.getString("msg"));
                selIds.clear();
                //重新拉取列表
                getData();
            }
        }else{
            //失败
            DialogBox.alert(context,Json.getString("msg"));
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();//停止加载

        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.delete_edit_and_delete_bt:
                // The empty check stops a delete request with no ids from being sent.
                if(selIds==null||selIds.size()==0){
                    ToastUtils.showShortToast(this,"请选择最少一项");
                    return;
                }

                new AlertDialog(context).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要删除该到店方式信息？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //确认删除拼接数据
                                String deletStr="";
                                //删除数据
                                for(int i=0;i<selIds.size();i++){
                                    // Every ID except the last is followed by a comma, so
                                    // ["4","7","9"] becomes "4,7,9" with no trailing comma.
                                    if(i!=selIds.size()-1){
                                        deletStr+=selIds.get(i)+",";
                                    }else{
                                        deletStr+=selIds.get(i);
                                    }
                                }
                                Log.i("TAG", "要删除的数据:" + deletStr);

                                Map<String,String> params=new HashMap<>();
                                params.put("ids", deletStr);

                                //加载网络数据
                                setLoadingDiaLog(true);//设置加载状态
                                // Code 20872 routes the reply to the delete branch of onSuccess.
                                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=deletereachstate&projectId="+projectId,20872, params, EditAndDeleteWayActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();

                break;
            // The dialog's close icon reaches this listener because builder registers the activity
            // on it.
            case R.id.close_added_area_name_dialog://关闭
                mDialog.cancel();
                break;
            //修改到店方式名称
            case R.id.query_added_area_name_dialog:
                // The position comes from the tag builder put on the confirm button; it indexes
                // materials as that list stands at the moment of the click.
                int position= (int) view.getTag();
                String name = nameEt.getText().toString().trim();
                Log.i("TAG", "要修改的名称:" + name);
                // A name that is empty after trimming is rejected and the dialog stays open.
                if (!TextUtils.isEmpty(name)) {

                    Map<String,String> params=new HashMap<>();
                    params.put("name", name);

                    setLoadingDiaLog(true);
                    //修改操作
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=editreachstate&projectId="+projectId+"&id="+materials.get(position).ID,732, params, EditAndDeleteWayActivity.this);

                    // The dialog closes as soon as the request is sent; the visible name changes
                    // only after code 732 succeeds and getData reloads.
                    mDialog.cancel();
                    mAdapter.notifyDataSetChanged();
                }else {
                    ToastUtils.showShortToast(this, "方式名称不能为空");
                }
                break;
        }
    }

    //编辑/删除适配器
    class EditeAndDeleteAdapter extends BaseAdapter implements View.OnClickListener {

        private Context mContext;
        private List<AreaMaterial> mList;
        private LayoutInflater mInflater;

        public EditeAndDeleteAdapter(Context context, List<AreaMaterial> list) {
            mContext = context;
            mList = list;
            mInflater=LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // getItem and getItemId return fixed values; getView reads the activity's materials
            // directly rather than mList.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // A holder is built once per inflated row and reused from the tag. Positions are set
            // again on every bind, so recycled views always carry their current row.
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.home_material_owner_edite_and_delete_item,null);
                mHolder=new ViewHolder();
                convertView.setTag(mHolder);

                mHolder.checkedIv= (ImageView) convertView.findViewById(R.id.checked_edit_and_delete_item);
                mHolder.nameTv= (TextView) convertView.findViewById(R.id.name_edit_and_delete_item);
                mHolder.mEditBt= (Button) convertView.findViewById(R.id.button_edit_and_delete_item);
                mHolder.contentLl= (LinearLayout) convertView.findViewById(R.id.content_edit_and_delete_item);
            }else{
                mHolder= (ViewHolder) convertView.getTag();
            }

            //绑定数据
            mHolder.nameTv.setText(materials.get(position).areaName);
            // The check icon is chosen by ID membership in selIds, so a selection survives
            // rebinding and scrolling.
            if(selIds.contains(materials.get(position).ID)){
                mHolder.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
            }else{
                mHolder.checkedIv.setImageResource(R.drawable.uncheck_work);
            }

            // The edit button and the row body both carry the row position, which onClick reads
            // back.
            mHolder.mEditBt.setTag(position);
            mHolder.mEditBt.setOnClickListener(this);
            mHolder.contentLl.setTag(position);

            //设置选中事件
            mHolder.contentLl.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View v) {

            int position= (int) v.getTag();

            switch (v.getId()){
                case R.id.button_edit_and_delete_item://修改
                    builder(position);
                    break;
                case R.id.content_edit_and_delete_item://选中要删除的项
                    // System rows cannot be toggled, which matches toggle-all skipping them.
                    if(materials.get(position).isSystem==1){
                        ToastUtils.showShortToast(context, "该到店方式不能删除");
                        return;
                    }
                    //切换选中状态
                    if(!selIds.contains(materials.get(position).ID)){
                        selIds.add(materials.get(position).ID);
                    }else{
                        // ID is a String, so this removes the matching value rather than an index.
                        selIds.remove(materials.get(position).ID);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }


        class ViewHolder{
            ImageView checkedIv;
            TextView nameTv;
            Button mEditBt;
            LinearLayout contentLl;
        }
    }


    //弹框：输入名称
    void builder(int position){
        // The dialog view is inflated anew on each call, so nameEt and mDialog always refer to the
        // latest dialog.
        @SuppressLint("InflateParams") View convertview = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);

        ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_area_name_dialog);
        TextView titleTv = (TextView) convertview.findViewById(R.id.title_area_name_dialog);
        nameEt = (EditText) convertview.findViewById(R.id.name_added_area_name_dialog);
        Button query = (Button) convertview.findViewById(R.id.query_added_area_name_dialog);

        titleTv.setText("修改到店方式");
        nameEt.setText(materials.get(position).areaName);
        // Places the cursor after the existing name.
        nameEt.setSelection(materials.get(position).areaName.length());

        TextView nameTx= (TextView) convertview.findViewById(R.id.name_tx);
        nameTx.setText("到店方式");

        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(convertview);
        // The back key and outside taps do not close the dialog; only the close icon or a
        // confirmed edit does.
        mDialog.setCancelable(false);//不可取消
        mDialog.setCanceledOnTouchOutside(false);//点击外部边缘不会消失
        mDialog.show();

        closeIv.setOnClickListener(this);
        // The position is passed to the activity's onClick through this tag.
        query.setTag(position);
        query.setOnClickListener(this);

    }
}
