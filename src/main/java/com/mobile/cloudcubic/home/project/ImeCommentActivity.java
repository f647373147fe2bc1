/*
 * Collects a 1–5 star score, a text remark and up to five images for a project item, then submits
 * them. At startup two GET requests fill the common-phrase list (code 355) and the phrase-type
 * list (code 732), and phrases picked from either are appended to the remark. Submitting uploads
 * the images first (code 20840), passes the upload result to setloadpath, and POSTs the comment
 * (code 20872). onSuccess and onFailure dispatch on these codes. The typetrue flag is shared by
 * both submit paths to block a second submission while one is pending.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.dynamic.activity.MoreCommonWordsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWordsType;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ImeCommentActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Read from the "id" entry of the launch bundle, sent as the id query parameter and handed
	 * back to ScoreListActivity after a successful submit.
	 */
	private int id;// 评点列表id
	private int projectId;// 项目id
	private Button update_stop;// 提交按钮
	private TextView fen_num_tx;// 分数
	/**
	 * Starts at 5 and only changes through the star grid, where it becomes position + 1, so it
	 * stays in 1–5.
	 */
	private int score=5;// 分数
	private EditText depobeizhu_ed;// 评论内容
	private GridView construction;// 五星
	private ListViewScroll mList;
	private TextView screenTx;//筛选
	/**
	 * Set to false when a submission starts and back to true on any failure or a non-200 reply;
	 * after a successful reply it stays false.
	 */
	private boolean typetrue = true;//防止数据未返回，第二次提交
	//添加凭证图片部分
	private ImageSelectView mSelectView;

	private FollowUpWordAdapter mAdapter;
	/**
	 * Backing list of mAdapter, refilled by the code 355 response; tapping a row appends its
	 * remark to the input.
	 */
	private ArrayList<FollowUpWords> mWordlist = new ArrayList<FollowUpWords>();
	/**
	 * Filled by the code 732 response and read only when the filter action sheet is built.
	 */
	private ArrayList<FollowUpWordsType> typelist = new ArrayList<FollowUpWordsType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Registration is needed for onEventMainThread to receive "Follow" and is undone in
		// onDestroy.
		EventBus.getDefault().register(this);
		// The launching intent must carry a "data" bundle holding "id" and "priid".
		Bundle data = getIntent().getBundleExtra("data");
		id = data.getInt("id");
		projectId = data.getInt("priid");
		setOperationContent("提交");// 设置标题栏右键
		update_stop = (Button) findViewById(R.id.update_stop);
		construction = (GridView) findViewById(R.id.construction_rat);
		fen_num_tx=(TextView) findViewById(R.id.fen_num_tx);
		depobeizhu_ed = (EditText) findViewById(R.id.depobeizhu_ed);
		update_stop.setOnClickListener(this);
		// With the initial score of 5, israting marks all five stars as selected.
		construction.setAdapter(new RathingAdapter(this, israting(score),R.layout.all_rathingbig_item));
		mSelectView = findViewById(R.id.imgage_select_view);
		mSelectView.setGridNum(5);
		mSelectView.setWaterMark(1);// 设置图片上传时是否添加水印
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(ImeCommentActivity.this, WaterMarkImagesSelectorActivity.class);
				// 最大图片选择数量
				intent.putExtra("selector_max_image_number", 5);
				// 图片最小值过滤
				intent.putExtra("selector_min_image_size", 100000);
				// Activity request code that routes the picker result to the first branch of
				// onActivityResult; it is separate from the network code 732 handled in onSuccess.
				int requestCode = 732;
				// 原有的图片和默认显示相机
				intent.putExtra("selector_show_camera", true);
				// The current selection is handed to the picker, and its returned list replaces
				// the selection.
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				startActivityForResult(intent, requestCode);
			}
		});
		construction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Grid positions are zero-based, so tapping the third star (position 2) gives
				// score 3.
				score = (position + 1);
				fen_num_tx.setText(score+" 分");
				// A new adapter is built with the new icon array, so the stars are redrawn from
				// the updated score.
				construction.setAdapter(new RathingAdapter(ImeCommentActivity.this, israting(score),R.layout.all_rathingbig_item));
			}
		});
		initView();
		// Both responses below call setLoadingDiaLog(false), so whichever arrives first closes the
		// dialog.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5", 355, this);
		_Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplatetype", 732, this);
	}

	private void initView(){
		screenTx = (TextView)findViewById(R.id.screen_tx);
		mList = (ListViewScroll)findViewById(R.id.the_words_list);
		mAdapter = new FollowUpWordAdapter(this,mWordlist);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		screenTx.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The phrase is added after the existing text, and the cursor is then moved to the end.
		depobeizhu_ed.setText(depobeizhu_ed.getText().toString()+ mWordlist.get(position).remark);
		Editable extext = depobeizhu_ed.getText();
		Selection.setSelection(extext, extext.length());
	}

	/**
	 * A "Follow" event reloads the first page of five phrases, replacing the current list.
	 */
	public void onEventMainThread(String event) {
		if (event.equals("Follow")) {
			_Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=5", 355, this);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_imecomment_main);
	}

	@Override
	protected String setTitleString() {
		return "我来点评";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Title-bar submit path: getIsWifi returning 1 uploads the images first, and returning 2
		// skips the upload and submits with an empty photoUrl.
		if (typetrue) {
			typetrue = false;
			if (mSelectView.getResults().size() > 0) {
				setLoadingContent("上传图片中");
			} else {
				setLoadingContent("数据提交中");
			}
			setLoadingDiaLog(true);
			int isUploadValue = UploadPicsUtils.getIsWifi(this,mSelectView.getResults());
			if (isUploadValue == 1) {
				_Volley().volleyUpload(mSelectView.getResults(),
						20840, this);
			} else if (isUploadValue == 2) {
				setloadpath("");
			}
		}
	}

	
	@Override
	public void onSuccess(String result, int code) {
		// The upload response string becomes the photoUrl form field of the comment POST.
		if (code == 20840) {
            setloadpath(result);
        } else if (code == 20872) {
			setLoadingDiaLog(false);
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				// The existing ScoreListActivity is removed so the one opened from the dialog
				// replaces it.
				SysApplication.getInstance().removeActivity(ScoreListActivity.class);
				Intent intent1 = new Intent();
				intent1.setAction("refreshProjectDynamic");
				intent1.putExtra("isRefresh", true);
				sendBroadcast(intent1);
				// The same Intent object is reused with a new action to send a second broadcast.
				intent1.setAction("refreshDynamic");
				intent1.putExtra("isRefresh", true);
				sendBroadcast(intent1);
				EventBus.getDefault().post("ScoreRefresh");

				UploadPicsUtils.setImageTerm(this, mSelectView.getResults(),
						josnobj.getString("addUrl"),
						josnobj.getString("projectName"), "我来点评");
				// The bundle repeats the id and priid this activity was launched with, so the
				// score list opens for the same item.
				Intent intent5 = new Intent(ImeCommentActivity.this,
						ScoreListActivity.class);
				Bundle indata = new Bundle();
				indata.putInt("id", id);
				indata.putInt("priid", projectId);// 项目id
				intent5.putExtra("data", indata);
				DialogBox.alertIntent(this, josnobj.getString("msg"), intent5);
			} else {
				// A rejected submission re-enables both submit paths so the user can retry.
				typetrue = true;
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		} else if (code == 355) {//模板列表
			setLoadingDiaLog(false);
			JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
			if (jsonIsTrue.getIntValue("status") == 200) {
				mWordlist.clear();
				// The response is expected as data.rows, an array of objects with id, remark and
				// isDel.
				JSONObject jsObject = JSON.parseObject(jsonIsTrue.getString("data"));
				JSONArray jsonArray = JSON.parseArray(jsObject.getString("rows"));
				if (jsonArray != null && jsonArray.size() > 0) {
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
						if (jsonObject != null) {
							FollowUpWords type = new FollowUpWords();
							type.id = jsonObject.getIntValue("id");
							type.remark = jsonObject.getString("remark");
							type.isDel = jsonObject.getIntValue("isDel");
							mWordlist.add(type);
						}
					}
				}
				// The adapter is notified even when rows is empty, so a cleared list is shown.
				mAdapter.notifyDataSetChanged();
			}else{
				DialogBox.alert(this, jsonIsTrue.getString("msg"));
			}
		}else if (code == 732) {//反馈类型
			setLoadingDiaLog(false);
			JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
			if (jsonIsTrue.getIntValue("status") == 200) {
				typelist.clear();
				// Same data.rows shape as above, with id and name; no adapter is notified because
				// typelist is read only when the action sheet opens.
				JSONObject jsObject = JSON.parseObject(jsonIsTrue.getString("data"));
				JSONArray jsonArray = JSON.parseArray(jsObject.getString("rows"));
				if (jsonArray != null && jsonArray.size() > 0) {
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());
						if (jsonObject != null) {
							FollowUpWordsType type = new FollowUpWordsType();
							type.id = jsonObject.getIntValue("id");
							type.name = jsonObject.getString("name");
							typelist.add(type);
						}
					}
				}
			}else{
				DialogBox.alert(this, jsonIsTrue.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Any failure re-enables submitting; an image upload failure shows a toast, and other
		// failures go to Config.setRequestFailure.
		typetrue = true;
		setLoadingDiaLog(false);
		if (code == 20840) {
			ToastUtils.showShortToast(this, "图片上传失败，请重试！");
		} else {
			Config.setRequestFailure(this, obj);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_stop:// 上传按钮
			// Unlike onIntentClick, this button always starts with volleyUpload and does not
			// consult getIsWifi.
			if (typetrue) {
				typetrue = false;
				if (mSelectView.getResults().size() > 0) {
					setLoadingContent("上传图片中");
				} else {
					setLoadingContent("数据提交中");
				}
				setLoadingDiaLog(true);
				_Volley().volleyUpload(mSelectView.getResults(),20840, this);
			}
			break;
			case R.id.screen_tx:
				ActionSheetDialog action = new ActionSheetDialog(this);
				action.builder();
				action.setCancelable(true);
				action.setCanceledOnTouchOutside(true);
				for(int i=0;i<typelist.size();i++){
					// A final copy of the index lets the anonymous listener look up its own type.
					final int position=i;
					action.addSheetItem(typelist.get(i).name, ActionSheetDialog.SheetItemColor.Grad,new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Intent intent=new Intent(ImeCommentActivity.this,MoreCommonWordsActivity.class);
							intent.putExtra("typeId",typelist.get(position).id);
							// The phrase picker's reply is read in onActivityResult only when the
							// result code is 293.
							startActivityForResult(intent,291);
						}
					});
				}
				action.show();
				break;
		default:
			break;
		}

	}

	/**
	 * 分数几颗满星，几颗空星
	 */
	private int[] israting(int number) {
		// Builds one icon per star, for example number 3 gives three selected icons followed by
		// two unselected ones.
		int[] ratingBa = new int[5];
		for (int i = 0; i < 5; i++) {
			if (i < number) {
				ratingBa[i] = R.drawable.icon_comment_sel;
			} else {
				ratingBa[i] = R.drawable.icon_comment_nor;
			}
		}
		return ratingBa;
	}

	/** 拼接数据，提交信息 **/
	public void setloadpath(String avatars) {
		// With images, the dialog text changes from the upload message to the submit message;
		// without images it already shows the submit message.
		if (mSelectView.getResults().size() > 0) {
			setLoadingContent("数据提交中");
		}
		String remarks = depobeizhu_ed.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("remarks", remarks);
		params.put("score", score+"");
		params.put("photoUrl", avatars);
		// id and projectId travel in the query string and the remark, score and photo path as form
		// fields; the reply arrives under code 20872.
		_Volley().volleyStringRequest_POST("/mobileHandle/myproject/myprojectcommentadd.ashx?id="+ id + "&projectId="+projectId+"&phoneType=ios",20872,params,this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's returned paths replace the selected images.
		if(requestCode == 732){// 来自图片选择
			if(resultCode == RESULT_OK) {
				// Get the result list of select image paths
				ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
				assert mResults != null;
				mSelectView.setResults(mResults);
			}
		}else if(requestCode == 291 && resultCode == 293){
			depobeizhu_ed.setText(depobeizhu_ed.getText().toString() + data.getStringExtra("name"));
			Editable extext = depobeizhu_ed.getText();
			Selection.setSelection(extext, extext.length());
		}
	}
	
}
