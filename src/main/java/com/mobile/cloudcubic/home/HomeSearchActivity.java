/*
 * Runs a home-screen search page. The user picks a search module from a server-supplied menu, or
 * the decoration-company tab, then types a keyword or taps a remembered one. The page issues a GET
 * and binds the result into a list whose rows open a detail screen. The text of samllarch_tx is
 * the shared mode state: the request URL, result parser, adapter, empty-state image and tap target
 * all branch on it. Replies arrive through onSuccess and onFailure, keyed by request code 355 for
 * the module menu and 732 for search results. Past keywords are kept newest first as one
 * comma-joined string in SharedPreferences.
 */
package com.mobile.cloudcubic.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.adapter.DecoComAdapter;
import com.mobile.cloudcubic.home.adapter.HomeSearchAdapter;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.customer.CustomerDetailsActivity;
import com.mobile.cloudcubic.home.customer.CustomerGenearActivity;
import com.mobile.cloudcubic.home.entity.Customer;
import com.mobile.cloudcubic.home.entity.Notice;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.home.finance.NoticeDetailsActivity;
import com.mobile.cloudcubic.home.finance.PettyCashActivity;
import com.mobile.cloudcubic.home.finance.ProjectPaymentActivity;
import com.mobile.cloudcubic.home.finance.RepairDetailsActivity;
import com.mobile.cloudcubic.home.finance.RevenueActivity;
import com.mobile.cloudcubic.home.finance.SettlementActivity;
import com.mobile.cloudcubic.home.listadapter.CustomerAdapter;
import com.mobile.cloudcubic.home.listadapter.NoticeAdapter;
import com.mobile.cloudcubic.home.listadapter.RepairAdapter;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.MaterialDistributionActivity;
import com.mobile.cloudcubic.home.material.afor.MaterialScienceListActivity;
import com.mobile.cloudcubic.home.project.IProjectActivity;
import com.mobile.cloudcubic.home.project.design.DesignSketchActivity;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookActivity;
import com.mobile.cloudcubic.home.push.decoration.CompanyDetailsActivity;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity acts as click listener for the fixed buttons, as item listener for the module menu
 * and as HttpManagerIn receiver for both request codes. The lint suppression covers the anonymous
 * Handler field below.
 */
@SuppressLint("HandlerLeak")
public class HomeSearchActivity extends Activity implements OnClickListener, OnItemClickListener, HttpManagerIn {
   /* 搜索记忆 */
    public static final String SEARCH_HISTORY = "homesearch_history";
    private RelativeLayout home_search_rela;
    /**
     * Shows the selected module name, and the rest of the class reads its text to choose the URL,
     * the parser and the row target. The literal 装修公司 selects company mode.
     */
    private TextView samllarch_tx;
    private TextView cancel_btn;
    private TextView eliminate_tx;
    private TextView projecttx;
    private TextView decocompanytx;
    private EditText search_ed;
    private ImageView deleteText;
    private LinearLayout Historyrecord_linear;
    private ListViewScroll gencenter_list;//搜索记忆
    private ListViewScroll gencen_list;//搜索结果列表
    /**
     * Wraps the same searchType list object, so entries added in initType appear once
     * notifyDataSetChanged is called.
     */
    private CoherentAdapter cohAdapter;
    /**
     * Company results: Bind appends to this list, each new search clears it first, and the
     * handler's row click indexes it by list position.
     */
    private ArrayList<mDecoCom> setStrat = new ArrayList<mDecoCom>();
    private List<Customer> customer = new ArrayList<Customer>();//项目列表数据
    private ArrayList<SearchType> searchType = new ArrayList<SearchType>();//菜单数据
    private List<ProjectGen> projectGen = new ArrayList<ProjectGen>();//维修基金数据
    private List<Notice> notice = new ArrayList<Notice>();//付款通知
    private int mScreenWidth;

    private ListViewScroll hometype_list;
    private ImageView nocontent_img;//为空提示
    /**
     * Prefix of every module search URL; the module id and the encoded keyword are appended at
     * search time.
     */
    private String url;
    /**
     * Stays empty if reading the launch bundle throws; only company searches use it, through
     * isArea.
     */
    private String city = "";
    private String keyWord;//关键词
    /**
     * Name of the menu entry drawn in the highlight color; an empty value highlights no entry.
     */
    private String bluetype = "";
    //定义查询器变量
    private HomeSearchAdapter mSearchAutoAdapter;
    private ScrollView hometype_scr;
    private RelativeLayout triangle2_tx;
    private LinearLayout inittype_lin;
    private View click_view;
    /**
     * Scratch values for Bind's star rating, overwritten for every company row. ratingBar gets a
     * fresh five-slot array per row, so each entity keeps its own icons.
     */
    private int[] ratingBar = null;
    private float isRathingSum;
    private int isRathingIndex;
    private float isRathing;
    /**
     * Module id of the selected menu entry. It is set from the first menu row in initType and from
     * menu taps, and is placed right after moduleId= in search URLs.
     */
    private String fId;

