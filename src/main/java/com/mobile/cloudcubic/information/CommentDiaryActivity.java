/*
 * Shows one construction diary entry, with its project, company, time, HTML summary and photo
 * grid, and lets the user read and post comments on it. The entry comes from the launching Intent:
 * a "data" Bundle with the header strings and an "id", plus a serialized DiaryItemEntity under
 * "item". Comments are loaded by a GET in onResume and on pull-down, and a post goes out from the
 * submit button. Both answers arrive in onSuccess, which treats request code 20872 as a post and
 * sends every other code to Bindcomment. After a successful post the list is fetched again, so the
 * shown comments come from the server rather than from local inserts.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.event.adapter.MunicationAdapter;
import com.mobile.cloudcubic.event.entity.CommentModel;
import com.mobile.cloudcubic.information.adapter.NoScrollGridAdapter;
import com.mobile.cloudcubic.information.entity.DiaryItemEntity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  施工日志的评论 
 */
@SuppressLint("HandlerLeak")
public class CommentDiaryActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Pull-to-refresh container set to BOTH modes. Only pull-down reloads comments; pull-up just
	 * ends the refresh animation.
	 */
	private PullToRefreshScrollView mScrollView;
	private Button comsubmit_bt;
	private GridViewScroll com_gridview;//相关图片等内容
	private TextView comproject_text,comrenovation_text,comtv_time,comtv_diary_zhaiyaoa;//项目名称和装潢公司,修改时间和日记摘要
	private EditText comrijtitle_ed;// 评论输入框
	private ListViewScroll compinglun_list;
	private MunicationAdapter comadapter;
	/**
	 * Backing list shared with comadapter. Bindcomment clears and refills it on every load.
	 */
	private ArrayList<CommentModel> cmobj;
	/**
	 * Assigned only when the diary has images. It is passed whole to PhotoViewActivity so the
	 * viewer can page through every image.
	 */
	private ArrayList<PicsItems>  thedatas; 
	/**
	 * Copied from item.getdiaryid() in onCreate. It is used to reload comments after a successful
	 * post.
	 */
	private int itemid;//日记的id
	/**
	 * Read from the "data" Bundle. It is passed to initcommontData but does not reach the request
	 * URL.
	 */
	private int id;//大页面的id
	private DiaryItemEntity item;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the activity with the application-wide list that SysApplication keeps.
		SysApplication.getInstance().addActivity(this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.ScrollView_comment);
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// item is assigned later in onCreate, but a refresh can only start after onCreate
				// returns, so item is set by then.
				initcommontData(id,item.getdiaryid());
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		
		comsubmit_bt=(Button) findViewById(R.id.comsubmit_bt);
		comproject_text=(TextView) findViewById(R.id.comproject_text);
		comrenovation_text=(TextView) findViewById(R.id.comrenovation_text);
		comtv_time=(TextView) findViewById(R.id.comtv_time);
		comrijtitle_ed=(EditText) findViewById(R.id.comrijtitle_ed);
		comtv_diary_zhaiyaoa=(TextView) findViewById(R.id.comtv_diary_zhaiyaoa);
		compinglun_list=(ListViewScroll) findViewById(R.id.compinglun_list);
		
		
		comsubmit_bt.setOnClickListener(this);
		// getIntent() must carry a "data" Bundle and an "item" extra. Without them, data or item
		// is null and onCreate fails.
		Bundle data=getIntent().getBundleExtra("data");
		String projectName=data.getString("projectName");
		String companyname=data.getString("companyname");
		String addTime=data.getString("addTime");
		id=data.getInt("id");
		cmobj=new ArrayList<CommentModel>();
		com_gridview=(GridViewScroll) findViewById(R.id.comdiary_gridview);
		item=(DiaryItemEntity) getIntent().getSerializableExtra("item");

		comproject_text.setText(projectName);
		comrenovation_text.setText(companyname);
		comtv_time.setText(addTime);
		
		// Encoded angle brackets are restored so Html.fromHtml renders them as markup. For
		// example, "&lt;b&gt;x&lt;/b&gt;" becomes bold "x". Dropping "amp;" turns "&amp;" into
		// "&".
		String source=item.getdiaryContent().replace("&lt;", "<").replace("&gt;",">").replace("amp;","");
		Spanned texts = Html.fromHtml(source); 
		
		comtv_diary_zhaiyaoa.setText(texts);
		
		comadapter=new MunicationAdapter(CommentDiaryActivity.this, cmobj, R.layout.mation_comment_diary_munlist_item);
		compinglun_list.setAdapter(comadapter);
		itemid = item.getdiaryid();
		//添加相关图片
		if(item.getImageUrls()!=null&&item.getImageUrls().size()!=0){
			ArrayList<PicsItems> datas=new ArrayList<PicsItems>();
			thedatas=new ArrayList<PicsItems>();
			for(int k=0;k<item.getImageUrls().size();k++){
				PicsItems ps=new PicsItems();
				// Utils.getImageFileUrl turns each stored image path into the URL the grid loads.
				ps.setImg_url(Utils.getImageFileUrl(item.getImageUrls().get(k)));
				ps.setTitle(item.gettypeName());
				ps.setAdd_time(item.getaddtime());
				datas.add(ps);
				thedatas.add(ps);
			}	
			com_gridview.setAdapter(new NoScrollGridAdapter(CommentDiaryActivity.this, datas,1));
		}else{
			com_gridview.setVisibility(View.GONE);
		}
		//点击图片跳转到大图  照片墙
		com_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String title = "单图";
				// The viewer title depends on the image count: one image gives "单图", two or more
				// give "项目日记".
				if (thedatas.size() > 1) {
					title = "项目日记";
				}
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putInt("position", position);
				data.putString("title", title);
				intent.putExtra("data", data);
				intent.putExtra("img_data", thedatas);
				intent.setClass(CommentDiaryActivity.this, PhotoViewActivity.class);
					startActivity(intent);	
			}
		});
		
		
		//输入内容动态调整高度
		comrijtitle_ed.addTextChangedListener(new  TextWatcher(){    
            public void afterTextChanged(Editable s) {  
            }  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
            }  
            public void onTextChanged(CharSequence s, int start, int before, int count){   
                // Measuring with UNSPECIFIED specs gives the height the text wants with no parent
                // limit, which is then compared with the cap below.
                int w = View.MeasureSpec.makeMeasureSpec(0,   
                        View.MeasureSpec.UNSPECIFIED);  
                int h = View.MeasureSpec.makeMeasureSpec(0,   
                        View.MeasureSpec.UNSPECIFIED);    
               comrijtitle_ed.measure(w, h);   
              int height =comrijtitle_ed.getMeasuredHeight(); 
               LinearLayout.LayoutParams reimmepara = (LinearLayout.LayoutParams) comrijtitle_ed  
                        .getLayoutParams();
                // Caps the box at 240 px once its content needs more than 200 px. For example, a
                // measured 260 sets 240, and a measured 150 goes back to WRAP_CONTENT.
                if(height>200){
                	reimmepara.height = 240;
                	comrijtitle_ed.setLayoutParams(reimmepara);
                }else{
                	reimmepara.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                	comrijtitle_ed.setLayoutParams(reimmepara);
                }
            }    
        });   
		
		comrijtitle_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
     		@Override
     		public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
     			// IME_NULL is the action reported for a hardware Enter key. That case toggles the
     			// soft keyboard with HIDE_NOT_ALWAYS.
     			if(actionId == EditorInfo.IME_NULL){
     				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
     				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
     			}
     			// Returning true consumes Enter key events, so Enter does not run the default
     			// handling for this field.
     			if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
     				return true;
     			}
     			return false;
     		}
     	});
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloads comments each time the activity comes to the front, including the first start
		// and returns from the login or photo screens.
		initcommontData(id,item.getdiaryid());
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// BaseActivity calls this to inflate the layout. The findViewById calls in onCreate depend
		// on it running first.
		setContentView(R.layout.mation_diarycomment_main);
		
	}

	@Override
	protected String setTitleString() {
		return "评论";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onSuccess(String data, int status) {
		// Both the loading dialog and the pull-to-refresh spinner are closed before the response
		// is parsed, whichever request it answers.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// 20872 is the request code given to the POST in onClick. Anything else here is the
		// comment list requested with code 355.
		if (status == 20872) {
			JSONObject josnobj = Utils.jsonIsTrue(data);
			if (josnobj.getIntValue("status") == 200) {
				comrijtitle_ed.setText("");
				DialogBox.alert(CommentDiaryActivity.this, "评论成功！");
				// The reload is asynchronous, so the next line resizes the list to its current
				// rows. Bindcomment resizes it again when the new rows arrive.
				initcommontData(id,itemid);
				ScrollConstants.setListViewHeightBasedOnChildren(compinglun_list);
			} else {
				DialogBox.alert(CommentDiaryActivity.this, "评论失败！");
			}
		}else{
			Bindcomment(data);
		}
		
	}

	@Override
	public void onFailure(Object error, int falg) {
		// Failures from both the list GET and the comment POST land here. The UI is reset the same
		// way, and Config.setRequestFailure reports the error.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(CommentDiaryActivity.this, error);
	}
	
	
	//初始化评论的数据
	private void initcommontData(int projectid,int diaryid){
		// Fetches the comments of one diary, addressed only by diaryid with model=diary. The reply
		// is routed through onSuccess to Bindcomment by request code 355.
		_Volley().volleyRequest_GET("/mobileHandle/users/comment.ashx?action=getComment&id=" + diaryid+"&model=diary", 355, CommentDiaryActivity.this);
	}

	/**
	 * Rebuilds the comment list from a response shaped as {status, data:{rows:[...]}}. Each row is
	 * mapped field by field into a CommentModel.
	 */
	public void Bindcomment(String result){
		// The list is cleared and the adapter notified first. A response whose status is not 200,
		// or that has no rows, therefore leaves the list empty instead of showing old comments.
		if (cmobj != null) {
			cmobj.clear();
			comadapter.notifyDataSetChanged();
		}
		JSONObject josnobj = Utils.jsonIsTrue(result);
		if (josnobj.getIntValue("status") == 200) {
			String nutData = josnobj.getString("data");
			JSONObject jsonObject = JSON.parseObject(nutData);
			JSONArray mlist = jsonObject.getJSONArray("rows");
			if (mlist != null) {
				for (int i = 0; i < mlist.size(); i++) {
					JSONObject obj = JSON.parseObject(mlist.get(i).toString());
					CommentModel acml = new CommentModel();
					acml.setid(obj.getIntValue("id"));
					acml.setavatars(obj.getString("avatars"));
					acml.setcommentContent(obj.getString("commentContent"));
					acml.setcommentObjId(obj.getIntValue("commentObjId"));
					acml.setcreateTime(obj.getString("createTime"));
					acml.setmobile(obj.getString("mobile"));
					acml.setnickName(obj.getString("nickName"));
					acml.setrealName(obj.getString("realName"));
					acml.setshowName(obj.getString("showName"));
					acml.setcommentId(obj.getIntValue("commentId"));
					cmobj.add(acml);
				}
				comadapter.setdata(cmobj);
				comadapter.notifyDataSetChanged();
				// ListViewScroll sits inside a ScrollView, so its height is set from its children
				// after each reload to show every row.
				ScrollConstants.setListViewHeightBasedOnChildren(compinglun_list);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.comsubmit_bt://评论按钮
			// Signed-out users go to DecorateLoginActivity with Utils.loginError set to 5 and
			// nothing is posted. onResume reloads comments when they come back.
			if(!Utils.isUser(CommentDiaryActivity.this)){
				Utils.loginError=5;
				Intent register=new Intent(CommentDiaryActivity.this, DecorateLoginActivity.class);
				startActivity(register);
			}else{
				// Only an exactly empty string is rejected. Whitespace-only text is still posted.
				if(comrijtitle_ed.getText().toString().equals("")){
					DialogBox.alert(CommentDiaryActivity.this, "评论内容不能为空！");
				}else{
					Map<String, String> params = new HashMap<String, String>();
					params.put("content", ""+comrijtitle_ed.getText().toString());
					// The comment text goes in the POST body as "content". The diary id and model
					// go in the query string, and the reply comes back under code 20872.
					_Volley().volleyStringRequest_POST("/mobileHandle/users/comment.ashx?action=add&id="+item.getdiaryid()+"&model=diary&phoneType=ios", 20872,params,CommentDiaryActivity.this);
					
					// The keyboard is hidden as soon as the request is queued. The input is
					// cleared in onSuccess once the server accepts the comment.
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			break;	
		}
	}
	
}
