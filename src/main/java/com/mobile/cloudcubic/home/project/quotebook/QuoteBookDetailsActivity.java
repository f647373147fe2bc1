/*
 * Shows the details of one quote-book item. It reads an id from the launching intent's "data"
 * bundle, builds a GET URL from it and requests it with code 355, both on create and on every
 * pull-down. onSuccess checks the status and hands the raw JSON to Bind, which fills the name,
 * status/time and counts, then fills an image grid and a PDF grid from the rows' "path" values.
 * Tapping an image opens a photo viewer over all image URLs, and tapping a PDF passes all PDF URLs
 * to a file loader. Both listeners read the setimage and setpdf fields, which each Bind rebuilds.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class QuoteBookDetailsActivity extends BaseActivity {

    private int ProjectId;
    private ImageFetcher mImageFetcher;
    private ProgressDialog dialog;
    private TextView quotename, statustime, picsnum, pdfsnum;
    private GridViewScroll attac_grid, pdf_grid;

    private PullToRefreshScrollView mScrollView;

    // Paths from the latest response, one slot per row; a row that parses to null leaves its slot
    // null.
    private String[] setimage, setpdf;
    private String url;
    private String urlpath;
    private Handler mHandler;
    private ArrayList<PicsItems> thedatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        // The intent must carry a "data" bundle, or this line throws; getInt yields 0 when "id" is
        // absent.
        ProjectId = bundle.getInt("id");

        quotename = (TextView) findViewById(R.id.quotename);
        statustime = (TextView) findViewById(R.id.statustime);
        picsnum = (TextView) findViewById(R.id.picsnum);
        pdfsnum = (TextView) findViewById(R.id.pdfsnum);
        attac_grid = (GridViewScroll) findViewById(R.id.attac_grid);
        pdf_grid = (GridViewScroll) findViewById(R.id.pdf_grid);

        // This single params object, taken from attac_grid, is also given to pdf_grid, so both get
        // 95.5% of the dynamic width; with a width of 1080, (int) 1031.4 gives 1031.
        LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) attac_grid.getLayoutParams();
        paran.width = (int) (DynamicView.dynamicWidth(QuoteBookDetailsActivity.this) * 0.955);
        paran.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        attac_grid.setLayoutParams(paran);
        pdf_grid.setLayoutParams(paran);

        dialog = new ProgressDialog(this);
        dialog.setProgress(0);

        mImageFetcher = new ImageFetcher(this, 240);
        mImageFetcher.setLoadingImage(R.drawable.loadin);
        mImageFetcher.setExitTasksEarly(false);

        // The item id is fixed here, so every later refresh requests the same URL.
        url = "/mobileHandle/myproject/proposedbookinfoitem.ashx?action=detail&itemId=" + ProjectId;

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pulling in both directions, but only pull-down reloads; pull-up just
        // ends its indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新数据
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is nothing further to load, so the indicator is stopped at once, or it
                // would keep spinning.
                mScrollView.onRefreshComplete();
            }
        });
        getData(url);
    }

    //获取详情数据
    private void getData(String url) {
        setLoadingDiaLog(true);
        // 355 is the request code that onSuccess checks before binding.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The loading dialog and pull indicator are closed before the status is checked, so they
        // end whatever the outcome; onFailure does the same.
        mScrollView.onRefreshComplete();
        if(code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Only status 200 binds the views; any other status shows the server's "msg" and
            // leaves the previous content in place.
            if(josnobj.getIntValue("status") == 200) {
                Bind(result);
            }else{
                DialogBox.alert(this,josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_quotebook_quotedetails_item);
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    public void Bind(String json) {
        // The whole response is parsed again from the string rather than reusing the object
        // checked in onSuccess.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));

        quotename.setText(data.getString("name"));
        statustime.setText(data.getString("statusStr") + "   " + data.getString("createTime"));
        // The counts come from the server's fields, not from the array sizes, and getIntValue
        // shows 0 when a field is missing.
        picsnum.setText("图片  " + data.getIntValue("imageCount"));
        pdfsnum.setText("文档  " + data.getIntValue("pdfCount"));

        JSONArray imageRows = JSON.parseArray(data.getString("imageRows"));
        // A missing or null "imageRows" gives a zero-length array, so the adapter reports no items
        // instead of failing.
        setimage = new String[imageRows == null ? 0 : imageRows.size()];
        if (imageRows != null && imageRows.size() > 0) {
            for (int i = 0; i < imageRows.size(); i++) {
                // Each row is turned back into text and parsed again to get a JSONObject.
                JSONObject obj = JSON.parseObject(imageRows.get(i).toString());
                if (obj != null) {
                    String path = obj.getString("path");
                    setimage[i] = path;
                }
            }
        }
        // The third argument is stored by the adapter as ispng but never read, so the image and
        // PDF grids build their cells the same way.
        attac_grid.setAdapter(new GalleryAdapter(this, setimage, "png"));
        attac_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is rebuilt from setimage on every tap, so it follows the latest Bind.
                // The grid and the array share their order, so position indexes the same entry in
                // the viewer.
                thedatas = new ArrayList<>();
                for (int i = 0; i < setimage.length; i++) {
                    PicsItems ps = new PicsItems();
                    ps.setImg_url(Utils.getImageFileUrl(setimage[i]));
                    thedatas.add(ps);
                }
                Intent intent = new Intent(QuoteBookDetailsActivity.this, PhotoViewActivity.class);
                Bundle data = new Bundle();
                data.putInt("position", position);
                data.putString("title", "详情");
                intent.putExtra("data", data);
                intent.putExtra("img_data", thedatas);
                startActivity(intent);
            }
        });


        JSONArray pdfList = JSON.parseArray(data.getString("pdfList"));
        setpdf = new String[pdfList == null ? 0 : pdfList.size()];
        if (pdfList != null && pdfList.size() > 0) {
            for (int i = 0; i < pdfList.size(); i++) {
                JSONObject obj = JSON.parseObject(pdfList.get(i).toString());
                if (obj != null) {
                    String path = obj.getString("path");
                    setpdf[i] = path;
                }
            }
        }
        pdf_grid.setAdapter(new GalleryAdapter(this, setpdf, "pdf"));
        pdf_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<FileProjectDynamic> mList = new ArrayList<>();
                for (int i = 0; i < setpdf.length; i++) {
                    FileProjectDynamic entity1 = new FileProjectDynamic();
                    entity1.url = Utils.getImageFileUrl(setpdf[i]);
                    mList.add(entity1);
                }
                // The loader gets every PDF URL plus the tapped index, labelled "报价图"; the list is
                // built fresh from setpdf for each tap.
                FileLoaderUtil.getInstance(QuoteBookDetailsActivity.this).mFindFile(
                        mList, position, "报价图");
            }
        });
    }

    // Wraps a path array. The count is the array length, the item is the path and the id is its
    // position.
    private class GalleryAdapter extends BaseAdapter {
        private Activity mContext;
        private String[] general;
        private String ispng;

        public GalleryAdapter(Activity context, String[] general, String ispng) {
            this.mContext = context;
            this.general = general;
            this.ispng = ispng;
        }

        public int getCount() {
            return general.length;
        }

        public Object getItem(int position) {
            return general[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a freshly inflated view gets sized and given a holder; a recycled view keeps
            // both and is just rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item, null);
                // 绑定ImageView
                ViewHolder holder = new ViewHolder();
                holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                // Each cell is a square 30.5% of the dynamic width on each side; with a width of
                // 1080, (int) 329.4 gives 329 pixels.
                DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.305),
                        (int) (DynamicView.dynamicWidth(mContext) * 0.305), holder.gallery_item_img);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            // String.valueOf turns a null slot into the text "null" before the URL is built, so an
            // empty row still gets a cell.
            ImageFileIconUtils.mImageViewMainIcon(mContext, Utils.getImageFileUrl(String.valueOf(getItem(position))),
                    holder.gallery_item_img);
            return convertView;
        }

        class ViewHolder {
            ImageView gallery_item_img;
        }
    }
}
