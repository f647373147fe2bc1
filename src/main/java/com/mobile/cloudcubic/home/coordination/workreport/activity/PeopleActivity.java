/*
 * Shows a titled list of people, each row an avatar and a name. The list arrives as a sticky
 * EventBus event holding an ArrayList of CopyPeople. onCreate binds the adapter to the field list
 * and only then registers, so a pending sticky event fills that same list and notifies the
 * adapter. The title comes from the className extra read in onCreateView, with a default when it
 * is empty. Registration is undone in onDestroy.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 人员列表（已读、抄送、执行人员）：列表由上一页以粘性事件 ArrayList&lt;CopyPeople&gt; 发来，extra className 为标题
 */
public class PeopleActivity extends BaseActivity {

    /**
     * The adapter holds this same object. Events swap its contents rather than the object itself,
     * so the adapter keeps seeing them.
     */
    private ArrayList<CopyPeople> list = new ArrayList<>();
    private PeopleAdapter adapter;
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // findViewById needs the layout set in onCreateView to be in place already.
        ListView listView = (ListView) findViewById(R.id.people_list);
        adapter = new PeopleAdapter(this, list);
        listView.setAdapter(adapter);
        // Sticky registration delivers the last posted ArrayList event right away, so people
        // posted before this screen opened are still shown. The adapter must exist first because
        // the handler notifies it.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Replaces the contents rather than appending, so a later event shows only its own people. It
     * runs on the main thread, which adapter updates need.
     */
    public void onEventMainThread(ArrayList<CopyPeople> people) {
        list.clear();
        list.addAll(people);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        className = getIntent().getStringExtra("className");
        setContentView(R.layout.home_workreport_people_activity);
    }

    @Override
    protected String setTitleString() {
        // A missing or empty extra gives the default title 人员.
        return TextUtils.isEmpty(className) ? "人员" : className;
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }

    /**
     * Static, so it keeps no implicit reference to the activity. It reads the activity's list live
     * through the shared reference.
     */
    private static class PeopleAdapter extends BaseAdapter {
        private Context context;
        private List<CopyPeople> people;

        PeopleAdapter(Context context, List<CopyPeople> people) {
            this.context = context;
            this.people = people;
        }

        @Override
        public int getCount() {
            return people.size();
        }

        @Override
        public Object getItem(int position) {
            return people.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Views are looked up again on every call because no holder
            // is kept.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.home_workreport_people_item, null);
            }
            ImageView headIv = (ImageView) convertView.findViewById(R.id.iv_head);
            TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            CopyPeople copyPeople = people.get(position);
            nameTv.setText(copyPeople.name);
            // The stored head path is turned into a full URL. The default portrait resource is
            // passed along with it.
            ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(copyPeople.headUrl), headIv, R.drawable.userhead_portrait);
            return convertView;
        }
    }
}
