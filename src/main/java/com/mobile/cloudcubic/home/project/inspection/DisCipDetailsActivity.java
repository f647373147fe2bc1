/*
 * Shows one record, with its amount, remarks, status, workflow and images, fetched by id. It
 * switches in place between a read-only detail mode and an edit mode. getData sends a GET with
 * request code 355, and onSuccess hands the reply to Bind, which fills the views and the fields
 * that later clicks read (mFlowId, mState, isflow, amount, setimage). When num is 2 the screen
 * opens in edit mode, and the workflow settings request (20872) is sent only after the detail
 * reply, so the record's own workflow is known first. Saving posts with code 357 and deleting
 * sends a GET with code 732; every reply returns through onSuccess, which branches on the code.
 * The title text set by isSubmit and isEdit serves as the mode flag for both back handlers.
 */
package com.mobile.cloudcubic.home.project.inspection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"HandlerLeak", "InflateParams"})
public class DisCipDetailsActivity extends BaseActivity implements android.view.View.OnClickListener {

    private TextView disciprice, contentrem;
    private EditText disciprice_edit, contentrem_edit;
    private ImageFetcher mImageFetcher;
    private Button edit_btn, submit_btn, delete_btn;
    private GridViewScroll discipdetails_grid;
    // num selects the mode (2 opens editing; 1 returns to detail after a save). index picks the
    // amount sign. status and record gate the edit and delete buttons. mState is the server status
    // copied in Bind, and mFlowId is the chosen workflow id, where 0 means none.
    private int status, record, num, id, index, workFlowCount, projectId, isChonseFlow, mState;
    // amount holds the formatted amount used to refill the edit field. url is kept so that a
    // pull-down refresh reloads the same record.
    private String amount, url, msgStr;
    private ArrayList<PicsItems> thedatas;
    // Image paths from the last Bind, shared by the grid adapter and its click listener.
    private String[] setimage;
    private TextView mStatusTx;
    private LinearLayout passLl, noPassLl;
    private View passView,noPassView;
    private RelativeLayout mChoiseRela, checkProcessRela, procedureRela;
    private TextView checkProcess, procedureNameTx;
    // isflow 0 makes submit require a nonzero mFlowId and isflow 1 skips that check; Bind and the
    // pass and no-pass toggles set it.
    private int isflow, mFlowId;
    private View mCheckProcessView;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Bundle.getInt returns 0 for any key the caller left out, so absent values behave as 0
        // below.
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        projectId = data.getInt("projectId");
        index = data.getInt("index");
        status = data.getInt("status");
        record = data.getInt("record");
        num = data.getInt("num");

