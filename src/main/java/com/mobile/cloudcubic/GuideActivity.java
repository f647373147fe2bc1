/*
 * Builds a first-run guide entirely in code, with no layout file. A ViewPager shows one page per
 * PAGES row, each a centred title above a line of text. A start button over the pager stays hidden
 * until the last page is selected. Tapping it records in shared preferences that the guide was
 * seen, opens the main screen through ProjectDisUtils and finishes this activity. The activity
 * registers with SysApplication, so that registry can close it too.
 */
package com.mobile.cloudcubic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.utils.ProjectDisUtils;

/**
 * 功能描述:首次启动的引导页，看完后记下已引导并进入首页
 */
public class GuideActivity extends Activity {
    /**
     * Each row is {title, description}. The row count sets both the page count and which index
     * reveals the start button: index 2 with three rows.
     */
    private static final String[][] PAGES = {
            {"客户管理", "客户跟进、分配、报备，一手掌握"},
            {"工地管理", "进度、验收、整改，工地动态实时同步"},
            {"协同办公", "考勤、审批、汇报，团队高效协作"}
    };
    private Button mStartBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        ViewPager pager = new ViewPager(this);
        // The pager is created in code, so it gets a generated id; the framework needs a view id
        // to save and restore a view's state.
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // A fresh page is built on every call and must be added to container and returned,
            // because isViewFromObject matches the returned object against the child view.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                LinearLayout page = new LinearLayout(GuideActivity.this);
                page.setOrientation(LinearLayout.VERTICAL);
                page.setGravity(Gravity.CENTER);
                TextView title = new TextView(GuideActivity.this);
                title.setText(PAGES[position][0]);
                title.setTextSize(26);
                title.setTextColor(Color.parseColor("#1E88E5"));
                page.addView(title);
                TextView content = new TextView(GuideActivity.this);
                content.setText(PAGES[position][1]);
                content.setTextSize(15);
                content.setTextColor(Color.parseColor("#555555"));
                content.setPadding(0, 24, 0, 0);
                page.addView(content);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are never reused: the pager removes pages that leave its range, and
                // instantiateItem rebuilds them when they come back.
                container.removeView((View) object);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mStartBtn = new Button(this);
        mStartBtn.setText("立即体验");
        mStartBtn.setTextColor(Color.WHITE);
        mStartBtn.setBackgroundColor(Color.parseColor("#1E88E5"));
        // Hidden at start because page 0 is shown first; only onPageSelected makes it visible.
        mStartBtn.setVisibility(View.GONE);
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 48dp converted to pixels, e.g. 48 * 3.0 = 144 px above the bottom edge on a density-3.0
        // screen.
        btnParams.bottomMargin = (int) (48 * getResources().getDisplayMetrics().density);
        root.addView(mStartBtn, btnParams);
        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Visible only on index PAGES.length - 1; swiping back from the last page hides it
                // again.
                mStartBtn.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        setContentView(root);
    }

    // 记下已看过引导，进入首页（游客）
    private void goMain() {
        // The flag is stored under key "guide" in the private "cloudguide" preferences file.
        // commit() writes synchronously, so the flag is saved before the main screen starts.
        SharedPreferences.Editor editor = getSharedPreferences("cloudguide", Context.MODE_PRIVATE).edit();
        editor.putString("guide", "Not_for_the_first_time");
        editor.commit();
        ProjectDisUtils.startIntentMainInit(this);
        // Finishing removes the guide from the back stack, so Back on the main screen does not
        // return here.
        finish();
    }
}
