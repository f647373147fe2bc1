/*
 * Behaves as SelectPosterActivity, changing only the title it returns.
 */
package com.mobile.cloudcubic.mine.poster;

/**
 * 文章海报：我的海报与更多海报两页（更多海报可用积分兑换），点海报去制作
 */
public class NewsPosterActivity extends SelectPosterActivity {

    @Override
    protected String setTitleString() {
        return "文章海报";
    }
}
