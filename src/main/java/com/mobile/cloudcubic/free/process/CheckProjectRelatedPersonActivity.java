/*
 * Offers a fixed menu of four person roles and returns the tapped one to the caller in the same
 * result shape as the job picker. onCreate reads positionId and sets up the scroll view so that
 * both pull directions only end the refresh. initData then fills the parallel lists checkId and
 * checklist locally, without any network request. Labels come from Utils.getCustomName with one
 * key per role, and the ids are the constants 4 to 7. A tap finishes with result code 1848 and the
 * extras positionId, jobId and jobName.
 */
package com.mobile.cloudcubic.free.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class CheckProjectRelatedPersonActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    /**
     * Read from the launching intent with a default of 0, and passed back unchanged with the
     * chosen role.
     */
    private int positionId;
    private PullToRefreshScrollView mScrollView;
    /**
     * Kept parallel to checklist: index i in both lists describes the same role.
     */
    private List<Integer> checkId;
    private List<String> checklist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        positionId = getIntent().getIntExtra("positionId", 0);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        checkId = new ArrayList<Integer>();
        checklist = new ArrayList<String>();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // The menu is built locally, so pulling in either direction only ends the gesture and
        // never reloads anything.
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
        gencenter_list.setOnItemClickListener(this);
        // Must run after the lists are created and after the click listener is set, because it
        // fills the lists and binds the adapter.
        initData();
    }

    // Fixed list of project-related person roles, labelled by the customizable names
    private void initData() {
        // Ids are matched to labels purely by insertion order. Keep each checkId add next to its
        // checklist add so their positions stay aligned.
        checkId.add(4);
        checklist.add(Utils.getCustomName(this, "custom_params_clerkStr"));

        checkId.add(5);
        checklist.add(Utils.getCustomName(this, "custom_params_designStr"));

        checkId.add(6);
        checklist.add(Utils.getCustomName(this, "custom_params_gcStr"));

        checkId.add(7);
        checklist.add(Utils.getCustomName(this, "custom_params_serviceStr"));

        // The adapter holds checklist itself, so the labels appear in the order they were added.
        gencenter_list.setAdapter(new ChangeProcessAdapter(CheckProjectRelatedPersonActivity.this, checklist));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目关联人";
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
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only request code 355 is handled here. Both branches just show the server message and
        // leave the menu unchanged.
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonobj.getString("msg"));
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intt = new Intent();
        intt.putExtra("positionId", positionId);
        // jobId is one of the role ids 4 to 7. For example, tapping the third row returns 6 with
        // the label for custom_params_gcStr.
        intt.putExtra("jobId", checkId.get(position));
        intt.putExtra("jobName", checklist.get(position));
        // Uses the same result code and extra keys as the job picker, then closes this screen.
        setResult(1848, intt);
        finish();
    }

    /**
     * Renders each label as one text row, using the same item layout as the job picker. The item
     * id is simply the row position.
     */
    private class ChangeProcessAdapter extends BaseAdapter {

        private Activity mContext;
        private List<String> general;

        public ChangeProcessAdapter(Activity context, List<String> general) {
            mContext = context;
            this.general = general;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row view is inflated only once. The ViewHolder stored as its tag caches the
            // TextView, so a recycled view skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.name.setText(general.get(position));

            return convertView;
        }

        class ViewHolder {

            public TextView name;
        }
    }
}
