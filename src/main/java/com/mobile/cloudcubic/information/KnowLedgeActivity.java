/*
 * Shows one question from a question-and-answer section with its answers, and lets a logged-in
 * user post an answer, collect the question, like an answer and, when they asked the question,
 * accept one answer as best. onResume and pull-down refresh both call initData, which sends a GET
 * with request code 355. onSuccess dispatches on the request code, and for 355 it hands the body
 * to Bind. Bind fills the header views, picks the collect URL, sets the owner flag num and
 * rebuilds the answer list behind a fresh KnowAdapter. Successful accept, like, collect and
 * comment responses go back through initData, so the screen is rebuilt from the server rather than
 * patched locally.
 */
package com.mobile.cloudcubic.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowLedgeActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshScrollView mScrollView;
    private Button submit_bt;
    /**
     * title comes from the launching bundle and is shown in the header. url is the load request
     * built in onCreate. collect stays null until the first Bind, and Bind then sets it to one of
     * two URLs depending on iscollect.
     */
    private String title,url,collect;
    /**
     * id is the question id from the launching bundle and is appended to every request. num is 1
     * when the loaded question's creator matches the logged-in user id and 0 otherwise, and it is
     * handed to the adapter to choose between the owner and viewer rows.
     */
    private int id, num;
    /**
     * true while no comment post is in flight. onClick clears it before posting, and it is set
     * back to true in both onSuccess and onFailure for COMMENTSUBMIT_CODE, so each path that ends
     * a post re-enables submission.
     */
    private Boolean sumbittype = true;
    private TextView know_detitle_tx, name_title_tx, shijian_text,
            know_shijian_tx, know_chakan_tx, know_jne_tx, know_hd_tx;// 总标题、浏览、评论
    private EditText gendantitle_ed;
    private ListViewScroll gencenter_list;
    private List<Knowle> know;
    private LinearLayout ping_lineai;//评论
    private RelativeLayout xuans_fen_rela;//悬赏分
    private ImageView phonepics_img;//问题图片
    /**
     * Request codes matched in onSuccess and onFailure. The load, like and accept requests use the
     * literal codes 355, 357 and 20872 instead of named constants.
     */
    private final int COMMENTSUBMIT_CODE = 291, COLLECTSUBMIT_CODE = 292;//提交评论,收藏


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching Intent must carry a bundle under "data". Bundle.getInt returns 0 when "id"
        // is absent, so the requests would then carry id=0.
        Bundle bundle = this.getIntent().getBundleExtra("data");
        title = bundle.getString("title");
        id = bundle.getInt("id");
        submit_bt = (Button) findViewById(R.id.submit_bt);
        know_detitle_tx = (TextView) findViewById(R.id.know_detitle_tx);
        name_title_tx = (TextView) findViewById(R.id.name_title_tx);
        shijian_text = (TextView) findViewById(R.id.shijian_text);
        know_shijian_tx = (TextView) findViewById(R.id.know_shijian_tx);
        know_chakan_tx = (TextView) findViewById(R.id.know_chakan_tx);
        know_jne_tx = (TextView) findViewById(R.id.know_jne_tx);
        know_hd_tx = (TextView) findViewById(R.id.know_hd_tx);
        gendantitle_ed = (EditText) findViewById(R.id.gendantitle_ed);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ping_lineai = (LinearLayout) findViewById(R.id.ping_lineai);
        xuans_fen_rela = (RelativeLayout) findViewById(R.id.xuans_fen_rela);
        phonepics_img=(ImageView)findViewById(R.id.phonepics_img);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // Mode.BOTH enables pulling from either end. The pull-up handler below only ends the
        // refresh, because the screen has no further page to load.
        ScrollConstants.setScrollInit(mScrollView,
                PullToRefreshBase.Mode.BOTH, false);
        know = new ArrayList<Knowle>();
        setTitleContent(title);
        setOperationImage(R.mipmap.icon_all_collection_nor);
        submit_bt.setOnClickListener(this);
        // Relative path; the request helper receives only this path plus the question id.
        url = "/mobileHandle/users/QAhandler.ashx?action=questioninfo&byApp=Android&id=" + id;

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down does a full reload, the same as onResume.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing is fetched on pull-up. Completing the refresh at once stops the loading
                // indicator from staying on.
                mScrollView.onRefreshComplete();
            }
        });

        gendantitle_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {// 监听文本框文本改变

                // Measuring with UNSPECIFIED specs gives the height the text would need with no
                // limit. A measured 260 px is over 200, so the field is fixed at 240 px. A
                // measured 150 px leaves the field wrapping its content, so the box grows with the
                // text up to that cap.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                gendantitle_ed.measure(w, h);
                int height = gendantitle_ed.getMeasuredHeight();
                LinearLayout.LayoutParams reimmepara = (LinearLayout.LayoutParams) gendantitle_ed
                        .getLayoutParams();
                if (height > 200) {
                    reimmepara.height = 240;
                    gendantitle_ed.setLayoutParams(reimmepara);
                } else {
                    reimmepara.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    gendantitle_ed.setLayoutParams(reimmepara);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {// 监听文本框文本改变之前

            }

            @Override
            public void afterTextChanged(Editable s) {// 监听文本框文本改变之后
            }
        });

        gendantitle_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // IME_NULL is the action id reported for a plain Enter key rather than an IME
                // action button. In that case the soft keyboard is toggled with HIDE_NOT_ALWAYS.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // event is null for IME actions such as "done"
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        final View decorView = this.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                onGlobalLayoutListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume, not only in onCreate, re-reads the collect state and owner flag
        // each time the screen returns, for example after the login screen opened by onIntentClick
        // or onClick.
        initData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The layout is set in this hook. The title text comes from setTitleContent in onCreate,
        // not from setTitleString.
        setContentView(R.layout.mation_knowledge_detailed_item);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

        // A user who is not logged in gets Utils.loginError set to 5 and is sent to the login
        // screen. While collect is still null, before any Bind, a tap by a logged-in user does
        // nothing.
        if (!Utils.isUser(KnowLedgeActivity.this)) {
            Utils.loginError=5;
            startActivity(new Intent(KnowLedgeActivity.this,
                    DecorateLoginActivity.class));
        } else if (collect != null) {
            setLoadingContent("添加收藏中");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(collect, COLLECTSUBMIT_CODE, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every response, whatever its code, first closes the loading dialog and ends any pull
        // refresh.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Accept-best result. The message is always shown, but the list reloads only when it
        // equals the exact success text, so any other 200 message leaves the list as it is.
        if (code == 20872) {// 采纳
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                String msg = josnobj.getString("msg");
                DialogBox.alert(this, msg);
                if (msg.equals("采纳成功！")) {
                    initData();
                }
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {// 点赞--点推荐
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                String msg = josnobj.getString("msg");
                DialogBox.alert(this, msg);
                // Like result. Every 200 reply reloads except the exact "already liked" message,
                // which is only shown, so the count is not fetched again needlessly.
                if (!msg.equals("感谢支持，您已经点过赞了！")) {
                    initData();
                }

            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }

        } else if (code == COLLECTSUBMIT_CODE) {// 收藏
            JSONObject josnobj = Utils.jsonIsTrue(result);
            String msg = josnobj.getString("msg");
            DialogBox.alert(this, msg);
            initData();
        } else if (code == COMMENTSUBMIT_CODE) {// 评论
            // The flag is reset before the status check, so a post the server rejected can be sent
            // again. The input is cleared only on status 200, which keeps rejected text for
            // another try.
            sumbittype = true;
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                gendantitle_ed.setText("");
                initData();
            }
            DialogBox.alert(this, josnobj.getString("msg"));
        } else if (code == 355) {// 数据绑定
            // Status is checked here to choose between binding and alerting. Bind parses the whole
            // body again and checks the same status itself.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Failures mirror onSuccess: the dialog and refresh are always ended first. Only a failed
        // comment post re-enables submission and gets its own toast; every other code shows the
        // shared Config.RequestFailure text.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == COMMENTSUBMIT_CODE) {
            sumbittype = true;
            ToastUtils.showShortToast(this, "评论失败，请重试！");
        } else {
            ToastUtils.showShortToast(this, Config.RequestFailure);
        }
    }
    /**
     * 初始化加载数据
     */
    private void initData(){
        // A new list replaces the old one. The adapter bound now keeps the previous list until
        // Bind attaches a new adapter over this one.
        know = new ArrayList<Knowle>();
        setLoadingContent("数据加载中");
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
        // The refresh is marked complete right after the request is queued. onSuccess and
        // onFailure complete it again when the response arrives.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        // submit_bt is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.submit_bt: {
                if (!Utils.isUser(KnowLedgeActivity.this)) {
                    Utils.loginError=5;
                    startActivity(new Intent(KnowLedgeActivity.this,
                            DecorateLoginActivity.class));
                } else {
                    String remark = gendantitle_ed.getText().toString();
                    // Only the exact empty string is rejected. Text made only of spaces is posted.
                    if (remark.equals("")) {
                        DialogBox.alert(this, "提交内容不能为空");
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("content", remark);
                        // While a post is pending, sumbittype is false and a tap sends nothing.
                        // The keyboard is still set hidden below.
                        if (sumbittype) {
                            sumbittype = false;
                            setLoadingContent("提交评论中");
                            setLoadingDiaLog(true);
                            _Volley().volleyStringRequest_POST(
                                    "/mobileHandle/users/QAhandler.ashx?action=addreplybyios&id="
                                            + id, COMMENTSUBMIT_CODE, params, this);
                        }
                        // Runs whether or not a post was sent, so the soft keyboard is asked to
                        // stay hidden after any non-empty submit tap.
                        getWindow()
                                .setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * Turns the load response into screen state. It parses the body, and when status is 200 it
     * walks the "question" array. For each element it writes the header views, the collect icon
     * and URL, the reward row, the comment area, the question image and num. It then appends that
     * element's replies to know and binds a new adapter. With several elements, the views show the
     * last one, while know holds the answers of all of them. Any status other than 200 shows the
     * server message.
     */
    public void Bind(String json) {
        // Clearing drops answers left from an earlier parse into the same list.
        if (know != null) {
            know.clear();
        }
        JSONObject jsonobj = JSON.parseObject(json);

        if (jsonobj.getIntValue("status") == 200) {

            // "question" is read as a string and parsed as an array. When it is null or empty, no
            // view is changed.
            JSONArray question = JSON.parseArray(jsonobj
                    .getString("question"));

            if (question != null && question.size() > 0) {

                for (int i = 0; i < question.size(); i++) {
                    JSONObject obj = JSON
                            .parseObject(question.get(i).toString());
                    if (obj != null) {
                        // 问题集合id
                        obj.getIntValue("id");
                        // 问题标题
                        String questiontitle = obj.getString("questiontitle");
                        // 图片
                        obj.getString("questionpic");
                        // 时间
                        String fromnow = obj.getString("fromnow");
                        // 浏览次数
                        String checkcount = obj.getString("checkcount");
                        // 评论数
                        String replycount = obj.getString("replycount");
                        // 悬赏
                        String point = obj.getString("point");
                        // 状态
                        String state = obj.getString("state");
                        // 是否收藏
                        String iscollect = obj.getString("iscollect");

                        String createby = obj.getString("createby");

                        String loginuserid = obj.getString("loginuserid");

                        String img_src = obj.getString("img_src");

                        String nickname = obj.getString("nickname");

                        String questioncontent = obj
                                .getString("questioncontent");

                        // iscollect "0" shows the outline icon and uses the URL with type=add. Any
                        // other value shows the selected icon and the URL without a type
                        // parameter.
                        if (iscollect.equals("0")) {
                            setOperationImage(R.mipmap.icon_all_collection_nor);
                            collect = "/mobileHandle/users/collect.ashx?action=answer&type=add&id="
                                    + this.id;
                        } else {
                            setOperationImage(R.mipmap.icon_all_collection_sel);
                            collect = "/mobileHandle/users/collect.ashx?action=answer&id="
                                    + this.id;
                        }

                        know_detitle_tx.setText(""
                                + questiontitle);

                        // The body arrives with escaped angle brackets. They are restored so
                        // Html.fromHtml sees real tags, e.g. "&lt;b&gt;x&lt;/b&gt;" becomes
                        // "<b>x</b>".
                        String source = questioncontent.replace("&lt;", "<").replace("&gt;", ">");
                        Spanned text = Html.fromHtml(source);

                        name_title_tx.setText(text);

                        shijian_text.setText(""
                                + nickname);

                        know_shijian_tx.setText(""
                                + fromnow);
                        know_chakan_tx.setText(""
                                + checkcount);
                        know_jne_tx.setText(
                                "" + point);

                        // A reward of "0" hides the reward row; any other string, such as "5",
                        // shows it with that value.
                        if (point.equals("0")) {
                            xuans_fen_rela.setVisibility(View.GONE);
                        } else {
                            xuans_fen_rela.setVisibility(View.VISIBLE);
                        }
                        know_hd_tx.setText(replycount + "条回答");

                        // state "0" shows the comment input area. Any other state hides it, so no
                        // new answers can be typed.
                        if (state.equals("0")) {
                            ping_lineai.setVisibility(View.VISIBLE);
                        } else {
                            ping_lineai.setVisibility(View.GONE);
                        }

                        //是加载图片
                        if (!img_src.equals("")) {
                            phonepics_img.setVisibility(View.VISIBLE);
                            ImagerLoaderUtil.getInstance(KnowLedgeActivity.this).displayMyImage(img_src, phonepics_img);
                        } else {
                            phonepics_img.setVisibility(View.GONE);
                        }


                        // The ids are compared as strings. Equal ids set num to 1, which makes the
                        // adapter offer the accept action on answers not yet accepted.
                        if (createby.equals(loginuserid)) {
                            num = 1;
                        } else {
                            num = 0;
                        }


                        // Each reply becomes a Knowle holding the raw strings. goodcount and
                        // isbestanswer stay strings and are compared as text in the adapter.
                        JSONArray replylist = JSON.parseArray(obj
                                .getString("replylist"));
                        if (replylist != null && replylist.size() > 0) {

                            for (int j = 0; j < replylist.size(); j++) {
                                JSONObject men = JSON.parseObject(replylist
                                        .get(j).toString());
                                if (men != null) {
                                    int id1 = men.getIntValue("id");
                                    String answercontent = men
                                            .getString("answercontent");
                                    String isbestanswer = men
                                            .getString("isbestanswer");
                                    String addtime = men.getString("addtime");
                                    String goodcount = men.getString("goodcount");
                                    String userid = men.getString("userid");
                                    String realname = men.getString("realname");
                                    String avatars = men.getString("avatars");
                                    Knowle entity = new Knowle(id1,
                                            answercontent, isbestanswer, addtime, goodcount, userid, realname, avatars);
                                    know.add(entity);
                                }
                            }
                        }
                        // This overwrites the server's replycount text with the number of parsed
                        // answers. For example, replycount "7" with three parsed replies shows 3
                        // answers.
                        know_hd_tx.setText(
                                "" + know.size() + "条回答");

                        // A new adapter is bound each time, with the owner flag and the question
                        // id, which the adapter sends as the id parameter in the accept request.
                        gencenter_list.setAdapter(new KnowAdapter(this, know, R.layout.mation_knowle_deta_item, num, this.id));
                    }
                }
            }
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }


    /**
     * Holds one answer as read from the reply list. Every field except the id is kept as the
     * server string, with no conversion.
     */
    private class Knowle {
        private int id;
        private String answercontent;
        private String isbestanswer;
        private String addtime;
        private String goodcount;
        private String userid;
        private String realname;
        private String avatars;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAnswercontent() {
            return answercontent;
        }

        public void setAnswercontent(String answercontent) {
            this.answercontent = answercontent;
        }

        public String getIsbestanswer() {
            return isbestanswer;
        }

        public void setIsbestanswer(String isbestanswer) {
            this.isbestanswer = isbestanswer;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getGoodcount() {
            return goodcount;
        }

        public void setGoodcount(String goodcount) {
            this.goodcount = goodcount;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getAvatars() {
            return avatars;
        }

        public void setAvatars(String avatars) {
            this.avatars = avatars;
        }

        public Knowle(int id, String answercontent, String isbestanswer,
                      String addtime, String goodcount, String userid, String realname, String avatars) {
            this.id = id;
            this.answercontent = answercontent;
            this.isbestanswer = isbestanswer;
            this.addtime = addtime;
            this.goodcount = goodcount;
            this.userid = userid;
            this.realname = realname;
            this.avatars = avatars;
        }

    }

    /**
     * Renders answer rows from the shared list. num selects between the viewer and owner layouts
     * for the best-answer area, and uid is the question id sent in the accept request.
     */
    private class KnowAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private List<Knowle> rows;
        private int resourceId, num, uid;

        public KnowAdapter(Context mContext,
                           List<Knowle> rows, int resourceId, int num, int uid) {

            this.mContext = mContext;
            this.rows = rows;
            this.num = num;
            this.uid = uid;
            this.resourceId = resourceId;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final Knowle row = (Knowle) getItem(position);
            ViewHolder holder = null;

            // A recycled row reuses the holder stored in its tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.titpics_img = (CircleImageView) convertView
                        .findViewById(R.id.titpics_img);
                holder.name_text = (TextView) convertView
                        .findViewById(R.id.name_text);
                holder.know_time_tx = (TextView) convertView
                        .findViewById(R.id.know_time_tx);
                holder.name_title_tx = (TextView) convertView
                        .findViewById(R.id.name_title_tx);
                holder.txt_kowninfo_praise = (TextView) convertView
                        .findViewById(R.id.txt_kowninfo_praise);
                holder.caina_tx = (TextView) convertView
                        .findViewById(R.id.caina_tx);
                holder.dian_zan = (RelativeLayout) convertView
                        .findViewById(R.id.dian_zan);
                holder.cai_na = (RelativeLayout) convertView
                        .findViewById(R.id.cai_na);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Built on every call. The launcher icon shows while loading and on failure, images
            // are cached in memory and on disk, and RGB_565 uses two bytes per pixel.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // The stored avatar value goes through Utils.getImageFileUrl before loading, not
            // straight to the loader.
            ImageLoader.getInstance().displayImage(
                    Utils.getImageFileUrl(row
                            .getAvatars()), holder.titpics_img,
                    options);

            holder.name_text.setText(row.getRealname());
            holder.know_time_tx.setText(row.getAddtime());

            // Besides the angle brackets, "amp;" is dropped, turning "&amp;nbsp;" into "&nbsp;" so
            // that Html.fromHtml decodes the entity once.
            String source = row.getAnswercontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "");
            Spanned text = Html.fromHtml(source);
            holder.name_title_tx.setText(text);


            // The like count is shown exactly as the server sent it.
            holder.txt_kowninfo_praise.setText(row.getGoodcount());

            // The listener is set on every bind, so a recycled row always likes the answer it now
            // shows. Its reply comes back to onSuccess under code 357.
            holder.dian_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    setLoadingContent("添加点赞中");
                    setLoadingDiaLog(true);
                    _Volley()
                            .volleyRequest_GET(
                                    "/mobileHandle/users/QAhandler.ashx?action=thumbUp&answerid="
                                            + row.getId(), 357,
                                    KnowLedgeActivity.this);
                }
            });

            // Viewer rows (num 0) show the best-answer label only on the accepted answer and never
            // get an accept listener. Owner rows (num 1) show the accept action on every answer
            // that is not yet accepted.
            if (num == 0) {

                if (row.getIsbestanswer().equals("0")) {
                    holder.cai_na.setVisibility(View.GONE);
                } else {
                    holder.caina_tx.setText("已被采纳为最佳答案");
                    holder.cai_na.setVisibility(View.VISIBLE);
                }

            } else {
                if (row.getIsbestanswer().equals("0")) {
                    // 采纳为最佳答案
                    holder.caina_tx.setText("采纳为最佳答案");
                    holder.cai_na.setVisibility(View.VISIBLE);
                    holder.cai_na.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            setLoadingContent("添加采纳中");
                            setLoadingDiaLog(true);
                            // Sends the answer author's id, the answer id and the question id. The
                            // reply comes back under code 20872, and the accept branch of
                            // onSuccess reloads only on the exact success message.
                            _Volley()
                                    .volleyRequest_GET(
                                            "/mobileHandle/users/QAhandler.ashx?action=acceptBest&userid="
                                                    + row.getUserid()
                                                    + "&answerid="
                                                    + row.getId() + "&id=" + uid, 20872,
                                            KnowLedgeActivity.this);

                        }
                    });
                } else {
                    holder.caina_tx.setText("已被采纳为最佳答案");
                    holder.cai_na.setVisibility(View.VISIBLE);
                    // The listener is removed so a recycled row that last showed an unaccepted
                    // answer cannot send an accept request for this already accepted one.
                    holder.cai_na.setOnClickListener(null);
                }
            }
            return convertView;
        }

        /******************* 内部类 *****************/
        class ViewHolder {
            /**
             * Row views cached in the convertView tag so getView can skip the lookups on recycled
             * rows.
             */
            CircleImageView titpics_img;//头像
            TextView name_text;//姓名
            TextView know_time_tx;//回答的时间
            TextView name_title_tx;//回答内容
            TextView txt_kowninfo_praise;//赞的数量
            TextView caina_tx;//采纳
            RelativeLayout dian_zan, cai_na;//底部控件节点
        }
    }
}
