/*
 * Loads one project change and shows it for owner confirmation. onCreate reads the change id and
 * project id from the launching intent, builds the detail URL and calls getData. onSuccess passes
 * a status-200 reply to Bind, which refills the sign-off list behind mAdapter and the one-card
 * change list behind ChangeListAdapter. The card nests a GalleryAdapter over the change's image
 * paths and opens the file viewer when an image is tapped. Pull-down refresh reloads page 1, and
 * onClick toggles the rejection list or opens a QR screen or a share dialog that uses the URL
 * stored by the last Bind.
 */
package com.mobile.cloudcubic.home.project.change;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.zxing.OwnerCodeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 变更确认详情
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class OwnerChangeConfirmDetailsActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    // Sign-off rows drawn by mAdapter. Bind clears and refills this same list in place, so the
    // adapter never needs a new reference.
    private ArrayList<RemarkBean> datas = new ArrayList<>();
    // Shared by reference with ChangeListAdapter. Bind clears it only when page_index is 1, then
    // appends the entity built from the reply.
    private List<ChangeListEntity> changeListEntities;
    private ListViewScroll mListView;
    private TextView confirm_reject_tx, examine_tx, confirm_code_tx, share_tx;// 驳回and审核and二维码
    private CommentMessageAdapter mAdapter;
    // Sent as pageindex and pageSize on every request built by getData.
    private int page_index = 1, page_size = 20;
    // Change id from the intent extra "id", or 0 when the extra is absent. It goes into both the
    // detail URL and the QR payload.
    private int id;
    private ChangeListAdapter adapter;
    private View mMeasureRejectIcon;
    private RelativeLayout mMeasureRejectRela;
    // Image paths from the latest reply. Bind rebuilds it and hands the array to the new entity.
    private String[] path;
    // shareUrl is set by Bind. When it is null or empty, the share button is hidden.
    private String projectIdStr = "", shareUrl;
    private String url;
    private List<MeasureOpinion> rejectList = new ArrayList<MeasureOpinion>();
    private ListViewScroll mRejectList;
    private MeasureOpinionAdapter mRejectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with SysApplication's activity list.
        SysApplication.getInstance().addActivity(this);
        projectIdStr = getIntent().getStringExtra("projectIdStr");
        id = getIntent().getIntExtra("id", 0);

        gencenter_list = findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        changeListEntities = new ArrayList<ChangeListEntity>();
        // The adapter keeps this list object, so later clear/add calls in Bind show up after
        // notifyDataSetChanged.
        adapter = new ChangeListAdapter(this, changeListEntities);
        gencenter_list.setAdapter(adapter);
        mMeasureRejectIcon = findViewById(R.id.measure_reject_icon);
        mMeasureRejectRela = findViewById(R.id.measure_reject_rela);
        mMeasureRejectRela.setOnClickListener(this);
        mRejectList = findViewById(R.id.measure_reject_list);

        mListView = findViewById(R.id.list_follow_up_details);
        mAdapter = new CommentMessageAdapter(this, datas);
        mListView.setEmptyText(this);
        mListView.setAdapter(mAdapter);

        confirm_reject_tx = findViewById(R.id.confirm_reject_tx);
        examine_tx = findViewById(R.id.confirm_examine_tx);
        confirm_reject_tx.setOnClickListener(this);
        examine_tx.setOnClickListener(this);

        confirm_code_tx = findViewById(R.id.confirm_code_tx);
        share_tx = findViewById(R.id.share_tx);
        confirm_code_tx.setOnClickListener(this);
        share_tx.setOnClickListener(this);
        // Built once without paging parameters, which getData appends. For example, id 7 and
        // project "12" give ...&id=7&projectid=12, then &pageSize=20&pageindex=1.
        url = "/newmobilehandle/projectChange.ashx?action=detail&id=" + id + "&projectid=" + projectIdStr;
        mScrollView = findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pulling down triggers a request.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 1 makes Bind clear the old card before adding the fresh one,
                // so a refresh replaces the card instead of duplicating it.
                page_index = 1;
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling up only ends the refresh animation and sends no request.
                mScrollView.onRefreshComplete();
            }
        });
        getData(url);
    }

    // Shows the loading dialog and sends a GET tagged with request code 355. The reply comes back
    // through onSuccess or onFailure, which dismiss the dialog.
    private void getData(String _url) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(_url + "&pageSize="
                + page_size + "&pageindex=" + page_index, 355, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.measure_reject_rela:
                // Toggles the rejection list. The arrow icon is turned 180 degrees while the list
                // is visible and back to 0 when it is hidden.
                if (mRejectList.getVisibility() == View.VISIBLE) {
                    mMeasureRejectIcon.setRotation(0);
                    mRejectList.setVisibility(View.GONE);
                } else {
                    mMeasureRejectIcon.setRotation(180);
                    mRejectList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.confirm_code_tx:// 二维码扫描
                Intent inte = new Intent(this, OwnerCodeActivity.class);
                // QR payload in query form. For id 7 and project "12", this gives
                // "module=3&id=7&projectid=12".
                inte.putExtra("mGroupId", "module=3&id=" + id + "&projectid=" + projectIdStr);
                inte.putExtra("portrait", "");
                Bundle data = new Bundle();
                data.putInt("num", 2);
                inte.putExtra("data", data);
                startActivity(inte);
                break;
            case R.id.share_tx:
                // Shares the shareUrl stored by the last Bind. The button is only visible when
                // that value is non-empty.
                new ShareUtils(this).builder().getShareDialog("变更确认", "", shareUrl, R.mipmap.ic_launcher_cloudcubic).show();
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose view ids onCreate looks up.
        setContentView(R.layout.home_project_change_ownerchangeconfirmdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "变更详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The dialog and the refresh indicator are stopped before the request code is checked, so
        // they end on any successful reply.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Only status 200 reaches Bind, which parses the raw string again. Any other status
            // shows the server's msg in an alert.
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Stops the same two indicators as onSuccess, then lets Config report the failure.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    public void Bind(String json) {
        JSONObject josn = JSON.parseObject(json);
        // "data" is read as a string and parsed again into its own object, from which all card and
        // sign-off fields are taken.
        JSONObject result = JSON.parseObject(josn.getString("data"));
        shareUrl = result.getString("shareUrl");
        // An isShowConfirm of 0 hides the QR button, and any other value shows it.
        if (result.getIntValue("isShowConfirm") == 0) {
            confirm_code_tx.setVisibility(View.GONE);
        } else {
            confirm_code_tx.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            share_tx.setVisibility(View.GONE);
        } else {
            share_tx.setVisibility(View.VISIBLE);
        }
        // Each element of personRows becomes one RemarkBean in datas.
        JSONArray jsonArray = JSON.parseArray(result.getString("personRows"));
        datas.clear();
        for (int i = 0; i < jsonArray.size(); i++) {
            RemarkBean bean = new RemarkBean();
            JSONObject markObj = jsonArray.getJSONObject(i);
            bean.id = markObj.getIntValue("id");
            bean.avatars = markObj.getString("Avatars");
            bean.realName = markObj.getString("realName");
            bean.time = markObj.getString("writeTime");
            bean.createTime = markObj.getString("writetime");
            bean.memo = markObj.getString("remark");
            bean.pics = new ArrayList<PicsItems>();
            // A non-empty writestr is turned into a full image URL and becomes the bean's only
            // picture. Otherwise pics stays an empty list.
            if (!TextUtils.isEmpty(markObj.getString("writestr"))) {
                PicsItems item = new PicsItems();
                item.setImg_url(Utils.getImageFileUrl(markObj.getString("writestr")));
                bean.pics.add(item);
            }
            datas.add(bean);
        }
        mAdapter.notifyDataSetChanged();

        // Clearing only on page 1 keeps the card list in step with the pull-down reset.
        if (page_index == 1) {
            changeListEntities.clear();
        }

        // Each reply produces exactly one entity, so after a page-1 load the card list holds a
        // single change.
        ChangeListEntity entity = new ChangeListEntity();
        entity.id = result.getIntValue("id");
        entity.name = result.getString("name");
        entity.statu = result.getIntValue("status");
        entity.statuStr = result.getString("statusStr");
        entity.amount = result.getString("amount");
        entity.costPrice = result.getString("costPrice");
        entity.costRate = result.getString("costRate");
        entity.changePayNumber = result.getString("changePayNumber");
        entity.remark = result.getString("remark");
        entity.avatar = result.getString("avatar");
        entity.userName = result.getString("userName");
        entity.createTime = result.getString("createTime");
        entity.nodeName = result.getString("nodeName");
        entity.myWorkFlowId = result.getIntValue("myWorkFlowId");

        JSONArray imageRows = JSON.parseArray(result.getString("imageRows"));
        // Sized to imageRows, so three rows give a three-slot array. A slot stays null when its
        // element parses to null.
        path = new String[imageRows.size()];
        if (imageRows.size() > 0) {
            for (int j = 0; j < imageRows.size(); j++) {
                JSONObject pathobj = JSON.parseObject(imageRows.get(j).toString());
                if (pathobj != null) {
                    path[j] = pathobj.getString("path");
                }
            }
        }
        // The entity keeps a reference to this array, and GalleryAdapter and onItemClick read from
        // it later.
        entity.imageRows = path;
        changeListEntities.add(entity);
        adapter.notifyDataSetChanged();
    }

    // Renders change cards and also handles taps on each card's image grid, since it registers
    // itself as the grid's item-click listener.
    private class ChangeListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
        private List<ChangeListEntity> changeListEntities;
        private Activity mContext;

        public ChangeListAdapter(Activity context, List<ChangeListEntity> changeListEntities) {
            this.changeListEntities = changeListEntities;
            mContext = context;
        }

        @Override
        public int getCount() {
            return changeListEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return changeListEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChangeListEntity entity = (ChangeListEntity) getItem(position);

            ViewHolder holder = null;
            if (convertView == null) {
                // New rows are inflated and their views cached in a ViewHolder. Recycled rows
                // reuse the holder stored in the view's tag.
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.home_project_change_projectchangelist_item, null);
                holder = new ViewHolder();
                holder.disname = convertView.findViewById(R.id.disname_tx);
                holder.changeCostTx = convertView.findViewById(R.id.change_cost_tx);
                holder.status = convertView.findViewById(R.id.status_tx);
                holder.delete = convertView.findViewById(R.id.change_delete_view);
                holder.contentrem = convertView.findViewById(R.id.contentrem_tx);
                holder.discipline = convertView.findViewById(R.id.discipline_grid);
                holder.disciptime = convertView.findViewById(R.id.disciptime_tx);
                holder.changeAvhead = convertView.findViewById(R.id.change_avhead);
                holder.changeNameTx = convertView.findViewById(R.id.change_name_tx);
                holder.procedureRela = convertView.findViewById(R.id.procedure_rela);
                holder.procedureNameTx = convertView.findViewById(R.id.procedure_name_tx);
                holder.prTx = convertView.findViewById(R.id.change_proportion_tx);
                holder.reTx = convertView.findViewById(R.id.change_receivables_tx);
                holder.prMoenyTx = convertView.findViewById(R.id.change_proportionmoney_tx);
                // The image grid is set to 80% of DynamicView.dynamicWidth. A width of 1080 gives
                // 864.
                LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) holder.discipline.getLayoutParams();
                paran.width = (int) (DynamicView.dynamicWidth(mContext) * 0.8);
                paran.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.discipline.setLayoutParams(paran);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.disname.setText(entity.name);
            // amount must be a numeric string, because Double.valueOf parses it before Utils.df
            // formats it.
            holder.changeCostTx.setText("产生费用：￥" + Utils.df.format(Double.valueOf(entity.amount)));
            // The colour span starts at index 5, right after the five-character prefix 产生费用：, so
            // it covers the ￥ sign and the amount up to the end.
            SpannableStringBuilder builder = new SpannableStringBuilder(holder.changeCostTx.getText().toString());
            //ForegroundColorSpan设置字体颜色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.wuse37));
            //SPAN_EXCLUSIVE_EXCLUSIVE 左右两边都不包括在内 即前后都不延伸 。其它参数类型：
            //（1）SPAN_INCLUSIVE_INCLUSIVE 左右两边都包括在内 即前后都延伸
            //（2）SPAN_INCLUSIVE_EXCLUSIVE左边包括在内、右边不包括在内 即前面延伸后面不延伸
            //(3)SPAN_EXCLUSIVE_INCLUSIVE左边不包括在内、右边包括在内 即前面不延伸后面延伸
            builder.setSpan(redSpan, 5, holder.changeCostTx.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The card position is stored on the grid so onItemClick can find which entity's
            // images were tapped.
            holder.discipline.setTag(position);
            holder.discipline.setOnItemClickListener(this);
            // A new GalleryAdapter is built for each bind, so a recycled row shows the images of
            // its current entity.
            holder.discipline.setAdapter(new GalleryAdapter(mContext, entity.imageRows));
            // The styled text replaces the plain text set above, and the span only shows once this
            // is done.
            holder.changeCostTx.setText(builder);
            holder.status.setText(entity.statuStr);
            holder.contentrem.setText(entity.remark);
            holder.disciptime.setText(entity.createTime);
            // The procedure row and delete control are hidden on every card in this screen.
            holder.procedureRela.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.avatar, holder.changeAvhead, R.drawable.userhead_portrait);
            holder.changeNameTx.setText(entity.userName);
            holder.procedureNameTx.setText(entity.nodeName);
            holder.prTx.setText("成本占比:" + entity.costPrice);
            holder.reTx.setText("成本金额:" + entity.costRate);
            holder.prMoenyTx.setText("变更收款:" + entity.changePayNumber);
            return convertView;
        }

        class ViewHolder {
            TextView status, contentrem, changeCostTx, disname;
            GridViewScroll discipline;
            TextView disciptime;
            View delete;
            CircleImageView changeAvhead;
            TextView changeNameTx;
            RelativeLayout procedureRela;
            TextView procedureNameTx;
            TextView prTx;
            TextView reTx;
            TextView prMoenyTx;
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * 点击图片小区域的事件
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Gets the card position from the grid's tag. It then builds the full URL of every
            // image on that card and opens the viewer at the tapped index. For example, tapping
            // the second of three images passes position 1.
            int posi = (Integer) parent.getTag();
            ArrayList<FileProjectDynamic> mList = new ArrayList<FileProjectDynamic>();
            for (int i = 0; i < changeListEntities.get(posi).imageRows.length; i++) {
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = Utils.getImageFileUrl(changeListEntities.get(posi).imageRows[i]);
                mList.add(entity);
            }
            FileLoaderUtil.getInstance(mContext).mFindFile(mList, position, "变更详情");
        }

    }

    /**
     * 画廊适配器
     */
    @SuppressLint("InflateParams")
    private class GalleryAdapter extends BaseAdapter {
        /**
         * Holds the entity's imageRows array. getCount reads its length, so the array must not be
         * null, and Bind always assigns one.
         */
        private String[] general;// 得到图片数据路径
        private Activity mContext;

        public GalleryAdapter(Activity context, String[] general) {
            this.mContext = context;
            this.general = general;
        }

        @Override
        public int getCount() {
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
            ViewHolder holder = null;
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.home_project_quotebook_quoteimage_item, null);
                holder = new ViewHolder();
                holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                // Thumbnails are square at a quarter of the dynamic width. A width of 1080 gives
                // 270 by 270.
                DynamicView.dynamicSizeLinear(
                        (int) (DynamicView.dynamicWidth(mContext) * 0.25),
                        (int) (DynamicView.dynamicWidth(mContext) * 0.25), holder.gallery_item_img);
                convertView.setTag(holder);
            }

            // The holder is read back from the tag on both new and recycled views.
            holder = (ViewHolder) convertView.getTag();
            if (String.valueOf(getItem(position)) == null) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)), holder.gallery_item_img, R.drawable.loadin);
            } else {
                // Draws the path through ImageFileIconUtils, with the loadin drawable as
                // placeholder.
                ImageFileIconUtils.mImageViewMainIcon(mContext, String.valueOf(getItem(position)), holder.gallery_item_img, R.drawable.loadin);
            }
            return convertView;
        }


        class ViewHolder {
            ImageView gallery_item_img;
        }

    }

    /**
     * 工程变更实体类；
     */
    private class ChangeListEntity {
        // 变更状态；id；说明；
        public int id;
        /**
         * Filled from the reply's data object in Bind. Money and rate values are kept as the
         * strings the server sent.
         */
        public String name, remark, amount, costPrice, costRate, changePayNumber;
        /**
         * statu is the numeric status, and statuStr is the text shown on the card.
         */
        public int statu, myWorkFlowId;
        public String avatar, userName, createTime, nodeName, statuStr;
        /**
         * Paths for the card's image grid. An entry can be null when its source row parsed to
         * null.
         */
        public String[] imageRows;
    }
}
