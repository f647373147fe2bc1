/*
 * Abstract base for screens that share a top bar with back and action buttons, a title, a help
 * link and a loading dialog. onCreate inflates the shared layout, lets the subclass add its
 * content through onCreateView, then init binds the bar and routes the two buttons to onBackClick
 * and onIntentClick. It also shows the help link when HelpIntentManager knows the running screen.
 * The screen registers itself in ExitthEApplication.mContext while alive, taps outside a focused
 * EditText close the soft keyboard, and the loading dialog is dismissed at destroy.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.ExitthEApplication;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

/**
 * 功能描述:基例类
 */
public abstract class BaseActivity extends Activity implements HttpManagerIn{
    /**
     * Header views found by id in init; each stays null until init runs, and the setters without a
     * null check need them.
     */
    private View allBack;//返回
    private View allOperation;//输入框后面按钮
    private View allOperation1;//输入框后面按钮2
    private TextView allTitleName;//操作名称
    private Button backBtn;//确认返回按钮
    private Button operationBtn;//按钮确认
    private Button operationBtn1;//按钮确认1
    /**
     * Set to this just before init; the help listeners pass it to HelpIntentManager, which casts
     * it to Activity.
     */
    private Context context;
    private View helpView;
    private LoadingDialog mDialog;//加载动画
    private LinearLayout titlehelpLinear;