    /**
     * Created during activity construction on the main thread, so handleMessage runs there.
     * Message 291 comes from fillData once the company rows have been parsed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    // The adapter is built over the live setStrat list and also gets keyWord, the
                    // last submitted keyword.
                    gencen_list.setAdapter(new DecoComAdapter(HomeSearchActivity.this, setStrat,
                            R.layout.home_push_decoration_decompany_item, keyWord));
                    gencen_list.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position maps straight into setStrat because the adapter was
                            // built from that same list; id, x and y travel in the data bundle.
                            mDecoCom met = setStrat.get(position);
                            Intent intt = new Intent(HomeSearchActivity.this, CompanyDetailsActivity.class);
                            Bundle data = new Bundle();
                            data.putInt("id", met.getId());
                            data.putString("x", met.getX());
                            data.putString("y", met.getY());
                            intt.putExtra("data", data);
                            startActivity(intt);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_home_search_main);
        // Every launch must carry a data bundle. Without one the page shows a toast and finishes
        // before any view is set up or any request is sent.
        Bundle data = getIntent().getBundleExtra("data");
        if (data == null) {
            ToastUtils.showShortToast(this, "程序异常，请联系客服");
            finish();
        } else {
            try {
                city = data.getString("city");
            } catch (Exception e) {
            }
            // Screen width in pixels drives every size computed in initViewSize, so it must be
            // read before that call.
            mScreenWidth = DynamicView.dynamicWidth(this);
            cohAdapter = new CoherentAdapter(this, searchType, R.layout.home_home_search_text_item);
            url = "/mobileHandle/users/indexsearch.ashx?action=search&moduleId=";
            // Views must be found before sizing, listeners and the history adapter use them.
            // initEdit's watcher only calls mSearchAutoAdapter on later text changes, after init
            // has created it.
            initView();
            initViewSize();
            initEdit();
            init();
            select();
            // The module menu is requested last. Its reply comes back to onSuccess with code 355
            // and fills the menu and the default module.
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/users/indexsearch.ashx?action=getModule",
                    355, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Code 355 is the module menu request from onCreate; code 732 is used by every search
        // request, whether typed or picked from history.
        if (code == 355) {
            // A status of 200 counts as success; any other status shows the server's msg text in a
            // dialog and leaves the menu empty.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                initType(result);
            } else {
                DialogBox.alert(HomeSearchActivity.this, josnobj.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                gencen_list.setVisibility(View.VISIBLE);
                // Chooses the parser by mode label: 装修公司 goes to Bind, 维修基金 to repairBind, 付款通知 to
                // noticeBind, and any other module label falls through to ProjectBind.
                if (!samllarch_tx.getText().toString().equals("装修公司")) {
                    if (samllarch_tx.getText().toString().equals("维修基金")) {
                        repairBind(result);
                    } else if (samllarch_tx.getText().toString().equals("付款通知")) {
                        noticeBind(result);
                    } else {
                        ProjectBind(result);
                    }
                } else {
                    Bind(result);
                }
            } else {
                // A non-200 search status hides the list, sets the project or company empty image
                // according to the mode, shows it, and alerts the server's msg.
                gencen_list.setVisibility(View.GONE);
                if (!samllarch_tx.getText().toString().equals("装修公司")) {
                    nocontent_img.setImageResource(R.drawable.no_search_project);
                } else {
                    nocontent_img.setImageResource(R.drawable.no_company);
                }
                nocontent_img.setVisibility(View.VISIBLE);
                DialogBox.alert(HomeSearchActivity.this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // This path does not check the request code, so a failed menu fetch also hides the result
        // list and shows the empty image for the current mode.
        Config.setRequestFailure(HomeSearchActivity.this, obj);
        // 隐藏列表
        gencen_list.setVisibility(View.GONE);
        // 显示无数据提示
        if (!samllarch_tx.getText().toString().equals("装修公司")) {
            nocontent_img.setImageBitmap(Utils.readBitMap(this, R.drawable.no_search_project));
        } else {
            nocontent_img.setImageBitmap(Utils.readBitMap(this, R.drawable.no_company));
        }
        nocontent_img.setVisibility(View.VISIBLE);
    }

    /*
     * 初始化布局
     */
    void initView() {
        // Every view is looked up here; later methods assume these fields are set, so this must
        // run before any of them.
        home_search_rela = (RelativeLayout) findViewById(R.id.home_search_rela);
        samllarch_tx = (TextView) findViewById(R.id.homesamllarch_tx2);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        eliminate_tx = (TextView) findViewById(R.id.eliminate_tx);
        projecttx = (TextView) findViewById(R.id.projecttx);
        decocompanytx = (TextView) findViewById(R.id.decocompanytx);
        search_ed = (EditText) findViewById(R.id.search_ed);
        deleteText = (ImageView) findViewById(R.id.deleteText);
        Historyrecord_linear = (LinearLayout) findViewById(R.id.Historyrecord_linear);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        gencen_list = (ListViewScroll) findViewById(R.id.gencen_list);
        hometype_list = (ListViewScroll) findViewById(R.id.hometype_list);
        triangle2_tx = (RelativeLayout) findViewById(R.id.triangle2_tx);
        inittype_lin = (LinearLayout) findViewById(R.id.inittype_lin);
        click_view = findViewById(R.id.click_view);
        hometype_scr = (ScrollView) findViewById(R.id.hometype_scr);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        // When Utils.ISSEARCH is 0 the company tab is hidden, leaving only module searches
        // reachable from this page.
        if (Utils.ISSEARCH == 0) {
            decocompanytx.setVisibility(View.GONE);
        }
        click_view.setOnClickListener(this);
        projecttx.setOnClickListener(this);
        decocompanytx.setOnClickListener(this);
        triangle2_tx.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        eliminate_tx.setOnClickListener(this);
    }

