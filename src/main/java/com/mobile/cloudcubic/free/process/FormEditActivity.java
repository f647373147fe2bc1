/*
 * Shows the paged list of workflow forms with a tick on each row, lets the user select deletable
 * rows one at a time or all at once, and deletes the selection in one POST. The list fetch
 * (request code 355) and the delete (code 20872) both report back through onSuccess/onFailure,
 * which branch on that code. Selection lives in selIds and is shared by the select-all toggle, the
 * inner adapter's row taps and the delete dialog. After each loaded page the list is posted on
 * EventBus, and a "FormEdit" string event forces a reload from page 1.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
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
 * 编辑和删除表单
 */

public class FormEditActivity extends BaseActivity implements View.OnClickListener {

    private Context context = FormEditActivity.this;

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;
    private Button deleteBt;

    private EditeAndDeleteAdapter mAdapter;

    /**
     * This list object is handed to the adapter at construction and is only ever cleared and
     * appended to, never replaced, so notifyDataSetChanged shows its current contents.
     */
    private ArrayList<FollowUpWords> wordslist = new ArrayList<>();
    /**
     * Recomputed from the selection size at the start of every select-all tap, so the stored value
     * only records the direction of the last toggle.
     */
    private boolean isSelectAll = false;
    /**
     * Selected ids are stored as decimal strings, and contains/remove match by String equality, so
     * every add and lookup builds the key the same way with id + "". Rows whose isDel is 1 are
     * never added.
     */
    private List<String> selIds = new ArrayList<>();
    /**
     * This is the 1-based page requested next: pull-down resets it to 1, pull-up increments it,
     * and a failed load of a page above 1 steps it back.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive the "FormEdit" reload signal, and onDestroy
        // undoes it.
        EventBus.getDefault().register(this);            //注册该类
        init();
    }

    private void init() {
        deleteBt = (Button) findViewById(R.id.delete_edit_and_delete_bt);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
        mListScroll = (ListViewScroll) findViewById(R.id.listview_edit_and_delete);
        setOperationContent("全选");
        // Both pull directions are enabled: pull-down refreshes from page 1 and pull-up appends
        // the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The index is incremented before the request. If that page fails,
                // onSuccess/onFailure step it back: a failed page 3 leaves pageIndex at 2, so the
                // next pull-up asks for page 3 again.
                pageIndex++;
                getData();
            }
        });
        deleteBt.setOnClickListener(this);
        mAdapter = new EditeAndDeleteAdapter(context,wordslist);
        mListScroll.setAdapter(mAdapter);
        // The first load runs after the adapter is attached, so the response can notify it.
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 355 marks this response in onSuccess/onFailure, and pageIndex with
        // Config.pageSize selects the slice.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/WorkFlowManager.ashx?action=formlist", pageIndex, Config.pageSize, 355, this);
    }

    // 在主线程执行，接收的参数必须与发送的一致
    public void onEventMainThread(String event) {
        // Any other string event is ignored here.
        if(event.equals("FormEdit")){
            pageIndex = 1;
            getData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 反注册EventBus
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_formeditlist_activity);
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
        // The toggle direction comes from comparing the selection with the number of deletable
        // rows. With 3 deletable rows and 3 selected, the tap clears everything; with 2 selected,
        // it adds the missing one. Undeletable rows are left out of both the count and the
        // additions.
        isSelectAll = selIds.size() == deletableCount();
        if (isSelectAll) {
            isSelectAll = false;
            selIds.clear();
        } else {
            isSelectAll = true;
            for (int i = 0; i < wordslist.size(); i++) {
                // The contains check keeps duplicates out when some rows were already ticked by
                // hand.
                if (wordslist.get(i).isDel != 1 && !selIds.contains(wordslist.get(i).id + "")) {
                    selIds.add(wordslist.get(i).id + "");
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Counts only rows already loaded whose isDel is not 1, so rows on pages not yet pulled in are
     * not part of select-all.
     */
    private int deletableCount() {
        int count = 0;
        for (FollowUpWords word : wordslist) {
            if (word.isDel != 1) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped for every response, whatever its code, before the body
        // is examined.
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            // A rejected page load rolls back the pull-up increment so the same page is retried.
            if (code == 355 && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(context, jsonIsTrue.getString("msg"));
        } else {
            if (code == 355) {
                if (pageIndex == 1) {
                    // Page 1 replaces the list, and later pages append to it.
                    wordslist.clear();
                }
                JSONObject jsonobj = JSON.parseObject(jsonIsTrue.getString("data"));
                JSONArray jslist = JSON.parseArray(jsonobj.getString("rows"));
                if (jslist != null && jslist.size() > 0) {
                    for (int i = 0; i < jslist.size(); i++) {
                        JSONObject jsontemp = JSONObject.parseObject(jslist.get(i).toString());
                        if (jsontemp != null) {
                            FollowUpWords entity = new FollowUpWords();
                            entity.id = jsontemp.getIntValue("id");
                            entity.remark = jsontemp.getString("name");
                            // isDel of 1 blocks selection of the row, and isEdit of 0 shows its
                            // edit button in the adapter.
                            entity.isDel=jsontemp.getIntValue("isDel");
                            entity.isEdit=jsontemp.getIntValue("isEdit");
                            wordslist.add(entity);
                        }
                    }

                }
                mAdapter.notifyDataSetChanged();
                // The shared list object is broadcast after each page, and FormListActivity's
                // ArrayList handler copies its entries.
                EventBus.getDefault().post(wordslist);
            } else if (code == 20872) {
                JSONObject json = Utils.jsonIsTrue(result);
                // Deleted ids must leave the selection before the reload, or they would still be
                // counted by the size comparison in onIntentClick.
                selIds.clear();
                ToastUtils.showShortToast(context, json.getString("msg"));
                EventBus.getDefault().post("Follow");
                pageIndex = 1;
                // The reload starts from page 1 so the list no longer shows the deleted forms.
                getData();
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Same rollback as in onSuccess: a failed page above 1 is retried on the next pull-up.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_edit_and_delete_bt:
                // A delete needs at least one selected id, otherwise only a toast is shown.
                if (selIds == null || selIds.size() == 0) {
                    ToastUtils.showShortToast(this, "请选择最少一项");
                } else {
                    new AlertDialog(context).builder()
                            .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要删除该表单？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Joins the selected ids with commas and no trailing
                                    // separator, so ["12","15","20"] becomes "12,15,20". selIds is
                                    // read when OK is tapped, not when the dialog opens.
                                    String deletStr = "";
                                    for (int i = 0; i < selIds.size(); i++) {
                                        if(i!=selIds.size()-1){
                                            deletStr+=selIds.get(i)+",";
                                        }else{
                                            deletStr+=selIds.get(i);
                                        }
                                    }
                                    setLoadingDiaLog(true);
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("formIdStr",deletStr);
                                    // Request code 20872 sends the reply to the delete branch of
                                    // onSuccess.
                                    _Volley().volleyStringRequest_POST("/newmobilehandle/WorkFlowManager.ashx?action=deleteform",
                                            20872, params,FormEditActivity.this);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
                break;
        }

    }


    /**
     * Draws the list it was given, which is wordslist here, and handles both row taps and
     * edit-button taps in one onClick. Tick state is read from the outer selIds.
     */
    class EditeAndDeleteAdapter extends BaseAdapter implements View.OnClickListener {

        private Context mContext;
        private List<FollowUpWords> mList;
        private LayoutInflater mInflater;

        public EditeAndDeleteAdapter(Context mContext, List<FollowUpWords> mList) {
            this.mContext = mContext;
            this.mList = mList;
            mInflater = LayoutInflater.from(mContext);

        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder kept in the view's tag. Because rows are reused,
            // the text, tick image, edit-button visibility and tags are all set again on every
            // call.
            ViewHolder mHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_material_owner_edite_and_delete_item, null);
                mHolder = new ViewHolder();
                convertView.setTag(mHolder);

                mHolder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_edit_and_delete_item);
                mHolder.nameTv = (TextView) convertView.findViewById(R.id.name_edit_and_delete_item);
                mHolder.mEditBt = (Button) convertView.findViewById(R.id.button_edit_and_delete_item);
                mHolder.contentLl = (LinearLayout)convertView.findViewById(R.id.content_edit_and_delete_item);

            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            mHolder.nameTv.setText(mList.get(position).remark);

            if (selIds.contains(mList.get(position).id + "")) {
                mHolder.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
            } else {
                mHolder.checkedIv.setImageResource(R.drawable.uncheck_work);
            }

            // The edit button is shown only when isEdit is 0, and its tag carries the position
            // that onClick reads back.
            if(mList.get(position).isEdit==0) {
                mHolder.mEditBt.setVisibility(View.VISIBLE);
                mHolder.mEditBt.setTag(position);
                mHolder.mEditBt.setOnClickListener(this);
            }else{
                mHolder.mEditBt.setVisibility(View.GONE);
            }

            // The whole row carries its position, so a tap on it toggles that row's selection.
            mHolder.contentLl.setTag(position);
            mHolder.contentLl.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Both clickable views get an Integer position tag in getView, so this cast holds for
            // either id.
            int position = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.button_edit_and_delete_item:
                    Intent intent = new Intent(FormEditActivity.this, UpdateApprovalTemplatesActivity.class);
                    intent.putExtra("formId",mList.get(position).id);
                    startActivity(intent);
                    break;
                case R.id.content_edit_and_delete_item:
                    // mList and wordslist are the same object, so indexing the outer list by
                    // position matches the tapped row. An undeletable row only shows a toast and
                    // stays unselected.
                    if(wordslist.get(position).isDel==1){
                        ToastUtils.showShortToast(context,"该表单不能删除");
                        break;
                    }
                    if (!selIds.contains(wordslist.get(position).id + "")) {
                        selIds.add(wordslist.get(position).id + "");
                    } else {
                        selIds.remove(wordslist.get(position).id + "");
                    }
                    // All rows are redrawn so the tick images match selIds.
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

        class ViewHolder {
            private ImageView checkedIv;
            private TextView nameTv;
            private Button mEditBt;
            private LinearLayout contentLl;
        }
    }


}
