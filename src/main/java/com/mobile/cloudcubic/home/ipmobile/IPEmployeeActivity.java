/*
 * Lists on-duty employees fetched from the department service and lets the user call one by
 * tapping a row. onCreate builds the views and sends the first request. onSuccess sorts responses
 * by request code: 355 refills the plans list and the letterIndexes map that EmployeeAdapter
 * reads, and 5481 shows a result toast plus an animated overlay. A search and an EventBus
 * "Employee" message both rerun getData, and onDestroy unregisters from EventBus. A tap calls
 * through MobileConstants.call when the IP flag is 1, and otherwise opens the DialPhoneConstants
 * sheet.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.EmployeeAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IPEmployeeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SearchView searchView;
    private TextView mFindTx;
    private ListView mListView;
    private Context context = this;
    private EmployeeAdapter adapter;

    /**
     * plans and letterIndexes are handed to EmployeeAdapter in initData and afterwards only
     * cleared and refilled in place; reassigning either would leave the adapter showing the old
     * objects.
     */
    private List<DepartmentMember> plans = new ArrayList<>();
    /**
     * Maps each first letter to the index of the first employee in its group; the letter bar jumps
     * there through adapter.getLetterPosition.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    private CopyLetterBar mLetterBar;
    private String mSearchEdit = "";
    private int page_Index = 1;
    private View seeOrganization;
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread. It is
     * used to post the toasts and the overlay timeout.
     */
    private Handler handler = new Handler(Looper.myLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        initData();
        getData();
    }

    /**
     * EventBus delivers String events here on the main thread; only "Employee" reloads, and the
     * reload keeps the current keyword and page.
     */
    public void onEventMainThread(String tag) {
        if (tag.equals("Employee")) {
            getData();
        }
    }

    private void initData() {
        searchView = (SearchView) findViewById(R.id.search_view);
        mFindTx = (TextView) findViewById(R.id.find_tx);
        mListView = (ListView) findViewById(R.id.id_list_view);
        ScrollConstants.setListViewEmpty(mListView, this);
        seeOrganization = findViewById(R.id.id_see_organization);
        seeOrganization.setVisibility(View.GONE);
        adapter = new EmployeeAdapter(context, plans, letterIndexes);
        mListView.setAdapter(adapter);
        TextView overlay = (TextView) this.findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) this.findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            public void onLetterChanged(String letter) {
                int position = adapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Any "&keyword=" text is stripped from the search string. The page is reset to 1
                // so that Bind replaces the list instead of appending to it.
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
                getData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mListView.setOnItemClickListener(this);
    }

    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", mSearchEdit);
        // pageSize 10000 fetches the whole list as one page; page_Index is only ever set to 1
        // here, so each response replaces the list.
        _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex=" + page_Index
                + "&pageSize=10000", 355, params, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_employee_activity);
    }

    @Override
    protected String setTitleString() {
        return "在职员工";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Request codes tell responses apart; 355 is the employee list that getData asks for.
        if (code == 355) {
            Bind(result);
        } else if (code == 5481) {
            final JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflating with the decor view as root attaches the overlay to the window, once. It is
            // then looked up from there and hides when tapped.
            View mView = getWindow().getDecorView();
            if (mView.findViewById(R.id.all_ipmobile_drawview) == null) {
                inflater.inflate(R.layout.all_ipmobile_loading_view, (ViewGroup) mView);
            }
            final SimpleDraweeView mDrawee = (SimpleDraweeView) mView.findViewById(R.id.all_ipmobile_drawview);
            assert mDrawee != null;
            mDrawee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawee.setVisibility(View.GONE);
                }
            });
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + ProjectDisUtils.getPackName() + "/2130903459")).build();
            mDrawee.setController(mDraweeController);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Status 200 shows the server message with "success" replaced by the localized
                    // text, then shows the overlay for up to 10000 ms. The delayed check hides it
                    // only if a tap has not hidden it already. Any other status just shows the
                    // message.
                    if (jsonIsTrue.getIntValue("status") == 200) {
                        ToastUtils.showShortCenterToast(IPEmployeeActivity.this, jsonIsTrue.getString("msg").replace("success", "回拨成功"));
                        mDrawee.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if ( mDrawee.getVisibility() == View.VISIBLE)
                                    mDrawee.setVisibility(View.GONE);
                            }
                        }, 10000);
                    } else {
                        ToastUtils.showShortCenterToast(IPEmployeeActivity.this, jsonIsTrue.getString("msg"));
                    }

                }
            });
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A failed 5481 request gets a short toast posted through the handler; other codes go to
        // Config.setRequestFailure.
        if (code == 5481) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(IPEmployeeActivity.this, Config
                            .RequestFailure);
                }
            });
        } else {
            Config.setRequestFailure(this, obj);
        }
    }

    protected void Bind(String result) {
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            // Only page 1 clears the old rows and letter map; a later page would append to them.
            if (page_Index == 1) {
                plans.clear();
                letterIndexes.clear();
            }
            JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            JSONObject obj;
            // A null or empty rows array adds nothing, and the letter pass below then runs over
            // whatever plans already holds.
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("personnelName");
                        entity.img = obj.getString("avatar");
                        entity.company = obj.getString("departmentName");
                        entity.positionStr = obj.getString("roleName");
                        entity.pinyin = obj.getString("pinyin");
                        entity.mobile = obj.getString("mobile");
                        entity.colorR = obj.getIntValue("r");
                        entity.colorG = obj.getIntValue("g");
                        entity.colorB = obj.getIntValue("b");
                        entity.state=1;
                        plans.add(entity);
                    }
                }
            }
            // The letter pass runs over the whole list after filling it. An index is recorded
            // whenever its first letter differs from the previous row's, and the first row is
            // always recorded because it is compared with "". For letters A, A, B the map gets A→0
            // and B→2. The rows need to arrive grouped by pinyin, because a letter that appears
            // again later overwrites its earlier index.
            for (int index = 0; index < plans.size(); index++) {
                String currentLetter = PinyinUtils.getCopyLetter(plans.get(index).pinyin);
                String previousLetter = index >= 1 ? PinyinUtils.getCopyLetter(plans.get(index - 1).pinyin) : "";
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    letterIndexes.put(currentLetter, index);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the IP flag at 1, the call goes straight through MobileConstants while the loading
        // dialog shows, and onSuccess or onFailure closes that dialog. Otherwise the
        // DialPhoneConstants sheet offers a direct call or an IP call, and the IP item checks the
        // same flag again.
        if (Utils.getIPMobile((Activity) context, "boolean_params_card") == 1) {
            setLoadingDiaLog(true);
            MobileConstants.getInstance().call(this, Utils.getUsername(this), plans.get(position).mobile);
        } else {
            DialPhoneConstants.getInstance().setDial(context, plans.get(position).mobile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
