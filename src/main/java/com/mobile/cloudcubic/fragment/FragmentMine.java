/*
 * Builds the account page: it inflates the layout, shows or hides rows by app pack type and by
 * stored permission flags, and shows either a login button or a user info block depending on
 * whether a user is logged in. Profile data comes from a GET request tagged GET_USERINFO_CODE. A
 * second request, tagged 355, returns clientStatus, which toggles the owner feedback row. Both
 * replies arrive in onSuccess or onFailure, which also end the pull-to-refresh and hide the
 * loading overlay. onClick routes each row to its screen and sends guests to the login screen
 * first. The static Utils.MAIN_USER decides whether onCreate or onResume sends the first profile
 * request, and Bind stores the username that the password screen later receives.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragment;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.information.MyDiaryActivity;
import com.mobile.cloudcubic.information.QuizKnowLedgeActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.mine.CoherentUnitsActivity;
import com.mobile.cloudcubic.mine.CollectionActivity;
import com.mobile.cloudcubic.mine.CompanyManagerActivity;
import com.mobile.cloudcubic.mine.JiiBankaActivity;
import com.mobile.cloudcubic.mine.MyHanderActivity;
import com.mobile.cloudcubic.mine.PerfectDataActivity;
import com.mobile.cloudcubic.mine.PrizeExchangeActivity;
import com.mobile.cloudcubic.mine.SettingActivity;
import com.mobile.cloudcubic.mine.UpdatePwdActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintHomeActivity;
import com.mobile.cloudcubic.mine.poster.NewsPosterActivity;
import com.mobile.cloudcubic.mine.workorder.activity.CustomerWorkOrderActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.zxing.CaptuActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的
 */
