/*
 * Shows one event's details and its comments, and lets the user like it, comment on it, share it
 * or join it. The EventModel read from the intent supplies the id used in every request URL.
 * initData sends the detail and comment GETs; onSuccess and onFailure route each reply by its
 * request code, and Bind or Bindcomment fills the views. A like reply triggers a new detail
 * request, and an accepted comment triggers a new comment request. Bind also stores the title and
 * remarks that the share dialog later uses.
 */
package com.mobile.cloudcubic.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.mobile.cloudcubic.entity.EventModel;
import com.mobile.cloudcubic.event.adapter.MunicationAdapter;
import com.mobile.cloudcubic.event.entity.ActivityModel;
import com.mobile.cloudcubic.event.entity.CommentModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动内容
 */
public class HiongNeiRonActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Activity接收的model
     */
    private EventModel eventModel;
    /**
     * 通知
     */
    private TextView txt_remarks;
    /**
     * 活动时间
     */
    private TextView txt_activitytime;
    /**
     * 评论内容
     */
    private Button submit_bt;
    /**
     * Multi-line comment input. Its height is capped by the TextWatcher set up in onCreate.
     */
    private EditText rijtitle_ed;
    /**
     * 活动大图
     */
    private ImageView hiondonbig_img;
    /**
     * 活动对象
     */
    private TextView txt_activitobj;
    /**
     * 活动规定
     */
    private TextView txt_regulation;
    /**
     * 点赞数量
     */
    private TextView neide_leftdate;
    /**
     * 评论数量
     */
    private TextView neide_centerdate;

    /**
     * 点赞控件
     */
    private TextView lehappy_tx;
    /**
     * Clickable container for the like icon; a click sends the MAKEGOOD_CODE request.
     */
    private RelativeLayout lehappy_rela;


    /**
     * 分享按钮
     */
    private RelativeLayout shareneide_rela;
    /**
     * 评论列表控件
     */
    private ListViewScroll pinglun_list;
    /**
     * Adapter for the comment list. It gets its rows only through setdata in Bindcomment.
     */
    private MunicationAdapter comadapter;
    /**
     * Rebuilt on every comment reply, so it always holds just the latest server list.
     */
    private ArrayList<CommentModel> commentList;
    /**
     * 分享的标题和内容
     */
    private String title, content;

    /**
     * Join button. Its target screen depends on the event id; see onClick.
     */
    private Button btn_join;


    private PullToRefreshScrollView mScrollView;

    /**
     * Request codes passed with each call and returned to onSuccess/onFailure so a reply can be
     * routed. Each of the four values is distinct, so each reply matches exactly one branch.
     */
    private final int LIST_CODE = 291;
    private final int COMMENT_CODE = 292;
    private final int SUBMIT_CODE = 293;
    private final int MAKEGOOD_CODE = 294;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Serialized event under the "ActivityModel" key. If it is absent, initData sends no
        // requests.
        eventModel = (EventModel) getIntent().getSerializableExtra("ActivityModel");
        txt_remarks = (TextView) findViewById(R.id.txt_remarks);
        txt_activitytime = (TextView) findViewById(R.id.txt_activitytime);

        submit_bt = (Button) findViewById(R.id.submit_bt);
        rijtitle_ed = (EditText) findViewById(R.id.rijtitle_ed);
        hiondonbig_img = (ImageView) findViewById(R.id.hiondonbig_img);
        txt_activitobj = (TextView) findViewById(R.id.txt_activitobj);
        txt_regulation = (TextView) findViewById(R.id.txt_regulation);
        neide_leftdate = (TextView) findViewById(R.id.neide_leftdate);
        neide_centerdate = (TextView) findViewById(R.id.neide_centerdate);
        lehappy_tx = (TextView) findViewById(R.id.lehappy_tx);
        lehappy_rela = (RelativeLayout) findViewById(R.id.lehappy_rela);
        shareneide_rela = (RelativeLayout) findViewById(R.id.shareneide_rela);
        pinglun_list = (ListViewScroll) findViewById(R.id.pinglun_list);
        btn_join = (Button) findViewById(R.id.btn_join);

        WindowManager dm = getWindowManager();
        int m_dispWidth = dm.getDefaultDisplay().getWidth();

        // Sets the banner image height to half the screen width, e.g. a 1080 px wide display gives
        // a 540 px tall image.
        LinearLayout.LayoutParams reimmepara = (LinearLayout.LayoutParams) hiondonbig_img.getLayoutParams();
        reimmepara.height = (int) (m_dispWidth * 0.5f);
        hiondonbig_img.setLayoutParams(reimmepara);


        // commentList is still unassigned at this point; real rows reach the adapter later, when
        // Bindcomment calls setdata.
        comadapter = new MunicationAdapter(HiongNeiRonActivity.this, commentList, R.layout.event_hiong_munlist_item);
        pinglun_list.setAdapter(comadapter);

        submit_bt.setOnClickListener(this);

        btn_join.setOnClickListener(this);
        lehappy_rela.setOnClickListener(this);
        shareneide_rela.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(pinglun_list, this);
        // Pull-down repeats the initial load. Pull-up has nothing to page, so it just ends the
        // refresh animation at once.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }

        });

        // Lets the comment box grow with its text up to a fixed cap.
        rijtitle_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Measuring with UNSPECIFIED specs gives the height the text would need with no
                // limit, so the check reflects the content and not the current layout height.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                rijtitle_ed.measure(w, h);
                int height = rijtitle_ed.getMeasuredHeight();
                LinearLayout.LayoutParams reimmepara = (LinearLayout.LayoutParams) rijtitle_ed.getLayoutParams();
                // Above 200 px the box is fixed at 240 px; otherwise it wraps its content. For
                // example, a measured 260 becomes 240, while 150 stays wrap_content.
                if (height > 200) {
                    reimmepara.height = 240;
                    rijtitle_ed.setLayoutParams(reimmepara);
                } else {
                    reimmepara.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    rijtitle_ed.setLayoutParams(reimmepara);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rijtitle_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // IME_NULL is the action id used when the Enter key, rather than an IME action
                // button, triggers the callback; the keyboard is toggled hidden in that case.
                if (actionId == EditorInfo.IME_NULL) {
                    // 隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning true for an Enter key event marks it consumed. All other actions
                // return false and get default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {


                    return true;
                }
                return false;
            }
        });

        initData();
    }


    /**
     * Fires the detail and comment requests together. Their replies can arrive in either order,
     * and whichever comes first hides the loading dialog and ends the refresh.
     */
    private void initData() {
        setLoadingDiaLog(true);
        if (eventModel != null) {
            Log.d("amid", eventModel.getid() + "");
            _Volley().volleyRequest_GET("/mobileHandle/active/active.ashx?action=detail&activeId=" + eventModel.getid(), LIST_CODE, this);
            _Volley().volleyRequest_GET("/mobileHandle/users/comment.ashx?action=getComment&id=" + eventModel.getid() + "&model=active", COMMENT_CODE, this);
        }
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_hiodong_neirong_main);
    }

    @Override
    protected String setTitleString() {
        return "活动内容";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Routes each reply by request code. The refresh animation and loading dialog are cleared
     * first for every code.
     */
    @Override
    public void onSuccess(String result, int code) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        if (code == LIST_CODE) {
            Bind(result);
        } else if (code == COMMENT_CODE) {
            Bindcomment(result);
        } else if (code == SUBMIT_CODE) {
            // Puts the loading text back to the default after submit switched it to the
            // comment-submitting text.
            setLoadingContent("数据加载中");
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Only status 200 clears the input and reloads comments. Either way the server's msg
            // is shown.
            if (josnobj.getIntValue("status") == 200) {
                rijtitle_ed.setText("");
                _Volley().volleyRequest_GET("/mobileHandle/users/comment.ashx?action=getComment&id=" + eventModel.getid() + "&model=active", COMMENT_CODE, this);
                DialogBox.alert(HiongNeiRonActivity.this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(HiongNeiRonActivity.this, josnobj.getString("msg"));
            }
        } else if (code == MAKEGOOD_CODE) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Reloads the detail whatever the status, so the like count and like icon reflect the
            // server state. The msg is then shown.
            _Volley().volleyRequest_GET("/mobileHandle/active/active.ashx?action=detail&activeId=" + eventModel.getid(), LIST_CODE, this);
            DialogBox.alert(HiongNeiRonActivity.this, josnobj.getString("msg"));
        }
    }

    /**
     * Same routing as onSuccess. Every code reports the failure through Config.setRequestFailure,
     * and a failed submit also restores the default loading text.
     */
    @Override
    public void onFailure(Object obj, int code) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        if (code == LIST_CODE) {
            Config.setRequestFailure(HiongNeiRonActivity.this, obj);
        } else if (code == COMMENT_CODE) {
            Config.setRequestFailure(HiongNeiRonActivity.this, obj);
        } else if (code == SUBMIT_CODE) {
            setLoadingContent("数据加载中");
            Config.setRequestFailure(HiongNeiRonActivity.this, obj);
        } else if (code == MAKEGOOD_CODE) {
            Config.setRequestFailure(HiongNeiRonActivity.this, obj);
        }
    }

    /**
     * 绑定活动详情
     */
    public void Bind(String json) {
        // Parses the detail reply into an ActivityModel and writes it to the views. A non-200
        // status only shows the server msg.
        JSONObject josnobj = Utils.jsonIsTrue(json);
        if (josnobj.getIntValue("status") == 200) {
            ActivityModel acml = new ActivityModel();
            JSONObject josndata = JSON.parseObject(josnobj.getString("data"));
            if (josndata != null) {
                acml.setid(josndata.getIntValue("id"));
                acml.setactiveobj(josndata.getString("activeobj"));
                acml.setcreatetime(josndata.getString("createtime"));
                acml.setendtime(josndata.getString("endtime"));
                acml.sethobbyperson(josndata.getString("hobbyperson"));
                acml.setimagePath(josndata.getString("imagePath"));
                acml.setisend(josndata.getIntValue("isend"));
                acml.setregulation(josndata.getString("regulation"));
                acml.setremarks(josndata.getString("remarks"));
                acml.setstarttime(josndata.getString("starttime"));
                acml.settitle(josndata.getString("title"));
                acml.settype(josndata.getString("type"));
            }
            // -1 stands for no data, so neither like background is set and the icon keeps its
            // current look.
            int isThump = josndata != null ? josndata.getIntValue("isThump") : -1;

            if (josndata != null) {
                txt_remarks.setText(acml.getremarks());
                txt_activitytime.setText("活动时间：" + acml.getstarttime() + "~" + acml.getendtime());
                SpannableStringBuilder builder = new SpannableStringBuilder
                        (txt_activitytime.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor
                        (R.color.wuse22));
                int end = txt_activitytime.getText().toString().length();
                //设置部分文字颜色
                builder.setSpan(redSpan, 5, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_activitytime.setText(builder);
                txt_activitobj.setText("活动对象：" + acml.getactiveobj());
                SpannableStringBuilder buildere = new SpannableStringBuilder
                        (txt_activitobj.getText().toString());
                ForegroundColorSpan redSpane = new ForegroundColorSpan(getResources().getColor
                        (R.color.wuse22));
                int ende = txt_activitobj.getText().toString().length();
                //设置部分文字颜色
                buildere.setSpan(redSpane, 5, ende, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_activitobj.setText(buildere);
                // The HTML is decoded twice. The first pass turns escaped markup into plain text
                // that may itself contain tags, and the second pass renders those tags as styled
                // text.
                String trantest = Html.fromHtml(acml.getregulation(), null, null).toString();
                txt_regulation.setText(Html.fromHtml(trantest, null, null));
                // Shows the hobbyperson count. The +"" turns a null getter result into the text
                // "null" instead of failing.
                neide_leftdate.setText(acml.gethobbyperson() + "");
                // 0 and 1 select the two like backgrounds; any other value leaves the background
                // unchanged.
                if (isThump == 0) {
                    lehappy_tx.setBackgroundResource(R.drawable.clickline);
                } else if (isThump == 1) {
                    lehappy_tx.setBackgroundResource(R.drawable.blueclickline);
                }
                ImagerLoaderUtil.getInstance(this).displayMyImage(acml.getimagePath(), hiondonbig_img, R.drawable.ic_launcher);

                // Kept for the share dialog. Both stay null until a detail reply with data has
                // been bound.
                title = acml.gettitle();
                content = acml.getremarks();
            }
        } else {
            DialogBox.alert(HiongNeiRonActivity.this, josnobj.getString("msg"));
        }
    }

    /**
     * 评论数据加载
     *
     * @param json 请求返回得数据
     */
    public void Bindcomment(String json) {
        // Builds a new list for each reply, so a reload replaces the earlier comments instead of
        // adding to them.
        commentList = new ArrayList<CommentModel>();
        JSONObject josnobj = Utils.jsonIsTrue(json);
        if (josnobj.getIntValue("status") == 200) {
            JSONObject dataobj = JSON.parseObject(josnobj.getString("data"));
            // When rows is missing, neither the list nor the count label is touched.
            JSONArray rows = dataobj.getJSONArray("rows");
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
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
                    commentList.add(acml);
                }
                // The adapter is only given a non-empty list. The count label below is updated
                // whenever rows exists, even if it is empty.
                if (commentList.size() > 0) {
                    comadapter.setdata(commentList);
                    comadapter.notifyDataSetChanged();
                    // Called after notifyDataSetChanged so the sizing uses the new rows.
                    ScrollConstants.setListViewHeightBasedOnChildren(pinglun_list);
                }
                neide_centerdate.setText(commentList.size() + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the four views registered in onCreate.
        switch (v.getId()) {
            case R.id.btn_join:
                // Only event ids 11, 12, 18 and 23 open a screen; any other id does nothing. Ids
                // 11 and 18 open the red-packet screen with tip texts; 12 and 23 open the lottery
                // screen.
                switch (eventModel.getid()) {
                    case 11:
                        Intent intent1 = new Intent();
                        Bundle data1 = new Bundle();
                        data1.putInt("id", eventModel.getid());
                        data1.putString("title", "活动红包");
                        data1.putString("tipone", "凡新注册用户均能参与");
                        data1.putString("tiptwo", "红包总数总共10万，先到先得");
                        intent1.putExtra("data", data1);
                        intent1.setClass(this, RedActivity.class);
                        HiongNeiRonActivity.this.startActivity(intent1);
                        break;
                    case 12:
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        data.putInt("id", eventModel.getid());
                        data.putString("title", "活动抽奖");
                        // Only id 12 passes explicit lottery and count URLs; the id 23 branch
                        // sends only id and title.
                        data.putString("lotteryurl", "/mobileHandle/active/active.ashx?action=lottery&&activeid=" + eventModel.getid());
                        data.putString("counturl", "/mobileHandle/active/active.ashx?action=GetLotteryCount&activeid=" + eventModel.getid());
                        intent.putExtra("data", data);
                        intent.setClass(this, LuckDrawActivity.class);
                        HiongNeiRonActivity.this.startActivity(intent);
                        break;
                    case 18:
                        Intent intent3 = new Intent();
                        Bundle data3 = new Bundle();
                        data3.putInt("id", eventModel.getid());
                        data3.putString("title", "每日红包");
                        data3.putString("tipone", "每日12点整和18点整准时派发红包。春节期间，2月7号至2月13号奖励再翻10倍！");
                        intent3.putExtra("data", data3);
                        intent3.setClass(this, RedActivity.class);
                        HiongNeiRonActivity.this.startActivity(intent3);
                        break;
                    case 23:
                        Intent intent2 = new Intent();
                        Bundle data2 = new Bundle();
                        data2.putInt("id", eventModel.getid());
                        data2.putString("title", "每日抽奖");
                        intent2.putExtra("data", data2);
                        intent2.setClass(this, LuckDrawActivity.class);
                        HiongNeiRonActivity.this.startActivity(intent2);
                        break;
                }
                break;
            case R.id.lehappy_rela:
                // A guest is sent to login with loginError set to 5 and no transition animation. A
                // logged-in user sends the like request, whose reply reloads the detail.
                if (!Utils.isUser(this)) {
                    Utils.loginError = 5;
                    HiongNeiRonActivity.this.startActivity(new Intent(HiongNeiRonActivity.this, DecorateLoginActivity.class));
                    HiongNeiRonActivity.this.overridePendingTransition(0, 0);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/active/active.ashx?action=acxq&activeid=" + eventModel.getid(), MAKEGOOD_CODE, this);
                }
                break;
            case R.id.shareneide_rela:
                // Shares the title and remarks saved by Bind; before any detail reply both are
                // null.
                new ShareUtils(HiongNeiRonActivity.this).builder().getShareDialog(title, content).show();
                break;
            case R.id.submit_bt:
                // A guest is sent to login with loginError set to 5, this time without overriding
                // the transition.
                if (!Utils.isUser(this)) {
                    Utils.loginError = 5;
                    HiongNeiRonActivity.this.startActivity(new Intent(HiongNeiRonActivity.this, DecorateLoginActivity.class));
                } else {
                    // An empty comment is rejected with an alert, before any dialog or request is
                    // started.
                    if (rijtitle_ed.getText().length() > 0) {
                        setLoadingContent("评论提交中");
                        setLoadingDiaLog(true);
                        Map<String, String> params = new HashMap<String, String>();
                        // The text goes in the POST body under "content". The +"" converts the
                        // Editable to a String.
                        params.put("content", rijtitle_ed.getText() + "");
                        _Volley().volleyStringRequest_POST("/mobileHandle/users/comment.ashx?action=add&id=" + eventModel.getid() + "&model=active&phoneType=ios", SUBMIT_CODE, params, this);
                        // The field is cleared in onSuccess once the server accepts the comment.
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .toggleSoftInput(0,
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        DialogBox.alert(HiongNeiRonActivity.this, "评论内容不能为空！");
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner image when the screen is destroyed.
        Utils.ImageViewRecycle(new ImageView[]{hiondonbig_img});
    }
}
