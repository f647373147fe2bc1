/*
 * Shows a fixed explanation of the analysis screens, with the intent extra num choosing between
 * the business text and the site text. The content layout is supplied in onCreateView, and the
 * text view is looked up after super.onCreate returns. The activity registers itself with
 * SysApplication and closes on the back button.
 */
package com.mobile.cloudcubic.home.board;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 类描述：经营分析说明（num 1 工地类分析，num 2 业务类分析）
 */
public class AnalysisDescriptionActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_board_analysisdescription_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        TextView contentTx = (TextView) findViewById(R.id.description_content_tx);
        // A missing num defaults to 1. Any value other than 2, such as 0, 1 or 3, shows the site
        // analysis text.
        if (getIntent().getIntExtra("num", 1) == 2) {
            // The title set here differs per branch, while setTitleString returns the shared 分析说明.
            setTitleContent("业务分析说明");
            contentTx.setText("业务排行：按所选月、季、年统计员工的签单数、合同金额等，点击列头可按该列排序。\n\n"
                    + "签单转换：统计各员工的客户从有效到签单的转换情况及所占比例。\n\n"
                    + "客户趋势：统计目标、有效、签单、弃单客户的数量和占比，折线图显示各期的变化。");
        } else {
            setTitleContent("工地分析说明");
            contentTx.setText("工地分析：统计全部、在建、完工工地的数量、新增数和占比，完工工地可展开为正常完工和超期完工。\n\n"
                    + "完工分析、巡检分析：按所选月、季、年统计各工地的完工及巡检情况，点击列头可按该列排序。\n\n"
                    + "验收分析：统计验收工地总数及合格、不合格的数量和比例。");
        }
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }

    @Override
    protected String setTitleString() {
        return "分析说明";
    }

    @Override
    protected void onBackClick(View v) {
        // Back simply finishes this screen, returning to whatever started it.
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
