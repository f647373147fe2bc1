/*
 * Lets the user type a reply and POSTs it as replyContent to an endpoint chosen from the "num"
 * value in the intent's "data" bundle. num 1 and 2 target the calendar programme reply action and
 * num 3 and 4 target the house resource comment action, with 2 and 4 also passing a replyId. A num
 * outside 1 to 4 leaves url unset. The tFal flag gates submission between onClick and the
 * onSuccess/onFailure callbacks.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:  发表回复页面
 */
public class PostReplyActivity extends BaseActivity implements View.OnClickListener{

	private EditText identbeizhu_ed;
	private Button submitBtn;
	/**
	 * Blocks repeat submissions while a request is in flight. It is set back to true on any reply
	 * other than 200, or on a failed request, so the user can retry.
	 */
	private boolean tFal = true;

    private int id;
    private int replyId;
    private int num;
    private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
        // The "data" bundle must carry "id" and "num", and also "replyId" when num is 2 or 4.
        Bundle data=getIntent().getBundleExtra("data");
        id=data.getInt("id");
        num=data.getInt("num");

		identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);

		submitBtn = (Button) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);

		String str = "请输入内容"; // 输入的文本
		SpannableString spanString = new SpannableString(str); // 创建SpannableString对象,用于装载要输入的内容
		// The second argument makes 13 a dp size, so the hint renders at 13dp whatever text size
		// the EditText uses.
		AbsoluteSizeSpan abs=new AbsoluteSizeSpan(13, true);
		spanString.setSpan(abs,0, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//0,输入字符的长度
		SpannedString sp = new SpannedString(spanString); // 将SpannableString对象转换为SpannedString对象
		identbeizhu_ed.setHint(sp);

        // 根据num拼接提交地址
        if(num==2){
            replyId=data.getInt("replyId");
            url="/mobileHandle/myproject/calenderprogramme.ashx?action=addReply&id="+id+"&replyId="+replyId;
        }else if(num==1){
            url="/mobileHandle/myproject/calenderprogramme.ashx?action=addReply&id="+id;
        }else if(num==3){
            url = "/mobileHandle/houseresource/houseresuorce.ashx?action=comment_add&id="+id;
        }else if(num==4){
            replyId=data.getInt("replyId");
            url="/mobileHandle/houseresource/houseresuorce.ashx?action=comment_add&id="+id+"&replyId="+replyId;
        }
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Only the "status" field decides the outcome. The request code passed to the callback is
		// not checked.
		JSONObject josnobj = Utils.jsonIsTrue(result);
		if (josnobj.getIntValue("status") == 404) {// 不成功
			DialogBox.alert(this, josnobj.getString("msg"));
			tFal = true;
		}else if(josnobj.getIntValue("status") == 200){// 成功
			// On 200, tFal stays false, so the button cannot submit the same reply a second time.
			Utils.ISDISCIP = 1;
			DialogBox.alertFins(this, josnobj.getString("msg"));
		}else if(josnobj.getIntValue("status") == 500){
			DialogBox.alert(this, josnobj.getString("msg"));
			tFal = true;
		}else{
			tFal = true;
		}
	}

	@Override
	public void onFailure(Object result, int code) {
		setLoadingDiaLog(false);
		tFal = true;
		Config.setRequestFailure(this, result);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_feedback_main);
	}

	@Override
	protected String setTitleString() {
		return "发表回复";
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
		case R.id.submit_btn:
			// Only an exactly empty string is rejected, so whitespace-only text is still sent.
			if (identbeizhu_ed.getText().toString().equals("")) {
				DialogBox.alert(this, "回复不能为空！");
			} else {
				if (tFal) {
					tFal = false;
					feedTiJiao();
				}
			}
			break;
		}
	}

	/**
	 * @Description: 回复提交接口
	 */
	private void feedTiJiao() {
		String contents = identbeizhu_ed.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("replyContent", contents);
		// 20872 is the request code handed back to onSuccess and onFailure, which ignore it.
		_Volley().volleyStringRequest_POST(url, 20872, params, this);
	}
}
