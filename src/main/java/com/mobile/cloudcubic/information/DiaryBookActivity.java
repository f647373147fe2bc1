/*
 * Shows the diary entries passed in from DiaryActivity as an image album. onCreate reads the
 * entity list from the intent extras and the project name, company name and diary title from the
 * "data" bundle, then appends one view per entry to container. It sends no requests, so its
 * network callbacks and operation-button handler do nothing, and pull-to-refresh only closes the
 * indicator. Tapping an image opens PhotoViewActivity with every image of that entry.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.information.adapter.NoScrollGridAdapter;
import com.mobile.cloudcubic.information.entity.DiaryItemEntity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

/**
 * 日记簿 列表详情
 * @Description 工地日志Book
 */
public class DiaryBookActivity extends BaseActivity {

    private ListView diarybook_list;
    private LinearLayout container;
    private TextView project_text, renovation_text;
    /**
     * As in DiaryActivity, page 0 with count 1000 renders up to 1000 entries in one pass, and
     * column 1 keeps the cycling index at 0.
     */
    private int current_page = 0;
    private int column = 1;        //定义瀑布流的列数
    private int count = 1000;       //每一页定义的图片数量
    private ArrayList<DiaryItemEntity> DiaryItemEntitys;
    /**
     * Title given to viewer images; null when no "data" bundle was passed.
     */
    private String diaryTitle;
    private ArrayList<PicsItems> thedatas;
    private PullToRefreshScrollView mScrollView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.ScrollView_book);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        // Both pull directions only close the indicator, since the list comes from the intent and
        // cannot be reloaded here.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        thedatas = new ArrayList<PicsItems>();
        container = (LinearLayout) findViewById(R.id.container);
        // Reads the list from the flat extras; DiaryActivity puts the same bundle both flat and
        // under "data", so both lookups find their keys.
        DiaryItemEntitys = (ArrayList<DiaryItemEntity>) getIntent().getSerializableExtra("itemEntities");
        Bundle data = this.getIntent().getBundleExtra("data");
        project_text = (TextView) findViewById(R.id.project_text);
        container = (LinearLayout) findViewById(R.id.container);
        renovation_text = (TextView) findViewById(R.id.renovation_text);
        // Without the bundle, the name fields keep their layout defaults and diaryTitle stays
        // null.
        if (data != null) {
            String projectName = data.getString("projectName");
            String companyname = data.getString("companyname");
            diaryTitle = data.getString("diaryTitle");
            project_text.setText(projectName);
            renovation_text.setText(companyname);
        }

        // A missing list renders nothing; rendering errors are caught and printed.
        if (DiaryItemEntitys != null) {
            try {
                addImage(current_page, count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_diarybook_main);
    }

    @Override
    protected String setTitleString() {
        return "日记图册";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }


    /**
     * @param current_page 当前页数
     * @param count        每页数量
     *                    自定义图片显示
     */
    private void addImage(int current_page, int count) throws Exception {
        // Same slicing as in DiaryActivity: entries from current_page*count up to the list size or
        // (current_page+1)*count, whichever is smaller.
        int j = 0;
        int imagecount = DiaryItemEntitys.size();

        for (int i = current_page * count; i < (current_page + 1) * count && i < imagecount; i++) {

            addBitMapToImage(DiaryItemEntitys.get(i), j, i);
            j++;
            if (j >= column) {
                j = 0;
            }
        }
    }

    /**
     * 为带图片的日记创建图册视图并添加到列表
     */
    private void addBitMapToImage(final DiaryItemEntity items, int j, int i) throws Exception {
        // Entries whose URL list is null are skipped and never added; for the rest, the comment
        // link and summary are hidden, and each grid cell is titled with the diary content rather
        // than the diary title.
        View view = LayoutInflater.from(DiaryBookActivity.this).inflate(R.layout.mation_diary_item, null);
        GridViewScroll diary_gridview = (GridViewScroll) view.findViewById(R.id.diary_gridview);
        ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
        if (items.getImageUrls() != null) {
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_jieduan = (TextView) view.findViewById(R.id.tv_jieduan);
            TextView tv_comment_tt = (TextView) view.findViewById(R.id.comment_tt);
            TextView tv_diary_zhaiyao = (TextView) view.findViewById(R.id.tv_diary_zhaiyaoa);

            tv_comment_tt.setVisibility(View.GONE);
            tv_diary_zhaiyao.setVisibility(View.GONE);

            tv_time.setText(items.getaddtime());
            tv_jieduan.setText(items.gettypeName());
            thedatas = new ArrayList<PicsItems>();
            for (int k = 0; k < items.getImageUrls().size(); k++) {
                PicsItems ps = new PicsItems();
                ps.setImg_url(Utils.getImageFileUrl(items.getImageUrls().get(k)));
                ps.setTitle(items.getdiaryContent());
                ps.setAdd_time(items.getaddtime());
                datas.add(ps);
                thedatas.add(ps);
            }
            diary_gridview.setAdapter(new NoScrollGridAdapter(DiaryBookActivity.this, datas, 1));
            diary_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                    // The viewer list is rebuilt on every tap with diaryTitle as its title; one
                    // image gets 单图 and more get 日记图册, and position starts the viewer at the
                    // tapped image.
                    thedatas = new ArrayList<PicsItems>();
                    for (int k = 0; k < items.getImageUrls().size(); k++) {
                        PicsItems ps = new PicsItems();
                        ps.setImg_url(Utils.getImageFileUrl(items.getImageUrls().get(k)));
                        ps.setTitle(diaryTitle);
                        thedatas.add(ps);
                    }

                    String title = "单图";
                    if (thedatas.size() > 1) {
                        title = "日记图册";
                    }
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putInt("position", position);
                    data.putString("title", title);
                    intent.putExtra("data", data);
                    intent.putExtra("img_data", thedatas);
                    intent.setClass(DiaryBookActivity.this, PhotoViewActivity.class);
                    startActivity(intent);

                }
            });
            // The check is for null, not emptiness, so an entry with an empty URL list is still
            // added, showing its time and stage above an empty grid.
            container.addView(view);
        } else {
            diary_gridview.setVisibility(View.GONE);
        }

    }
}
