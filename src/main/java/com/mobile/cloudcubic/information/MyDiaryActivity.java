/*
 * Fetches diary entries from the server and shows them in a pull-to-refresh list; tapping a row
 * opens that diary's details. onCreate and each pull-down send the same GET with request code 355.
 * onSuccess and onFailure end the refresh spinner, and a successful reply goes to Bind. Bind
 * parses the rows into MyDiary items in the shared riji list, which the Myriji adapter renders.
 * The adapter is attached to the list only on the first non-empty load, tracked by type; later
 * loads just swap in the data and notify. The operation button opens AddDiaryProjectActivity.
 */
package com.mobile.cloudcubic.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyDiaryActivity extends BaseActivity {
    /**
     * Adapter built once in onCreate over riji; it is attached to the list view later, in Bind,
     * not here.
     */
    private Myriji mj;
    private ListViewScroll mPullRefreshListView;
    private PullToRefreshScrollView mScrollView;
    /**
     * Backing list shared by reference with the adapter; Bind clears and refills this same
     * instance, so the adapter always sees its current contents.
     */
    private ArrayList<MyDiary> riji;
    /**
     * Rebuilt on every Bind with one InformationModel per parsed row, holding only that row's id
     * as an int.
     */
    private ArrayList<InformationModel> info;
    /**
     * 0 until the first non-empty Bind attaches the adapter, then 1, so later loads only refresh
     * the data.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        riji = new ArrayList<MyDiary>();
        mScrollView = findViewById(R.id.pullScrollview);
        mPullRefreshListView = findViewById(R.id.myriji_list);
        // Allows pulling from both ends, but only pull-down reloads; pull-up just closes the
        // gesture.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(mPullRefreshListView, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Reloads the whole list; Bind clears riji first, so there is no paging.
                _Volley().volleyRequest_GET("/mobileHandle/users/diaryhandler.ashx?action=getClientProjectList", 355, MyDiaryActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No paging here, so the pull-up gesture is ended at once without a request.
                mScrollView.onRefreshComplete();
            }
        });
        setOperationImage(R.mipmap.icon_all_add);
        registerForContextMenu(mPullRefreshListView);
        // Must exist before any reply arrives, because Bind calls notifyDataSetChanged on it.
        mj = new Myriji(this, riji, R.layout.mation_mydiary_item);
        // Initial load; the loading dialog is hidden again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/diaryhandler.ashx?action=getClientProjectList", 355, MyDiaryActivity.this);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_mydiary_main);
    }

    @Override
    protected String setTitleString() {
        return "我的日记";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this, AddDiaryProjectActivity.class);
        startActivity(intent);


    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull spinner whether the load came from a gesture or from onCreate.
        mScrollView.onRefreshComplete();
        Bind(result);
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * BaseAdapter over a MyDiary list using a view holder; the list it holds is the same object as
     * the activity's riji.
     */
    private class Myriji extends BaseAdapter {
        private List<MyDiary> list;
        private Context mContext;
        private int resourceId;
        private LayoutInflater inflater;

        public Myriji(Context context, List<MyDiary> list, int resourceId) {
            this.mContext = context;
            this.list = list;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Empties the list in place, which also empties the activity's riji, since both refer to
         * the same object.
         */
        public void clearall() {
            if (list != null) {
                list.clear();
            }
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as Bind
         * does.
         */
        public void setdata(List<MyDiary> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyDiary rj = (MyDiary) getItem(position);
            ViewHolder viewHolder = null;
            ImageView image;
            TextView txname;
            TextView txmy;

            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                image =  convertView.findViewById(R.id.image_rijitou);
                txname =  convertView.findViewById(R.id.text_rijiname);
                txmy =  convertView.findViewById(R.id.text_my);

                viewHolder = new ViewHolder(image, txname, txmy);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                image = viewHolder.image;
                txname = viewHolder.txname;
                txmy = viewHolder.txmy;

            }
            //从网络获取图片的
            String imageUrl = rj.getImagePath();
            // Loads the row's image path into the recycled ImageView through the shared
            // ImageLoader singleton.
            ImageLoader.getInstance().displayImage(imageUrl, image);
            txname.setText(rj.getProjectName());
            txmy.setText(rj.getDiarytitle());
            return convertView;
        }

        /**
         * Holds a row's views so that lookups happen only when the row is first inflated.
         */
        private final class ViewHolder {
            public ImageView image = null;
            public TextView txname = null;
            public TextView txmy = null;


            public ViewHolder(ImageView image, TextView txname, TextView txmy) {
                this.image = image;
                this.txname = txname;
                this.txmy = txmy;

            }

        }
    }

    /**
     * Plain holder for one diary row, filled in Bind from the JSON keys of the same names.
     */
    private class MyDiary {
        private String id;
        private String projectName;
        private String imagePath;
        private String projectid;
        private String diarytitle;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getProjectid() {
            return projectid;
        }

        public void setProjectid(String projectid) {
            this.projectid = projectid;
        }

        public String getDiarytitle() {
            return diarytitle;
        }

        public void setDiarytitle(String diarytitle) {
            this.diarytitle = diarytitle;
        }

        public MyDiary(String id, String projectName, String imagePath, String projectid, String diarytitle) {
            super();
            this.id = id;
            this.projectName = projectName;
            this.imagePath = imagePath;
            this.projectid = projectid;
            this.diarytitle = diarytitle;
        }

        public MyDiary() {
            super();
        }

        @Override
        public String toString() {
            return "MyDiary [id=" + id + ", projectName=" + projectName
                    + ", imagePath=" + imagePath + ", projectid=" + projectid
                    + ", diarytitle=" + diarytitle + "]";
        }


    }

    /**
     * Clears and notifies first, so the list is empty even when status is not 200; in that case
     * the server's msg is shown in a dialog. With status 200, one MyDiary is built per row object
     * and added to both a local list and the field riji. Example: 3 row objects give riji.size() 3
     * and 3 InformationModel ids.
     */
    public void Bind(String date) {
        // Clearing before notifying keeps the adapter from reading rows that are gone.
        riji.clear();
        mj.notifyDataSetChanged();
        info = new ArrayList<InformationModel>();
        JSONObject jsonobj = Utils.jsonIsTrue(date);
        // This local shadows the field: in this method plain riji means the local and this.riji
        // the field. The click listener below captures this local.
        ArrayList<MyDiary> riji = new ArrayList<MyDiary>();
        if (jsonobj.getIntValue("status") == 200) {
            // data holds a JSON string, so it is parsed again before rows is read.
            JSONArray rows = JSON.parseObject(jsonobj.getString("data")).getJSONArray("rows");
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is turned back into text and re-parsed to get a JSONObject.
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        String id = obj.getString("id");
                        String projectName = obj.getString("projectName");
                        String imagePath = obj.getString("imagePath");
                        String projectid = obj.getString("projectid");
                        String diarytitle = obj.getString("diarytitle");
                        MyDiary rj = new MyDiary(id, projectName, imagePath,
                                projectid, diarytitle);
                        riji.add(rj);
                        this.riji.add(rj);
                        InformationModel im = new InformationModel();
                        // Integer.valueOf needs id to be a decimal integer string; a null or
                        // non-numeric id throws here.
                        im.setid(Integer.valueOf(id));
                        info.add(im);
                    }
                }
            }
            mScrollView.onRefreshComplete();
            // With no rows, the click listener is left unchanged.
            if (riji.size() > 0) {
                // The first non-empty load attaches the adapter; later loads only swap in the data
                // and notify.
                if (type == 0) {
                    mj.setdata(this.riji);
                    mj.notifyDataSetChanged();
                    mPullRefreshListView.setAdapter(mj);
                    type = 1;
                } else {
                    mj.setdata(this.riji);
                    mj.notifyDataSetChanged();
                }
                // A new listener replaces the old one on each non-empty load, so it always reads
                // that load's rows.
                mPullRefreshListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // position indexes the local list built in this call, which holds
                                // the same rows in the same order as the field the adapter shows.
                                MyDiary diary = riji.get(position);

                                Bundle data = new Bundle();
                                // Only the diary id is passed, as a string inside a nested Bundle
                                // under the extra key data.
                                data.putString("id", diary.getId());

                                Intent intent = new Intent();
                                intent.putExtra("data", data);
                                intent.setClass(MyDiaryActivity.this,
                                        MyDiaryDetailsActivity.class);
                                startActivity(intent);
                            }
                        });

            }
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }

    }


}
