/*
 * Shows one chat group's profile in one of three modes, chosen by the groupStatus extra: read-only
 * with a join request, editing an existing group, or creating a new one. initView sets the labels
 * for the mode, then either loads the group's base info (request code 732) or opens the member
 * picker. onSuccess handles every response according to its request code. Saving takes two
 * requests in a row. The picked avatar list is uploaded first (20840), and that response string
 * becomes the logo field of the update or create post (357). When that post succeeds, it tells
 * other screens to refresh and closes this one. The shared member list is filled by the loader and
 * the EventBus handler, drawn by the adapter and read by the create request.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.newchat.adapter.GroupMemberAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditGroupActivity extends BaseActivity implements View.OnClickListener, GroupMemberAdapter.DeleteListener {
    private SimpleDraweeView groupHeadIv;
    private ImageView editIv;
    private EditText groupNameEt;
    private TextView mGroupInfoNameTx;
    private EditText groupIntroEt;
    private TextView groupCountTv;
    private RecyclerView groupMemberRecyv;
    private ImageView addIv;
    private ImageView findGroupinfoImg;
    private TextView checkTv;
    private RelativeLayout groupMemberRela;

    /**
     * Members shown in the horizontal strip. The adapter holds this same instance, so the list is
     * changed in place and then notifyDataSetChanged is called, rather than the list being
     * replaced.
     */
    private ArrayList<LinkManInfo> list = new ArrayList<>();
    private GroupMemberAdapter adapter;
    // 标题文字
    private String titleStr;
    /**
     * Blocks a second save tap. It is cleared when the upload starts in onClick and set back at
     * the start of every onSuccess and onFailure.
     */
    private Boolean sumbittype = true;

    /**
     * 群状态  0：未加入群(申请入群)，1：群成员/群主(管理群)，2(创建群)
     */
    private int groupStatus;
    private String groupId;
    /**
     * Account of the member last tapped in the strip. delete stores it, and onSuccess reads it to
     * route the 4694 response.
     */
    private String mobile;
    /**
     * Passed unchanged to GroupMemberActivity.
     */
    private int isEdit;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_edit_group);
        // initView's switch reads groupStatus, so these fields must be set before it runs. A
        // missing extra gives -1, which matches no case and leaves titleStr null.
        groupStatus = getIntent().getIntExtra("groupStatus", -1);
        groupId = getIntent().getStringExtra("id");
        isEdit = getIntent().getIntExtra("isEdit",0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Paired with the unregister in onDestroy. While registered, the two onEventMainThread
        // methods receive member lists and refresh strings.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        groupHeadIv = (SimpleDraweeView) findViewById(R.id.iv_group_head);
        editIv = (ImageView) findViewById(R.id.iv_edit);
        groupNameEt = (EditText) findViewById(R.id.et_group_name);
        groupIntroEt = (EditText) findViewById(R.id.et_group_introduce);
        groupCountTv = (TextView) findViewById(R.id.tv_group_count);
        groupMemberRecyv = (RecyclerView) findViewById(R.id.recyv_group_member);
        addIv = (ImageView) findViewById(R.id.iv_add);
        checkTv = (TextView) findViewById(R.id.tv_check);
        groupMemberRela = (RelativeLayout) findViewById(R.id.rela_group_member);
        findGroupinfoImg = (ImageView) findViewById(R.id.find_groupinfo_iv);
        mGroupInfoNameTx = (TextView) findViewById(R.id.group_info_name_tx);
        checkTv.setOnClickListener(this);
        groupHeadIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        adapter = new GroupMemberAdapter(this, list);
        groupMemberRecyv.setAdapter(adapter);
        groupMemberRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        groupMemberRecyv.addItemDecoration(new RecyvItemDecoration(this, 0, 0, Utils.dp2px(this, 2)));

        groupIntroEt.setHint("请输入群介绍");
        groupNameEt.setHint("请输入群名称");
        // Mode 0 disables both text fields and hides the add and edit icons. Mode 1 enables the
        // member-row click. Mode 2 skips the server load because the group does not exist yet.
        switch (groupStatus) {
            case 0:
                groupIntroEt.setEnabled(false);
                groupNameEt.setEnabled(false);
                addIv.setVisibility(View.GONE);
                groupIntroEt.setHint("");
                groupNameEt.setHint("");
                editIv.setVisibility(View.GONE);
                findGroupinfoImg.setVisibility(View.INVISIBLE);
                titleStr = "群组资料";
                checkTv.setText("申请加入");
                mGroupInfoNameTx.setText("群主/管理员");
                setLoadingDiaLog(true);
                // The isapply=1 flag is the only difference from the edit-mode load. Both loads
                // use 732, so onSuccess fills the same fields.
                _Volley().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo&isapply=1&groupid=" + groupId,
                        732, this);
                break;
            case 1:
                titleStr = "编辑群资料";
                checkTv.setText("完成编辑");
                groupMemberRela.setOnClickListener(this);
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo&groupid=" + groupId,
                        732, this);
                break;
            case 2:
                titleStr = "设置群资料";
                checkTv.setText("完成创建");
                mGroupInfoNameTx.setText("邀请群成员");
                findGroupinfoImg.setVisibility(View.INVISIBLE);
                // list is still empty at this point, so the picker receives an empty sticky list.
                ArrayList<LinkManInfo> selectList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    selectList.add(list.get(i));
                }
                // Posted sticky so the picker activity can still read it after it starts and
                // registers.
                EventBus.getDefault().postSticky(selectList);
                Intent createIntent = new Intent(EditGroupActivity.this, SelectGroupMemberActivity.class);
                startActivity(createIntent);
                break;
        }
        setTitleContent(titleStr);
        adapter.setListener(EditGroupActivity.this);
        // Shows 0人 until a load or a picked list arrives. A 732 response later overwrites this
        // with the server's membercount.
        groupCountTv.setText(list.size() + "人");
    }

    /**
     * Replaces the whole strip with the posted list and recounts it. Here the label shows the
     * local list size, so three picked members show 3人.
     */
    public void onEventMainThread(ArrayList<LinkManInfo> selectList) {
        list.clear();
        list.addAll(selectList);
        adapter.notifyDataSetChanged();
        groupCountTv.setText(list.size() + "人");
    }
    public void onEventMainThread(String isRefresh) {
        // Only the "GroupInfo" string reloads the group. Any other string posted on the bus is
        // ignored, including the "GroupList" this activity posts after saving.
        if (isRefresh.equals("GroupInfo")){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/friends/newgroup.ashx?action=getgroupbaseinfo&groupid=" + groupId,
                    732, this);
        }
    }
    @Override
    public void onSuccess(String result, int code) {
        // Reset before the code dispatch, so any response, success or error, lets the next save
        // through.
        sumbittype = true;
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (code == 732) {
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alertFins(EditGroupActivity.this, jsonIsTrue.getString("msg"));
            } else {
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                groupNameEt.setText(jsonObject.getString("groupname"));
                String introuceStr = jsonObject.getString("groupdesc");
                // An empty description shows a text placeholder in the field itself only in the
                // read-only join state; the editable states keep the field empty and show the hint.
                groupIntroEt.setText(introuceStr.equals("") && groupStatus == 0 ? "暂无群介绍" : introuceStr);
                ImagerLoaderUtil.getInstance(this).displayMyImage(jsonObject.getString("groupAvatars"), groupHeadIv, R.mipmap.icon_group);
                groupCountTv.setText(jsonObject.getIntValue("membercount") + "人");
                // Clearing first means a reload from the "GroupInfo" event replaces the strip
                // instead of appending to it.
                list.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        LinkManInfo info = new LinkManInfo();
                        info.id = object.getIntValue("id");
                        info.mobile = object.getString("account");
                        info.headUrl = object.getString("avatars");
                        info.name = object.getString("realName");
                        info.membertype = object.getIntValue("membertype");
                        list.add(info);
                        // The check runs after each add, so at most 21 members are kept. With 50
                        // rows, the loop stops once the 21st is added. The count label still shows
                        // the full membercount from the response.
                        if (list.size() > 20) {
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (code == 20872) {
            // Join-request response: its message is toasted whatever the status, and the screen
            // stays open.
            ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
        } else if (code == 357) {
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(EditGroupActivity.this, jsonIsTrue.getString("msg"));
            } else {
                // Update or create succeeded. Group lists are told to refresh on the bus and the
                // group details screen by broadcast, then this screen closes.
                EventBus.getDefault().post("GroupList");
                BRConstants.sendBroadcastActivity(this,new String[]{"GroupDetails"});
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
                EditGroupActivity.this.finish();
            }
        } else if (code == 20840) {
            // The upload has answered. result is the raw upload response string, sent as the logo
            // field unchanged, so the group post only starts after the image upload completes.
            setLoadingDiaLog(true);
            setLoadingContent("数据提交中");
            Map<String, String> map = new HashMap<>();
            switch (groupStatus) {
                case 1:
                    map.put("groupname", groupNameEt.getText().toString());
                    map.put("logo", result);
                    map.put("groupdesc", groupIntroEt.getText().toString());
                    _Volley().volleyStringRequest_POST("/mobileHandle/friends/newgroup.ashx?action=updategroupinfo&groupid=" + groupId, 357,
                            map, EditGroupActivity.this);
                    break;
                case 2:
                    map.put("groupname", groupNameEt.getText().toString());
                    map.put("logo", result);
                    map.put("groupdesc", groupIntroEt.getText().toString());
                    // Joins the member accounts with commas and no trailing separator. For
                    // example, accounts a, b and c give "a,b,c". With no members the field is an
                    // empty string.
                    String userAccountStr = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.isEmpty(userAccountStr)) {
                            userAccountStr = list.get(i).mobile;
                        } else {
                            userAccountStr += "," + list.get(i).mobile;
                        }
                    }
                    map.put("userAccountList", userAccountStr);
                    _Volley().volleyStringRequest_POST("/mobileHandle/friends/newgroup.ashx?action=creategroup",
                            357, map, EditGroupActivity.this);
                    break;
            }
        } else if (code == 4694) {
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(EditGroupActivity.this, jsonIsTrue.getString("msg"));
            } else {
                JSONObject data = JSON.parseObject(jsonIsTrue.getString("data"));
                // isfriend 1 opens the private conversation settings through the Rong URL. Any
                // other value opens UserInfoActivity with the profile fields from this response.
                int is = data.getIntValue("isfriend");
                if (is == 1) {
                    // targetId and boolea are the same query parameters that FriendDataFragment
                    // reads from its activity's intent data.
                    Uri uri = Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon()
                            .appendPath("conversationSetting")
                            .appendPath("PRIVATE")
                            .appendQueryParameter("boolea", "2")
                            .appendQueryParameter("targetId", mobile)
                            .build();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(EditGroupActivity.this, UserInfoActivity.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("headUrl", data.getString("avatars"));
                    intent.putExtra("name", data.getString("realname"));
                    intent.putExtra("isfriend", is);
                    intent.putExtra("secusername", data.getString("secusername"));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(EditGroupActivity.this, obj);
    }

    @Override
    protected String setTitleString() {
        return titleStr;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                // The name check applies in every mode, including the read-only join mode, where
                // the name comes only from the group load.
                if (groupNameEt.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "群组名称不能为空");
                } else {
                    switch (groupStatus) {
                        case 0:
                            if (!TextUtils.isEmpty(groupId)) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=applyjoingroup&username=" + Utils.getUsername(this) + "&groupid=" + groupId,
                                        20872, this);
                            } else {
                                DialogBox.alert(this, "申请异常，请重新再试！");
                            }
                            break;
                        case 1:
                        case 2:
                            // This guard only covers the upload. onSuccess sets sumbittype back as
                            // soon as the upload answers, before the group post is sent.
                            if (sumbittype) {
                                sumbittype = false;
                                // With no picked avatar the upload is still made, with an empty
                                // list. Only the loading text differs, and its response still
                                // becomes the logo field.
                                if (mResults.size() > 0) {
                                    setLoadingContent("上传图片中");
                                }
                                setLoadingDiaLog(true);
                                _Volley().volleyUpload(mResults, 20840, this);
                            }
                            break;
                    }
                }
                break;
            case R.id.iv_add:
                // An existing group invites members through InviteActivity. In any other mode the
                // current strip is copied and posted sticky, so the picker opens with those
                // members already chosen.
                if (groupStatus == 1) {
                    Intent intent = new Intent(this, InviteActivity.class);
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);
                }else {
                    ArrayList<LinkManInfo> selectList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        selectList.add(list.get(i));
                    }
                    EventBus.getDefault().postSticky(selectList);
                    Intent createIntent = new Intent(EditGroupActivity.this, SelectGroupMemberActivity.class);
                    startActivity(createIntent);
                }
                break;
            case R.id.iv_group_head:
                Intent intent = new Intent(EditGroupActivity.this, ImagesSelectorActivity.class);
                // Only one image can be picked. The current choice is passed back in as the
                // initial selection, so reopening the picker keeps it marked.
                intent.putExtra("selector_max_image_number", 1);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
                startActivityForResult(intent, GROUPMEMBERPHOTO);
                break;
            case R.id.rela_group_member:
                // This row's click listener is set only in mode 1.
                Intent groupIntent = new Intent(EditGroupActivity.this, GroupMemberActivity.class);
                groupIntent.putExtra("id", "" + groupId);
                groupIntent.putExtra("isEdit", isEdit);
                startActivity(groupIntent);
                break;
        }
    }

    /**
     * Request code for the image picker. It shares the value 732 with the group-load network code,
     * but the two are matched in separate callbacks.
     */
    private static final int GROUPMEMBERPHOTO = 732; //群头像选择

    /**
     * Paths of the picked avatar. They are kept between picks, passed back to the picker as its
     * initial selection, and uploaded on save.
     */
    private ArrayList<String> mResults = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GROUPMEMBERPHOTO && resultCode == Activity.RESULT_OK) {
            ArrayList<String> mResultPics = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // The list is replaced rather than merged, so it only holds the latest pick.
            mResults.clear();
            mResults.addAll(mResultPics);
            if (mResults.size() != 0) {
                Uri newURI;
                // Only the first path is previewed. If that file does not exist, the bundled
                // default group portrait is shown instead, but the path stays in mResults for the
                // upload.
                File imageFile = new File(mResults.get(0));

                if (imageFile.exists()) {
                    newURI = Uri.fromFile(imageFile);
                } else {
                    newURI = FileUtils.getUriByResId(R.drawable.default_group_portrait);
                }

                DraweeUtils.showThumb(newURI, groupHeadIv);
            }
        }
    }
    //群成员点击，查看成员资料
    @Override
    public void delete(int position) {
        // Stored before the request because onSuccess routes the 4694 response by this field, not
        // by anything in the response. This request goes straight through HttpCilentManager
        // without showing the loading dialog.
        mobile = list.get(position).mobile;
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + list.get(position).mobile,
                4694,EditGroupActivity.this);
    }
}
