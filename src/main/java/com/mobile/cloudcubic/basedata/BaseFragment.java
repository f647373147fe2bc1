/*
 * Abstract fragment that puts the top_operation_main title bar above a subclass's content.
 * onCreateView builds a vertical LinearLayout, inflates the bar, looks up its views, and gets the
 * content from the abstract onCreate. It then sets the title from setTitleString and routes the
 * back and first operation buttons to onBackClick and onIntentClick. The second button goes
 * through the overridable initOperation1 hook. A LoadingDialog made at the same time serves
 * setLoadingDiaLog until onDestroy dismisses and drops it.
 */
package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

/**
 * 功能描述:带标题栏的Fragment基类
 * 标题栏(top_operation_main)由基类放在子类内容之上，子类布局不必再包含标题栏。
 * BaseObjectFragment 继承本类，只改第二个操作按钮(initOperation1)。
 */
public abstract class BaseFragment extends Fragment implements HttpManagerIn {
    private View allBack;//返回
    private View allOperation;//按钮
    private View allOperation1;//按钮2
    private TextView allTitleName;//标题
    private Button backBtn;//返回按钮
    private Button operationBtn;//操作按钮
    private Button operationBtn1;//操作按钮1
    private LoadingDialog mDialog;//加载动画

    /**
     * Receives the new root as its container. It returns the content view, or null for a page with
     * only the title bar.
     */
    protected abstract View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);
    protected abstract String setTitleString();
    protected abstract void onIntentClick(View view);
    protected abstract void onBackClick(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // attachToRoot is false so the bar can be added explicitly first; the content always sits
        // below it.
        View titleBar = inflater.inflate(R.layout.top_operation_main, root, false);
        root.addView(titleBar);
        allBack = titleBar.findViewById(R.id.all_back);
        allOperation = titleBar.findViewById(R.id.all_operation);
        allOperation1 = titleBar.findViewById(R.id.all_operation1);
        backBtn = (Button) titleBar.findViewById(R.id.all_back_btn);
        operationBtn = (Button) titleBar.findViewById(R.id.all_operation_btn);
        operationBtn1 = (Button) titleBar.findViewById(R.id.all_operation_btn1);
        allTitleName = (TextView) titleBar.findViewById(R.id.all_titlename);
        View content = onCreate(inflater, root, savedInstanceState);
        if (content != null) {
            // A content view that already has a parent is detached first, because addView throws
            // for a view that still has one.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // Height 0 with weight 1 gives the content all the space left under the title bar.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // The title is read after the subclass's onCreate, so fields set there can feed
        // setTitleString.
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
        // Runs last. The default hides the second button; BaseObjectFragment overrides it to wire
        // the button instead.
        initOperation1(allOperation1, operationBtn1);
        return root;
    }

    // 第二个操作按钮默认隐藏
    protected void initOperation1(View allOperation1, Button operationBtn1) {
        // If the layout has no all_operation1 view, nothing is hidden.
        if (allOperation1 != null) {
            allOperation1.setVisibility(View.GONE);
            operationBtn1.setVisibility(View.GONE);
        }
    }

    public HttpCilentManager _Volley() {
        return HttpCilentManager.getInstance();
    }

    //设置加载动画
    protected void setLoadingDiaLog(boolean is) {
        // Does nothing before onCreateView or after onDestroy, when mDialog is null.
        if (mDialog != null) {
            if (is) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }
        }
    }

    protected void setLoadingContent(String content) {
        if (mDialog != null) {
            mDialog.setText(content);
        }
    }

    /**
     * These setters use view fields assigned in onCreateView, so they must be called after it has
     * run.
     */
    protected void setBackImage(int image) {
        allBack.setBackgroundResource(image);
    }

    protected void setOperationImage(int image) {
        allOperation.setBackgroundResource(image);
    }

    protected void setOperationImage1(int image) {
        allOperation1.setBackgroundResource(image);
    }

    protected void setOperationContent(String content) {
        operationBtn.setText(content);
    }

    protected void setOperationOneContent(String content) {
        operationBtn1.setText(content);
    }

    protected void setTitleContent(String content) {
        allTitleName.setText(content);
    }

    protected String getTitleContent() {
        return allTitleName.getText().toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed so a showing dialog does not outlive the fragment; nulling it makes later
        // setLoadingDiaLog calls no-ops.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
