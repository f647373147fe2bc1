/*
 * FragmentActivity base with the same shared top bar as the plain activity base. onCreate inflates
 * top_operation_main and runs the subclass's onCreateView, then init binds the bar, routes the
 * back and action buttons to onBackClick and onIntentClick and enables the help link when
 * HelpIntentManager matches the running screen. The screen registers in
 * ExitthEApplication.mContext only during init and clears it at destroy if it still holds it. Taps
 * outside a focused EditText hide the keyboard, and a loading dialog is driven through
 * setLoadingDiaLog and setLoadingContent.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.ExitthEApplication;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

/**
 * 功能描述:基例类
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements HttpManagerIn{
    private View allBack;//返回
    private View allOperation;//输入框后面按钮
    private View allOperation1;//输入框后面按钮2
    private TextView allTitleName;//操作名称
    private Button backBtn;//确认返回按钮
    private Button operationBtn;//按钮确认
    private Button operationBtn1;//按钮确认1
    private Context context;
    private LoadingDialog mDialog;//加载动画
    private LinearLayout titlehelpLinear;
    private View helpView;

    /**
     * Runs before init, so the header fields and mDialog are still null here; setLoadingDiaLog
     * silently does nothing at that point.
     */
    protected abstract void onCreateView(Bundle savedInstanceState);
    protected abstract String setTitleString();
    protected abstract void onIntentClick(View view);
    protected abstract void onBackClick(View view);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain all_operation1 and all_operation_btn1 as well, since init hides
        // them without a null check.
        setContentView(R.layout.top_operation_main);
        onCreateView(savedInstanceState);
        context=this;
        init();
    }
    /**
     * Returns the HttpCilentManager from getInstance on each call.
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
        // Sets the subclass's title before any listener is attached; later setTitleContent calls
        // overwrite it.
        allTitleName.setText(setTitleString());
        allOperation1.setVisibility(View.GONE);
        operationBtn1.setVisibility(View.GONE);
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
        // Set only during init; there is no onResume here to register the screen again after
        // another one replaces it.
        ExitthEApplication.mContext=this;
        // On a match, getIntentActivityName has already stored this screen's help keys in
        // preferences; a tap then stores and reads them again through setGoIntent.
        if(HelpIntentManager.getIntentActivityName((Activity)context,getRunningActivityName())){
            if(titlehelpLinear!=null&&helpView!=null) {
                helpView.setVisibility(View.VISIBLE);
                titlehelpLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (helpView.getVisibility() == View.VISIBLE) {
                            HelpIntentManager.setGoIntent(context, getRunningActivityName());
                        }
                    }
                });
            }
            }
    }
    //设置加载动画
    protected void setLoadingDiaLog(boolean is){
        // mDialog is null before init and after onDestroy, and the request is dropped then.
        if(mDialog!=null){
            if(is){
                mDialog.show();
            }else{
                mDialog.dismiss();
            }

        }
    }

    protected void setBackImage(int image){
        // These setters need init to have run; from onCreateView they would reach null fields.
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

    protected void   setLoadingContent(String content){
        if(mDialog!=null){
            mDialog.setText(content);
        }
    }

    protected void   setTitleContent(String content){
        // Has no null check, so it needs init to have run.
        allTitleName.setText(content);
    }

    /**
     * A non-empty value shows the help icon and installs a listener that opens the instructions
     * with this base and value, replacing the one from init. Null or empty only hides the icon,
     * and the listener left in place then ignores taps because of the visibility check.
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


    //回收
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before mContext is released; afterwards loading calls are
        // no-ops.
        if(mDialog!=null){
            mDialog.dismiss();
            mDialog=null;
        }
        // Clears the shared reference only if no other screen has replaced it.
        if(ExitthEApplication.mContext==this){
            ExitthEApplication.mContext=null;
        }
    }
    //内存清理
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // A collection is requested only at these three levels; any other level only reaches
        // super.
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

    //点击隐藏键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only presses that no view consumed arrive here; a press outside a focused EditText
        // closes the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.onTouchEvent(event);
    }
    /**
     * True only when the focused view is an EditText and the press is strictly outside its window
     * rectangle. Example: a 200x40 field at (20,500) covers x 20..220 and y 500..540, so a press
     * at (50,600) hides the keyboard and one at (50,520) does not.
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
        // A null window token is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    //判断当前activity ClassName
    private String getRunningActivityName(){
            // Reads the top activity of the first task returned; get(0) needs at least one task in
            // the list.
            ActivityManager activityManager=(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            String runningActivity=activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
            return runningActivity;
    }
}