    /**
     * Called after the shared layout is set but before init, so the header fields and mDialog are
     * still null inside it; setLoadingDiaLog only logs then, and setters without a null check
     * cannot be used yet.
     */
    protected abstract void onCreateView(Bundle savedInstanceState);
    /**
     * Read once by init for the first title; setTitleContent can change it later.
     */
    protected abstract String setTitleString();
    protected abstract void onIntentClick(View view);
    protected abstract void onBackClick(View view);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared layout must supply all_back_btn, all_operation_btn and all_titlename, because
        // init uses them without null checks.
        setContentView(R.layout.top_operation_main);
        onCreateView(savedInstanceState);
        context=this;
        init();
    }
    /**
     * Hands subclasses the HttpCilentManager from getInstance; nothing is kept in this class.
     */
    public HttpCilentManager _Volley() {
        return HttpCilentManager.getInstance();
    }
    //初始化
    private void init() {
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        allBack = findViewById(R.id.all_back);
        allOperation = findViewById(R.id.all_operation);
        allOperation1 = findViewById(R.id.all_operation1);
        backBtn=(Button)findViewById(R.id.all_back_btn);
        operationBtn=(Button)findViewById(R.id.all_operation_btn);
        operationBtn1=(Button)findViewById(R.id.all_operation_btn1);
        allTitleName=(TextView)findViewById(R.id.all_titlename);
        titlehelpLinear=(LinearLayout) findViewById(R.id.titlehelp_linear);
        helpView=findViewById(R.id.help_view);
        // The title comes from the subclass and overwrites any text put on all_titlename before
        // init.
        allTitleName.setText(setTitleString());
        // When all_operation1 is present, all_operation_btn1 must be present too, since it is
        // hidden here without its own check.
        if(allOperation1!=null) {
            allOperation1.setVisibility(View.GONE);
            operationBtn1.setVisibility(View.GONE);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        operationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIntentClick(v);
            }
        });
        // Each activity built on this base replaces the application-wide context when it is
        // created or resumed, and clears it at destroy if it still holds it.
        ExitthEApplication.mContext=this;
        // getIntentActivityName both tests the running screen's class name and, on a match, saves
        // its help keys to preferences; only then does the help icon appear and get a listener.
        // Example: a top activity ending in ReportHomeActivity stores base and GZHB and returns
        // true.
        if(HelpIntentManager.getIntentActivityName((Activity)context,getRunningActivityName())){
            if(titlehelpLinear!=null&&helpView!=null) {
                helpView.setVisibility(View.VISIBLE);
                titlehelpLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The visibility check keeps this listener inert if setHelpView has since
                        // hidden the help icon without replacing the listener.
                        if (helpView.getVisibility() == View.VISIBLE) {
                            // setGoIntent stores this screen's keys again before it reads them from
                            // preferences.
                            HelpIntentManager.setGoIntent(context, getRunningActivityName());
                        }
                    }
                });
            }
        }
    }
    //内存清理
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only these three levels request a collection; any other level, such as
        // TRIM_MEMORY_RUNNING_MODERATE, just reaches the superclass. System.gc is only a hint to
        // the runtime.
        switch (level){
            case TRIM_MEMORY_RUNNING_LOW:
                System.gc();
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                System.gc();
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                System.gc();
                break;
        }
    }

    //设置加载动画
    protected void setLoadingDiaLog(boolean is){
        // mDialog is null before init and after onDestroy, so in those windows the request is
        // logged and ignored.
        if (null == mDialog) {
            Log.i("BaseActivity.this", "对话框为空！");
        } else {
            if (is) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }
        }
    }
    protected void setBackImage(int image){
        // These image and text helpers have no null checks, so they need init to have found the
        // views and must be called once onCreate has finished.
        allBack.setBackgroundResource(image);
    }

    protected void setOperationImage(int image){
        allOperation.setBackgroundResource(image);
    }

    protected void setOperationImage1(int image){
        allOperation1.setBackgroundResource(image);
    }

    protected void   setOperationContent(String content){
        operationBtn.setText(content);
    }
    protected String getOperationContent(){
        return operationBtn.getText().toString();
    }

    protected String getTitleContent(){
        return allTitleName.getText().toString();
    }

    protected void   setLoadingContent(String content){
       if(mDialog!=null){
           mDialog.setText(content);
       }
    }

    protected void   setTitleContent(String content){
        // Guarded, so a call before init leaves the title unchanged, and init then writes
        // setTitleString's text anyway.
        if(allTitleName!=null){
            allTitleName.setText(content);
        }
    }

    /**
     * Gives subclasses the action button itself; its click listener was already set by init to
     * call onIntentClick.
     */
    protected Button getAllOperation(){
        return operationBtn;
    }

    /**
     * A non-empty value shows the help icon and installs a listener that opens the instructions
     * with this base and value, replacing the one from init. Null or empty only hides the icon,
     * leaving the old listener, which the visibility check then keeps inert. Example: a call with
     * project and SJJD makes a tap call setIntent with those two strings.
     */
    protected void setHelpView(String base,String value){
        if(!TextUtils.isEmpty(value)){
            if(titlehelpLinear!=null&&helpView!=null) {
                helpView.setVisibility(View.VISIBLE);
                titlehelpLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (helpView.getVisibility() == View.VISIBLE) {
                            HelpIntentManager.setIntent(context, base, value);
                        }
                    }
                });
            }
        }else{
            if(titlehelpLinear!=null&&helpView!=null) {
                helpView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers on every resume, so the visible screen holds mContext again after another
        // screen had replaced it.
        ExitthEApplication.mContext=this;
    }

    //回收
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still holds this, so destroying an older screen does not wipe a newer
        // screen's registration.
        if(ExitthEApplication.mContext==this){
            ExitthEApplication.mContext=null;
        }
        // Dismissed and dropped so later loading calls become no-ops instead of using the dialog
        // of a destroyed screen.
        if(mDialog!=null){
            mDialog.dismiss();
            mDialog=null;
        }
    }
    //点击隐藏键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity's onTouchEvent only gets touches no view handled; on a press, the keyboard
        // is closed when the press falls outside the focused field.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.onTouchEvent(event);
    }
    /**
     * Returns true only when the focused view is an EditText and the press lies outside its
     * rectangle in the window. Example: a field at (100,200) sized 300x50 spans x 100..400 and y
     * 200..250, so a press at (150,220) gives false and one at (150,300) gives true. The
     * comparisons are strict, so a press exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = { 0, 0 };
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    private void hideKeyboard(IBinder token) {
        // A null token, from a view not attached to a window, is skipped; HIDE_NOT_ALWAYS keeps a
        // keyboard that was shown with SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    //判断当前activity ClassName
    private String getRunningActivityName(){
            // Takes the class name of the top activity in the first task getRunningTasks returns;
            // get(0) needs that list to hold at least one task.
            ActivityManager activityManager=(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            String runningActivity=activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
            return runningActivity;
    }

    private Class<? extends Activity> checkActivity(){
        for(int i=0;i<SysApplication.getInstance().getmList().size();i++){
            if(SysApplication.getInstance().getmList().get(i).getComponentName().getClassName().equals(getRunningActivityName())){
                ToastUtils.showShortCenterToast(getWindow().getDecorView().getContext(),SysApplication.getInstance().getmList().get(i).getComponentName().getClassName());
            }
        }
        return SysApplication.getInstance().getmList().get(0).getClass();
    }
}
