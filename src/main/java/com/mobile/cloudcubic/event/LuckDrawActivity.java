/*
 * Runs a prize-wheel draw screen. Each time the screen resumes it fetches the remaining draw
 * count. A tap on the pointer image requests a draw, but only when the user is logged in, no draw
 * is in flight and the shown count is not "0". The draw reply updates the count, stores the prize
 * code in the shared Utils.jp field and spins the wheel to an angle chosen from that code. A
 * background thread then waits 4000 ms, the same length as the spin, and posts to MyHandler, which
 * shows the win or lose panel. The type field gates draws: 0 while a draw is in flight and 1
 * otherwise.
 */
package com.mobile.cloudcubic.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

public class LuckDrawActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout degenum_rela, luck_rela;
    private RelativeLayout prizetips_rela;
    private Button backdiately_btn, my_prize, my_record, reimmediately_btn;
    private ImageView infoOperating, xuanzz_pictx, redprize_img;
    private ImageView quanc_rela;
    private TextView bigprizenum_tx, num_su;
    private int m_dispWidth;
    private int m_dispHeight;
    /**
     * Default request URLs. onCreate replaces both with values from the launch bundle when its
     * title equals the event-draw title.
     */
    private String lotteryurl = "/mobileHandle/active/everydaylottery.ashx?action=getdailycj";
    private String counturl = "/mobileHandle/active/everydaylottery.ashx?action=getdailycjcount";
    private String titletext = "每日抽奖";
    private String remarks = "请求失败";
    private String count = "";
    /**
     * Draw gate. onClick sets it to 0 before requesting. onFailure, the non-200 and exception
     * paths of Bind, and MyHandler each set it back to 1 so another tap can draw.
     */
    private int type = 1;
    /**
     * Selects the record URL in onClick. Only 10 and 12 map to a URL; any other value sends a
     * bundle with no "url" entry.
     */
    private int id = 12;
    /**
     * Request codes passed to each Volley call and compared in onSuccess and onFailure to tell the
     * count reply from the draw reply.
     */
    private final int COUNT_CODE = 291;
    private final int LUCK_CODE = 292;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the bitmaps that onCreate and MyHandler set on these four views.
        Utils.ImageViewRecycle(new ImageView[]{quanc_rela, infoOperating, xuanzz_pictx, redprize_img});
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        infoOperating = (ImageView) findViewById(R.id.infoOperating);
        infoOperating.setImageBitmap(Utils.readBitMap(this, R.drawable.ani_pan));
        xuanzz_pictx = (ImageView) findViewById(R.id.xuanzz_pictx);
        xuanzz_pictx.setImageBitmap(Utils.readBitMap(this, R.drawable.ani_zz));
        degenum_rela = (RelativeLayout) findViewById(R.id.degenum_rela);
        luck_rela = (RelativeLayout) findViewById(R.id.luck_rela);
        quanc_rela = (ImageView) findViewById(R.id.ani);
        quanc_rela.setImageBitmap(Utils.readBitMap(this, R.drawable.ani_bg));
        prizetips_rela = (RelativeLayout) findViewById(R.id.prizetips_rela);
        redprize_img = (ImageView) findViewById(R.id.event_luck_prize_img);
        redprize_img.setImageBitmap(Utils.readBitMap(this, R.drawable.ani_result));
        bigprizenum_tx = (TextView) findViewById(R.id.bigprizenum_tx);
        backdiately_btn = (Button) findViewById(R.id.backdiately_btn);
        reimmediately_btn = (Button) findViewById(R.id.reimmediately_btn);
        backdiately_btn.setOnClickListener(this);
        reimmediately_btn.setOnClickListener(this);
        num_su = (TextView) findViewById(R.id.num_sum);
        xuanzz_pictx.setOnClickListener(this);
        WindowManager dm = getWindowManager();
        // Raw display pixels, used below to place views at fractions of the screen height. For
        // example, a 1920-pixel-tall display puts degenum_rela 374 pixels down, since 1920 * 0.195
        // = 374.4 and the int cast truncates it.
        m_dispWidth = dm.getDefaultDisplay().getWidth();
        m_dispHeight = dm.getDefaultDisplay().getHeight();
        DynamicView.dynamicSizeRela(m_dispWidth, m_dispHeight, quanc_rela);
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.8), Utils.getUISize(this, 0.8), infoOperating);
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.75), Utils.getUISize(this, 0.75), xuanzz_pictx);
        int martop = (int) (m_dispHeight * 0.195f);
        DynamicView.dynamicMarginRela(Utils.getUISize(this, 0.1), martop, Utils.getUISize(this, 0.1), 0, degenum_rela);
        int martopre = (int) (m_dispHeight * 0.8f);
        DynamicView.dynamicMarginRela(0, martopre, 0, 0, luck_rela);
        int martopnum = (int) (m_dispHeight * 0.702f);
        DynamicView.dynamicMarginRela(Utils.getUISize(this, 0.44), martopnum, 0, 0, num_su);
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Params.setMargins(0, (int) (m_dispHeight * 0.5f), 0, 0);
        bigprizenum_tx.setLayoutParams(Params);
        DynamicView.dynamicMarginRela(Utils.getUISize(this, 0.76), (int) (m_dispHeight * 0.16f), 0, 0, backdiately_btn);
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.2), Utils.getUISize(this, 0.15), backdiately_btn);
        DynamicView.dynamicMarginRela(Utils.getUISize(this, 0.28), (int) (m_dispHeight * 0.62f), 0, 0, reimmediately_btn);
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.45), Utils.getUISize(this, 0.15), reimmediately_btn);
        myHandler = new MyHandler();
        // Optional launch bundle. When present it replaces the title and id; Bundle.getInt returns
        // 0 when "id" is absent. Only the event-draw title also swaps both URLs and the wheel
        // image.
        Bundle data = this.getIntent().getBundleExtra("data");
        if (data != null) {
            titletext = data.getString("title");
            id = data.getInt("id");
            if (titletext.equals("活动抽奖")) {
                counturl = data.getString("counturl");
                lotteryurl = data.getString("lotteryurl");
                infoOperating.setImageResource(R.drawable.ani_pan1);
            }
        }
        my_prize = (Button) findViewById(R.id.my_priz);
        my_record = (Button) findViewById(R.id.my_recor);
        my_prize.setOnClickListener(this);
        my_record.setOnClickListener(this);
        this.setOperationContent("规则");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.event_luckdraw_main);
    }

    @Override
    protected String setTitleString() {
        return titletext;
    }

    @Override
    protected void onBackClick(View v) {//返回
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent inten = new Intent(this, CircleRuleActivity.class);
        startActivity(inten);
    }

    @Override
    public void onSuccess(String result, int code) {
        this.setLoadingDiaLog(false);
        // The draw reply goes through Bind first. The wheel spins only if type is still 0, because
        // Bind resets it to 1 on a non-200 status or a parse error.
        if (code == COUNT_CODE) {
            stacount(result);
        } else if (code == LUCK_CODE) {
            Bind(result);
            if (type != 0) {
                return;
            }
            // If Utils.jp is null or not an integer, the exception is swallowed and Utils.result
            // keeps whatever value it held before.
            try {
                Utils.result = Integer.valueOf(Utils.jp);
            } catch (Exception e) {
            }
            // Maps prize codes 0 to 7 onto wheel slots 45 degrees apart, counting backwards: code
            // n gives (360 - 45n) mod 360. Codes outside 0 to 7 leave degrees at its previous
            // value, which starts at 0.
            switch (Utils.result) {
                case 0:
                    degrees = 0;
                    break;
                case 1:
                    degrees = 315;
                    break;
                case 2:
                    degrees = 270;
                    break;
                case 3:
                    degrees = 225;
                    break;
                case 4:
                    degrees = 180;
                    break;
                case 5:
                    degrees = 135;
                    break;
                case 6:
                    degrees = 90;
                    break;
                case 7:
                    degrees = 45;
                    break;
            }
            // The 1799-degree base adds nearly five full turns before the slot offset. For
            // example, code 2 gives 1799 + 270 = 2069 degrees, which is 1800 (five turns) plus
            // 269.
            float degree = 1799;
            degree += degrees;
            // The wheel pivots on its own centre, and fillAfter keeps it at the final angle. The
            // 4000 ms duration equals the sleep in Bind, so the result panel appears as the wheel
            // stops.
            RotateAnimation animation = new RotateAnimation(0, degree,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            animation.setDuration(4000);
            animation.setFillAfter(true);
            infoOperating.startAnimation(animation);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        this.setLoadingDiaLog(false);
        if (code == COUNT_CODE) {
            Config.setRequestFailure(this, obj);
        } else if (code == LUCK_CODE) {
            Config.setRequestFailure(this, obj);
            // Only a failed draw resets the gate; a failed count request leaves type unchanged.
            type = 1;
        }
    }

    /**
     * Returns 1 when the source fits inside the requested size; otherwise it returns the smaller
     * of the two rounded ratios. For example, a 2000-high, 1000-wide source with a 500 by 500
     * request gives heightRatio 4 and widthRatio 2, so the result is 2 and decodes to 1000 by 500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // The second pass decodes pixels using the sample size computed from the bounds that the
        // first pass filled in.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the count on every resume, so it also refreshes after returning from the
        // login, prize or record screens.
        this.setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(counturl, COUNT_CODE, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reimmediately_btn:
                new ShareUtils(this).builder().getShareDialog("[" + getResources().getString(R.string.activity_name) + "]每日抽奖送不停",
                        getResources().getString(R.string.activity_name) + "不但是业主装修房子远程监控工程的神器，也是一款集即时交流、互动、资讯以及众多拼人品活动好用又好玩的APP。").show();
                break;
            case R.id.xuanzz_pictx:
                // Without a logged-in user it sets Utils.loginError to 5 and opens login. onResume
                // reloads the count when the user comes back.
                if (!Utils.isUser(this)) {
                    Utils.loginError = 5;
                    startActivity(new Intent(this, DecorateLoginActivity.class));
                } else {
                    // type != 0 ignores repeat taps during a draw. The "0" check reads the
                    // displayed text, so it depends on stacount or Bind having written the count.
                    if (type != 0) {
                        type = 0;
                        if (!num_su.getText().toString().equals("0")) {
                            this.setLoadingDiaLog(true);
                            setLoadingContent("开始抽奖中");
                            _Volley().volleyRequest_GET(lotteryurl, LUCK_CODE, this);
                        } else {
                            // No draws left, so the gate is reopened straight away because no
                            // request was sent.
                            type = 1;
                            ToastUtils.showShortToast(this, "已经没有抽奖次数了");
                        }
                    }
                }
                break;
            case R.id.my_priz:
                if (!Utils.isUser(this)) {
                    Utils.loginError = 5;
                    startActivity(new Intent(this, DecorateLoginActivity.class));
                } else {
                    Intent intent = new Intent(this, PrizeActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.my_recor:
                Intent intentt = new Intent();
                Bundle data = new Bundle();
                // Picks the record list for the current id. id 10 asks for this event's prizes and
                // id 12 asks for all prizes.
                if (id == 10) {
                    data.putString("url", "/mobileHandle/active/myprize.ashx?action=activeprize&activeId=10");
                } else if (id == 12) {
                    data.putString("url", "/mobileHandle/active/myprize.ashx?action=allprize");
                }
                intentt.putExtra("data", data);
                intentt.setClass(this, CircleRecordActivity.class);
                startActivity(intentt);
                break;
            case R.id.backdiately_btn:
                // Closes the result panel that MyHandler opened.
                prizetips_rela.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only status 200 updates the shown count; any other status leaves the previous text in place.
     */
    public void stacount(String json) {
        this.setLoadingDiaLog(false);
        JSONObject josnobj = Utils.jsonIsTrue(json);
        int status = josnobj.getIntValue("status");
        if (status == 200) {
            count = josnobj.getString("count");
            num_su.setText("" + count);
            this.setLoadingDiaLog(false);
        }
    }

    /**
     * Angle offset from the last draw. It persists between draws, which is why unmapped codes
     * reuse the previous value.
     */
    private float degrees;
    private Handler myHandler;

    /**
     * On status 200 it writes the remaining count, using "0" when the count is missing or the text
     * "null". It also stores remarks and the prize code Utils.jp, then starts the delayed result
     * thread. Any other status shows remarks, or msg when remarks is absent. A parse exception
     * shows a retry alert; both of these paths reset type to 1.
     */
    public void Bind(String json) {
        try {
            JSONObject josnobj = com.alibaba.fastjson.JSON
                    .parseObject(json);
            int status = josnobj.getIntValue("status");
            if (status == 200) {
                String count = josnobj
                        .getString("count");
                remarks = josnobj.getString("remarks");
                Utils.jp = josnobj.getString("jp");
                if (count == null || "null".equals(count)) {
                    count = "0";
                }
                num_su.setText("" + count);
                // The sleep keeps type at 0 until the handler runs, so taps on the pointer are
                // ignored while the wheel turns.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(4000);
                            // 告诉主线程执行任务
                            Message msg = new Message();
                            msg.what = 0;
                            myHandler.sendMessage(msg);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            } else {
                String remark = josnobj.getString("remarks");
                if (remark == null) {
                    remark = josnobj.getString("msg");
                }
                DialogBox.alertUser(this, titletext, remark);
                type = 1;
            }
        } catch (Exception e1) {
            DialogBox.alert(LuckDrawActivity.this, "请重试");
            type = 1;

        }

    }

    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 comes from the thread started in Bind. A prize code of "0" shows the lose
            // image and hides the prize text. Any other code shows the win image, the close button
            // and the remarks text. Either branch then reopens the draw gate.
            switch (msg.what) {
                case 0:
                    try {
                        if (Utils.jp.equals("0")) {
                            prizetips_rela.setVisibility(View.VISIBLE);
                            redprize_img.setImageBitmap(Utils.readBitMap(
                                    LuckDrawActivity.this, R.drawable.ani_false));
                            bigprizenum_tx.setVisibility(View.GONE);
                        } else {
                            prizetips_rela.setVisibility(View.VISIBLE);
                            redprize_img.setImageBitmap(Utils.readBitMap(
                                    LuckDrawActivity.this, R.drawable.ani_result));
                            bigprizenum_tx.setVisibility(View.VISIBLE);
                            backdiately_btn.setVisibility(View.VISIBLE);
                            bigprizenum_tx.setText("" + remarks);
                        }
                        type = 1;
                    } catch (Exception e2) {
                    }
                    break;

            }
        }
    }
}
