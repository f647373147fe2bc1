/*
 * Lets the user write one of four rectification entries, chosen by the typeId extra: a
 * re-inspection with pass or fail, a completion receipt, a follow-up, or a reply to a follow-up
 * record. Submitting needs non-empty text. If the PhotoView takes the photos, they go up first
 * under request code 20840, and that reply string becomes the path field of the form POST sent
 * under code 20872. On a status 200 reply, other screens are told to refresh through EventBus
 * strings and a broadcast. Follow-up text is kept as a local draft between visits.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DraftLocalFile;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.PhotoView;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目管理-项目整改-整改详情-填写复验，跟进等
 *
 */
public class AddRectificationFollowOfReviewOfReceiptActivity extends BaseActivity implements
		View.OnClickListener ,PhotoView.UpLoadListenner{

	private LinearLayout passLl,noPassLl;//通过/不通过
	private EditText remarkTv;//备注
	private View passView,noPassView;
	/**
	 * Picks the title, hint and extras read in init and the endpoint in uploadData; any value
	 * other than 1 to 4 sets no title and sends no request.
	 */
	private int typeId;//1填写复验，2填写整改回执单，3添加跟进，4回复
	/**
	 * moduleid is only read from the intent for typeId 2 and 4, and stays 0 otherwise.
	 */
	private int id,moduleid;//id，被回复跟进记录id
	private PhotoView mPhotoView;
	private RelativeLayout acceptanceRl;
	/**
	 * Only sent to the server, as the state parameter, when typeId is 1; it starts at 0, so
	 * submitting without a tap counts as a pass.
	 */
	private int status=0;//status：状态，0通过，1不通过
	/**
	 * Passed to PhotoView.upLoad, and set back to true after a failed request or a non-200 reply.
	 */
	private boolean sumbittype = true;//标题点击标识
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		setOperationContent("提交");
		init();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_rectification_addrectificationfollowofreview_activity);
	}

	@Override
	protected String setTitleString() {
		return "";
	}

	@Override
	protected void onBackClick(View v) {//返回
		// Only the receipt form asks before leaving, because without a receipt the rectification
		// cannot be closed; the positive button's handler is empty, so only the negative button
		// leaves.
		if(typeId==2){
			//整改回执单 退出前确认
			new AlertDialog(AddRectificationFollowOfReviewOfReceiptActivity.this)
			.builder()
			.setMsg("若不填写整改回执单，则整改无法结束，你真的要退出吗？")
			.setCancelable(false)
			.setPositiveButton("继续填写", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			})
			.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AddRectificationFollowOfReviewOfReceiptActivity.this.finish();//退出
				}
			}).show();
		}else{
			AddRectificationFollowOfReviewOfReceiptActivity.this.finish();//退出
		}
	}

	@Override
	protected void onIntentClick(View v) {//提交
		//数据提交
		if(TextUtils.isEmpty(remarkTv.getText().toString().trim())){
			ToastUtils.showShortToast(this, "请先填写内容信息");
		}else {
			// When upLoad returns false the form goes out at once with an empty path; otherwise
			// submission goes on through upLoading and the 20840 reply in onSuccess.
			if (!mPhotoView.upLoad(sumbittype, this)){//有照片，全部上传
				uploadData("");
			}
		}
	}

	private void init() {
		passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
		noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
		passView = findViewById(R.id.pass_view);
		noPassView = findViewById(R.id.no_pass_view);
		remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
		acceptanceRl = (RelativeLayout) findViewById(R.id.acceptance_rl);
		mPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
		mPhotoView.setMaxNum(9);
		mPhotoView.clearMargin();
		mPhotoView.clearStyle(R.color.white);
		//设置标题内容
		typeId = getIntent().getIntExtra("typeId", 0);
		id = getIntent().getIntExtra("id", 0);
		if(typeId==1){
			setTitleContent("填写整改复验单");
			remarkTv.setHint("请输入整改复验内容");
			acceptanceRl.setVisibility(View.VISIBLE);
		}else if(typeId==2){
			setTitleContent("填写整改回执单");
			remarkTv.setHint("请输入整改完成内容");
			moduleid = getIntent().getIntExtra("moduleid", 0);
		}else if(typeId==3){
			setTitleContent("添加跟进");
			remarkTv.setHint("请输入跟进图文");
			// A saved follow-up draft is put back into the text box, and the cursor is moved to
			// its end.
			if(!TextUtils.isEmpty(DraftLocalFile.getDraftload(this,DraftLocalFile.Constants.mRectificationFollow))){
				remarkTv.setText(DraftLocalFile.getDraftload(this,DraftLocalFile.Constants.mRectificationFollow));
				//添加完跟进重新进入设置光标在已添加的字符最后
				Utils.setEditCursorLast(remarkTv);
			}
		}else if(typeId==4){
			setTitleContent("回复");
			remarkTv.setHint("请输入回复图文");
			moduleid = getIntent().getIntExtra("moduleid", 0);
		}
		
		passLl.setOnClickListener(this);
		noPassLl.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//添加跟进内容自动存储
		if(typeId==3){
			//保存图文选择的的内容到本地
			DraftLocalFile.setDraftSave(this, DraftLocalFile.Constants.mRectificationFollow, remarkTv.getText().toString());
		}
	}

	/**提交数据*/
	private void uploadData(String photoList) {
		setLoadingDiaLog(true);
		setLoadingContent("数据提交中");
		String remark = remarkTv.getText().toString();
		Map<String, String> map = new HashMap<String, String>();
		map.put("remark", remark);
		// path holds the photo upload reply string, or an empty string when no photos were
		// uploaded.
		map.put("path", photoList);
		if(typeId==1){
			// For example, typeId 1 with id 5 and status 1 posts to
			// ...?action=remouldreview&id=5&state=1; all four types use code 20872, so onSuccess
			// treats their replies the same way.
			String url="/newmobilehandle/ProjectRemould.ashx?action=remouldreview&id="+id+"&state="+status;
			_Volley().volleyStringRequest_POST(url,20872, map, this);
		}else if(typeId==2){
			// The receipt links to the follow-up record given by moduleid, sent as trackid.
			String url="/newmobilehandle/ProjectRemould.ashx?action=endremould&id="+id+"&trackid="+moduleid;
			_Volley().volleyStringRequest_POST(url,20872, map, this);
		}else if(typeId==3){
			String url="/newmobilehandle/ProjectRemould.ashx?action=tracking&id="+id;
			_Volley().volleyStringRequest_POST(url,20872, map, this);
		}else if(typeId==4){
			// For a reply, id is sent as replyId and moduleid as moduleid.
			String url="/newmobilehandle/ProjectRemould.ashx?action=addreply&replyId="+id+"&moduleid="+moduleid;
			_Volley().volleyStringRequest_POST(url,20872, map, this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pass_added_follow_up://通过
			passView.setBackgroundResource(R.drawable.selected_work);
			noPassView.setBackgroundResource(R.drawable.uncheck_work);
			// The two options act as a pair: the tapped one gets the selected drawable, the other
			// the unchecked one, and status follows.
			status=0;
			break;
		case R.id.no_pass_added_follow_up://不通过
			passView.setBackgroundResource(R.drawable.uncheck_work);
			noPassView.setBackgroundResource(R.drawable.selected_work);
			status=1;
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// 20840 is the photo upload reply; its raw result string becomes the path of the form
		// submission.
		if(code==20840){
			uploadData(result);
		}else if(code==20872){
			JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
			// Re-inspection and receipt also refresh the detail screen and send the
			// project_rectication broadcast; every type posts the list and info refresh events.
			if(jsonIsTrue.getIntValue("status")== 200){
				JSONObject json3 = JSON.parseObject(result);
				if(typeId==1){
					EventBus.getDefault().post("FollowDetails");
					BRConstants.sendBroadcastActivity(this, new String[]{"project_rectication"}, true);
				}else if(typeId==2){
					EventBus.getDefault().post("FollowDetails");
					BRConstants.sendBroadcastActivity(this, new String[]{"project_rectication"}, true);
				}
				EventBus.getDefault().post("FollowListDetails");
				EventBus.getDefault().post("RectificationInfoDetails");
				if(typeId==3){
					// Cleared so that onDestroy stores an empty draft and a follow-up that was
					// sent is not restored on the next visit.
					remarkTv.setText("");
				}
				DialogBox.alertFins(this, json3.getString("msg"));
			}else{
				sumbittype =true;
				DialogBox.alert(this, jsonIsTrue.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		sumbittype= true;
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the PhotoView unchanged.
		mPhotoView.onActivityResult( requestCode,resultCode,data);
	}

	@Override
	public void upLoading() {
		// Callback of the UpLoadListenner interface: it uploads mPhotoView.getResults() under code
		// 20840, and onSuccess turns that reply into the form submission.
		setLoadingDiaLog(true);
		setLoadingContent("图片上传中");
		_Volley().volleyUpload(mPhotoView.getResults(), 20840,this);//图片列表
	}
}
