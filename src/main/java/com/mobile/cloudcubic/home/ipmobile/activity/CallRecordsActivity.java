/*
 * Lists call records page by page, with keyword search, an employee filter for users allowed to
 * see everyone, and in-row playback of call recordings. Every load uses request id 357. pageIndex,
 * keyWord and rolePhone hold the current query, so a pull-up repeats it for the next page, while a
 * search, the employee filter or a pull-down resets them and starts from page 1. getDateList
 * replaces the list on page 1 and appends on later pages. A single MediaPlayer is reused for all
 * rows: setUrl resets and prepares it, and its prepared, error and completion callbacks update the
 * row's animation and isPlay flag; onDestroy releases it.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.ipmobile.adapter.CallRecordsAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.CallRecords;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Entry:通话记录
 */
public class CallRecordsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, CallRecordsAdapter.PlayRecord {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll listViewScroll;
    private ArrayList<CallRecords> callList = new ArrayList<>();//数据集合
    private CallRecordsAdapter callRecordsAdapter;
    private SearchView searchView;//搜索

    /**
     * This is the 1-based page of the last request. It is moved back one step when a request for a
     * page above 1 fails, so the next pull-up asks for that same page again.
     */
    private int pageIndex = 1;
    /**
     * A search sets it, and a pull-down or the employee filter clears it to null. A pull-up
     * resends whatever is held, so later pages match the query that produced page 1.
     */
    private String keyWord;//搜索关键字
    /**
     * This is set from the employee picker's result and cleared by a search or a pull-down. A
     * pull-up sends it only when it is non-null.
     */
    private String rolePhone;//员工筛选
    /**
     * Starts at 1 and is overwritten by each successful page; onIntentClick opens the picker only
     * while it is 0.
     */
    private int accessRight = 1;//查看全部权限（为0时有查看全部）
    private MediaPlayer mediaPlayer;//播放器

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_callrecord_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once and reused for every recording; setUrl resets it before each new source.
        mediaPlayer = new MediaPlayer();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        listViewScroll = (ListViewScroll) findViewById(R.id.lv_record);
        ScrollConstants.setListViewEmpty(listViewScroll,this);
        callRecordsAdapter = new CallRecordsAdapter(this, callList);
        listViewScroll.setAdapter(callRecordsAdapter);
        callRecordsAdapter.setPlayListen(this);
        // BOTH lets a pull-down reload page 1 and a pull-up fetch the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                // Strips the "&keyword=" prefix if present, e.g. "&keyword=Li" becomes "Li".
                keyWord = editcon.replace("&keyword=", "");
                // A new search drops any employee filter, so this POST carries only the keyword.
                rolePhone = null;
                HashMap<String, String> params = new HashMap<>();
                params.put("keyWord", keyWord);//关键字
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/myProjectCall.ashx?action=callrecord", pageIndex,
                        Config.pageSize, 357, params, CallRecordsActivity.this);
            }
        });
        setLoadingDiaLog(true);
        // The first load is a GET for page 1 with no keyword or employee filter.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/myProjectCall.ashx?action=callrecord", pageIndex,
                Config.pageSize, 357, CallRecordsActivity.this);
    }

    @Override
    public void onSuccess(String result, int bizId) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (bizId == 357) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // getDateList parses the same result again and checks its status a second time.
                getDateList(result);
            } else {
                if (pageIndex > 1) {
                    // Undoes the increment made by onPullUpToRefresh, e.g. a failed request for
                    // page 3 sets pageIndex back to 2; page 1 is never decremented.
                    pageIndex--;
                }
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int bizId) {
        // Uses the same rollback as the non-200 path, so network failures also allow the same page
        // to be retried.
        if (bizId == 357 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(CallRecordsActivity.this, result);
    }

    @Override
    protected void onIntentClick(View v) {
        // 查看全部员工权限
        if (accessRight == 0) {
            Intent intent = new Intent(this, XZPersonnelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num", 23);
            intent.putExtra("data", bundle);
            // onActivityResult acts only when request code 16 comes back with result code 256.
            startActivityForResult(intent, 16);
        }
    }

    @Override
    protected String setTitleString() {
        return "通话记录";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {//下拉
        setLoadingContent("数据加载中");
        pageIndex = 1;
        keyWord = null;
        // A pull-down clears both filters and returns to the unfiltered first page.
        rolePhone = null;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/myProjectCall.ashx?action=callrecord", pageIndex,
                Config.pageSize, 357, CallRecordsActivity.this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {//上拉
        setLoadingContent("数据加载中");
        // Incremented before sending; both failure paths decrement it again.
        pageIndex++;
        setLoadingDiaLog(true);
        HashMap<String, String> params = new HashMap<>();
        // Sent even when keyWord is null, which happens after a pull-down or after the employee
        // filter.
        params.put("keyWord", keyWord);//关键字
        if (rolePhone != null) {
            params.put("rolePhone", rolePhone);
        }
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/myProjectCall.ashx?action=callrecord", pageIndex,
                Config.pageSize, 357, params, CallRecordsActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 256 carries the chosen employee's phone in the "type" extra.
        if (requestCode == 16 && resultCode == 256)//员工信息查看全部
        {
            setLoadingContent("数据加载中");
            pageIndex = 1;
            setLoadingDiaLog(true);
            HashMap<String, String> params = new HashMap<>();
            rolePhone = data.getStringExtra("type");
            // The keyword is cleared, so the employee filter is never combined with an earlier
            // search.
            keyWord = null;
            params.put("rolePhone", rolePhone);
            _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/myProjectCall.ashx?action=callrecord", pageIndex,
                    Config.pageSize, 357, params, CallRecordsActivity.this);
        }
    }

    /**
     * 信息解析
     *
     * @param result
     */
    private void getDateList(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alertFins(this, object.getString("msg"));
        } else {
            // The raw result is parsed again here; if data is null, the list and adapter are left
            // untouched.
            JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (data != null) {
                // Page 1 replaces the list; any later page is appended to it.
                if (pageIndex == 1) {
                    callList.clear();
                }
                // Re-read on every page; when it is 0, the title bar's operation text is set to
                // "查看".
                accessRight = data.getIntValue("accessRight");// 查看全部员工权限
                if (accessRight == 0)//有查看全部
                {
                    setOperationContent("查看");
                }
                JSONArray array = JSON.parseArray(data.getString("group"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject check = JSON.parseObject(array.get(i).toString());
                        if (check != null) {
                            CallRecords callRecord = new CallRecords();
                            callRecord.id = check.getIntValue("id");//通话id
                            // Every record gets a copy of the page-level accessRight.
                            callRecord.accessRight = data.getIntValue("accessRight");// 查看全部员工权限
                            callRecord.url = check.getString("url");//录音的url
                            callRecord.duration = check.getString("duration");//通话时间
                            callRecord.createTime = check.getString("createTime");//通话创建时间
                            callRecord.level = check.getIntValue("level");//通话方向
                            callRecord.contactMobile = check.getString("contactMobile");//通话电话
                            callRecord.name = check.getString("name");//员工名字
                            callRecord.companyName = check.getString("companyName");//公司
                            callRecord.callType = check.getIntValue("callType");//通话类型
                            callRecord.lables = new ArrayList<>();
                            FlowLayoutEntity one = new FlowLayoutEntity();//客户分类
                            one.lable = check.getString("typeName");
                            one.backColor = check.getString("color");//分类背景颜色
                            one.textColor = check.getString("fontColor");//分类字体颜色
                            // Each label is added only when its name is non-empty, so a record has
                            // zero, one or two labels, with type before stage.
                            if (!TextUtils.isEmpty(check.getString("typeName")))
                                callRecord.lables.add(one);
                            FlowLayoutEntity two = new FlowLayoutEntity();//客户阶段
                            two.lable = check.getString("flowNameStr");
                            two.backColor = check.getString("colorFlow");//阶段背景颜色
                            two.textColor = check.getString("fontColorFlow");//阶段字体颜色
                            if (!TextUtils.isEmpty(check.getString("flowNameStr")))
                                callRecord.lables.add(two);
                            callList.add(callRecord);
                        }
                    }
                }
                callRecordsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 播放录音
     *
     * @param position
     * @param url
     */
    @Override
    public void setUrl(final int position, String url) {
        try {
            // Any recording already playing is stopped first, so only one plays at a time.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // reset returns the player to its idle state, which is what lets setDataSource accept
            // a new url.
            mediaPlayer.reset();
            setLoadingContent("获取录音中");
            setLoadingDiaLog(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            // Preparation runs in the background, and the loading dialog stays open until
            // onPrepared hides it.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    setLoadingDiaLog(false);
                    mediaPlayer.start();
                    // Finds the row view by using position as a child index of the list, then
                    // starts the play animation on its record_img.
                    LinearLayout linearLayout = (LinearLayout) listViewScroll.getChildAt(position);
                    ImageView recordIV = (ImageView) linearLayout.findViewById(R.id.record_img);
                    //设置录音播放动画背景
                    recordIV.setImageResource(R.drawable.animation_list_ipmobile_record_play);
                    AnimationDrawable animationDrawable = (AnimationDrawable) recordIV.getDrawable();
                    animationDrawable.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playFailed(position);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener for it.
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LinearLayout linearLayout = (LinearLayout) listViewScroll.getChildAt(position);
                    ImageView recordIV = (ImageView) linearLayout.findViewById(R.id.record_img);
                    //取消播放动画
                    AnimationDrawable animationDrawable = (AnimationDrawable) recordIV.getDrawable();
                    animationDrawable.stop();
                    // Setting isPlay to 0 and notifying the adapter lets it redraw the row in its
                    // stopped state.
                    CallRecords callRecords = callList.get(position);
                    callRecords.isPlay = 0;
                    callList.set(position, callRecords);
                    callRecordsAdapter.notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from setDataSource ends the same way as a playback error.
            playFailed(position);
        }
    }

    /**
     * Shared by the error callback and the IOException path: it hides the loading dialog, marks
     * the row as not playing, and shows a "播放失败" toast.
     */
    private void playFailed(int position) {
        setLoadingDiaLog(false);
        CallRecords callRecords = callList.get(position);
        callRecords.isPlay = 0;
        callList.set(position, callRecords);
        callRecordsAdapter.notifyDataSetChanged();
        ToastUtils.showShortCenterToast(CallRecordsActivity.this, "播放失败");
    }

    @Override
    public void stopPlay(int position) {
        // Acts only while something is playing; otherwise the row's isPlay flag is left unchanged.
        if (mediaPlayer.isPlaying()) {
            CallRecords callRecords = callList.get(position);
            callRecords.isPlay = 0;
            callList.set(position, callRecords);
            callRecordsAdapter.notifyDataSetChanged();
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // release frees the player's resources, and setting the field to null stops later code
            // from using a released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
