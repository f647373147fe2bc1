/*
 * Activity base for screens whose top bar uses two action buttons. onCreate sets
 * top_operation_main and calls the subclass's onCreateView, then init binds the bar and sends the
 * back button to onBackClick and the two action buttons to onIntentClick and onIntentClick1,
 * leaving the second one visible. It also shows the help link when HelpIntentManager matches the
 * running screen, registers itself in ExitthEApplication.mContext during init and clears that at
 * destroy if still held. It has no keyboard or memory-trim handling.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
public abstract class BaseObjectActivity extends Activity implements HttpManagerIn{
    private View allBack;//返回
    private View allOperation;//输入框后面按钮
    private View allOperation1;//输入框后面按钮2
    private TextView allTitleName;//操作名称
    private Button backBtn;//确认返回按钮
    private Button operationBtn;//按钮确认
    private Button operationBtn1;//按钮确认
    private Context context;
    private LoadingDialog mDialog;//加载动画
    private LinearLayout titlehelpLinear;
    private View helpView;

    /**
     * Called before init; the header fields and mDialog are null while it runs.
     */
    protected abstract void onCreateView(Bundle savedInstanceState);
    protected abstract String setTitleString();
    protected abstract void onIntentClick(View view);
    /**
     * Receives clicks on all_operation_btn1; the layout must contain that button, since init sets
     * its listener without a check.
     */
    protected abstract void onIntentClick1(View view);
    protected abstract void onBackClick(View view);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_operation_main);
        onCreateView(savedInstanceState);
        context=this;
        init();
    }
    /**
     * Gives subclasses the network manager from getInstance; nothing is cached here.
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
        allTitleName.setText(setTitleString());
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
        operationBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIntentClick1(v);
            }
        });
        ExitthEApplication.mContext=this;
        // getIntentActivityName saves this screen's help keys on a match; the help icon then opens
        // the instructions through setGoIntent, which stores and reads those keys again.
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
        // Ignored before init and after onDestroy, when mDialog is null.
        if(mDialog!=null){
            if(is){
                mDialog.show();
            }else{
                mDialog.dismiss();
            }

        }
    }
    protected void setBackImage(int image){
        // The header setters and getTitleContent have no null checks and need init to have run.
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

    protected void   setOperationOneContent(String content){
        // Sets the label of the second action button, whose clicks go to onIntentClick1.
        operationBtn1.setText(content);
    }

    protected void   setLoadingContent(String content){
        if(mDialog!=null){
            mDialog.setText(content);
        }
    }

    protected void   setTitleContent(String content){
        allTitleName.setText(content);
    }

    protected String getTitleContent(){
        return allTitleName.getText().toString();
    }


    //回收
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses and drops the dialog so later loading calls do nothing.
        if(mDialog!=null){
            mDialog.dismiss();
            mDialog=null;
        }
        // Cleared only when it still holds this screen, so a newer registration survives.
        if(ExitthEApplication.mContext==this){
            ExitthEApplication.mContext=null;
        }
    }
    //判断当前activity ClassName
    private String getRunningActivityName(){
            // Class name of the top activity in the first task returned; get(0) needs the list to
            // be non-empty.
            ActivityManager activityManager=(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            String runningActivity=activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
            return runningActivity;
    }


}