@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FragmentMine extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreate; every widget field below is looked up from it, so none of
     * them is usable before onCreate has run.
     */
    private View view;
    private LinearLayout userinfo_linear, funtion_linear;
    private ImageView user_titlepic;
    private TextView username_tex, usertime_tex;
    private RelativeLayout userzili_rela, yunbi_find_rela, jifen_find_rela,
            my_list, my_hander, jiapin_find_rela, update_pwd,
            ImePosterRe, diary_re, service_re, site_re, collect_re, questions_re;
    private Button useresc_tex;
    /**
     * Filled only by Bind from the "username" key of a status-200 profile reply. It stays null
     * until such a reply arrives, and in that case null is what the password screen receives.
     */
    private String username;
    private RelativeLayout my_service_re,coherentunits;
    private LinearLayout mCompanyManagerLinear;
    private RelativeLayout mCompanyManagerRela,loadingRela,saoysao_re,owner_feekback;
    private PullToRefreshScrollView mScrollView;
    /**
     * Read from shared preferences on each onResume. When true, that resume hides the handler row
     * and the function block.
     */
    private boolean isdio;

    /**
     * Request tag for the profile call. onSuccess compares the returned code with it to send the
     * body to Bind rather than to the 355 branch or the toast.
     */
    private final int GET_USERINFO_CODE = 291;
    private LinearLayout mGoneLinear;

    /**
     * Sets up the page in a fixed order: find the views, apply visibility rules by pack type and
     * flags, switch between guest and user layout, attach click listeners, then set up the
     * pull-to-refresh. Any request sent here replies later through onSuccess or onFailure on this
     * fragment.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_mine, container, false);
        // On KitKat and later the status-bar spacer view is passed to a helper so the title area
        // sits correctly under the status bar; older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));
        useresc_tex = (Button) view.findViewById(R.id.useresc_tex);
        user_titlepic = (ImageView) view.findViewById(R.id.user_titlepic);
        username_tex = (TextView) view.findViewById(R.id.username_tex);
        usertime_tex = (TextView) view.findViewById(R.id.usertime_tex);
        userzili_rela = (RelativeLayout) view.findViewById(R.id.userzili_rela);
        yunbi_find_rela = (RelativeLayout) view.findViewById(R.id.yunbi_find_rela);
        jifen_find_rela = (RelativeLayout) view.findViewById(R.id.jifen_find_rela);
        jiapin_find_rela = (RelativeLayout) view.findViewById(R.id.jiapin_find_rela);
        userinfo_linear = (LinearLayout) view.findViewById(R.id.userinfo_linear);
        funtion_linear = (LinearLayout) view.findViewById(R.id.funtion_linear);
        diary_re = (RelativeLayout) view.findViewById(R.id.diary_re);
        service_re = (RelativeLayout) view.findViewById(R.id.service_re);
        site_re = (RelativeLayout) view.findViewById(R.id.site_re);
        mCompanyManagerLinear = (LinearLayout) view.findViewById(R.id.companymanager_linear);
        mCompanyManagerRela = (RelativeLayout) view.findViewById(R.id.companymanager_re);
        my_service_re = (RelativeLayout) view.findViewById(R.id.my_service_re);
        // This row starts hidden and nothing in this class shows it again, so its click case runs
        // only if other code makes it visible.
        my_service_re.setVisibility(View.GONE);
        my_list = (RelativeLayout) view.findViewById(R.id.my_list_re);
        owner_feekback = (RelativeLayout) view.findViewById(R.id.my_owner_feekback_re);
        my_hander = (RelativeLayout) view.findViewById(R.id.my_hander_re);
        update_pwd = (RelativeLayout) view.findViewById(R.id.update_pwd_re);
        ImePosterRe = (RelativeLayout) view.findViewById(R.id.ime_poster_re);
        collect_re = (RelativeLayout) view.findViewById(R.id.collect_re);
        coherentunits = (RelativeLayout) view.findViewById(R.id.coherentunits_re);
        saoysao_re = (RelativeLayout) view.findViewById(R.id.saoysao_re);
        questions_re = (RelativeLayout) view.findViewById(R.id.questions_re);
        loadingRela = (RelativeLayout) view.findViewById(R.id.loading_rela);
        mGoneLinear = (LinearLayout) view.findViewById(R.id.gone_linear);

        // Pack type 1 hides the questions and diary rows. The company id check inside has an empty
        // body, so the id has no effect here.
        if (ProjectDisUtils.getAppPackType()==1){
            if (SharePreferencesUtils.getBasePreferencesInteger(getActivity(),
                    "permission_params_companyid")>0){

            }
            questions_re.setVisibility(View.GONE);
            diary_re.setVisibility(View.GONE);
        }

        // Pack type 8 trims the page furthest: questions, diary, collection and related units
        // rows, plus the whole gone_linear block.
        if (ProjectDisUtils.getAppPackType() == 8) {
            questions_re.setVisibility(View.GONE);
            diary_re.setVisibility(View.GONE);
            collect_re.setVisibility(View.GONE);
            coherentunits.setVisibility(View.GONE);
            coherentunits.setVisibility(View.GONE);
            mGoneLinear.setVisibility(View.GONE);
        }

        // Only pack types 6 and 9 show the service phone row; the dialog it opens has a number
        // only for these two types.
        if (ProjectDisUtils.getAppPackType()==6 || ProjectDisUtils.getAppPackType() == 9)
            service_re.setVisibility(View.VISIBLE);

        // A stored client status of 0 hides owner feedback at start. The 355 reply in onSuccess
        // can later show or hide it again, so the server value wins once it arrives.
        if (SharePreferencesUtils.getBasePreferencesInteger(getActivity(), "permission_params_isClientStatus") == 0) {
            owner_feekback.setVisibility(View.GONE);
        }

        // A guest sees only the login button and no loading overlay. A logged-in user sees the
        // info block with the overlay, which stays until onSuccess or onFailure hides it.
        if (!Utils.isUser(getActivity())) {
            userinfo_linear.setVisibility(View.GONE);
            useresc_tex.setVisibility(View.VISIBLE);
            loadingRela.setVisibility(View.GONE);
        } else {
            userinfo_linear.setVisibility(View.VISIBLE);
            useresc_tex.setVisibility(View.GONE);
            loadingRela.setVisibility(View.VISIBLE);
            // When MAIN_USER is 1 the fetch is left to onResume, which sets it to 2 and sends the
            // same request. This keeps the profile from being requested twice on the same start.
            if (Utils.MAIN_USER != 1)
                _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", GET_USERINFO_CODE, this);
        }

        yunbi_find_rela.setOnClickListener(this);
        jifen_find_rela.setOnClickListener(this);
        jiapin_find_rela.setOnClickListener(this);

        mCompanyManagerRela.setOnClickListener(this);
        my_service_re.setOnClickListener(this);
        my_list.setOnClickListener(this);
        owner_feekback.setOnClickListener(this);
        // The handler row is always hidden here, even though a listener is attached on the next
        // line.
        my_hander.setVisibility(View.GONE);
        my_hander.setOnClickListener(this);
        saoysao_re.setOnClickListener(this);
        diary_re.setOnClickListener(this);
        service_re.setOnClickListener(this);
        update_pwd.setOnClickListener(this);
        ImePosterRe.setOnClickListener(this);
        collect_re.setOnClickListener(this);
        coherentunits.setOnClickListener(this);
        useresc_tex.setOnClickListener(this);
        questions_re.setOnClickListener(this);
        userzili_rela.setOnClickListener(this);
        site_re.setOnClickListener(this);
        //下拉刷新
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode BOTH turns on pull-down and pull-up gestures; only pull-down does real work in the
        // listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        // The listener keeps the spinner and the data in step. A guest's refresh is ended at once,
        // because no request is sent and so no callback would end it.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!Utils.isUser(getActivity())) {
                    useresc_tex.setVisibility(View.VISIBLE);
                    loadingRela.setVisibility(View.GONE);
                    userinfo_linear.setVisibility(View.GONE);
                    mScrollView.onRefreshComplete();
                } else {
                    loadingRela.setVisibility(View.VISIBLE);
                    userinfo_linear.setVisibility(View.VISIBLE);
                    useresc_tex.setVisibility(View.GONE);
                    _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo",
                            GET_USERINFO_CODE, FragmentMine.this);
                }
            }

            // Pull-up has nothing to load, so it ends the refresh straight away; otherwise the
            // footer spinner would stay on screen.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        return view;
    }

    /**
     * Title text supplied to the base fragment's header.
     */
    @Override
    protected String setTitleString() {
        return "我的";
    }

    /**
     * The back and intent clicks from the base fragment's header do nothing on this page.
     */
    @Override
    protected void onBackClick(View v) {

    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Shared reply handler for every request this fragment sends. The refresh and overlay are
     * cleared first for any code, so the UI settles even when the body goes to the toast branch.
     */
    @Override
    public void onSuccess(String result, int code) {
        mScrollView.onRefreshComplete();
        loadingRela.setVisibility(View.GONE);
        if (code == GET_USERINFO_CODE) {
            Bind(result);
        } else if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The raw body is parsed a second time to read clientStatus, which sits next to
                // status at the top level of the reply.
                int clientStatus = JSON.parseObject(result).getIntValue("clientStatus");
                if (clientStatus == 0) {
                    owner_feekback.setVisibility(View.GONE);
                } else {
                    owner_feekback.setVisibility(View.VISIBLE);
                }
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else {
            // A reply with an unknown code is shown raw as a short centred toast.
            ToastUtils.showShortCenterToast(getActivity(), result);
        }
    }

    /**
     * Shared failure handler: the error object is passed to Config for reporting, then the refresh
     * and overlay are cleared just as on success.
     */
    @Override
    public void onFailure(Object obj, int code) {
        Config.setRequestFailure(getActivity(), obj);
        mScrollView.onRefreshComplete();
        loadingRela.setVisibility(View.GONE);
    }

    /**
     * Routes row taps by view id. Most cases first check the login state and, for a guest, set
     * loginError to 5 and open the login screen instead of the target.
     */
    @Override
    public void onClick(View v) {
        Bundle data;
        switch (v.getId()) {
            case R.id.userzili_rela:  //编辑信息
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    Intent perfec = new Intent(getActivity(),
                            PerfectDataActivity.class);
                    perfec.putExtra("n", false);
                    startActivity(perfec);
                }
                break;
            // The explicit login button sets loginError to 0, unlike the guarded rows, which set 5
            // before redirecting.
            case R.id.useresc_tex: // 登录
                Utils.loginError = 0;
                startActivity(new Intent(getActivity(),
                        DecorateLoginActivity.class));
                break;

            // For a logged-in user this case does nothing; only a guest is sent to login.
            case R.id.yunbi_find_rela:   //查看云币信息
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                }
                break;

            case R.id.jifen_find_rela: //查看积分
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    Intent prize = new Intent(getActivity(),
                            PrizeExchangeActivity.class);
                    startActivity(prize);
                }

                break;

            case R.id.jiapin_find_rela: // 查找家拼信息
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {

                    // The shared data Bundle carries num = 1 under the "data" extra; the scan case
                    // builds the same shape.
                    data = new Bundle();
                    Intent jifen_rala = new Intent(getActivity(),
                            JiiBankaActivity.class);
                    data.putInt("num", 1);
                    jifen_rala.putExtra("data", data);
                    startActivity(jifen_rala);
                }

                break;
            case R.id.companymanager_re://公司管理
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), CompanyManagerActivity.class);
                    // The stored company id goes to the company screen as "id"; the id is read at
                    // click time, so it reflects the current preferences.
                    intent.putExtra("id", SharePreferencesUtils.getBasePreferencesInteger(getActivity(), "permission_params_companyid"));
                    startActivity(intent);
                }
                break;
            case R.id.my_service_re: // 打开官网
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    // An implicit VIEW intent with an http Uri lets the system choose a browser
                    // for the site.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://www.vendor.example");
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;

            case R.id.my_list_re: // 我的工单
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(),
                            CustomerWorkOrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_owner_feekback_re://业主反馈
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(),
                            ComplaintHomeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_hander_re: // 我的订单

                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(),
                            MyHanderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.update_pwd_re: //修改密码
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    Intent update = new Intent(getActivity(),
                            UpdatePwdActivity.class);
                    // The username from the last successful Bind is wrapped in a Bundle under
                    // "data".
                    Bundle name = new Bundle();
                    name.putString("username", username);
                    update.putExtra("data", name);
                    startActivity(update);
                }
                break;
            case R.id.ime_poster_re: //文章海报

                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    Intent inte = new Intent(getActivity(),
                            NewsPosterActivity.class);
                    startActivity(inte);
                }
                break;
            case R.id.collect_re://我的收藏

                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    Intent inte = new Intent(getActivity(),
                            CollectionActivity.class);
                    startActivity(inte);
                }

                break;
            case R.id.saoysao_re:  //扫一扫
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    Intent inte = new Intent(getActivity(),
                            CaptuActivity.class);
                    data = new Bundle();
                    data.putInt("num", 1);
                    inte.putExtra("data", data);
                    startActivity(inte);
                }
                break;
            case R.id.questions_re: //提问知识
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {

                    // KNOW_LEDGE is set to 1 on Utils before the questions screen starts, so that
                    // screen can read it.
                    Utils.KNOW_LEDGE = 1;
                    Intent intzhi = new Intent(getActivity(), QuizKnowLedgeActivity.class);
                    Bundle datac = new Bundle();
                    datac.putString("title", "知识问答");
                    datac.putString("left", "最新提问");
                    datac.putString("center", "等待回答");
                    datac.putString("right", "我的问答");
                    intzhi.putExtra("data",datac);
                    startActivity(intzhi);

                }
                break;
            case R.id.diary_re: //日志分享

                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    Intent ine = new Intent(getActivity(), MyDiaryActivity.class);
                    startActivity(ine);
                }

                break;
            // Unlike the other rows, this one needs no login check.
            case R.id.service_re:  //客服电话

                // The dialog text defaults to one number, and pack type 9 replaces it with
                // another.
                String content = "客服电话：400-000-0000";
                if (ProjectDisUtils.getAppPackType() == 9) {
                    content = "客服电话：021-00000000";
                }
                // The negative button has an empty handler, so it only dismisses the dialog.
                new AlertDialog(getContext()).builder().setTitle(getActivity().getResources().getString(R.string.activity_name)).setMsg(content).setPositiveButton("立即拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number dialled depends on pack type. Types 6 and 9 each dial their
                        // own number, and any other type dials nothing, although the row is only
                        // made visible for those two.
                        if (ProjectDisUtils.getAppPackType() == 6) {
                            DialPhoneConstants.getInstance().setDial(getActivity(), "4000000000");
                        } else if (ProjectDisUtils.getAppPackType() == 9) {
                            DialPhoneConstants.getInstance().setDial(getActivity(), "02100000000");
                        }
                    }
                }).setNegativeButton("暂不需要", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.coherentunits_re: //相关单位
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    // pageid = 1 and the title go to the related units screen inside the "data"
                    // Bundle.
                    Intent cohere = new Intent(getActivity(), CoherentUnitsActivity.class);
                    Bundle datat = new Bundle();
                    datat.putInt("pageid", 1);
                    datat.putString("title", "相关单位");
                    cohere.putExtra("data", datat);
                    startActivity(cohere);
                }

                break;
            case R.id.site_re:
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(),
                            DecorateLoginActivity.class));
                } else {
                    Intent setting = new Intent(getActivity(), SettingActivity.class);
                    // The "n" extra is false here, the same value the profile-edit case sends to
                    // its screen.
                    setting.putExtra("n", false);
                    startActivity(setting);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every return to the page: apply the isdio flag, refresh the client status with
     * request 355, and take over the first profile fetch when MAIN_USER is 1.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The flag lives in the "cloudiomain" preferences file and defaults to false. When it is
        // false nothing is set visible again, so rows hidden on an earlier resume stay hidden.
        isdio = getActivity().getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).getBoolean("isdio", false);
        if (isdio) {
            my_hander.setVisibility(View.GONE);
            funtion_linear.setVisibility(View.GONE);
        }

        // A logged-in user gets the client-status check on every resume, so the feedback row
        // follows the server even after settings change elsewhere.
        if (Utils.isUser(getActivity())) {
            _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist", 355, this);
        }
        // Runs once per MAIN_USER = 1 hand-off: setting it to 2 makes later resumes skip this
        // block. Example: with value 1, onCreate skips the profile call, the first onResume sends
        // it and stores 2, and the next resume sends only request 355.
        if (Utils.MAIN_USER == 1) {
            Utils.MAIN_USER = 2;
            if (!Utils.isUser(getActivity())) {
                useresc_tex.setVisibility(View.VISIBLE);
                userinfo_linear.setVisibility(View.GONE);
            } else {
                userinfo_linear.setVisibility(View.VISIBLE);
                useresc_tex.setVisibility(View.GONE);
                _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo",
                        GET_USERINFO_CODE, this);
            }
        }
    }

    /**
     * 显示数据
     **/
    public void Bind(String json) {
        // The reply is parsed first, but the login state is applied before status is checked, so
        // the layout matches the current session even when the reply is an error.
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (!Utils.isUser(getActivity())) {

            useresc_tex.setVisibility(View.VISIBLE);
            userinfo_linear.setVisibility(View.GONE);

        } else {
            userinfo_linear.setVisibility(View.VISIBLE);
            useresc_tex.setVisibility(View.GONE);
        }

        // Only status 200 fills the header. For any other status the fields keep their earlier
        // values and the server's msg is shown in a dialog.
        if (jsonobj.getIntValue("status") == 200) {

            String portrait = jsonobj.getString("Avatars");

            String realname = jsonobj.getString("RealName");

            // Kept in a field, not a local, because the password case in onClick reads it later.
            username = jsonobj.getString("username");

            String usertime = jsonobj.getString("lastlogintime");

            // Memory and disk caching are off, so each Bind downloads the avatar again. The
            // default head is shown while loading and on failure. RGB_565 uses 2 bytes per pixel
            // against 4 for ARGB_8888, so a 200x200 avatar takes 80,000 bytes instead of 160,000.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.userhead_portrait)
                    .showImageOnFail(R.drawable.userhead_portrait)
                    .cacheInMemory(false).cacheOnDisk(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoader.getInstance().displayImage(
                    Utils.getImageFileUrl(portrait), user_titlepic,
                    options);

            // An empty real name shows a placeholder text instead of a blank line.
            if (realname.equals("")) {
                username_tex.setText("未填写姓名");
            } else {
                username_tex.setText("" + realname);
            }
            // The last-login value is shown exactly as the server sent it, after a fixed label.
            usertime_tex.setText("上次登录：" + usertime);
        } else {

            DialogBox.alert(getActivity(), jsonobj.getString("msg"));

        }

    }
}
