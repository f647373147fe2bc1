/*
 * Shows one project's measurement records in a pull-to-refresh list and sends the workflow actions
 * a record can take. onCreate reads the project id and company code, builds the list URL and
 * requests the first page. onSuccess sends responses tagged 355 to Bind, which refills setStrat
 * and switches between the list and the empty view. Responses tagged 357 come from submit, audit,
 * unaudit and reject calls and cause a reload from page one. MeasurementAdapter renders each
 * record, picks its action labels from the status and opens the photo viewer when a thumbnail is
 * tapped, while GalleryAdapter draws each record's thumbnails. Reloads are also started by a
 * pull-down, by an EventBus string "Measurement", and by a global flag checked in onResume.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/****
 * 客户管理测量列表
 *
 ****/
@SuppressLint({"HandlerLeak", "InflateParams"})
public class MeasurementListActivity extends BaseActivity implements View.OnClickListener {
    private ListViewScroll gencenter_list;// 测量列表
    // Shared by reference with the adapter: Bind clears and fills this same list and then notifies
    // the adapter, so assigning a new list here would leave the adapter showing the old one.
    private List<Measurement> setStrat;// 测量数据
    private MeasurementAdapter adapter;// 设置adapter
    private int projectId;
    //暂时没有数据
    private RelativeLayout nocontent;
    private TextView nocontent_tx;
    private Button nocontent_btn;// 创建测量
    // Set only to 1 in the shown code; because Bind clears the list when this is 1, each list
    // response replaces the rows rather than appending to them.
    private int page_index = 1;// 页数
    // 上拉刷新和下拉加载
    private PullToRefreshScrollView mScrollView;
    //图片
    private String[] path;
    // Built once in onCreate and reused by every reload, since the project id and company code do
    // not change while the activity lives.
    private String url;//接口
    private String companycode;//公司编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // The launching intent must carry a bundle under "data" holding "id" and "companycode";
        // without it this is null and the next line throws.
        Bundle data = getIntent().getBundleExtra("data");
        projectId = data.getInt("id");
        companycode = data.getString("companycode");

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        setOperationImage(R.mipmap.icon_all_add);
        //暂时没有数据
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent = (RelativeLayout) findViewById(R.id.nocontent_linear);
        // Sizes the empty-state panel to the full screen width and 65% of the screen height, so it
        // fills the page when shown instead of the list.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.65), nocontent);
        nocontent_btn.setText("创建测量");
        nocontent_tx.setText("暂时没有测量结果");
        nocontent_btn.setOnClickListener(this);

