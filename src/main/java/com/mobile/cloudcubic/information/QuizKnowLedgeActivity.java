/*
 * Lists knowledge questions in one of two modes chosen by the "title" string in the launching
 * intent's "data" bundle: 知识收藏 shows a single unpaged collection list, while 知识问答 shows a tabbed,
 * searchable, paged list plus the user's sign-in day count. Every list load clears the shared fian
 * list and issues a GET tagged 355; sign-in data uses tag 357. onSuccess routes each response by
 * that tag, so knowledgeBind appends rows and signBind fills the day counter. Tab clicks,
 * pull-down refresh, search and onResume all reset or reuse the paging fields before requesting
 * again.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.event.entity.SignModel;
import com.mobile.cloudcubic.information.adapter.KnowLedgeAdapter;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import java.util.ArrayList;
import java.util.List;

public class QuizKnowLedgeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TabAdvanced.onTabCick {
    /**
     * Page number sent as pageindex; tab switches and pull-down refresh reset it to 1.
     */
    private int page_index = 1;
    private final int page_size = 20;
    /**
     * Tab index 0, 1 or 2, appended directly after "tabIndex=" in the 知识问答 URL.
     */
    private int generalIndex = 0;//选中下标

    /**
     * url is set only by the title branch in onCreate; title must be non-null because every mode
     * check calls title.equals.
     */
    private String title, left, center, right, url;
    private LinearLayout sign_ll;
    private TextView daynum;
    private Button gosign_btn;
    private TabAdvanced tabBtn;
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private ListView gencenter_list;
    private KnowLedgeAdapter adapter;
    private List<FianFlowingWater> fian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The intent must carry a "data" bundle, otherwise the getString calls below throw.
        Bundle data = getIntent().getBundleExtra("data");
        title = data.getString("title");
        left = data.getString("left");
        center = data.getString("center");
        right = data.getString("right");

        searchView = (SearchView) findViewById(R.id.search_view);
        tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        tabBtn.setContent(left, center, right);
        setTitleContent(title);

        fian = new ArrayList<>();
        adapter = new KnowLedgeAdapter(this, fian, R.layout.mation_quizknowledge_item);
        gencenter_list.setAdapter(adapter);

        // The collection mode hides search and tabs and does not load here; onResume, which
        // follows onCreate, performs the first load.
        if (title.equals("知识收藏")) {
            searchView.setVisibility(View.GONE);
            tabBtn.setVisibility(View.GONE);
            url = "/mobileHandle/users/collect.ashx?action=answerList";
        } else if (title.equals("知识问答")) {
            // Utils.KNOW_LEDGE is a static one-shot flag: it is cleared as soon as it is seen, so
            // only the next opening of this screen starts on the third tab.
            if (Utils.KNOW_LEDGE == 1) {
                Utils.KNOW_LEDGE = 0;
                tabBtn.setStyle(2);//跳转到全部
                generalIndex = 2;//跳转到全部
            }
            setOperationImage(R.mipmap.icon_all_add);
            searchView.setHintImage(R.drawable.serach3);
            searchView.setHint("请输入要搜索的关键字");
            sign_ll = (LinearLayout) findViewById(R.id.sign_ll);
            sign_ll.setVisibility(View.VISIBLE);
            daynum = (TextView) findViewById(R.id.daynum);
            gosign_btn = (Button) findViewById(R.id.gosign_btn);
            gosign_btn.setOnClickListener(this);
            signgetinfo();//得到签到数据
            // The URL ends at "tabIndex=" so pageData can append the tab index and paging, e.g.
            // tab 2, size 20, page 1 gives "...tabIndex=2&pageSize=20&pageindex=1".
            url = "/mobileHandle/users/QAhandler.ashx?action=newquestionlist&byApp=Android&tabIndex=";
            pageData(url, generalIndex, page_size, page_index);
        }
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData(generalIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });


        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                listClear();
                searchPageData(url, generalIndex, page_size, page_index, "&keyword=" + Uri.encode(editcon.replace("&keyword=", "")));
            }
        });
        tabBtn.setOnTabClick(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_quizknowledge_main);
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
        // Only the 知识问答 mode reacts to the operation button: a user who fails Utils.isUser is sent
        // to login with loginError 5, and everyone else goes to the question-creation screen.
        if (title.equals("知识问答")) {
            if (!Utils.isUser(this)) {
                Utils.loginError = 5;
                startActivity(new Intent(this, DecorateLoginActivity.class));
            } else {
                Intent inttent = new Intent(this, KnowCreateActivity.class);
                startActivity(inttent);
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            knowledgeBind(result);
        } else if (code == 357) {
            signBind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sign-in data is refreshed on every return to this screen, which also picks up a sign-in
        // made in SignActivity.
        if(title.equals("知识问答")) {
            signgetinfo();
        }
        // The collection list is reloaded from scratch on each resume, after clearing, so rows are
        // not duplicated.
        if(title.equals("知识收藏")) {
            listClear();
            pageData(url, generalIndex, page_size, page_index);
        }
    }

    /**
     * 清理ListView Adapter数据
     */
    private void listClear() {
        // The backing list is cleared and the adapter is notified at once, so the ListView never
        // shows rows that are no longer in the list.
        fian.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * The datatype argument is not read; the reload uses the current generalIndex, and it also
     * clears the search box so the list matches an unfiltered query.
     */
    private void initData(int datatype) {
        searchView.setClear();
        listClear();
        page_index = 1;
        pageData(url, generalIndex, page_size, page_index);
        if (title.equals("知识问答")) {
            signgetinfo();
        }

    }


    /**
     * In collection mode the URL is sent unchanged, so indexnum, page_size and page_index have no
     * effect there.
     */
    private void pageData(String url, int indexnum, int page_size, int page_index) {
        setLoadingDiaLog(true);
        if (title.equals("知识收藏")) {
            _Volley().volleyRequest_GET(url, 355, this);
        } else {
            _Volley().volleyRequest_GET(url + indexnum + "&pageSize=" + page_size + "&pageindex=" + page_index, 355, this);
        }
    }

    /**
     * Requests only for a user for whom Utils.isUser returns true; otherwise the day counter keeps
     * its previous text.
     */
    private void signgetinfo() {
        if (Utils.isUser(this)) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/active/activesign.ashx?action=signListNew", 357, this);
        }
    }

    /**
     * 签到信息
     *
     * @param json
     */
    public void signBind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        SignModel sm = new SignModel();
        // Only the consecutive-sign day count reaches the screen; year, month and the signData
        // rows are kept in a local SignModel that is dropped afterwards.
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
            sm.setlxsignDayNum(josndata.getString("signDayNum"));
            String s = josndata.getString("yearMonth");
            if (s != null) {
                // A yearMonth such as "2024-05" splits into year "2024" and month "05"; a value
                // without "-" would make a[1] throw.
                String a[] = s.split("-");
                sm.setyear(a[0]);
                sm.setMonth(a[1]);
            }
            JSONArray rows = josndata.getJSONArray("rows");
            ArrayList<String> r = new ArrayList<>();
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        r.add(obj.getString("signData"));
                    }
                }
            }
            sm.setrows(r);
            daynum.setText(sm.getlxsignDayNum() + "");
        }
    }

    /**
     * Rows are appended, not replaced, so every caller clears fian first; a non-200 status shows
     * the server's msg in a dialog and leaves the list as it was.
     */
    private void knowledgeBind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONArray question = jsonobj.getJSONArray("question");
            if (question != null && question.size() > 0) {
                for (int i = 0; i < question.size(); i++) {
                    // Each element is re-parsed from its string form, and null entries are skipped
                    // rather than added.
                    JSONObject obj = JSON.parseObject(question.get(i).toString());
                    if (obj != null) {
                        int id = obj.getIntValue("id");
                        String questiontitle = obj.getString("questiontitle");
                        String questionpic = obj.getString("questionpic");
                        String fromnow = obj.getString("fromnow");
                        String checkcount = obj.getString("checkcount");
                        String replycount = obj.getString("replycount");
                        String point = obj.getString("point");
                        String state = obj.getString("state");
                        String createby = obj.getString("createby");
                        String loginuserid = obj.getString("loginuserid");
                        String labels = obj.getString("labels");
                        String nickname = obj.getString("nickname");
                        String Avatars = obj.getString("Avatars");
                        String img_src = obj.getString("img_src");
                        String addtime = obj.getString("addtime");
                        FianFlowingWater entity = new FianFlowingWater(id, questiontitle, questionpic, fromnow, checkcount, replycount, point, state, createby, loginuserid, img_src, addtime, labels, nickname, Avatars);
                        fian.add(entity);
                    }
                }
            }
            // Notified even when "question" is missing or empty, so a cleared list redraws as
            // empty.
            adapter.notifyDataSetChanged();

        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void tabLeft() {
        // Each tab sets its index, restarts at page 1 and clears the list before loading, so rows
        // from another tab never mix in.
        generalIndex = 0;
        page_index = 1;
        listClear();
        pageData(url, generalIndex, page_size, page_index);
    }

    @Override
    public void tabCenter() {
        generalIndex = 1;
        page_index = 1;
        listClear();
        pageData(url, generalIndex, page_size, page_index);
    }

    @Override
    public void tabRight() {
        generalIndex = 2;
        page_index = 1;
        listClear();
        pageData(url, generalIndex, page_size, page_index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mback_btn:
                finish();
                break;
            // Same login gate as the create button: no user means login with loginError 5,
            // otherwise the sign-in screen opens.
            case R.id.gosign_btn:
                if (!Utils.isUser(this)) {
                    Utils.loginError = 5;
                    startActivity(new Intent(this, DecorateLoginActivity.class));
                } else {
                    Intent intt = new Intent(this, SignActivity.class);
                    startActivity(intt);
                }
                break;
        }
    }

    /**
     * Unlike pageData this always uses the paged URL form; editcon already begins with
     * "&keyword=".
     */
    private void searchPageData(String url, int indexnum, int page_size, int page_index, String editcon) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url + indexnum + "&pageSize=" + page_size + "&pageindex=" + page_index + editcon, 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (title.equals("知识问答")) {
            // Both modes open the same detail screen with the row's id and the title 知识问答;
            // position indexes fian directly, so it must match the adapter's rows.
            FianFlowingWater fia = fian.get(position);
            Intent intt = new Intent(this, KnowLedgeActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", fia.getId());
            data.putString("title", "知识问答");
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("知识收藏")) {
            FianFlowingWater fia = fian.get(position);
            Intent intt = new Intent(this, KnowLedgeActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", fia.getId());
            data.putString("title", "知识问答");
            intt.putExtra("data", data);
            startActivity(intt);
        }
    }


}