    /*
     * 初始化控件大小，边距
     */
    void initViewSize() {
        // The hint is wrapped in an 11 dip size span so it renders at its own size independent of
        // the typed text; setHint receives a SpannedString copy of that span.
        SpannableString spanString = new SpannableString("请输入客户姓名电话或项目地址");
        AbsoluteSizeSpan sp = new AbsoluteSizeSpan(11, true);
        spanString.setSpan(sp, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        search_ed.setHint(new SpannedString(spanString));
        // All sizes scale with screen width, and int casts drop fractions. At 1080 px the bar is
        // 102 px tall, padded 48 px left, 10 px top and bottom, and 54 px right; the cancel button
        // gets 37 px right padding.
        DynamicView.dynamicSizeRela(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mScreenWidth * 0.095f), home_search_rela);
        DynamicView.dynamicPadding((int) (mScreenWidth * 0.045f), (int) (mScreenWidth * 0.01f),
                (int) (mScreenWidth * 0.05f), (int) (mScreenWidth * 0.01f), home_search_rela);
        DynamicView.dynamicPadding(0, 0, (int) (mScreenWidth * 0.035f), 0, cancel_btn);
        // Adding 0.5 before the cast rounds to the nearest pixel. At 1080 px width, 0.64 × 1080 =
        // 691.2, plus 0.5 gives 691.7, which truncates to a 691 px tall empty image.
        DynamicView.dynamicSizeRela(mScreenWidth, (int) (0.64f * mScreenWidth + 0.5f), nocontent_img);
        nocontent_img.setImageBitmap(Utils.readBitMap(this, R.drawable.no_search));
    }