        disciprice = (TextView) findViewById(R.id.disciprice);
        contentrem = (TextView) findViewById(R.id.contentrem_tx);
        mStatusTx = (TextView) findViewById(R.id.status_tx);
        disciprice_edit = (EditText) findViewById(R.id.disciprice_edit);
        contentrem_edit = (EditText) findViewById(R.id.contentrem_edit);
        edit_btn = (Button) findViewById(R.id.edit_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        delete_btn = (Button) findViewById(R.id.delete_btn);
        discipdetails_grid = (GridViewScroll) findViewById(R.id.discipdetails_grid);
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        mChoiseRela = (RelativeLayout) findViewById(R.id.choise_rela);
        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        procedureRela.setOnClickListener(this);
        procedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
        mCheckProcessView = findViewById(R.id.check_process_view);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess = (TextView) findViewById(R.id.check_process);
        // Makes the image grid 80% of the dynamic width; for example, 1080 gives 864.
        LinearLayout.LayoutParams paran = (android.widget.LinearLayout.LayoutParams) discipdetails_grid.getLayoutParams();
        paran.width = (int) (DynamicView.dynamicWidth(this) * 0.8);
        paran.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        discipdetails_grid.setLayoutParams(paran);
        mImageFetcher = new ImageFetcher(this, 120 * 2);
        mImageFetcher.setLoadingImage(R.drawable.loadin);
        mImageFetcher.setExitTasksEarly(false);
        edit_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
        // With num 2 the edit fields are shown before any data arrives; Bind fills them again once
        // the detail reply supplies amount and remarks.
        if (num == 2) {
            setTitleContent("奖罚编辑");
            isSubmit();
        } else {
            setTitleContent("奖罚详情");
            // Edit and delete appear only when status is at most 0, record is 1 and the permission
            // is granted; Bind repeats this check with the status from the server.
            if (status <= 0 && record == 1 && Utils.getPermission(DisCipDetailsActivity.this, "permission_params_inspection_role")) {
                edit_btn.setVisibility(View.VISIBLE);
                delete_btn.setVisibility(View.VISIBLE);
            }
        }
        url = "/mobileHandle/myproject/projectaccountsdetail.ashx?action=detail&id=" + id;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh indicator, since there is one record to show.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                getData(url);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        contentrem_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // IME_NULL is the action id reported when the Enter key is pressed in the remarks
                // field; in that case the soft keyboard is toggled.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // IME actions deliver no key event
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Returning true marks the Enter key event as handled; every other event
                    // returns false and keeps its default handling.
                    return true;
                }
                return false;
            }
        });
        getData(url);
    }

    private void getData(String url) {
        // The loading dialog opened here is closed in both onSuccess and onFailure, whatever the
        // request code.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Every view looked up in onCreate comes from this layout.
        setContentView(R.layout.home_project_inspection_discipdetails_item);
    }

    @Override
    protected String setTitleString() {
        // A null title here leaves the title to setTitleContent, which onCreate, isSubmit and
        // isEdit call.
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        // The title text tells the mode. In edit mode with num 1, back returns to detail mode
        // without leaving; in any other case the activity finishes.
        if (getTitleContent().equals("奖罚编辑")) {
            if (num == 1) {
                isEdit();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Every reply ends the pull-to-refresh state first, even replies to the save and delete
        // requests.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
                // The workflow settings request is made only after Bind has set mFlowId, so the
                // record's own workflow is not overwritten by the server default.
                if (num == 2) {
                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=8&projectid=" + projectId, 20872, this);
                }
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                workFlowCount = data.getIntValue("workFlowCount");
                msgStr = data.getString("msgStr");
                isChonseFlow = data.getIntValue("isEnable");
                // isEnable 1 shows the process picker row; any other value hides it.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // The server's default workflow id and name are used only when the record has no
                // workflow and none has been picked.
                if (mFlowId == 0) {
                    mFlowId = data.getIntValue("workFlowId");
                    checkProcess.setText(data.getString("workFlowName"));
                }
            } else if (jsonobj.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // The existing records screen is removed, and the intent given to the dialog
                // carries the same id so that a fresh list can be opened.
                SysApplication.getInstance().removeActivity(InspectionRecordsActivity.class);
                Intent intt = new Intent(this, InspectionRecordsActivity.class);
                Bundle data = new Bundle();
                data.putInt("id", id);
                intt.putExtra("data", data);
                DialogBox.alertIntent(this, josnobj.getString("msg"), intt);
            } else {
                DialogBox.alert(DisCipDetailsActivity.this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Utils.ISDISCIP = 1;
                // After a successful save, num 1 switches back to detail mode and rebuilds the
                // display from the edit fields; other num values show the message through
                // alertFins.
                if (num == 1) {
                    DialogBox.alert(this, josnobj.getString("msg"));
                    isEdit();
                    // Both branches produce the same text: the sign from index (2 and 4 give "+",
                    // anything else "-") before the formatted amount. For example, "0" shows as
                    // "-0.00" or "+0.00". The display is rebuilt from the edit fields, not
                    // reloaded from the server.
                    if (Utils.df.format(Double.valueOf(disciprice_edit.getText().toString())).equals("0.00")) {
                        if (index != 2 && index != 4) {
                            disciprice.setText("-0.00");
                        } else {
                            disciprice.setText("+0.00");
                        }
                    } else {
                        if (index != 2 && index != 4) {
                            disciprice.setText("-" + Utils.df.format(Double.valueOf(disciprice_edit.getText().toString())));
                        } else {
                            disciprice.setText("+" + Utils.df.format(Double.valueOf(disciprice_edit.getText().toString())));
                        }
                    }
                    // The remarks display is set from the edit text after it passes through
                    // Utils.isContentHtml.
                    contentrem.setText(Utils.isContentHtml(contentrem_edit.getText().toString()));
                } else {
                    DialogBox.alertFins(this, josnobj.getString("msg"));
                }
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures also close the loading dialog and the refresh state, then leave reporting to
        // Config.setRequestFailure.
        Config.setRequestFailure(this, obj);
    }

    // Renders each image path as a square thumbnail a quarter of the dynamic width wide, loaded
    // through the activity's shared mImageFetcher.
    private class GalleryAdapter extends BaseAdapter {
        private Activity mContext;
        private String[] general;

        public GalleryAdapter(Activity context, String[] general) {
            mContext = context;
            this.general = general;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated and sized only when no recycled view is passed in; its holder is
            // stored in the tag so reuse skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.home_project_quotebook_quoteimage_item, null);
                ViewHolder holder = new ViewHolder();
                holder.gallery_item_img = (ImageView) convertView
                        .findViewById(R.id.gallery_item_img);
                // For a dynamic width of 1080, each thumbnail is 270 by 270.
                DynamicView.dynamicSizeLinear(
                        (int) (DynamicView.dynamicWidth(mContext) * 0.25),
                        (int) (DynamicView.dynamicWidth(mContext) * 0.25),
                        holder.gallery_item_img);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Scale type and image are set on every call, because a recycled view may have shown
            // another position before.
            holder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageFetcher.loadImage(Utils.getImageFileUrl(String.valueOf(getItem(position))),
                    holder.gallery_item_img);
            return convertView;
        }

        class ViewHolder {
            ImageView gallery_item_img;
        }
    }

    public void Bind(String json) {
        // The reply's data field is a JSON string that is parsed a second time into an object.
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        status = data.getIntValue("status");
        if (num != 2) {
            if (status <= 0 && record == 1 && Utils.getPermission(DisCipDetailsActivity.this, "permission_params_inspection_role")) {
                edit_btn.setVisibility(View.VISIBLE);
                delete_btn.setVisibility(View.VISIBLE);
            }
        }
        projectId = data.getIntValue("projectid");
        // The sign comes from index alone, using the same rule as the save path: 2 and 4 give "+",
        // every other value gives "-".
        amount = Utils.df.format(Double.valueOf(data.getString("amount")));
        if (index != 2 && index != 4) {
            disciprice.setText("-" + amount);
        } else {
            disciprice.setText("+" + amount);
        }
        contentrem.setText(data.getString("remarks"));
        mStatusTx.setText(data.getString("statusStr"));

        // myWorkFlowId 0 means no workflow is attached: isflow becomes 1 and the procedure row is
        // hidden. Any other id sets isflow to 0 and shows the row.
        mFlowId = data.getIntValue("myWorkFlowId");
        checkProcess.setText(data.getString("myWorkFlowStr"));

        if (mFlowId == 0) {
            isflow = 1;
            procedureRela.setVisibility(View.GONE);
        } else {
            isflow = 0;
            procedureRela.setVisibility(View.VISIBLE);
        }
        procedureNameTx.setText(data.getString("nodeName"));

        // mState reads the same status field; the edit and delete handlers compare it with 4
        // whenever a workflow is attached.
        mState = data.getIntValue("status");
        if (mState == 0) {
            mStatusTx.setVisibility(View.GONE);
        } else {
            mStatusTx.setVisibility(View.VISIBLE);
        }
        // In num 2 mode the edit fields are filled here, because isSubmit ran in onCreate before
        // amount was known.
        if (num == 2) {
            disciprice_edit.setText(amount);
            contentrem_edit.setText(contentrem.getText().toString());
        }
        JSONArray imageRows = JSON.parseArray(data.getString("imgRows"));
        // A missing imgRows gives an empty array, so the grid shows no items; a row that parses to
        // null leaves a null path at that index.
        setimage = new String[imageRows != null ? imageRows.size() : 0];
        if (imageRows != null && imageRows.size() > 0) {
            for (int i = 0; i < imageRows.size(); i++) {
                JSONObject obj = JSON.parseObject(imageRows.get(i).toString());
                if (obj != null) {
                    String path = obj.getString("path");
                    setimage[i] = path;
                }

            }
        }
        discipdetails_grid.setAdapter(new GalleryAdapter(this, setimage));
        discipdetails_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The full URL list is rebuilt on each tap, and the tapped position is passed so
                // the viewer opens at that image.
                thedatas = new ArrayList<>();
                for (int i = 0; i < setimage.length; i++) {
                    PicsItems ps = new PicsItems();
                    ps.setImg_url(Utils.getImageFileUrl(setimage[i]));
                    thedatas.add(ps);
                }
                Intent intent = new Intent(DisCipDetailsActivity.this, PhotoViewActivity.class);
                Bundle data = new Bundle();
                data.putInt("position", position);
                data.putString("title", "奖罚详情");
                intent.putExtra("data", data);
                intent.putExtra("img_data", thedatas);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
                // Deletion is refused when a workflow is attached and mState is not 4; otherwise a
                // confirmation dialog sends the delete request with code 732.
                if(mFlowId > 0 && mState != 4){
                    ToastUtils.showShortCenterToast(this,"流程审批中");
                }else{
                    new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                            .setMsg("您确定要删除该记录？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=delete&id=" + id ,
                                            732, DisCipDetailsActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
            case R.id.submit_btn:
                // When isflow is 0, a workflow must have been picked (mFlowId nonzero); when
                // isflow is 1, flowid is sent even if it is 0.
                if (isflow == 0) {
                    if (mFlowId == 0) {
                        ToastUtils.showShortToast(this, "请选择一项审批流程");
                        return;
                    }
                }
                Map<String, String> params = new HashMap<>();
                // The amount is sent as the raw edit text, not in the formatted display form.
                params.put("amount", disciprice_edit.getText().toString());
                params.put("remarks", contentrem_edit.getText().toString());
                params.put("flowid", "" + mFlowId);
                _Volley().volleyStringRequest_POST(
                        "/mobileHandle/myproject/projectaccountsdetail.ashx?action=edit&id=" + id + "&pId=" + projectId,
                        357, params, this);
                break;
            // The pass and no-pass rows act as a two-way choice: each one swaps both indicators,
            // shows or hides the process picker, and sets isflow.
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                checkProcessRela.setVisibility(View.VISIBLE);
                mCheckProcessView.setVisibility(View.VISIBLE);
                isflow = 0;
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                checkProcessRela.setVisibility(View.GONE);
                mCheckProcessView.setVisibility(View.GONE);
                isflow = 1;
                break;
            case R.id.check_process_rela:
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                // Request code 0x123 pairs with the 0x125 result check in onActivityResult.
                startActivityForResult(intent, 0x123);
                break;
            case R.id.procedure_rela:
                Intent innt = new Intent(this, ChangeApprovalProcessActivity.class);
                innt.putExtra("id", id);
                innt.putExtra("projectId", projectId);
                // Type 8 matches the type sent in the workflow settings request.
                innt.putExtra("type", 8);
                startActivity(innt);
                break;
            case R.id.edit_btn:
                // Editing is allowed when no workflow is attached, or when one is attached and
                // mState is 4; otherwise a toast is shown.
                if (mFlowId > 0) {
                    if (mState == 4) {
                        isSubmit();
                    } else {
                        ToastUtils.showShortCenterToast(this, "流程审批中");
                    }
                } else {
                    isSubmit();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x123:
                // Only a 0x125 result updates the choice; a missing processId extra gives 0, which
                // the submit check treats as no workflow.
                if (resultCode == 0x125) {
                    mFlowId = data.getIntExtra("processId", 0);
                    checkProcess.setText(data.getStringExtra("name"));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rules as onBackClick, and super is not called for it, so
        // the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getTitleContent().equals("奖罚编辑")) {
                if (num == 1) {
                    isEdit();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // Switches to edit mode: it hides the display views, buttons, status and process row, shows
    // the edit fields and submit, copies amount and remarks into the fields, and sets the edit
    // title that the back handlers test.
    void isSubmit() {
        edit_btn.setVisibility(View.GONE);
        delete_btn.setVisibility(View.GONE);
        disciprice.setVisibility(View.GONE);
        contentrem.setVisibility(View.GONE);
        mStatusTx.setVisibility(View.GONE);
        checkProcessRela.setVisibility(View.GONE);
        disciprice_edit.setVisibility(View.VISIBLE);
        contentrem_edit.setVisibility(View.VISIBLE);
        submit_btn.setVisibility(View.VISIBLE);
        disciprice_edit.setText(amount);
        contentrem_edit.setText(contentrem.getText().toString());
        discipdetails_grid.setVisibility(View.GONE);
        setTitleContent("奖罚编辑");
    }

    // Returns to detail mode: it hides the edit fields, submit, choice row and process row, shows
    // the display views, grid, status and buttons, and resets the title so that back finishes next
    // time.
    void isEdit() {
        discipdetails_grid.setVisibility(View.VISIBLE);
        disciprice_edit.setVisibility(View.GONE);
        contentrem_edit.setVisibility(View.GONE);
        submit_btn.setVisibility(View.GONE);
        mStatusTx.setVisibility(View.VISIBLE);
        mChoiseRela.setVisibility(View.GONE);
        checkProcessRela.setVisibility(View.GONE);
        contentrem.setVisibility(View.VISIBLE);
        edit_btn.setVisibility(View.VISIBLE);
        delete_btn.setVisibility(View.VISIBLE);
        disciprice.setVisibility(View.VISIBLE);
        setTitleContent("奖罚详情");
    }

}
