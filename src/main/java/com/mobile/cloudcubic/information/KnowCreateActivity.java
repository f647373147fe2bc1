/*
 * Builds the screen for asking a question: the user types the question, attaches up to three
 * photos, picks up to three tags, and chooses a reward from eight fixed point values. Startup
 * chains two GETs by request code: user info (357) sets the available wealth and which reward
 * buttons are enabled, then hot tags (355) fill the hot-tag grid. Submitting first uploads the
 * bitmaps in gallPics on a background thread under code 20840. That result string becomes the
 * image path in setloadpath, which validates the input and POSTs the question under code 20872.
 * The Sumbittype flag blocks a second submit until a response or failure resets it.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.PerfectDataActivity;
import com.mobile.cloudcubic.mine.utils.ImageTools;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog.SheetItemColor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标题：知识问答
 * 功能:这是提问知识界面
 */
@SuppressLint({"ResourceAsColor", "HandlerLeak"})
public class KnowCreateActivity extends BaseActivity implements OnClickListener, AdapterView.OnItemClickListener{
	// Fragment transaction is rebuilt on every hide/show1/show2 call, since a FragmentTransaction
	// can only be committed once.
	private FragmentTransaction ft;
	private FragmentManager fm;
	private Fragment submit_fragment, album_fagment, reward_fagment;
	private Button album_esc, photograph_btn, choice_btn, add_img, addphoto_btn, addlable_btn;
	private EditText edit_quescontent, edit_lable;
	private LinearLayout photo_linear, lable_linear, reward_linear;
	private GridView photo_grid_view, lable_grid_view, hotlable_grid_view;
	private TextView prompt_text, txt_reword;
	private Button fraction01, fraction02, fraction03, fraction04, fraction05, fraction06, fraction07, fraction08;
	private Button know_add_paiimg;
	// gradebtn, gradenum and index are parallel lists of eight entries: button i offers
	// gradenum.get(i) points, and index.get(i) is 0 when it may be chosen and 1 when it may not.
	private ArrayList<Button> gradebtn;
	private ArrayList<Integer> gradenum, index;
	private List<Object> gallPics;
	// listLable always ends with one placeholder entry containing "可添加" (the remaining count), so
	// it holds at most three real tags plus that entry, i.e. size 4 when full.
	private List<String> listLable, hotLable;
	// grade is the wealth value read from the server, record the reward currently chosen, iios is
	// 1 while the reward panel is open, and iigrade is the value passed to zhuant.
	private int grade = 0, record = 0, iios = 0, iigrade = 0;
	private Button know_add_lable;
	// Set false when submission starts and back to true on 20872, on any failure, or when
	// setloadpath rejects the input, so only one submission runs at a time.
	private Boolean Sumbittype = true;//提交标识
	private ImageView know_add_cerimg;
	// True means the photo or tag panel is closed, so the next tap on its toggle opens it.
	private boolean photoean = true, lableean = true;
	private ArrayList<PicsItems> thedatas;//预览照片使用
	// Holds the most recently scaled bitmap before it is appended to gallPics.
	private Bitmap upbitmap;
	private int m_dispWidth, posiPic;//屏幕宽度 && 选中图片位置
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);//添加到Activity栈中
		
		gallPics = new ArrayList<>();
		listLable = new ArrayList<>();
		hotLable = new ArrayList<>();
		
		txt_reword = (TextView) findViewById(R.id.txt_reword);
		fraction01 = (Button) findViewById(R.id.fraction01);
		fraction02 = (Button) findViewById(R.id.fraction02);
		fraction03 = (Button) findViewById(R.id.fraction03);
		fraction04 = (Button) findViewById(R.id.fraction04);
		fraction05 = (Button) findViewById(R.id.fraction05);
		fraction06 = (Button) findViewById(R.id.fraction06);
		fraction07 = (Button) findViewById(R.id.fraction07);
		fraction08 = (Button) findViewById(R.id.fraction08);
		know_add_paiimg = (Button) findViewById(R.id.know_add_paiimg);
		know_add_cerimg = (ImageView) findViewById(R.id.know_add_cerimg);
		fm = this.getFragmentManager();// 获取碎片管理者
		submit_fragment = fm.findFragmentById(R.id.submit_fragment);// 提交回答碎片
		album_fagment = fm.findFragmentById(R.id.album_fagment);// 选择图片碎片
		reward_fagment = fm.findFragmentById(R.id.reward_fagment);// 悬赏分值
		album_esc = (Button) findViewById(R.id.album_esc);// 取消按钮
		photograph_btn = (Button)findViewById(R.id.photograph_btn);// 拍照按钮
		choice_btn = (Button)findViewById(R.id.choice_btn);// 选择相册
		photo_linear = (LinearLayout)findViewById(R.id.photo_linear);// 选择照片，添加标签，悬赏
		lable_linear = (LinearLayout)findViewById(R.id.lable_linear);
		reward_linear = (LinearLayout)findViewById(R.id.reward_linear);
		hotlable_grid_view = (GridView)findViewById(R.id.hotlable_grid_view);// 热门标签
		lable_grid_view = (GridView)findViewById(R.id.lable_grid_view);// 选择的标签
		// Seeds the placeholder; with no tags yet the count is 3-0, giving "可添加3个".
		listLable.add("可添加"+(3-listLable.size())+"个");// 选择的标签个数
		lable_grid_view.setAdapter(new LableAdapter(this, listLable, R.layout.mation_know_create_lable_item, 1));// 选择的标签
		edit_lable = (EditText)findViewById(R.id.edit_lable);// 填写标签
		addlable_btn = (Button)findViewById(R.id.addlable_btn);// 添加标签
		gradebtn = new ArrayList<>();// 获取按钮集合
		gradenum = new ArrayList<>();// 获取分数集合
		index = new ArrayList<>();//获取积分
		gradebtn.add(fraction01);
		gradebtn.add(fraction02);
		gradebtn.add(fraction03);
		gradebtn.add(fraction04);
		gradebtn.add(fraction05);
		gradebtn.add(fraction06);
		gradebtn.add(fraction07);
		gradebtn.add(fraction08);
		
		// Point values match gradebtn by index, so fraction04 stands for 20 points.
		gradenum.add(0);
		gradenum.add(5);
		gradenum.add(10);
		gradenum.add(20);
		gradenum.add(30);
		gradenum.add(50);
		gradenum.add(70);
		gradenum.add(100);
		// Runs with iigrade still 0, so only the 0-point button is selectable until Bind supplies
		// the real wealth value.
		zhuant(iigrade);
		setOperationContent("提交");
		photograph_btn.setOnClickListener(this);
		// Every one of the eight reward buttons goes through the shared onClick switch below.
		for(int i=0;i<gradebtn.size();i++){
			gradebtn.get(i).setOnClickListener(this);
		}
		choice_btn.setOnClickListener(this);
		album_esc.setOnClickListener(this);
		know_add_cerimg.setOnClickListener(new OnClickListener() 
		{  
			@Override
			public void onClick(View v) {
				// Opening the photo panel resets the tag and reward flags and hides their panels,
				// so each toggle opens its panel on its next tap; the question box is disabled
				// while a panel is up.
				if(photoean){
					photoean = false;
					lableean = true;
					iios = 0;
					photo_linear.setAnimation(moveToViewLocation());
					photo_linear.setVisibility(View.VISIBLE);
					lable_linear.setVisibility(View.GONE);
					reward_linear.setVisibility(View.GONE);
					edit_quescontent.setEnabled(false);
				}else{
					photoean = true;
					photo_linear.setAnimation(moveToViewBottom());
					photo_linear.setVisibility(View.GONE);
					edit_quescontent.setEnabled(true);
				}
			}  
		});
		know_add_paiimg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Reward panel toggle; it works like the photo toggle but keys on iios, and also
				// dismisses the keyboard on both opening and closing.
				if(iios == 0){
					iios = 1;
					photoean = true;
					lableean = true;
					/*个人财富转入动画*/
					reward_linear.setAnimation(moveToViewLocation());
					reward_linear.setVisibility(View.VISIBLE);
					lable_linear.setVisibility(View.GONE);
					photo_linear.setVisibility(View.GONE);
					edit_quescontent.setEnabled(false);
				}else{
					iios = 0;
					reward_linear.setAnimation(moveToViewBottom());
					reward_linear.setVisibility(View.GONE);
					edit_quescontent.setEnabled(true);
				}
				closeInputMethod();//关闭键盘
				// A second hide call with flags 0, in addition to the HIDE_NOT_ALWAYS one in
				// closeInputMethod.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edit_quescontent.getWindowToken(), 0);
			}
		});
		photograph_btn.setOnClickListener(this);
		choice_btn.setOnClickListener(this);
		/*添加标签的点击事件*/
		addlable_btn.setOnClickListener(this);
		// Looked up after the listeners are attached; they read it only when clicked, by which
		// time it is set, but hide() on the next line needs it immediately.
		edit_quescontent = (EditText)findViewById(R.id.edit_quescontent);
		hide();
		addphoto_btn = (Button) findViewById(R.id.addphoto_btn);
		know_add_lable = (Button) findViewById(R.id.know_add_lable);
		
		WindowManager dm = getWindowManager(); //获取屏幕宽度
        m_dispWidth = dm.getDefaultDisplay().getWidth(); // 获取屏幕分辨率宽度
		// Makes the add-photo button a square 30% of the screen width, e.g. 324 px on a 1080 px
		// screen.
		RelativeLayout.LayoutParams relapara = (RelativeLayout.LayoutParams) addphoto_btn.getLayoutParams();
		relapara.width = (int) (m_dispWidth * 0.3f); // 赋值宽
		relapara.height = (int) (m_dispWidth * 0.3f); // 赋值高
		addphoto_btn.setLayoutParams(relapara); // 整体重绘
		photo_grid_view = (GridView) findViewById(R.id.photo_grid_view);
		prompt_text = (TextView)findViewById(R.id.prompt_text);
		photo_grid_view.setOnItemClickListener(this);//照片选中监控
		
		lable_grid_view.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> panert, View view, int position, long id) {
				// Tapping a real tag removes it; tapping the placeholder does nothing. Example:
				// ["a","b","可添加1个"] with "a" tapped becomes ["b"], the old placeholder is dropped,
				// and "可添加2个" is appended.
				if(listLable.get(position).indexOf("可添加")==-1){
					listLable.remove(position);
					listLable.remove(listLable.size()-1);
					listLable.add("可添加"+(3-listLable.size())+"个");
					lable_grid_view.setAdapter(new LableAdapter(KnowCreateActivity.this, listLable, R.layout.mation_know_create_lable_item, 1));
				}
			}
		});
		hotlable_grid_view.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> panert, View view, int position, long id) {
				String lable = hotLable.get(position);
				// Size 4 means three tags plus the placeholder. Otherwise the placeholder is
				// swapped out, the hot tag appended, and a new placeholder computed; a tag already
				// in the list is added again, since there is no duplicate check.
				if(listLable.size()==4){
					DialogBox.alert(KnowCreateActivity.this, "只能添加3个标签");
				}else{
					listLable.remove(listLable.size()-1);
					listLable.add(lable);
					listLable.add("可添加"+(3-listLable.size())+"个");
					lable_grid_view.setAdapter(new LableAdapter(KnowCreateActivity.this, listLable, R.layout.mation_know_create_lable_item, 1));
					edit_lable.setText("");
				}
			}
		});
		addphoto_btn.setOnClickListener(this);
		know_add_lable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lableean){
					lableean = false;
					photoean = true;
					iios = 0;
					lable_linear.setAnimation(moveToViewLocation());
					lable_linear.setVisibility(View.VISIBLE);
					photo_linear.setVisibility(View.GONE);
					reward_linear.setVisibility(View.GONE);
					edit_quescontent.setEnabled(false);
				}else{
					lableean = true;
					lable_linear.setAnimation(moveToViewBottom());
					lable_linear.setVisibility(View.GONE);
					edit_quescontent.setEnabled(true);
				}
			}
		});
		// Request codes route the responses in onSuccess: 357 for user info, 355 for hot tags,
		// 20840 for the image upload, 20872 for the question post.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo",357,this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_know_create);
	}

	@Override
	protected String setTitleString() {
		return "我要提问";
	}

	@Override
	protected void onBackClick(View v) {
		finish();//结束当前Activity
	}

	@Override
	protected void onIntentClick(View v) {
		// Called from the title-bar action labelled "提交"; the flag ignores repeated taps while a
		// submission is running.
		if(Sumbittype){
			Sumbittype = false;
			setLoadingContent("上传图片中");
			setLoadingDiaLog(true);
			new Thread(new Runnable(){
				@Override
				public void run() {
					// The upload runs on a new thread, off the main thread; its result is handled
					// by the code 20840 branches of onSuccess and onFailure.
					PerfectDataActivity.uploadPics(gallPics, 20840, KnowCreateActivity.this);
				}
			}).start();
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		if(code==357){//分数
			JSONObject josnobj=Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status")==200){//返回状态码为200
				// The hot-tag request is issued only after user info succeeds, so a failure there
				// leaves the hot-tag grid empty.
				Bind(result);
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/users/QAhandler.ashx?action=hotTag", 355, this);
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}else if(code==355){//热门标签
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status")==200){//返回状态码为200
				// Reads data.rows and keeps each row's "name"; null rows are skipped.
				JSONArray rows = josnobj.getJSONObject("data").getJSONArray("rows");
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						hotLable.add(obj.getString("name"));
					}
				}
				hotlable_grid_view.setAdapter(new LableAdapter(KnowCreateActivity.this,	hotLable, R.layout.mation_know_create_lable_item, 2));
			}
		}else if(code==20872){//成功发布问题
			// Resets the submit guard before the status check, so a rejected post can be retried.
			Sumbittype = true;
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status")==200){//返回状态码为200
				// Removes any running QuizKnowLedgeActivity from the app's stack and hands a new
				// intent for it, with its title and three tab labels, to the dialog that shows the
				// server message.
				SysApplication.getInstance().removeActivity(QuizKnowLedgeActivity.class);
				Intent intentk = new Intent(this,QuizKnowLedgeActivity.class);
				Bundle data = new Bundle();
				data.putString("title", "知识问答");
				data.putString("left", "最新提问");
				data.putString("center", "等待回答");
				data.putString("right", "我的回答");
				intentk.putExtra("data", data);
				DialogBox.alertIntent(this, josnobj.getString("msg"),intentk);
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}else if(code==20840){
			// The upload result string is used as the img_src parameter of the question.
			setloadpath(result); //开始提交数据
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Any failure re-enables submission; an image-upload failure (20840) gets a retry toast,
		// and every other code goes to the shared failure handler.
		Sumbittype = true;
		setLoadingDiaLog(false);
		if(code==20840){
			ToastUtils.showShortToast(this, "图片上传失败，请重试！");
		}else{
			Config.setRequestFailure(this, obj);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Remembers which photo was tapped so the delete and preview actions in picFind act on it.
		posiPic = position;
		picFind();
	}
	/**
	 * 添加图片
	 */
	private void addFind() {
		// The title shows the current photo count out of three, e.g. "[1/3]". The camera item
		// writes to a fixed image.jpg in external storage, which onActivityResult request 1 later
		// reads back.
		new ActionSheetDialog(this).builder().setTitle("选择照片来源["+ (gallPics).size() + "/3]").setCancelable(true).setCanceledOnTouchOutside(true)
		.addSheetItem("拍照", SheetItemColor.Blue,new OnSheetItemClickListener() {
 			@Override
			public void onClick(int which) {
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String fileName = "image.jpg"; // 照片命名  
				Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));  
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  
				startActivityForResult(openCameraIntent,1); // 用户点击了从照相机获取  
			}
		}).addSheetItem("从相册选择", SheetItemColor.Blue,new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				Intent intent = new Intent(Intent.ACTION_PICK, null); // 在相册中选取照片的意图  
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
				startActivityForResult(intent,2);
 			}
		}).show();
	}
	/** 当点击某一张图片时的操作（删除或预览）*/
	@SuppressLint("NewApi")
	private void picFind() {
		new ActionSheetDialog(this).builder().setTitle("选择的照片").setCancelable(true).setCanceledOnTouchOutside(true)
		.addSheetItem("删除", SheetItemColor.Red,new OnSheetItemClickListener() {
 			@Override
			public void onClick(int which) {
				// After removal the add button is shown again and moved to the next free cell:
				// with 1 photo its left margin is 0.32 of the width (345 px on 1080), with 2 it is
				// 0.63 (680 px), and with 0 it is 0.
				gallPics.remove(posiPic);
				try {
					photo_grid_view.setAdapter(new GalleryAdapter(KnowCreateActivity.this, gallPics, R.layout.mation_know_create_gallery_item));
					addphoto_btn.setVisibility(View.VISIBLE);
					if ((gallPics).size() == 1) {
						RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						numParams.width = (int) (m_dispWidth * 0.3f); // 赋值宽
						numParams.height = (int) (m_dispWidth * 0.3f); // 赋值高
						numParams.setMargins((int) (m_dispWidth * 0.32f),4, 0, 0);
						addphoto_btn.setLayoutParams(numParams);
					} else if ((gallPics).size() == 2) {
						RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						numParams.width = (int) (m_dispWidth * 0.3f); // 赋值宽
						numParams.height = (int) (m_dispWidth *0.3f); // 赋值高
						numParams.setMargins((int) (m_dispWidth *0.63f), 4, 0, 0);
						addphoto_btn.setLayoutParams(numParams);
					} else{
						RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						numParams.width = (int) (m_dispWidth * 0.3f); // 赋值宽
						numParams.height = (int) (m_dispWidth * 0.3f); // 赋值高
						numParams.setMargins(0, 4, 0, 0);
						addphoto_btn.setLayoutParams(numParams);
					}
					prompt_text.setText("您还可以上传" + (3 - (gallPics).size()) + "张图片");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).addSheetItem("预览", SheetItemColor.Blue,new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				thedatas = new ArrayList<PicsItems>();
				PicsItems ps = new PicsItems();
				// The PicsItems url is the bitmap's string form, while the bitmap itself is passed
				// to the viewer through the static Utils.bit; position 0 is used because the list
				// holds only this one item.
				ps.setImg_url(String.valueOf(gallPics.get(posiPic)));
				Utils.bit = (Bitmap) gallPics.get(posiPic);
				thedatas.add(ps);
				Intent intent = new Intent(KnowCreateActivity.this,PhotoViewActivity.class);
				Bundle data = new Bundle();
				data.putInt("position", 0);
				data.putString("title", "大图预览");
				intent.putExtra("data", data);
				intent.putExtra("img_data", thedatas);
				startActivity(intent);
			}
		}).show();
	}
	@SuppressLint("NewApi")
	private void hide() {
		// Restores the default state: only the submit fragment is visible and the question box is
		// editable again.
		ft = fm.beginTransaction();
		ft.show(submit_fragment);
		ft.hide(album_fagment);
		ft.hide(reward_fagment);
		ft.commit();
		edit_quescontent.setEnabled(true);
	}
	@SuppressLint("NewApi")
	private void show1() {
		ft = fm.beginTransaction();
		ft.show(submit_fragment);
		ft.show(album_fagment);
		ft.hide(reward_fagment);
		ft.commit();
		// 禁用输入框
		edit_quescontent.setEnabled(false);
	}
	@SuppressLint("NewApi")
	private void show2() {
		ft = fm.beginTransaction();
		ft.show(submit_fragment);
		ft.hide(album_fagment);
		ft.show(reward_fagment);
		ft.commit();
		edit_quescontent.setEnabled(false);
	}
	public void Bind(String json) {
		// Parses the raw response again and reads "grade" as a string; a non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status")==200) {
			Resources res = getResources();
			grade = Integer.valueOf(jsonobj.getString("grade"));
			txt_reword.setText("您可用的财富值：" + grade);
			SpannableStringBuilder builder = new SpannableStringBuilder(txt_reword.getText().toString());
			ForegroundColorSpan redSpan = new ForegroundColorSpan(res.getColor(R.color.wuse7));
			// Colours only the number after the label. Example: grade 120 gives the text
			// "您可用的财富值：120", so the span runs from 8 to 11.
			int start = "您可用的财富值：".length();
			int end = txt_reword.getText().toString().length();
			builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txt_reword.setText(builder);
			iigrade = Integer.valueOf(grade);
			// Re-evaluates which reward buttons are allowed for the new wealth value, then marks
			// the 0-point button as the default selection, matching record's initial 0.
			zhuant(iigrade);
			fraction01.setBackgroundResource(R.drawable.knowblue);
			fraction01.setTextColor(res.getColor(R.color.color2));
		}else{
			DialogBox.alert(this, jsonobj.getString("msg"));
		}
	}
	/**
	 * 关闭键盘事件
	 */
	private void closeInputMethod(){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method reports itself active.
		boolean isOpen = imm.isActive();
		if(isOpen){
			imm.hideSoftInputFromWindow(edit_quescontent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * 按钮选择事件
	 */
	@Override
	public void onClick(View v) {
		Resources res = getResources();
		switch (v.getId()) {
			case R.id.album_esc:
				hide();
				break;
			case R.id.photograph_btn:
				// Same camera flow as the action sheet in addFind, started from the album
				// fragment, which is then hidden.
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String fileName = "image.jpg"; // 照片命名
				Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(openCameraIntent, 1); // 用户点击了从照相机获取
				hide();
				break;
			case R.id.choice_btn:// 选择相册
				Intent intenta = new Intent(Intent.ACTION_PICK, null); // 在相册中选取照片的意图
				intenta.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intenta, 2);
				hide();
				break;
			case R.id.addphoto_btn:// 选择照片
				// The add-photo button refuses a fourth photo.
				if(gallPics.size()==3){
					DialogBox.alert(this, "只能添加3张照片");
				}else{
					addFind();
				}
				break;
			case R.id.addlable_btn:// 添加标签
				// Full when three tags plus the placeholder are present. Empty input is ignored,
				// but any non-empty text, including spaces, is accepted as a tag.
				if(listLable.size()==4){
					DialogBox.alert(this, "只能添加三个标签");
				}else{
					if(edit_lable.getText().length()>0){
						listLable.remove(listLable.size()-1);
						listLable.add(edit_lable.getText().toString());
						listLable.add("可添加"+(3-listLable.size())+"个");
						lable_grid_view.setAdapter(new LableAdapter(KnowCreateActivity.this, listLable, R.layout.mation_know_create_lable_item, 1));
						edit_lable.setText("");
					}
				}
				break;
			case R.id.fraction01:// 赏分
				// Each reward case works only when zhuant marked that index selectable. It shows
				// the value on the reward button, stores it in record, resets all buttons through
				// zhuant, then highlights the chosen one. setFocusable alone does not stop clicks,
				// so this index check is what blocks rewards above the user's wealth.
				if (index.get(0) == 0) {
					know_add_paiimg.setText("0");
					know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
					record = 0;
					zhuant(iigrade);
					fraction01.setBackgroundResource(R.drawable.knowblue);
					fraction01.setTextColor(res.getColor(R.color.color2));
					hide();
				}
				break;
			case R.id.fraction02:// 赏分
				if (index.get(1) == 0) {
					know_add_paiimg.setText("5");
					know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
					record = 5;
					zhuant(iigrade);
					fraction02.setBackgroundResource(R.drawable.knowblue);
					fraction02.setTextColor(res.getColor(R.color.color2));
					hide();
				}
				break;
			case R.id.fraction03:// 赏分
				if (index.get(2) == 0) {
					know_add_paiimg.setText("10");
					know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
					record = 10;
					zhuant(iigrade);
					fraction03.setBackgroundResource(R.drawable.knowblue);
					fraction03.setTextColor(res.getColor(R.color.color2));
					hide();
				}
				break;
			case R.id.fraction04:// 赏分
				if (index.get(3) == 0) {
					know_add_paiimg.setText("20");
					know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
					record = 20;
					zhuant(iigrade);
					fraction04.setBackgroundResource(R.drawable.knowblue);
					fraction04.setTextColor(res.getColor(R.color.color2));
					hide();
				}
				break;
			case R.id.fraction05:// 赏分
				if (index.get(4) == 0) {
					know_add_paiimg.setText("30");
					know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
					record = 30;
					zhuant(iigrade);
					fraction05.setBackgroundResource(R.drawable.knowblue);
					fraction05.setTextColor(res.getColor(R.color.color2));
					hide();
				}
				break;
			case R.id.fraction06:// 赏分
				if (index.get(5) == 0) {
					know_add_paiimg.setText("50");
					know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
					record = 50;
					zhuant(iigrade);
					fraction06.setBackgroundResource(R.drawable.knowblue);
					fraction06.setTextColor(res.getColor(R.color.color2));
					hide();
				}
				break;
			case R.id.fraction07:// 赏分
				if (index.get(6) == 0) {
					know_add_paiimg.setText("70");
					know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
					record = 70;
					zhuant(iigrade);
					fraction07.setBackgroundResource(R.drawable.knowblue);
					fraction07.setTextColor(res.getColor(R.color.color2));
					hide();
				}
				break;
			case R.id.fraction08:// 赏分
				if (index.get(7) == 0) {
					know_add_paiimg.setText("100");
					know_add_paiimg.setBackgroundResource(R.drawable.xuanshang1);
					record = 100;
					zhuant(iigrade);
					fraction08.setBackgroundResource(R.drawable.knowblue);
					fraction08.setTextColor(res.getColor(R.color.color2));
					hide();
				}
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		switch (requestCode) {
			case 1:// 拍照后
				// Any result other than cancel reads back the fixed image.jpg and scales it to a
				// fifth of its size, e.g. 4000x3000 to 800x600. If decoding returns null, the
				// exception from getWidth is caught and the case ends with nothing added.
				if (resultCode != Activity.RESULT_CANCELED) {
					Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
					Bitmap newBitmap;
					try {
						newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5);
					} catch (Exception e) {
						break;
					}
					// The full-size bitmap is recycled once the scaled copy exists; only the copy
					// is kept in gallPics.
					bitmap.recycle();
					try {
						upbitmap = newBitmap;
						if (upbitmap != null) {
							gallPics.add(upbitmap);
							photo_grid_view.setAdapter(new GalleryAdapter(KnowCreateActivity.this,	gallPics, R.layout.mation_know_create_gallery_item));
							// Moves the add button into the next grid cell: a left margin of 0.325
							// of the width after one photo (351 px on 1080), 0.635 after two (685
							// px), and the button is hidden after the third.
							if (gallPics.size() == 1) {
								RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
								numParams.width = (int) (m_dispWidth * 0.3f); // 赋值宽
								numParams.height = (int) (m_dispWidth * 0.3f); // 赋值高
								numParams.setMargins((int) (m_dispWidth * 0.325f),4, 0, 0);
								addphoto_btn.setLayoutParams(numParams);
							} else if (gallPics.size() == 2) {
								RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
								numParams.width = (int) (m_dispWidth * 0.3f); // 赋值宽
								numParams.height = (int) (m_dispWidth * 0.3f); // 赋值高
								numParams.setMargins((int) (m_dispWidth *0.635f), 4, 0, 0);
								addphoto_btn.setLayoutParams(numParams);
							} else {addphoto_btn.setVisibility(View.GONE);}
							prompt_text.setText("您还可以上传" + (3 - gallPics.size()) + "张图片");
						}
					}catch (Exception e) {e.printStackTrace();}
					// A copy of the scaled photo is also saved to the external storage root, named
					// by the current time in milliseconds.
					ImageTools.savePhotoToSDCard(newBitmap,Environment.getExternalStorageDirectory().getAbsolutePath(),String.valueOf(System.currentTimeMillis()));
				}
				break;
			case 2:// 读取相册缩放图片
				// No result-code check here: a cancelled pick leaves data null, and the resulting
				// exception is caught by the outer catch, so nothing is added.
				ContentResolver resolver = getContentResolver();
				try {
					Uri originalUri = data.getData(); // 获得图片的uri
					Bitmap photo;
					try {
						photo = MediaStore.Images.Media.getBitmap(resolver, originalUri); // 显得到bitmap图片
						if (photo != null) {
							// Gallery images are halved rather than divided by five, e.g.
							// 2000x1500 becomes 1000x750; placement of the add button then follows
							// the same rules as the camera case.
							Bitmap smallBitmap = ImageTools.zoomBitmap(photo, photo.getWidth() / 2, photo.getHeight() / 2);
							photo.recycle();
							upbitmap = smallBitmap;
							gallPics.add(upbitmap);
							try {
								photo_grid_view.setAdapter(new GalleryAdapter(KnowCreateActivity.this,	gallPics, R.layout.mation_know_create_gallery_item));
								if (gallPics.size() == 1) {
									RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
									numParams.width = (int) (m_dispWidth * 0.3f); // 赋值宽
									numParams.height = (int) (m_dispWidth *0.3f); // 赋值高
									numParams.setMargins((int) (m_dispWidth * 0.325f),4, 0, 0);
									addphoto_btn.setLayoutParams(numParams);
								} else if (gallPics.size() == 2) {
									RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
									numParams.width = (int) (m_dispWidth * 0.3f); // 赋值宽
									numParams.height = (int) (m_dispWidth * 0.3f); // 赋值高
									numParams.setMargins((int) (m_dispWidth * 0.635f),4, 0, 0);
									addphoto_btn.setLayoutParams(numParams);
								} else {addphoto_btn.setVisibility(View.GONE);}
								prompt_text.setText("您还可以上传" + (3 - gallPics.size()) + "张图片");
							} catch (Exception e) {e.printStackTrace();}
						}
					} catch (FileNotFoundException e) {e.printStackTrace();
					} catch (IOException e) {e.printStackTrace();}
				} catch (Exception e) {e.printStackTrace();}
				break;
		}
	}
	public void setloadpath(String path) {
		// The "submitting data" loading text is set only when photos were uploaded; otherwise the
		// loading text stays as it was.
		if (gallPics.size() > 0) {setLoadingContent("数据提交中");}
		setLoadingDiaLog(true);
		String lable ="";
		// Joins the real tags with commas and skips the placeholder. Example: ["a","b","可添加1个"]
		// gives "a,b", and a list holding only the placeholder gives an empty string.
		for(int i =0;i<listLable.size();i++){
			if(lable.equals("")){
				if(listLable.get(i).indexOf("可添加")!=-1){lable="";} else {lable = listLable.get(i)+"";}
			}else{
				if(listLable.get(i).indexOf("可添加")!=-1){
					lable = lable+"";
				}else{
					lable = lable+","+listLable.get(i);
				}
			}
		}
		String content = edit_quescontent.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", content);
		params.put("img_src", path);
		params.put("label",lable);
		params.put("point", String.valueOf(record));
		params.put("content", "");
		// Checks run after the parameters are built: a reward above the wealth value is rejected
		// first, then an empty question. Either rejection closes the loading dialog and re-enables
		// submission without posting.
		if(record > grade){
			Sumbittype = true;
			setLoadingDiaLog(false);
			DialogBox.alert(KnowCreateActivity.this, "您的分数不足！");
		}else if(content.length()<1){
			Sumbittype = true;
			setLoadingDiaLog(false);
			DialogBox.alert(KnowCreateActivity.this, "问题不能为空！");
		}else{
			_Volley().volleyStringRequest_POST("/mobileHandle/users/QAhandler.ashx?action=addquestionbyios",20872, params, this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	} 
	/**
	 * 标题：赏分 
	 * 功能：财富值小于分值的按钮不能点
	 * @param grade 可用财富值
	 */
	private void zhuant(int grade) {
		// Rebuilds index from scratch for every call. Example: wealth 25 enables 0, 5, 10 and 20
		// (index 0) and greys out 30, 50, 70 and 100 (index 1).
		index = new ArrayList<>();
		Resources res = getResources();
		for (int i = 0; i < gradenum.size(); i++) {
			if (grade >= (gradenum.get(i))) {
				gradebtn.get(i).setBackgroundResource(R.drawable.knowwhait);
				gradebtn.get(i).setTextColor(res.getColor(R.color.wuse8));
				gradebtn.get(i).setFocusable(true);
				index.add(0);// 可点
			} else {
				gradebtn.get(i).setBackgroundResource(R.drawable.knowgray);
				gradebtn.get(i).setTextColor(res.getColor(R.color.graycs));
				gradebtn.get(i).setFocusable(false);
				index.add(1);// 不能点
			}
		}
	}
	/**
	 * 标头：视图向下移出动画
	 */
	private TranslateAnimation moveToViewBottom() {
        // Slides the view from its own position down by its full height over 500 ms; used when a
        // panel closes.
        TranslateAnimation mHiddenAction = new TranslateAnimation(  
                                                     TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                                                     TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                                                     TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                                                     TranslateAnimation.RELATIVE_TO_SELF, 1.0f);  
        mHiddenAction.setDuration(500);
        return mHiddenAction;  
    }  
	/**
	 * 标头：视图从下方移入动画
	 */
	private TranslateAnimation moveToViewLocation() {  
        // The reverse of moveToViewBottom: starts one view-height below and slides up into place
        // over 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(  
                                                     TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                                                     TranslateAnimation.RELATIVE_TO_SELF, 0.0f,  
                                                     TranslateAnimation.RELATIVE_TO_SELF, 1.0f,  
                                                     TranslateAnimation.RELATIVE_TO_SELF, 0.0f);  
        mHiddenAction.setDuration(500);
        return mHiddenAction;  
	}
	/**
	 * 所选择的图片
	 */
	private class GalleryAdapter extends BaseAdapter {
		private LayoutInflater inflater; //窗口载入
		private int resourceId; //创建你的适配器的LayoutView
		private Context mContext;
		private List<Object> general;
		public GalleryAdapter(Context context, List<Object> general,int generalpurposeItem) {
			this.mContext = context;
			this.general = general;
			resourceId = generalpurposeItem;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return general.size();
		}

		@Override
		public Object getItem(int position) {
			return this.general.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views reuse the ImageView through the ViewHolder tag; the square size of
			// 30% of the screen width is reapplied on every call.
			ImageView gallery_item_img = null;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
				convertView.setTag(new ViewHolder(gallery_item_img));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				gallery_item_img = holder.gallery_item_img;
			}
			WindowManager dm = ((Activity) mContext).getWindowManager();// 获取屏幕宽度
			int m_dispWidth = dm.getDefaultDisplay().getWidth(); // 获取屏幕分辨率宽度
			LinearLayout.LayoutParams relapara = (LinearLayout.LayoutParams) gallery_item_img.getLayoutParams();
			relapara.width = (int) (m_dispWidth * 0.3f); // 赋值宽
			relapara.height = (int) (m_dispWidth * 0.3f); // 赋值高
			gallery_item_img.setLayoutParams(relapara); // 整体重绘
			gallery_item_img.setImageBitmap((Bitmap) getItem(position));
			return convertView;
		}

		class ViewHolder {
			ImageView gallery_item_img;
			public ViewHolder(ImageView gallery_item_img) {
				this.gallery_item_img = gallery_item_img;
			}
		}
	}
	/**
	 * 标签（已选标签与热门标签）
	 */
	private class LableAdapter extends BaseAdapter {
		private LayoutInflater inflater; //窗口载入
		private int resourceId; //创建你的适配器的LayoutView
		private Context mContext;
		private List<String> general;
		private int num;
		public LableAdapter(Context context, List<String> general,int generalpurposeItem, int num) {
			this.mContext = context;
			this.general = general;
			this.num = num;
			resourceId = generalpurposeItem;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			// For the chosen-tag grid the count is capped at 3, so when the list is full (size 4)
			// the placeholder "可添加0个" is not shown; a null list gives 0. The hot-tag grid shows
			// every entry.
			return num==1?(general!=null?(general.size()<4?general.size():3):0):general.size();
		}
		@Override
		public Object getItem(int position) {
			return this.general.get(position);
		}
		public long getItemId(int position) {return position;}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView gallery_item_img = null;
			if (convertView == null) {
				// Sizing is done only when a new view is inflated: 30% of the screen width wide
				// and 10% high, e.g. 324x108 on a 1080 px screen.
				convertView = inflater.inflate(resourceId, null);
				gallery_item_img = (TextView) convertView.findViewById(R.id.lable_btn);
				WindowManager dm = ((Activity) mContext).getWindowManager();// 获取屏幕宽度
				int m_dispWidth = dm.getDefaultDisplay().getWidth(); // 获取屏幕分辨率宽度
				LinearLayout.LayoutParams relapara = (LinearLayout.LayoutParams) gallery_item_img.getLayoutParams();
				relapara.width = (int) (m_dispWidth * 0.3f); // 赋值宽
				relapara.height = (int) (m_dispWidth * 0.1f); // 赋值高
				gallery_item_img.setLayoutParams(relapara); // 整体重绘
				convertView.setTag(new ViewHolder(gallery_item_img));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				gallery_item_img = holder.gallery_item_img;
			}
			if(num == 1){
				// In the chosen-tag grid the placeholder gets a dotted background and real tags a
				// solid one; every hot tag is drawn solid.
				if(String.valueOf(getItem(position)).indexOf("可添加")!=-1){
					gallery_item_img.setText(""+getItem(position));
					gallery_item_img.setBackgroundResource(R.drawable.dotted);
				}else{
					gallery_item_img.setText(""+getItem(position));
					gallery_item_img.setBackgroundResource(R.drawable.solid);
				}
			}else{
				gallery_item_img.setText(""+getItem(position));
				gallery_item_img.setBackgroundResource(R.drawable.solid);
			}
			return convertView;
		}
		class ViewHolder {
			TextView gallery_item_img;
			public ViewHolder(TextView gallery_item_img) {
				this.gallery_item_img = gallery_item_img;
			}
		}
	}
}