    /*
     * 初始化数据（搜索记忆）
     */
    @SuppressWarnings("static-access")
    private void init() {
        // A new suggestion adapter is made on every call. The clear-text button calls init again,
        // so it also rebuilds the history list.
        mSearchAutoAdapter = new HomeSearchAdapter(this, 11);
        gencenter_list.setAdapter(mSearchAutoAdapter);
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        String temp = sp.getString(SEARCH_HISTORY, "");
        // Only the last token decides visibility. Stored "a,b," splits to a and b, because
        // String.split drops trailing empty strings, so his ends as b and the history panel shows.
        // An empty stored value yields one empty token, so the empty image shows instead.
        String[] tmpHistory = temp.split(",");
        String his = "";

        for (int i = 0; i < tmpHistory.length; i++) {
            his = tmpHistory[i];
        }

        if (his.equals("")) {
            Historyrecord_linear.setVisibility(View.GONE);
            nocontent_img.setVisibility(View.VISIBLE);
        } else {
            Historyrecord_linear.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }

        gencenter_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // 当在搜索建议中选择了某个建议时，获取该建议
                String data = (String) mSearchAutoAdapter.getItem(position);
                // Setting the text fires the TextWatcher, which refilters the suggestions and
                // shows the clear button.
                search_ed.setText(data);
                keyWord = data;
                // saveSearchHistory reads the edit box, not keyWord, so the tapped text has to be
                // placed in search_ed before it is called; the tapped keyword then moves to the
                // front of the history.
                saveSearchHistory();
                Historyrecord_linear.setVisibility(View.GONE);
                // The bind methods append to these lists, so all four are emptied before a new
                // request; otherwise old rows would mix into the new result.
                setStrat.clear();
                customer.clear();
                projectGen.clear();
                notice.clear();
                mSearchAutoAdapter.initSearchHistory();
                mSearchAutoAdapter.performFiltering();
                String urll;
                // Module example: fId 5 and keyword "a b" give url + "5&keyWords=a%20b", then
                // "&pageSize=100" is appended. Company mode instead uses the company endpoint with
                // the area parameter from isArea and empty x and y.
                if (!samllarch_tx.getText().toString().equals("装修公司")) {
                    urll = url + fId + "&keyWords=" + Uri.encode(keyWord);
                } else {
                    urll = "/mobileHandle/company/company.ashx?action=list&keyword="
                            + Uri.encode(search_ed.getText().toString()) + isArea(city) + "&x=&y=";
                }
                // The reply returns through onSuccess or onFailure with code 732, where the
                // current label picks the parser.
                HttpCilentManager.getInstance().volleyRequest_GET(urll + "&pageSize=100", 732,
                        HomeSearchActivity.this);

            }
        });
    }

    /*
     * 初始化编辑框（搜索记忆）
     */
    private void initEdit() {
        //文本变化事件，当文本输入框中的内容变化时，动态更新建议列表
        search_ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including setText from a history tap or the clear button, refilters
                // the suggestion list.
                mSearchAutoAdapter.performFiltering();
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds at least one character.
                if (s.length() == 0) {
                    deleteText.setVisibility(View.GONE);
                } else {
                    deleteText.setVisibility(View.VISIBLE);
                }

            }

        });

    }

    /*
     * 键盘获取监听
     */
    public void select() {
        search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                //点击了键盘搜索按钮
                if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
                    if (search_ed.getText().toString() != null && !search_ed.getText().toString().equals("")) {
                        closeInputMethod();
                        // History is saved from the edit box before keyWord is reassigned, so a
                        // repeated keyword moves to the front.
                        saveSearchHistory();
                        setStrat.clear();
                        customer.clear();
                        projectGen.clear();
                        notice.clear();
                        // Hiding both the history panel and the empty image leaves the choice of
                        // what to show to the bind method or the error path.
                        Historyrecord_linear.setVisibility(View.GONE);
                        nocontent_img.setVisibility(View.GONE);
                        mSearchAutoAdapter.initSearchHistory();
                        mSearchAutoAdapter.performFiltering();
                        keyWord = search_ed.getText().toString();
                        String urll;
                        if (!samllarch_tx.getText().toString().equals("装修公司")) {
                            urll = url + fId + "&keyWords=" + Uri.encode(keyWord);
                        } else {
                            urll = "/mobileHandle/company/company.ashx?action=list&keyword="
                                    + Uri.encode(search_ed.getText().toString()) + isArea(city) + "&x=&y=";
                        }
                        // Uses the same code 732 as the history path, so both feed the same parser
                        // branch in onSuccess.
                        HttpCilentManager.getInstance().volleyRequest_GET(urll + "&pageSize=100", 732,
                                HomeSearchActivity.this);
                    }
                }
                return false;
            }

        });
    }

    /*
     * 后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in layers: an open menu closes first, then a visible result list falls
        // back to the history panel, and only then does the page finish. Back always returns false
        // here; every other key goes to the default handler.
        boolean OnkeyDwon = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inittype_lin.getVisibility() == View.VISIBLE) {
                inittype_lin.setVisibility(View.GONE);
            } else if (gencen_list.getVisibility() == View.VISIBLE) {
                gencen_list.setVisibility(View.GONE);
                Historyrecord_linear.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        } else {
            OnkeyDwon = super.onKeyDown(keyCode, event);
        }
        return OnkeyDwon;
    }

    /**
     * 直辖市按省份拼接，其余按城市拼接
     */
    private String isArea(String city) {
        // Every 全 character is removed before comparing. The four municipalities are sent as a
        // province and any other name as a city: 全上海 gives &prov=上海, 杭州 gives &city=杭州.
        if (city.replace("全", "").equals("北京") || city.replace("全", "").equals("天津") || city.replace("全", "").equals("上海") || city.replace("全", "").equals("重庆")) {
            return "&prov=" + city.replace("全", "");
        } else {
            return "&city=" + city.replace("全", "");
        }
    }

    /*
     * 初始化菜单
     */
    void initType(String json) {
        // 转换为JSON对象
        JSONArray data = JSON.parseArray(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("rows"));
        // 判断data字段里是否有值
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject obj = JSON.parseObject(data.get(i).toString());
                // 判断是否读取到一条数据
                if (obj != null) {
                    String id = obj.getString("id");
                    String name = obj.getString("name");
                    SearchType entity = new SearchType(id, name);
                    searchType.add(entity);
                }
            }
        }

        // The first entry becomes the default module, so a search before any menu tap uses its id
        // and label.
        if (searchType.size() > 0) {
            fId = searchType.get(0).getId();
            samllarch_tx.setText(searchType.get(0).getName());
        }
        // The adapter is attached after the list is filled, and menu taps are routed to this
        // activity's onItemClick.
        cohAdapter.notifyDataSetChanged();
        hometype_list.setAdapter(cohAdapter);
        hometype_list.setOnItemClickListener(this);
    }

    /**
     * 项目列表显示
     */
    public void ProjectBind(String json) {

        // Reads data.rows. Each row's project id, image, project name, client name, phone and
        // iscloud fill a Customer; the other constructor slots are empty strings.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
        JSONArray data = JSON.parseArray(jsondata.getString("rows"));

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject obj = JSON.parseObject(data.get(i).toString());
                // 判断是否读取到一条数据
                if (obj != null) {
                    int projectId = obj.getIntValue("projectId");
                    String imgPath = obj.getString("imgPath");
                    String projectName = obj.getString("projectName");
                    String clientName = obj.getString("clientName");
                    String contactMobile = obj.getString("contactMobile");
                    int iscloud = obj.getIntValue("iscloud");
                    Customer entity = new Customer(projectId, projectName, "", "", "", "", "", imgPath, "", "", clientName, contactMobile, "", iscloud, "");
                    customer.add(entity);
                }
            }
        }

        // An empty result hides the list and shows the project empty image; otherwise the list
        // shows and the image hides.
        if (customer.size() == 0) {
            gencen_list.setVisibility(View.GONE);
            nocontent_img.setImageBitmap(Utils.readBitMap(this, R.drawable.no_search_project));
            nocontent_img.setVisibility(View.VISIBLE);
        } else {
            gencen_list.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }

        // A new adapter is built over the same customer list on each search, with keyWord passed
        // in; row taps go to searchIntent with the list position.
        gencen_list.setAdapter(new CustomerAdapter(this, customer, R.layout.home_all_modularlist_item, 3, keyWord));
        gencen_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchIntent(position);
            }
        });
    }

    /*
     * 项目详情跳转
     */
    void searchIntent(int position) {
        // The module label picks the detail screen and its bundle. Most targets get the project id
        // as id plus a num value that differs by module: 我的客户(推送) sends num 1 with iscloud, while
        // 我的客户(客户) sends num 3 and number "0".
        Customer comm = customer.get(position);
        String title = samllarch_tx.getText().toString();
        if (title.equals("我的佣金")) {
            Intent intt = new Intent(this, CustomerDetailsActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "客户详情");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 2);
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("我要跟单")) {
            Intent intt = new Intent(this, CustomerGenearActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "客户详情");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 2);
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("我的客户(推送)")) {
            Intent intt = new Intent(this, CustomerDetailsActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "客户详情");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 1);
            data.putInt("iscloud", comm.getIscloud());
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("我的客户(客户)")) {
            Intent intt = new Intent(this, CustomerGenearActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "客户详情");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 3);
            data.putString("number", "0");
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("我的工地")) {
            Intent intt = new Intent(this, IProjectActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "项目详情");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 1);
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("在建项目")) {
        } else if (title.equals("客户报备")) {
            Intent intt = new Intent(this, CustomerGenearActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "客户详情");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 2);
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("概预算")) {
            Intent intt = new Intent(this, QuoteBookActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", comm.getProjectId());
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("施工进度")) {
        } else if (title.equals("在线验收")) {
        } else if (title.equals("工地评分")) {

        } else if (title.equals("派工管理")) {
        } else if (title.equals("工地签到")) {
            Intent intt = new Intent(this, SignListActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "签到列表");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 1);
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("巡检奖罚")) {
        } else if (title.equals("设计方案")) {
            Intent intt = new Intent(this, DesignSketchActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", comm.getProjectId());
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("项目材料")) {
            Intent intt = new Intent(this, BillOfMaterialActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "项目材料");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 3);
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("材料申购")) {
            Intent intt = new Intent(this, MaterialDistributionActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "材料申购");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 2);
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("材料配送")) {
            Intent intt = new Intent(this, MaterialDistributionActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "材料配送");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 1);
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("甲供材料")) {
            Intent intt = new Intent(this, MaterialScienceListActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "材料列表");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 1);
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("业务提成")) {
            Intent intt = new Intent(this, CustomerDetailsActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "客户详情");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 2);
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("项目付款")) {
            Intent intt = new Intent(this, ProjectPaymentActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "付款详情");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 1);
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("项目备用金")) {
            Intent intt = new Intent(this, PettyCashActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", comm.getProjectId());
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("材料费用")) {
            Intent intt = new Intent(this, BillOfMaterialActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "材料清单");
            data.putInt("id", comm.getProjectId());
            data.putInt("num", 1);
            intt.putExtra("data", data);
            startActivity(intt);
        } else if (title.equals("财务流水")) {
            // A row whose project id is 0 gets an alert instead of opening the revenue screen.
            if (comm.getProjectId() == 0) {
                DialogBox.alert(HomeSearchActivity.this, "没有详情可查看");
                return;
            }
            Intent intt = new Intent(this, RevenueActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", comm.getProjectId());
            data.putInt("posinum", 1);
            intt.putExtra("data", data);
            startActivity(intt);

        } else if (title.equals("项目结算")) {
            Intent intt = new Intent(this, SettlementActivity.class);
            Bundle data = new Bundle();
            data.putInt("id", comm.getProjectId());
            intt.putExtra("data", data);
            startActivity(intt);
        }
    }

    /*
    * 维修基金显示
    */
    private void repairBind(String json) {
        // Reads data.rows into ProjectGen entries carrying ID, the price and amount strings,
        // project, company, property, floor and room, refund flag and state.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
        JSONArray items = josndata.getJSONArray("rows");
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                // 判断是否读取到一条数据
                if (obj != null) {
                    int ID = obj.getIntValue("ID");
                    String maintainPrice = obj.getString("maintainPrice");
                    String usedAmount = obj.getString("usedAmount");
                    String duesAmount = obj.getString("duesAmount");
                    String imgPath = obj.getString("imgPath");
                    String projectName = obj.getString("projectName");
                    String companyname = obj.getString("companyname");
                    String propertyName = obj.getString("propertyName");
                    String floorCode = obj.getString("floorCode");
                    String roomCode = obj.getString("roomCode");
                    String isRefund = obj.getString("isRefund");
                    String state = obj.getString("state");
                    ProjectGen entity = new ProjectGen(projectName, propertyName, floorCode, roomCode, imgPath, companyname, ID, maintainPrice, usedAmount, duesAmount, isRefund, state);
                    projectGen.add(entity);
                }
            }
        }
        if (projectGen.size() == 0) {
            gencen_list.setVisibility(View.GONE);
            nocontent_img.setImageBitmap(Utils.readBitMap(this, R.drawable.no_search_project));
            nocontent_img.setVisibility(View.VISIBLE);
        } else {
            gencen_list.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }
        // Each tap opens repair details with that row's ID and state, taken from projectGen by
        // list position.
        gencen_list.setAdapter(new RepairAdapter(this, projectGen, R.layout.home_all_modularlist_item));
        gencen_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProjectGen pro = projectGen.get(position);
                Intent intt = new Intent(HomeSearchActivity.this, RepairDetailsActivity.class);
                Bundle data = new Bundle();
                data.putInt("id", pro.getID());
                data.putString("state", pro.getState());
                intt.putExtra("data", data);
                startActivity(intt);
            }
        });
    }

    /*
  * 付款通知显示
  */
    private void noticeBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
        // Writes the server's totalCount into the shared Utils.TOTALCOUNT field as a side effect
        // of showing notices.
        Utils.TOTALCOUNT = josndata.getIntValue("totalCount");
        // Rows are read through getJSONArray here rather than by reparsing the rows string as
        // ProjectBind and Bind do.
        JSONArray items = josndata.getJSONArray("rows");
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                // 判断是否读取到一条数据
                if (obj != null) {
                    int id = obj.getIntValue("id");
                    int pID = obj.getIntValue("pID");
                    String projectname = obj.getString("projectname");
                    String addmoney = obj.getString("addmoney");
                    int skqsid = obj.getIntValue("skqsid");
                    String skqs = obj.getString("skqs");
                    int ishandle = obj.getIntValue("ishandle");
                    String imgPath = obj.getString("imgPath");
                    String createTime = obj.getString("createTime");
                    Notice entity = new Notice(id, pID, projectname, addmoney, skqsid, skqs, ishandle, imgPath,
                            createTime);
                    notice.add(entity);
                }
            }
        }
        if (notice.size() == 0) {
            gencen_list.setVisibility(View.GONE);
            nocontent_img.setImageBitmap(Utils.readBitMap(this, R.drawable.no_search_project));
            nocontent_img.setVisibility(View.VISIBLE);
        } else {
            gencen_list.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }

        gencen_list.setAdapter(new NoticeAdapter(this, notice, R.layout.home_all_modularlist_item1));
        gencen_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A notice tap passes skqsid as dataid, pID as pid and the row id as cwId, with a
                // fixed title and num 1.
                Notice not = notice.get(position);
                Intent intt = new Intent(HomeSearchActivity.this, NoticeDetailsActivity.class);
                Bundle data = new Bundle();
                data.putString("title", "付款明细");
                data.putInt("dataid", not.getSkqsid());
                data.putInt("pid", not.getpID());
                data.putInt("cwId", not.getId());
                data.putInt("num", 1);
                intt.putExtra("data", data);
                startActivity(intt);
            }
        });
    }

    /*
     * 装修公司显示
     */
    public void Bind(String json) {

        // Reads data.rows into company entities: id, name, logo, level, cloud flag, coordinates,
        // distance, phone, selling point, star icons and comment count.
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
        JSONArray data = JSON.parseArray(jsondata.getString("rows"));

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject obj = JSON.parseObject(data.get(i).toString());
                // 判断是否读取到一条数据
                if (obj != null) {
                    int id = obj.getIntValue("id");
                    String companyName = obj.getString("companyName");
                    String logo = obj.getString("logo");
                    int user_level = obj.getIntValue("user_level");
                    int isopencloudserver = obj.getIntValue("isopencloudserver");
                    //经度
                    String x = obj.getString("x");
                    //纬度
                    String y = obj.getString("y");
                    //距离
                    String distance = obj.getString("distance");
                    //电话
                    String complaintmobile = obj.getString("complaintmobile");
                    //服务卖点
                    String tc = obj.getString("tc");
                    //评分
                    isRathingSum = obj.getIntValue("avgscore");
                    // Turns avgscore into five star icons: whole halves become full stars and a
                    // remainder makes one half star. The cast applies before the division.
                    // Example: 7 gives index 3 and remainder 0.5, so stars 1–3 are full, star 4
                    // half and star 5 empty; 8 gives four full stars and one empty.
                    isRathingIndex = (int) isRathingSum / 2;
                    isRathing = isRathingSum / 2f - isRathingIndex;
                    ratingBar = new int[5];
                    for (int k = 0; k < 5; k++) {
                        if (k < isRathingIndex) {
                            ratingBar[k] = R.drawable.icon_comment_sel;
                        } else {
                            // Resetting the remainder after its first use caps each row at one
                            // half star.
                            if (isRathing != 0) {
                                isRathing = 0;
                                ratingBar[k] = R.drawable.icon_comment_sel2;
                            } else {
                                ratingBar[k] = R.drawable.icon_comment_nor;
                            }
                        }
                    }
                    int commentCount = obj.getIntValue("commentCount");
                    // isRathingIndex, the count of full stars, is stored alongside the icon array.
                    mDecoCom entity = new mDecoCom(id, companyName, logo, user_level, isopencloudserver, x, y, distance,
                            complaintmobile, tc, isRathingIndex, commentCount, ratingBar);
                    setStrat.add(entity);
                }
            }
        }

        // Visibility is set here, but the adapter is installed later by the handler through
        // fillData.
        if (setStrat.size() == 0) {
            gencen_list.setVisibility(View.GONE);
            nocontent_img.setImageBitmap(Utils.readBitMap(this, R.drawable.no_company));
            nocontent_img.setVisibility(View.VISIBLE);
        } else {
            gencen_list.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }
        fillData();
    }

    // 异步任务结束后通知handler刷新装修公司列表
    private void fillData() {
        // doInBackground does no work. onPostExecute runs on the main thread and sends message
        // 291, so the company adapter is set by the handler after the task completes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void result) {
                handler.sendMessage(handler.obtainMessage(291));
                super.onPostExecute(result);
            }
        }.execute();
    }

    // 隐藏键盘
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether the input method is active for any view; the
        // search box's window token identifies which window's keyboard to hide.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(search_ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /*
     * 添加搜素记忆
     */
    @SuppressWarnings("static-access")
    private void saveSearchHistory() {
        // Trims the box text and does nothing when the result is empty.
        String text = search_ed.getText().toString().trim();
        if (text.length() >= 1 && !text.equals("")) {
            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
            String temp = sp.getString(SEARCH_HISTORY, "");
            // A repeated keyword moves to the front instead of being stored twice. Example: stored
            // "a,b," and text b split to [a, b]; b is removed, then inserted at 0, and "b,a," is
            // written back.
            String[] tmpHistory = temp.split(",");
            ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
            if (history.size() > 0) {
                for (int i = 0; i < history.size(); i++) {
                    if (text.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
                history.add(0, text);
            }


            // Each entry is written followed by a comma, so the stored string always ends with
            // one.
            if (history.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    sb.append(history.get(i) + ",");
                }
                // commit writes synchronously, so a following init call reads the updated history.
                sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
            } else {
                sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
            }
        }
    }

    /*
     * 清空搜索历史记录
     */
    public void cleanHistory() {
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in this preferences file; this class writes only the history key
        // there.
        editor.clear();
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the text hides the results and reruns init, which rebuilds the suggestion
            // adapter and chooses again between the history panel and the empty image.
            case R.id.deleteText://删除文字
                search_ed.setText("");
                gencen_list.setVisibility(View.GONE);
                init();
                break;
            case R.id.cancel_btn://取消搜索
                finish();
                break;
            // Toggles the module menu. Opening it also shows click_view, a tap area that closes
            // the menu and hides itself.
            case R.id.triangle2_tx:
                if (inittype_lin.getVisibility() == View.GONE) {
                    inittype_lin.setVisibility(View.VISIBLE);
                    click_view.setVisibility(View.VISIBLE);
                } else {
                    inittype_lin.setVisibility(View.GONE);
                }
                break;
            // The panel is hidden and the generic empty image restored before the stored history
            // is wiped.
            case R.id.eliminate_tx://清空历史记录
                Historyrecord_linear.setVisibility(View.GONE);
                nocontent_img.setVisibility(View.VISIBLE);
                nocontent_img.setImageBitmap(Utils.readBitMap(this, R.drawable.no_search));
                cleanHistory();
                break;
            case R.id.click_view:
                inittype_lin.setVisibility(View.GONE);
                click_view.setVisibility(View.GONE);
                break;
            // Restores module-tab styling and clears the menu highlight. samllarch_tx keeps its
            // current text, so a 装修公司 label set earlier stays until a menu entry is tapped.
            case R.id.projecttx:
                projecttx.setBackgroundColor(getResources().getColor(R.color.wuse24));
                decocompanytx.setTextColor(getResources().getColor(R.color.wuse41));
                bluetype = "";
                cohAdapter.notifyDataSetChanged();
                hometype_scr.setVisibility(View.VISIBLE);

                break;
            case R.id.decocompanytx:
                projecttx.setBackgroundColor(getResources().getColor(R.color.white));
                decocompanytx.setTextColor(getResources().getColor(R.color.wuse37));
                // Setting this label switches URL building, parsing and empty images to company
                // mode for the next search.
                samllarch_tx.setText("装修公司");
                hometype_scr.setVisibility(View.GONE);
                inittype_lin.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A menu tap sets the label, the module id used in search URLs and the highlighted name,
        // then redraws the menu so the new entry is colored.
        SearchType entity = (SearchType) cohAdapter.getItem(position);
        samllarch_tx.setText(entity.getName());
        inittype_lin.setVisibility(View.GONE);
        fId = entity.getId();
        bluetype = entity.getName();
        cohAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The empty-state image view is handed to Utils.ImageViewRecycle after the superclass
        // teardown.
        Utils.ImageViewRecycle(new ImageView[]{nocontent_img});
    }

    /* 显示适配器 */
    private class CoherentAdapter extends BaseAdapter {
        /**
         * Keeps the module list by reference; the inflater comes from the context given at
         * construction.
         */
        private LayoutInflater inflater;
        private List<SearchType> cohe;
        private int resourceId;

        /**
         * Caches the title view in the row's tag so recycled rows skip the findViewById lookup.
         */
        class ViewHolder {
            TextView cohetitle_tx;

            public ViewHolder(TextView cohetitle_tx) {
                this.cohetitle_tx = cohetitle_tx;
            }
        }

        public CoherentAdapter(Context context, List<SearchType> cohe, int walletItem) {
            this.cohe = cohe;
            this.resourceId = walletItem;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return cohe.size();
        }

        @Override
        public Object getItem(int position) {
            return cohe.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the cached TextView. The color is set on every bind because a
            // recycled row may still carry the highlight color of another entry.
            SearchType entity = (SearchType) getItem(position);
            TextView cohetitle_tx;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                cohetitle_tx = (TextView) convertView.findViewById(R.id.func_tx);
                convertView.setTag(new ViewHolder(cohetitle_tx));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                cohetitle_tx = holder.cohetitle_tx;
            }
            // The highlight matches by name against bluetype, so two entries with the same name
            // would both be colored.
            if (bluetype.equals(entity.getName())) {
                cohetitle_tx.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                cohetitle_tx.setTextColor(getResources().getColor(R.color.wuse41));
            }
            cohetitle_tx.setText("" + entity.getName());
            return convertView;
        }

    }

    /* 实体类 */
    private class SearchType {
        /**
         * id is the module id sent after moduleId=; name is the label shown in the menu and
         * compared against the mode strings.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public SearchType(String id, String name) {
            super();
            this.id = id;
            this.name = name;
        }

    }
}
