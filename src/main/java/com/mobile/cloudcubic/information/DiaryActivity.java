/*
 * Shows one project's diary. onCreate works out the diary id from the launching intent and
 * requests its detail. onSuccess parses the JSON into DiaryItemEntity rows, appends one inflated
 * view per row to container, and fills the header from projectInfo. Requests are told apart by the
 * code passed to _Volley and handed back to onSuccess: 355 for the detail load, and 20872 for the
 * collect request, whose reply starts a full reload. The fields rjid, DiaryItemEntitys,
 * modeldraylist and collect are set while loading and read later by click handlers, which open the
 * comment, photo and diary-book screens.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.information.adapter.NoScrollGridAdapter;
import com.mobile.cloudcubic.information.entity.DiaryItemEntity;
import com.mobile.cloudcubic.information.entity.DiaryListModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

/**
 * @Description 工地日志main
 */
@SuppressLint("HandlerLeak")
public class DiaryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header views filled from projectInfo in onSuccess; the two images are loaded from the
     * Avatars and imagePath URLs.
     */
    public CircleImageView head_img;
    public ImageView back_img;
    public TextView name_text, num_text, introduction_text, project_text, renovation_text;
    /**
     * Optional model from the launching intent; only its id is read, as the diary id.
     */
    public InformationModel info;

    /**
     * container receives one inflated diary view per entity; viewInten opens the diary book when
     * clicked.
     */
    private LinearLayout viewInten, container;
    /**
     * Rebuilt from scratch on every successful 355 response, so a reload replaces the list rather
     * than appending to it; it is null until the first such response.
     */
    private ArrayList<DiaryItemEntity> DiaryItemEntitys;
    /**
     * current_page stays 0 and count is 1000 in this class, so addImage renders at most the first
     * 1000 entries in one pass; with column at 1, the column index it cycles is always 0.
     */
    private int current_page = 0;
    private int column = 1;         //定义瀑布流的列数
    private int count = 1000;       //每一页定义的图片数量
    /**
     * Holds project fields that the comment and diary-book handlers read at click time; recreated
     * along with the list on each detail response.
     */
    private DiaryListModel modeldraylist;
    private Button numimg_btn;
    /**
     * Image list for PhotoViewActivity, rebuilt on each grid tap from the tapped entry's URLs.
     */
    private ArrayList<PicsItems> thedatas;
    /**
     * Diary id; -1 means none was supplied, and then onCreate starts no load.
     */
    private int rjid = -1;
    /**
     * Collect endpoint chosen from iscollect in the latest detail response; onIntentClick requests
     * it.
     */
    private String collect = "";
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        thedatas = new ArrayList<PicsItems>();
        head_img = (CircleImageView) findViewById(R.id.head_img);
        back_img = (ImageView) findViewById(R.id.back_img);
        name_text = (TextView) findViewById(R.id.name_text);
        num_text = (TextView) findViewById(R.id.num_text);
        introduction_text = (TextView) findViewById(R.id.introduction_text);
        project_text = (TextView) findViewById(R.id.project_text);
        renovation_text = (TextView) findViewById(R.id.renovation_text);
        numimg_btn = (Button) findViewById(R.id.numimg_btn);
        viewInten = (LinearLayout) findViewById(R.id.view_inten);
        container = (LinearLayout) findViewById(R.id.container);

        // Adds column vertical layouts to container; diary views are appended to container itself,
        // and a pull-down refresh clears these layouts along with them.
        for (int i = 0; i < column; i++) {
            LinearLayout layout = new LinearLayout(this);
            android.widget.LinearLayout.LayoutParams para =
                    new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(para);
            container.addView(layout);
        }

        // Pull-down clears the rendered diary views and reloads everything; pull-up only closes
        // the indicator, because all entries arrive in one response.
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                container.removeAllViews();
                initData(rjid);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        viewInten.setOnClickListener(this);
        info = (InformationModel) getIntent().getSerializableExtra(FragmentNews.SER_KEY);
        if (info != null) {
            rjid = info.id;        //项目日记id
        }
        // A "data" bundle overrides the id taken from info; Bundle.getInt returns 0 when the key
        // is missing, so such a bundle yields id 0 and a load still starts.
        Bundle data = this.getIntent().getBundleExtra("data");

        if (data != null) {
            rjid = data.getInt("rjid");
        }
        Log.d("rjid", rjid + "");

        if (rjid > -1) {
            initData(rjid);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_diary_main);
    }

    @Override
    protected String setTitleString() {
        return "日记簿";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Without a logged-in user, sets Utils.loginError to 5 and opens the login screen instead
        // of sending the request; otherwise it GETs the collect URL under code 20872, which
        // onSuccess handles.
        if (!Utils.isUser(this)) {
            Utils.loginError = 5;
            startActivity(new Intent(this, DecorateLoginActivity.class));
        } else {
            setLoadingContent("添加收藏中");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(collect, 20872, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Code 355 is the detail load from initData; the refresh indicator is closed first, so it
        // stops whether or not status is 200.
        if (code == 355) {
            mScrollView.onRefreshComplete();
            DiaryItemEntitys = new ArrayList<DiaryItemEntity>();
            modeldraylist = new DiaryListModel();
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // A status other than 200 shows msg through alertFins and leaves the header and list
            // untouched.
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                JSONObject projectInfo = jsonData.getJSONObject("projectInfo");
                String Avatars = projectInfo.getString("Avatars");
                String imagePath = projectInfo.getString("imagePath");
                // rows and each row's imageList are nested JSON arrays; a missing array gives no
                // entries or an empty URL list. For example, a row with two imageList objects
                // yields two imagepath strings.
                JSONArray jsonRows = JSON.parseArray(jsonData.getString("rows"));
                if (jsonRows != null) {
                    for (int j = 0; j < jsonRows.size(); j++) {
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        JSONObject object = JSON.parseObject(jsonRows.get(j).toString());

                        JSONArray jsonImageList = JSON.parseArray(object.getString("imageList"));
                        if (jsonImageList != null) {
                            for (int k = 0; k < jsonImageList.size(); k++) {
                                imageUrls.add(JSON.parseObject(jsonImageList.get(k).toString()).getString("imagepath"));
                            }
                        }

                        // A row without diaryContent throws here. "nbsp;" becomes a space and
                        // "&amp;" is dropped, e.g. "a&nbsp;b" becomes "a& b" and "x&amp;y" becomes
                        // "xy".
                        DiaryItemEntity entity = new DiaryItemEntity(object.getIntValue("commentcount"), object.getString("diaryContent").replaceAll("nbsp;", " ").replaceAll("&amp;", ""),
                                object.getString("typeName"), object.getString("addtime"), imageUrls,
                                object.getString("auditstateStr"),
                                object.getIntValue("diaryid"));
                        DiaryItemEntitys.add(entity);
                    }
                }

                // 显示日记
                try {
                    // Rendering errors are caught and printed, so the header below is still
                    // filled.
                    addImage(current_page, count);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The projectInfo fields copied into modeldraylist here are the ones the click
                // handlers pass on; the same values also fill the header text views.
                modeldraylist.data.projectInfo.diaryTitle = projectInfo.getString("diaryTitle");
                name_text.setText(projectInfo.getString("diaryTitle"));//日记标题
                num_text.setText("(" + projectInfo.getString("diaryCount") + ")篇");//日记数量
                modeldraylist.data.projectInfo.addTime = projectInfo.getString("addTime");
                modeldraylist.data.projectInfo.id = projectInfo.getString("id");
                // Area, style name and add time are joined with no separator.
                introduction_text.setText(projectInfo.getString("area") + projectInfo.getString("styleName") + projectInfo.getString("addTime"));
                modeldraylist.data.projectInfo.projectName = projectInfo.getString("projectName");
                project_text.setText(projectInfo.getString("projectName"));//项目名称
                modeldraylist.data.projectInfo.companyname = projectInfo.getString("companyname");
                renovation_text.setText(projectInfo.getString("companyname"));//装修公司名称
                int imageCount = projectInfo.getIntValue("imageCount");
                numimg_btn.setText(imageCount + "张");
                int iscollect = projectInfo.getIntValue("iscollect");//1已收藏 0没收藏
                // iscollect 0 selects the outline icon and a URL with type=add; any other value
                // selects the filled icon and a URL without type. Either way rjid ends the URL,
                // e.g. rjid 42 gives a URL ending in id=42.
                if (iscollect == 0) {
                    this.setOperationImage(R.mipmap.icon_all_collection_nor);
                    collect = "/mobileHandle/users/collect.ashx?action=diary&type=add&id=" + rjid;
                } else {
                    this.setOperationImage(R.mipmap.icon_all_collection_sel);
                    collect = "/mobileHandle/users/collect.ashx?action=diary&id=" + rjid;
                }
                ImagerLoaderUtil.getInstance(head_img.getContext()).displayMyImage(Avatars, head_img);
                ImagerLoaderUtil.getInstance(back_img.getContext()).displayMyImage(imagePath, back_img);
            }
        } else if (code == 20872) {
            // Reply to the collect request: shows msg, sets Utils.MAIN_DIARY to 1, then clears the
            // list and reloads, so the icon and the collect URL follow the new state.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            DialogBox.alert(this, josnobj.getString("msg"));
            Utils.MAIN_DIARY = 1;
            container.removeAllViews();
            initData(rjid);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failed request, whether the load or the collect, closes the loading dialog and shows
        // the generic failure text.
        setLoadingDiaLog(false);
        DialogBox.alertFins(this, Config.RequestFailure);
    }


    /**
     * 获取数据
     */
    private void initData(int projectid) {
        // Opens the loading dialog, which onSuccess or onFailure closes; the reply arrives under
        // code 355.
        setLoadingContent("数据加载中");
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/diaryhandler.ashx?action=getNotMyDiaryDetail&id=" + projectid, 355, this);
    }

    /**
     * @param current_page 当前页数
     * @param count        每页数量
     *                    自定义图片显示
     */
    private void addImage(int current_page, int count) throws Exception {
        // Renders the slice from current_page*count up to (current_page+1)*count, clipped to the
        // list size, in order; e.g. page 0, count 1000 and 3 entries appends entries 0, 1 and 2. j
        // wraps back to 0 when it reaches column.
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
     * 创建一条日记视图并添加到列表末尾
     */
    @SuppressLint("InflateParams")
    private void addBitMapToImage(final DiaryItemEntity items, int j, int i) throws Exception {
        // Inflates one row without a parent and fills time, stage and comment count from the
        // entity; the finished view is appended to container at the end.
        View view = LayoutInflater.from(DiaryActivity.this).inflate(R.layout.mation_diary_item, null);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_jieduan = (TextView) view.findViewById(R.id.tv_jieduan);
        TextView tv_comment_tt = (TextView) view.findViewById(R.id.comment_tt);
        TextView tv_diary_see = (TextView) view.findViewById(R.id.tv_diary_see);
        TextView tv_diary_zhaiyao = (TextView) view.findViewById(R.id.tv_diary_zhaiyaoa);
        GridViewScroll diary_gridview = (GridViewScroll) view.findViewById(R.id.diary_gridview);

        tv_time.setText(items.getaddtime());
        tv_jieduan.setText(items.gettypeName());
        tv_diary_see.setText(items.getcommentcount() + "");

        String source = items.getdiaryContent();
        // Unescapes tags before rendering, e.g. "&lt;b&gt;hi&lt;/b&gt;" becomes "<b>hi</b>" and
        // shows as bold.
        source = source.replace("&lt;", "<");
        source = source.replace("&gt;", ">");
        // Removing "amp;" after the lt/gt passes turns "&amp;lt;" into "&lt;", which fromHtml then
        // shows as a literal "<" rather than as a tag.
        source = source.replace("amp;", "");
        // Html.fromHtml parses the unescaped markup into styled spans for the summary text.
        Spanned text = Html.fromHtml(source);

        tv_diary_zhaiyao.setText(text);

        // The comment link sends the entity plus project fields read from modeldraylist at click
        // time; the bundle goes both nested under "data" and flattened into the extras.
        // Integer.valueOf throws if the project id is not numeric.
        tv_comment_tt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("item", items);
                mBundle.putString("companyname", modeldraylist.data.projectInfo.companyname);
                mBundle.putString("projectName", modeldraylist.data.projectInfo.projectName);
                mBundle.putString("addTime", modeldraylist.data.projectInfo.addTime);
                mBundle.putInt("id", Integer.valueOf(modeldraylist.data.projectInfo.id));

                Intent intent = new Intent();
                intent.putExtra("data", mBundle);
                intent.putExtras(mBundle);
                intent.setClass(DiaryActivity.this, CommentDiaryActivity.class);
                startActivity(intent);
            }
        });

        diary_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Every image of this entry goes to the viewer, titled with the diary title, and
                // position opens the viewer at the tapped image.
                thedatas = new ArrayList<PicsItems>();
                for (int k = 0; k < items.getImageUrls().size(); k++) {
                    PicsItems ps = new PicsItems();
                    ps.setImg_url(Utils.getImageFileUrl(items.getImageUrls().get(k)));
                    ps.setTitle(modeldraylist.data.projectInfo.diaryTitle);
                    thedatas.add(ps);
                }

                // One image gets the title 单图, more than one gets 项目日记; e.g. two URLs give 项目日记.
                String title = "单图";
                if (thedatas.size() > 1) {
                    title = "项目日记";//项目日记还是单图
                }
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putInt("position", position);
                data.putString("title", title);
                intent.putExtra("data", data);
                intent.putExtra("img_data", thedatas);
                intent.setClass(DiaryActivity.this, PhotoViewActivity.class);
                startActivity(intent);
            }
        });

        // The grid is shown only when the entry has at least one URL; otherwise it is hidden and
        // only the text parts show.
        if (items.getImageUrls() != null && items.getImageUrls().size() != 0) {
            ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
            for (int k = 0; k < items.getImageUrls().size(); k++) {
                PicsItems ps = new PicsItems();
                ps.setImg_url(Utils.getImageFileUrl(items.getImageUrls().get(k)));
                ps.setTitle(modeldraylist.data.projectInfo.diaryTitle);
                ps.setAdd_time(items.getaddtime());
                datas.add(ps);
            }
            diary_gridview.setAdapter(new NoScrollGridAdapter(DiaryActivity.this, datas, 1));
        } else {
            diary_gridview.setVisibility(View.GONE);
        }

        container.addView(view);
    }


    @Override
    public void onClick(View v) {
        // Only view_inten is handled; it opens DiaryBookActivity with the whole entity list and
        // the project names. The bundle is put both ways because that screen reads itemEntities
        // from the flat extras and the names from the "data" bundle.
        switch (v.getId()) {
            case R.id.view_inten:    //日记簿浏览
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("itemEntities", DiaryItemEntitys);
                mBundle.putString("companyname", modeldraylist.data.projectInfo.companyname);
                mBundle.putString("projectName", modeldraylist.data.projectInfo.projectName);
                mBundle.putString("diaryTitle", modeldraylist.data.projectInfo.diaryTitle);
                Intent intent = new Intent();
                intent.putExtra("data", mBundle);
                intent.putExtras(mBundle);
                intent.setClass(DiaryActivity.this, DiaryBookActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