        url = "/mobileHandle/myproject/measurement.ashx?action=list&projectId=" + projectId + "&companycode=" + companycode;//接口
        //设置适配器
        setStrat = new ArrayList<Measurement>();
        adapter = new MeasurementAdapter(this, setStrat);
        gencenter_list.setAdapter(adapter);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only the pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 1 makes Bind clear the old rows before adding the fresh ones.
                page_index = 1;
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only ends the indicator and requests no further page, so the list holds
                // what the page-one request returned.
                mScrollView.onRefreshComplete();
            }
        });

        getData(url);
    }

    //事件更新
    public void onEventMainThread(String str) {
        // Other strings posted on the bus are ignored; only this one reloads the list from page 1.
        if (str.equals("Measurement")) {
            page_index = 1;
            getData(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a finished activity.
        EventBus.getDefault().unregister(this);
    }

    private void getData(String url) {
        // The loading dialog opened here is closed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // Tag 355 marks this as a list load, so onSuccess can tell it apart from the action
        // requests, which are sent with 357.
        _Volley().volleyStringRequest_GET_PAGE(url, page_index, Config.pageSize, 355, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is a shared static; it is cleared before reloading so that one signal causes
        // exactly one refresh here.
        if (Utils.ISDISCIP == 1) {// 为1的时候重新刷新。
            Utils.ISDISCIP = 0;
            getData(url);// 刷新
        }
    }

    /**
     * 成功返回监听*
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull indicator for every response, including action responses that no pull
        // started.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // After an action succeeds, the list is reloaded from page 1 so the new status and
                // its button labels are redrawn, and the server message is shown.
                page_index = 1;
                getData(url);
                DialogBox.alert(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    /**
     * 失败返回的代码*
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Any failed request shows the empty view and hides the list, even when rows from an
        // earlier load are still held.
        nocontent.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
        Config.setRequestFailure(this, obj);
    }

    /**
     * 绑定页面值执行的函数*
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // 设置一个layout
        this.setContentView(R.layout.home_customer_measurementlist_main);
    }

    /**
     * 设置页面显示的标题文字*
     */
    @Override
    protected String setTitleString() {
        return "测量";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // 跳到添加新测量
        Intent inac = new Intent(MeasurementListActivity.this, AddNewLogActivity.class);
        Bundle data = new Bundle();
        // Same launch as the empty-view button in onClick; the two must be kept in step.
        data.putInt("num", 3);
        data.putInt("projectId", projectId);
        data.putString("companycode", companycode);
        inac.putExtra("data", data);
        startActivity(inac);
    }

    public void Bind(String json) {
        // Page 1 means a full reload, so the old rows are dropped first; rows from a later page
        // would be appended.
        if (page_index == 1) {
            setStrat.clear();
        }
        // "data" is read as a string and parsed again, so it parses the same way whether it
        // arrives as a nested object or as JSON text; "rows" is then parsed from it the same way.
        String str = JSON.parseObject(json).getString("data");// 返回的json值
        JSONObject job = JSON.parseObject(str);
        JSONArray designCaseRows = JSON.parseArray(job.getString("rows"));
        // With no rows, nothing is added, and on page 1 the cleared list leads to the empty view
        // below.
        if (designCaseRows != null && designCaseRows.size() > 0) {
            for (int i = 0; i < designCaseRows.size(); i++) {
                JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
                if (obj != null) {
                    Measurement entity = new Measurement();
                    entity.id = obj.getIntValue("id");
                    entity.projectDate = obj.getString("ProjectDate");//测量日期
                    entity.memo = obj.getString("memo");//备注
                    entity.status = obj.getIntValue("status");//状态
                    entity.statusStr = obj.getString("statusStr");//状态
                    entity.createTime = obj.getString("createTime");
                    //图片部分
                    JSONArray imageRows = JSON.parseArray(obj.getString("imageRows"));
                    // The array length follows imageRows, and is 0 when the field is missing, so
                    // GalleryAdapter.getCount always gets an array; for example, three image rows
                    // give a length-3 array even if one row is not an object, whose slot stays
                    // null.
                    path = new String[imageRows == null ? 0 : imageRows.size()];
                    if (imageRows != null && imageRows.size() > 0) {
                        for (int j = 0; j < imageRows.size(); j++) {
                            JSONObject pathobj = JSON.parseObject(imageRows.get(j).toString());
                            if (pathobj != null) {
                                path[j] = pathobj.getString("path");//图片
                            }
                        }
                    }
                    // path is replaced with a new array for every row, so each entity keeps its
                    // own images even though the field is shared across iterations.
                    entity.imageRows = path;
                    setStrat.add(entity);
                }
            }
        }
        // The choice depends on the whole list after merging, not on this response alone.
        if (setStrat.size() == 0) {
            nocontent.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();// 刷新adapter
    }

    //测量对象
    class Measurement {
        public int id;                //主键
        public int status;            //0未提交 1待审核 2已审核
        public String projectDate;    //测量日期
        public String memo;            //备注
        /**
         * Stored as sent by the server; onItemClick passes each one through Utils.getImageFileUrl
         * before opening the viewer, while GalleryAdapter hands them to the image loader
         * unchanged.
         */
        public String[] imageRows;    //图片
        /**
         * Shown as-is in the status label, while the numeric status decides which action labels
         * appear.
         */
        public String statusStr;    //状态
        public String createTime;     //创建时间
    }

    @Override
    public void onClick(View v) {
        // Only the empty-view button is registered with this listener; the title-bar add button
        // reaches onIntentClick instead.
        switch (v.getId()) {
            case R.id.nocontent_btn:
                // 跳到添加新测量
                Intent inac = new Intent(MeasurementListActivity.this, AddNewLogActivity.class);
                Bundle data = new Bundle();
                data.putInt("num", 3);
                data.putInt("projectId", projectId);
                data.putString("companycode", companycode);
                inac.putExtra("data", data);
                startActivity(inac);
                break;
            default:
                break;
        }
    }

    //测量适配器
    private class MeasurementAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {
        /**
         * The same list object as setStrat, so getCount and getItem always reflect the latest
         * Bind.
         */
        private List<Measurement> material;
        private Activity mContext;
        /**
         * Rebuilt on each thumbnail tap from the tapped record's paths only.
         */
        private ArrayList<PicsItems> thedatas;// 图片对象。

        public MeasurementAdapter(Activity context, List<Measurement> material) {
            this.material = material;
            mContext = context;
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Measurement entity = (Measurement) getItem(position);
            // Views are inflated once and reused through the tag; the grid width is set only at
            // inflation, since a reused view already has it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_measurementlist_item, null);
                ViewHolder holder = new ViewHolder();
                holder.disname = (TextView) convertView.findViewById(R.id.disname_tx);
                holder.status = (TextView) convertView.findViewById(R.id.status_tx);//状态
                holder.contentrem = (TextView) convertView.findViewById(R.id.contentrem_tx);
                holder.discipline = (GridViewScroll) convertView.findViewById(R.id.discipline_grid);
                holder.disciptime = (TextView) convertView.findViewById(R.id.disciptime_tx);
                holder.examineLinear = (LinearLayout) convertView.findViewById(R.id.examine_linear);
                holder.measureRejectTx = (TextView) convertView.findViewById(R.id.measure_reject_tx);
                holder.measureTo = (TextView) convertView.findViewById(R.id.measure_to_examine_tx);
                holder.editor = (RelativeLayout) convertView.findViewById(R.id.editor_rela);
                holder.delete = (RelativeLayout) convertView.findViewById(R.id.delete_rela);
                holder.disview = convertView.findViewById(R.id.disview);
                holder.editdelete = (LinearLayout) convertView.findViewById(R.id.editdelete_linear);
                LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) holder.discipline.getLayoutParams();
                // The image grid takes 80% of the screen width, and its height wraps to the
                // thumbnails.
                paran.width = (int) (DynamicView.dynamicWidth(mContext) * 0.8);
                paran.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.discipline.setLayoutParams(paran);
                convertView.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.disname.setText("测量日期：" + entity.projectDate);
            SpannableStringBuilder builder = new SpannableStringBuilder(holder.disname.getText().toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.wuse48));
            // Start index 5 skips the five-character prefix "测量日期：" (four characters plus a
            // full-width colon), so only the date takes the color; the end is the full text
            // length.
            builder.setSpan(redSpan, 5, holder.disname.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A new GalleryAdapter is made on every bind, and the paths are also kept in the
            // grid's tag so onItemClick can read them from the parent view.
            holder.discipline.setAdapter(new GalleryAdapter(mContext, entity.imageRows));
            holder.discipline.setTag(entity.imageRows);
            holder.discipline.setOnItemClickListener(this);
            holder.disname.setText(builder);
            holder.status.setText(entity.statusStr);
            //状态显示
            if (entity.status == 0) {//未提交
                holder.measureTo.setText("提交");
                holder.measureRejectTx.setText("编辑");
                holder.measureRejectTx.setVisibility(View.VISIBLE);
            } else if (entity.status == 1) {//待审核
                holder.measureTo.setText("审核");
                holder.measureRejectTx.setText("驳回");
                holder.measureRejectTx.setVisibility(View.VISIBLE);
            } else if (entity.status == 2) {//已审核
                holder.measureTo.setText("反审核");
                holder.measureRejectTx.setVisibility(View.GONE);
            }
            holder.contentrem.setText(entity.memo);
            holder.disciptime.setText(entity.createTime);
            // The edit, delete, action-row and divider views in the item layout are always hidden
            // in this list.
            holder.editor.setVisibility(View.GONE);// 编辑
            holder.delete.setVisibility(View.GONE);// 删除
            holder.editdelete.setVisibility(View.GONE);// 编辑/删除操作对象
            holder.disview.setVisibility(View.GONE);// 分割线对象
            // The row position is stored as the tag because one listener serves all rows; onClick
            // uses it to look up the record in material.
            holder.measureRejectTx.setTag(position);
            holder.measureRejectTx.setOnClickListener(this);
            holder.examineLinear.setTag(position);
            holder.examineLinear.setOnClickListener(this);
            return convertView;
        }

        class ViewHolder {
            TextView disname;//测量日期
            TextView status;//状态
            TextView contentrem;
            GridViewScroll discipline;
            TextView disciptime;
            LinearLayout examineLinear;
            TextView measureRejectTx;
            TextView measureTo;

            RelativeLayout editor;// 编辑
            RelativeLayout delete;// 删除
            LinearLayout editdelete;
            View disview;
        }

        @Override
        public void onClick(View v) {
            // The dialog is opened before the branch is known; the edit branch closes it again
            // because it starts an activity instead of a request.
            setLoadingDiaLog(true);
            // The tag is the position from the last getView, so the record is looked up in the
            // current list at click time.
            final Measurement entity = material.get((Integer) v.getTag());
            switch (v.getId()) {
                case R.id.examine_linear://审核 反审核 提交
                    if (entity.status == 0) {// 提交
                        // Every action request uses tag 357, so onSuccess reloads the list when
                        // the server reports status 200.
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=submit&id=" + entity.id + "&projectid=" + projectId,
                                357, MeasurementListActivity.this);
                    } else if (entity.status == 1) {// 审核
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=audit&id=" + entity.id + "&projectid=" + projectId,
                                357, MeasurementListActivity.this);
                    } else if (entity.status == 2) {// 反审核
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=unaudit&id=" + entity.id + "&projectid=" + projectId,
                                357, MeasurementListActivity.this);
                    }
                    break;
                case R.id.measure_reject_tx://未提交状态跳转到编辑测量页面，待审核状态驳回
                    if (entity.status == 0) {// 编辑
                        // Editing needs no request, so the dialog opened above is closed before
                        // the edit screen starts.
                        setLoadingDiaLog(false);
                        Intent inac = new Intent(MeasurementListActivity.this, EditMeasureMentActivity.class);
                        Bundle data = new Bundle();
                        data.putInt("projectId", projectId);
                        data.putInt("id", entity.id);
                        data.putString("companycode", companycode);
                        inac.putExtra("data", data);
                        startActivity(inac);
                    } else if (entity.status == 1) {// 驳回
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/measurement.ashx?action=reject&id=" + entity.id + "&projectid=" + projectId,
                                357, MeasurementListActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }

        // 测量效果图
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            thedatas = new ArrayList<PicsItems>();
            // The grid's tag holds the record's path array, set in getView, so every thumbnail in
            // one row opens the same set of images.
            String[] path = (String[]) parent.getTag();
            for (int i = 0; i < path.length; i++) {
                PicsItems ps = new PicsItems();
                ps.setImg_url(Utils.getImageFileUrl(path[i]));
                thedatas.add(ps);
            }
            Intent intent = new Intent(mContext, PhotoViewActivity.class);
            Bundle data = new Bundle();
            // The tapped grid position indexes straight into thedatas because both follow the
            // order of the path array; tapping the second of three thumbnails opens the viewer at
            // index 1.
            data.putInt("position", position);
            data.putString("title", "测量");
            intent.putExtra("data", data);
            intent.putExtra("img_data", thedatas);
            mContext.startActivity(intent);
        }
    }

    @SuppressLint("InflateParams")
    private class GalleryAdapter extends BaseAdapter {
        private Activity mContext;
        private String[] general;

        public GalleryAdapter(Activity context, String[] general) {
            mContext = context;
            this.general = general;
        }

        @Override
        public int getCount() {
            // Bind always sets an array, with length 0 when there are no images, so this returns 0
            // rather than failing on an empty record.
            return general.length;
        }

        @Override
        public Object getItem(int position) {
            return general[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_measurementlist_img_item, null);
                ViewHolder holder = new ViewHolder();
                holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                // Each thumbnail is a square a quarter of the screen width on each side, set once
                // when the view is inflated.
                DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.25), (int) (DynamicView.dynamicWidth(mContext) * 0.25),
                        holder.gallery_item_img);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // String.valueOf turns a null slot into the text "null" instead of throwing.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)), holder.gallery_item_img);
            return convertView;
        }

        class ViewHolder {
            ImageView gallery_item_img;
        }
    }
}
