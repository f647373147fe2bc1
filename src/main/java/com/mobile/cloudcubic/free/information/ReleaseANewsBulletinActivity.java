/*
 * Lets a user write, edit or delete an internal news item: title, content, validity time, up to
 * nine images, reading-scope switches and, for meeting minutes, an attendee list. In edit mode
 * (addtype 2) the item is first fetched and the form filled from it. Submitting is a two-step
 * chain: local images are uploaded under request code 20840, and that upload reply is merged into
 * the image paths that mSubmitComapnyInfo posts under code 20872. onSuccess and onFailure route
 * every network reply by its request code. Attendees live in copyPeoples, which the inner adapter
 * shares, with an add tile kept as the last entry; copyId, copyName and copyAvtars hold the same
 * people as comma-joined strings.
 */
package com.mobile.cloudcubic.free.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.PeopleInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
  *公司内部免费新闻发布
 */
public class ReleaseANewsBulletinActivity  extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private Switch mOpenNews,mOpenStaffReadSw,mOpenGroupStaffReadSw; //开启新闻开关/员工阅读开关
    /**
     * mIsonetooneService is 1 while the news switch is on; the validity time is then not required
     * and the value is sent as islogtime. isSignle and isAll mirror the two reading switches as
     * 0/1 and are posted as issignle and isall.
     */
    private int mIsonetooneService=0, isSignle =0,isAll=0;
    private EditText mNewsTitleEdit,mReleaseNewsBulletinEdit; //新闻标题/新闻内容
    private RelativeLayout mCheckTimeRela;   //时间组建
    private TextView mCheckTimeTx;     //有效时间
    private ImageSelectView mSelectView;         //图片控件
    private Button mAddNewsBtn;
    private TextView mDeleteNewsTx;    //删除新闻按钮（修改新闻的控制）
    /**
     * typeId is a category ID when addType is 1 and a news ID when addType is 2. The same value is
     * sent as typeid or id accordingly. An int "typeId" of 0 gives way to the string extra
     * "typeIdStr", the ID of a news item opened by its string ID.
     */
    private String typeId; //-1子项种类ID
    /**
     * isShow of 1 hides the group staff reading switch, both from the launch extra and from the
     * loaded detail. isNext is 1 when the title-bar submit was used and 0 for the in-page add
     * button; only 1 shows the final result dialog.
     */
    private int addType,isShow,isNext; //1:添加 2：修改
    private boolean isSubmit = true; //防止多次提价
    private FrameLayout  mGroupStaffFrame;     //集团员工阅读开关



    private RecyclerView recyv_add_people;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    private List<PeopleInfo> copyPeoples;
    /**
     * Comma-joined attendee ids, names and avatars, kept in the same order as the non-placeholder
     * entries of copyPeoples and sent as joinmeetingusers.
     */
    private String copyId,copyName,copyAvtars;
    private LinearLayout mParticipantsLinear;  //会议出席人


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        copyPeoples = new ArrayList<>();
        copyId = "";
        copyName = "";
        copyAvtars = "";
        // The int extra is turned into a string, so a missing or zero "typeId" gives "0" and the
        // string extra is read instead.
        typeId = getIntent().getIntExtra("typeId", 0) + "";
        if (typeId.equals("0")) {
            typeId = getIntent().getStringExtra("typeIdStr");
        }
        addType = getIntent().getIntExtra("addtype", 0);
        isShow=getIntent().getIntExtra("isShow",0);
        setTitleContent("发布"+getIntent().getStringExtra("title"));
        setOperationContent("提交");
        // initView must run before the edit-mode branch, because that branch and the later detail
        // reply use the views it binds.
        initView();
        if (addType== 2) { //修改
            mDeleteNewsTx.setVisibility(View.VISIBLE); //显示
            mAddNewsBtn.setVisibility(View.GONE);
            setLoadingDiaLog(true);
            // The detail reply arrives as code 355 in onSuccess, which fills the form.
            _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=detail&id=" + typeId, 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_information_releasenewsbulletin_activity);
    }

    @Override
    protected String setTitleString() {
        return "发布新闻公告";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }
    /**
     * Image URLs already on the server. The detail reply adds to it, and each camera click
     * rebuilds it so onActivityResult can place these ahead of newly picked files.
     */
    private ArrayList<String> gallPics=new ArrayList<>(); //原有的图片
    @Override
    protected void onIntentClick(View v) {
        // Same checks and upload as the add button in onClick, but isNext = 1 makes a successful
        // save show the closing dialog.
        isNext=1;
        if (mNewsTitleEdit.getText().length() == 0) {
            ToastUtils.showShortToast(this, "标题不能为空");
        } else if (mIsonetooneService==0&&mCheckTimeTx.getText().length() == 0) {
            ToastUtils.showShortToast(this, "有效时间不能为空");
        } else if (mReleaseNewsBulletinEdit.getText().length() == 0) {
            ToastUtils.showShortToast(this, "内容不能为空");
        } else if (isSubmit) { //防止多次提交
            isSubmit = false;
            ArrayList<String> filePath = new ArrayList<>();
            //过滤是否已经上传过了
            for (int i = 0; i < mSelectView.getResults().size(); i++) {
                // Entries that already carry a domain URL are on the server and are not uploaded
                // again; only local file paths go into filePath.
                if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                    String path=mSelectView.getResults().get(i);
                    filePath.add(path);
                }
            }
            if(filePath.size()>0){
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            // The upload runs even when filePath is empty; its reply, code 20840, is what triggers
            // mSubmitComapnyInfo.
            _Volley().volleyUpload(filePath, 20840, ReleaseANewsBulletinActivity.this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20840) { //上传成功
            // The upload reply is passed on as the uploaded image path string that gets appended
            // to the existing paths.
            mSubmitComapnyInfo(result);
        } else if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Adding notifies the category-specific receiver "FreeInformation"+typeId; editing
                // and deleting notify the general one.
                if (addType == 1) { //添加
                    BRConstants.sendBroadcastActivity(this,new String[]{"FreeInformation"+typeId});
                }else{
                    BRConstants.sendBroadcastActivity(this,new String[]{"FreeInformation"});
                }
                EventBus.getDefault().post("NewsDetails");
                if(isNext==1){
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
            } else {
                // Only a rejected save re-enables submitting; a successful one leaves isSubmit
                // false.
                isSubmit = true;
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 732) { //删除
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Removes the details screen from the app's activity list, since the news item it
                // shows has been deleted.
                SysApplication.getInstance().removeActivity(NewsDetailsActivity.class);
                BRConstants.sendBroadcastActivity(this,new String[]{"FreeInformation"});
                DialogBox.alertFins(this, jsonObject.getString("msg"));

            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject josndata = JSON.parseObject(jsonObject.getString("data"));
                isShow=josndata.getIntValue("isShow");
                // The server's isShow overrides the launch extra; 1 hides the group staff switch.
                if(isShow==1){
                    mGroupStaffFrame.setVisibility(View.GONE);
                }
                mNewsTitleEdit.setText(josndata.getString("title"));
                mCheckTimeTx.setText(josndata.getString("exceedDate"));
                // setChecked fires onCheckedChanged (the listener is already set in initView)
                // whenever the state changes, which also shows or hides the time row.
                mIsonetooneService = josndata.getIntValue("isLong");
                if (mIsonetooneService == 0) {
                    mOpenNews.setChecked(false);
                } else {
                    mOpenNews.setChecked(true);
                }
                mReleaseNewsBulletinEdit.setText(Utils.isContentHtml(josndata.getString("content")));

                copyId=josndata.getString("joinMeetingUsers");
                copyName = josndata.getString("joinMeetingUsersName");
                // Entries are paired by index across the split arrays, so name and id lists need
                // the same number of items.
                String[] s = copyName.split(",");
                String[] urls = copyId.split(",");
                String[] ids = copyId.split(",");
                //处理抄送人赋值操作
                copyPeoples.clear();
                for (int i = 0; i < s.length; i++) {
                    PeopleInfo p = new PeopleInfo();
                    p.name = s[i];
                    p.headUrl = urls[i];
                    p.id = ids[i];
                    copyPeoples.add(p);
                }
                // The add tile goes back on as the last entry, as the adapter expects the last
                // position to be the add button.
                PeopleInfo p = new PeopleInfo();
                p.name = "添加人员";
                copyPeoples.add(p);
                copyPeopleAdapter.notifyDataSetChanged();
                Editable etext = mNewsTitleEdit.getText();
                // Puts the cursor at the end of the loaded title.
                Selection.setSelection(etext, etext.length());
                //处理图片操作
                JSONArray imgpaths = JSON.parseArray(josndata.getString("rows"));
                // Each row's relative path is turned into a full URL, so it later counts as
                // already uploaded.
                if (imgpaths != null) {
                    for (int j = 0; j < imgpaths.size(); j++) {
                        JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                        if (paobj != null) {
                            gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                        }
                    }
                    mSelectView.setResults(gallPics);
                }
            } else {  //获取数据失败
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }
    @Override
    public void onFailure(Object obj, int code) {
        // Any failure re-enables submitting and clears the loading dialog.
        isSubmit = true;
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(ReleaseANewsBulletinActivity.this, obj);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_news_tx:  //删除
                new AlertDialog(ReleaseANewsBulletinActivity.this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg("您确定要删除该新闻信息?")
                        .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        // The reply comes back as code 732 in onSuccess; this is a network code
                        // and is told apart from the image picker's request code 732, which
                        // arrives in onActivityResult.
                        _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=delete&id=" + typeId, 732, ReleaseANewsBulletinActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.add_news_btn:  //添加
                // Same flow as onIntentClick, but with isNext = 0, so success gives no closing
                // dialog.
                isNext=0;
                if (mNewsTitleEdit.getText().length() == 0) {
                    ToastUtils.showShortToast(this, "标题不能为空");
                } else if (mIsonetooneService==0&&mCheckTimeTx.getText().length() == 0) {
                    ToastUtils.showShortToast(this, "有效时间不能为空");
                } else if (mReleaseNewsBulletinEdit.getText().length() == 0) {
                    ToastUtils.showShortToast(this, "内容不能为空");
                } else if (isSubmit) { //防止多次提交
                    isSubmit = false;
                    ArrayList<String> filePath = new ArrayList<>();
                    //过滤是否已经上传过了
                    for (int i = 0; i < mSelectView.getResults().size(); i++) {
                        if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                            String path=mSelectView.getResults().get(i);
                            filePath.add(path);
                        }
                    }
                    if(filePath.size()>0){
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(filePath, 20840, ReleaseANewsBulletinActivity.this);
                }
                break;
            case R.id.check_time_tx:  //选择时间
                // Opens the date-time picker bound to the check_time_tx view, which receives the
                // chosen validity time.
                ContractView.showDataTimeDialog(this, R.id.check_time_tx, 0, 0);
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //开启或关闭免费一对一服务
        if (buttonView.getId() == R.id.open_staff_read_sw) {
            if (isChecked) { //开启
                isSignle=1;
            } else { //关闭
                isSignle=0;
            }
        } else  if (buttonView.getId() == R.id.open_group_staff_read_sw) {
            if (isChecked) { //开启
                isAll=1;
            } else { //关闭
                isAll=0;
            }
        } else {
            if (isChecked) { //开启
                // With the switch on the time row is hidden, and onIntentClick no longer checks
                // that a time is set.
                mCheckTimeRela.setVisibility(View.GONE); //隐藏
                mIsonetooneService=1;
            } else { //关闭
                mCheckTimeRela.setVisibility(View.VISIBLE); //显示
                mIsonetooneService=0;
            }
        }
    }

    private void initView() {
        mNewsTitleEdit = (EditText) findViewById(R.id.news_title_edit);
        mOpenNews = (Switch) findViewById(R.id.open_news_sw);
        mOpenStaffReadSw = (Switch) findViewById(R.id.open_staff_read_sw);
        mGroupStaffFrame= (FrameLayout)findViewById(R.id.group_staff_frame);
        mOpenGroupStaffReadSw = (Switch) findViewById(R.id.open_group_staff_read_sw);
        // Uses the launch extra; in edit mode the detail reply may hide the frame again.
        if(isShow==1){
            mGroupStaffFrame.setVisibility(View.GONE);
        }
        mCheckTimeRela = (RelativeLayout) findViewById(R.id.check_time_rela);
        mCheckTimeTx = (TextView) findViewById(R.id.check_time_tx);
        mReleaseNewsBulletinEdit = (EditText) findViewById(R.id.releasenewsbulletin_edit);
        mDeleteNewsTx = (TextView) findViewById(R.id.delete_news_tx);
        mOpenNews.setOnCheckedChangeListener(this);
        mOpenStaffReadSw.setOnCheckedChangeListener(this);
        mOpenGroupStaffReadSw.setOnCheckedChangeListener(this);
        mAddNewsBtn = (Button) findViewById(R.id.add_news_btn);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images: hosted ones go to gallPics and count in pathSum,
                // local ones are preselected in the picker. Example: 3 hosted and 2 local leave 9
                // - 3 = 6 picks, with the 2 local already ticked.
                int pathSum = 0;
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<>();
                //过滤是否已经上传过了
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else { //包含
                        pathSum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(ReleaseANewsBulletinActivity.this, ImagesSelectorActivity.class);
                // 最大图片选择数量
                intent.putExtra("selector_max_image_number", (9 - pathSum));
                // 小图片过滤
                intent.putExtra("selector_min_image_size", 100000);
                // 是否显示拍摄图片
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // The result comes back in onActivityResult under request code 732.
                startActivityForResult(intent, 732);
            }
        });
        mCheckTimeTx.setOnClickListener(this);
        mAddNewsBtn.setOnClickListener(this);
        mDeleteNewsTx.setOnClickListener(this);

        //添加会议出席人接口
        mParticipantsLinear=(LinearLayout)findViewById(R.id.participants_linear);
        // The attendee section is shown only when the launch title is "会议纪要"; a missing title
        // extra would make equals fail here.
        if(getIntent().getStringExtra("title").equals("会议纪要")){
            mParticipantsLinear.setVisibility(View.VISIBLE);
        }
        //recyclerview  加载出席人
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));
        recyv_add_people.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets copyPeoples itself, not a copy, and appends the first add tile to it.
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples);
        recyv_add_people.setAdapter(copyPeopleAdapter);
    }



    /**
     * 提交数据处理
     */
    public void mSubmitComapnyInfo(String upload) {
        // Builds the post form from the current fields; datetime is sent even when the news switch
        // makes it optional.
        Map<String, String> params = new HashMap<>();
        params.put("title", mNewsTitleEdit.getText().toString());
        params.put("content", mReleaseNewsBulletinEdit.getText().toString());
        params.put("datetime", mCheckTimeTx.getText().toString());
        params.put("issignle", isSignle+"");
        params.put("isall",isAll+"");
        params.put("joinmeetingusers", copyId);
        //组装图片（原有/选择/拍摄）
        String path="";
        // Hosted images are joined with commas after the host prefix is stripped; local paths are
        // skipped, as the upload reply already covers them.
        for(int i=0;i<mSelectView.getResults().size();i++){
            if(Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){ //包含
                if(path.equals("")){
                    path+=mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }else{
                    path+=","+mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // Example: hosted "a,b" and upload reply "c" give imagepath "a,b,c"; no hosted images
        // gives just "c"; an empty reply gives "a,b".
        if(upload.equals("")){
            params.put("imagepath",path.replace(Utils.FileHost,""));
        }else{
            params.put("imagepath",path.equals("")?upload:path.replace(Utils.FileHost,"")+","+upload);
        }

        setLoadingDiaLog(true);
        // typeId is sent as typeid when adding and as id when editing; the reply is code 20872.
        if (addType == 1) { //添加新闻
            _Volley().volleyStringRequest_POST("/newmobilehandle/NewsInfos.ashx?action=add&typeid=" + typeId+"&islogtime="+mIsonetooneService, 20872, params,this);
        } else { //修改新闻
            _Volley().volleyStringRequest_POST("/newmobilehandle/NewsInfos.ashx?action=edit&id=" + typeId+"&islogtime="+mIsonetooneService, 20872, params,this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are appended after gallPics, so hosted images keep their place ahead of them.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                ArrayList<String> mResultsFile = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    mResultsFile.add(gallPics.get(i));
                }
                for (int i = 0; i < mResults.size(); i++) {
                    mResultsFile.add(mResults.get(i));
                }
                mSelectView.setResults(mResultsFile);
            }
        } else if(requestCode==1000 && resultCode==10001){
            copyPeoples.clear();
            String s1 = data.getStringExtra("addName");
            // Full-width commas in the returned names become ASCII commas, so they split like the
            // ids and avatars.
            copyName = s1.replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] s = copyName.split(",");
            String[] urls = copyAvtars.split(",");
            String[] ids = copyId.split(",");
            //处理抄送人赋值操作
            for (int i = 0; i < s.length; i++) {
                PeopleInfo p = new PeopleInfo();
                p.name = s[i];
                p.headUrl = urls[i];
                p.id = ids[i];
                copyPeoples.add(p);
            }
            PeopleInfo p = new PeopleInfo();
            p.name = "添加人员";
            copyPeoples.add(p);
            copyPeopleAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Shows attendees in a four-column grid; the last position is the add tile, every other one a
     * chosen person whose avatar click removes them.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {
        private List<PeopleInfo> p;
        public AddInfoRecyclerAdapter(List<PeopleInfo> p) {
            this.p = p ;
            // Adds the first add tile, giving an empty list a single item.
            PeopleInfo people=new PeopleInfo();
            people.name="添加人员";
            this.p.add(people);
        }

        @Override
        public AddInfoRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(ReleaseANewsBulletinActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item,
                    parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final AddInfoRecyclerAdapter.ViewHolder holder, final int position) {
            holder.tv_nickName.setText(p.get(position).name);
            if(position==p.size()-1){ //加号
                holder.delete_view.setVisibility(View.GONE);
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReleaseANewsBulletinActivity.this, AddCopyActivity.class);
                        Bundle data = new Bundle();
                        // With people already chosen, num 3 and the current strings are passed so
                        // the picker can start from them; otherwise num 1 is passed alone.
                        if(!copyName.equals("")){
                            data.putInt("num", 3);
                            data.putString("addAvtar", copyAvtars);
                            data.putString("addId", copyId);
                            data.putString("addName", copyName);
                        }else{
                            data.putInt("num", 1);
                        }
                        intent.putExtra("data", data);
                        startActivityForResult(intent, 1000);
                    }
                });
            }else{ //加好的卡片
                // Entries without a headUrl show only their name; no remove click and no avatar
                // are set.
                holder.delete_view.setVisibility(View.VISIBLE);
                if (p.get(position).headUrl != null) {
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the tapped person, then rebuilds the three comma strings
                            // from what is left, skipping the trailing add tile. Example: [A, B,
                            // add] minus A gives [B, add] and copyId = B's id.
                            copyPeoples.remove(position);
                            copyId="";
                            copyName="";
                            copyAvtars="";
                            for (int i = 0; i < copyPeoples.size()-1; i++) {
                                if(copyId.equals("")){
                                    copyId=copyPeoples.get(i).id;
                                    copyName=copyPeoples.get(i).name;
                                    copyAvtars=copyPeoples.get(i).headUrl;
                                }else{
                                    copyId=copyId+","+copyPeoples.get(i).id;
                                    copyName=copyName+","+copyPeoples.get(i).name;
                                    copyAvtars=copyAvtars+","+copyPeoples.get(i).headUrl;
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                    // Loads the avatar, falling back to the default portrait.
                    ImagerLoaderUtil.getInstance(ReleaseANewsBulletinActivity.this).displayMyImage(p.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
                }
            }

        }

        @Override
        public int getItemCount() {
            return p.size();
        }

        /**
         * Binds the remove marker, name and round avatar of one grid cell.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View delete_view;
            TextView tv_nickName;
            CircleImageView iv_head;

            public ViewHolder(View itemView) {
                super(itemView);
                delete_view=itemView.findViewById(R.id.delete_view);
                tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
                iv_head = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
            }
        }
    }
}
