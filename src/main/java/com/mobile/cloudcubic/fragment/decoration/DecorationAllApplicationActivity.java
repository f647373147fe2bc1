/*
 * Lets the user pick which home modules are shown: a list of module groups on one side and a
 * draggable grid of chosen modules on the other. onCreate reads both lists from the intent and
 * sets each group's isSelect flags by matching names against the chosen list. Adding a module or
 * deleting one flies or shrinks a bitmap snapshot in an overlay on the window's decor view. The
 * isMove flag blocks a second add or delete while one is pending. The static IsLongClick mode is
 * shared by both adapters, and the complete button posts the chosen ids and serializes the chosen
 * list to a private file.
 */
package com.mobile.cloudcubic.fragment.decoration;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.decoration.adapter.DecorationHomeModularAdapter;
import com.mobile.cloudcubic.fragment.decoration.adapter.DecorationMineModularAdapter;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ParameUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.DragGrid;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * @Description: 装修应用
 */
public class DecorationAllApplicationActivity extends BaseActivity implements View.OnClickListener {
    private ListViewScroll homeList;//我的模块
    private Button mCompleteBtn;//完成按钮
    /**
     * Read from the "client" intent extra, default 0, and handed both to the group adapter and to
     * AllHomeIntentEntityUtils.goToIntent when a chosen module is opened.
     */
    private int clientStatus;
    private DragGrid homeall_grid;//已有模块
    /**
     * The chosen-module list shown in the grid. Adds append to it, deletes first replace an entry
     * with a placeholder and remove it after the animation, and save() writes it in this order.
     */
    private ArrayList<HomeModular> modulars;//已有模块
    /**
     * Module groups. Each group's isSelect array runs parallel to its getMinePicName() array, with
     * 1 where that name is already chosen.
     */
    private ArrayList<Home> homeModular;
    /**
     * True from the moment an add or delete is accepted until its animation ends or its delayed
     * step throws.
     */
    boolean isMove = false;
    /**
     * This is a static mode flag. "A" shows the complete button and edit state, and "C" is the
     * normal state. It is static and is reset to "C" each time this activity is created.
     */
    public static String IsLongClick = "C";//用于判断是否单击，还是长按
    private DecorationHomeModularAdapter adapter;
    private DecorationMineModularAdapter mineAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        clientStatus = getIntent().getIntExtra("client", 0);
        homeModular = (ArrayList<Home>) getIntent().getSerializableExtra("modular_home");
        modulars = (ArrayList<HomeModular>) getIntent().getSerializableExtra("modular");
        homeList = (ListViewScroll) findViewById(R.id.gencenter_list);
        mCompleteBtn = (Button) findViewById(R.id.complete_btn);
        homeall_grid = (DragGrid) findViewById(R.id.homeall_grid);
        mCompleteBtn.setOnClickListener(this);
        // The field is static, so it is put back to the normal mode here rather than keeping a
        // mode left over from an earlier instance.
        IsLongClick = "C";
        setOperationContent("管理");
        // Without the chosen list there is nothing to manage, so the screen closes right after the
        // toast.
        if (modulars == null) {
            ToastUtils.showShortCenterToast(this, "模块管理失败，请尝试重新打开软件");
            finish();
        } else {
            // Drops the final entry before any matching is done; this expects the list to hold at
            // least one entry, since remove(-1) would throw.
            modulars.remove(modulars.size() - 1);//移除最后一项

            // Gives every group a fresh flag array sized to its name array, all zero, before the
            // matching below sets any to 1.
            for (int i = 0; i < homeModular.size(); i++) {
                homeModular.get(i).isSelect = new int[homeModular.get(i).getMinePicName().length];
                for (int j = 0; j < homeModular.get(i).getMinePicName().length; j++) {
                    homeModular.get(i).isSelect[j] = 0;
                }
            }
            // Matching is by name only, so a chosen name that appears in several groups marks
            // every one of them. For example, chosen ["X"] against a group named ["X","Y"] gives
            // that group isSelect [1,0].
            for (int i = 0; i < modulars.size(); i++) {
                for (int j = 0; j < homeModular.size(); j++) {
                    for (int k = 0; k < homeModular.get(j).getMinePicName().length; k++) {
                        if (homeModular.get(j).getMinePicName()[k].equals(modulars.get(i).name)) {
                            homeModular.get(j).isSelect[k] = 1;
                        }
                    }
                }
            }

            //我的模块
            adapter = new DecorationHomeModularAdapter(this, homeModular, R.layout.home_all_minemodular_item, clientStatus);
            homeList.setAdapter(adapter);
            // posi2 indexes the group in homeModular and posi1 the name inside it; the flag is set
            // before the new entry is appended, so the group list shows it as chosen at once.
            adapter.setOnClick(new DecorationHomeModularAdapter.IsClickAdd() {
                @Override
                public void click(int id, int dataId, String menucode, final String name, final String iconStr, int posi1, final int posi2, View v) {
                    // isMove is set as soon as an add is accepted. It then blocks new adds
                    // until onAnimationEnd clears it.
                    if (isMove) return;
                    // The snapshot, not the tapped view itself, is what flies to the grid.
                    final ImageView moveImageView = getView(v);
                    if (moveImageView != null) {
                        isMove = true;
                        TextView newTextView = (TextView) v.findViewById(R.id.text_sudo_item);
                        final int[] startLocation = new int[2];
                        newTextView.getLocationInWindow(startLocation);
                        homeModular.get(posi2).isSelect[posi1] = 1;
                        // Inside this block the local named homeModular hides the field of the
                        // same name; the entry built here takes id, dataId, name, menucode and
                        // icon from the tapped item.
                        HomeModular homeModular = new HomeModular();
                        homeModular.ids = id;
                        homeModular.dataIds = dataId;
                        homeModular.name = name;
                        homeModular.menucode = menucode;
                        homeModular.iconStr = iconStr;
                        modulars.add(homeModular);
                        if (modulars.size() == 1) {
                            // With a single entry there is no earlier grid cell to aim at, so
                            // fixed coordinates are passed; MoveAnim rewrites both of them anyway.
                            int[] endLocation = new int[]{1000, 116};
                            MoveAnim(moveImageView, startLocation, endLocation);
                        } else {
                            // The 50 ms delay gives the grid time to lay out before its last
                            // visible child is measured. If any step fails, no animation runs and
                            // isMove is cleared again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final int[] endLocation = new int[2];
                                        // Takes the window position of the grid child at index
                                        // getLastVisiblePosition() as the flight target.
                                        homeall_grid.getChildAt(homeall_grid.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                        MoveAnim(moveImageView, startLocation, endLocation);
                                    } catch (Exception e) {
                                        isMove = false;
                                    }
                                }
                            }, 50);
                        }
                    }

                }

                @Override
                public void IsLong(String cr) {//更改管理
                    IsLongClick = cr;
                    mineAdapter.setList(modulars);
                    mineAdapter.setLong(IsLongClick);
                    mineAdapter.notifyDataSetChanged();
                    if (IsLongClick.equals("A")) {
                        mCompleteBtn.setVisibility(View.VISIBLE);
                        setOperationContent("");
                    } else {
                        setOperationContent("管理");
                    }
                }
            });
            //已有模块
            mineAdapter = new DecorationMineModularAdapter(this, R.layout.home_all_modular_item);
            mineAdapter.setList(modulars);
            mineAdapter.setLong(IsLongClick);
            homeall_grid.setAdapter(mineAdapter);
            mineAdapter.setOnClick(new DecorationMineModularAdapter.MineModularClick() {
                @Override
                public void click(int position) {
                    // Opens the tapped chosen module by its menucode and name with the same client
                    // value this screen received.
                    HomeModular modular = modulars.get(position);
                    AllHomeIntentEntityUtils.goToIntent(DecorationAllApplicationActivity.this, modular.menucode, modular.name, clientStatus, false);
                }

                @Override
                public void DeleteClick(final int position) {
                    if (modulars.size() == 1) {
                        ToastUtils.showShortCenterToast(DecorationAllApplicationActivity.this, "至少保留一个模块");
                        return;
                    }
                    if (isMove) return;
                    // Clears the chosen flag in every group whose name matches the deleted entry,
                    // the reverse of the matching done in onCreate.
                    for (int i = 0; i < homeModular.size(); i++) {
                        for (int j = 0; j < homeModular.get(i).getMinePicName().length; j++) {
                            if (homeModular.get(i).getMinePicName()[j].equals(modulars.get(position).name)) {
                                homeModular.get(i).isSelect[j] = 0;
                            }
                        }
                    }
                    // A blank, transparent placeholder keeps the grid cell in place, so the
                    // snapshot can be taken at the same spot; the real removal happens in
                    // ScaleAnim's end callback.
                    HomeModular modular = new HomeModular();
                    modular.name = "";
                    modular.iconStr = "transparent";
                    modular.pics = R.drawable.transparent;
                    modulars.set(position, modular);
                    mineAdapter.notifyDataSetChanged();
                    // Converts the adapter position into a child index by subtracting the first
                    // visible position, because getChildAt only counts views on screen.
                    View view = homeall_grid.getChildAt(position - homeall_grid.getFirstVisiblePosition());
                    final ImageView moveImageView = getView(view);
                    RelativeLayout homerela = (RelativeLayout) view.findViewById(R.id.home_item_rela);
                    final int[] startLocation = new int[2];
                    homerela.getLocationInWindow(startLocation);
                    if (moveImageView != null) {
                        isMove = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The same location is given as start and end, so the snapshot
                                    // shrinks in place without moving.
                                    ScaleAnim(moveImageView, startLocation, startLocation, position);
                                } catch (Exception e) {
                                    isMove = false;
                                }
                            }
                        }, 50);

                    }
                }

                @Override
                public void IsClickc(String cr) {//更改管理
                    IsLongClick = cr;
                    mineAdapter.setList(modulars);
                    mineAdapter.setLong(IsLongClick);
                    adapter.setLong(cr);
                    adapter.notifyDataSetChanged();
                    if (IsLongClick.equals("A")) {
                        mCompleteBtn.setVisibility(View.VISIBLE);
                        setOperationContent("");
                    } else {
                        setOperationContent("管理");
                    }
                }

                @Override
                public void getList(ArrayList<HomeModular> homeModular) {
                    modulars = homeModular;
                    mineAdapter.setList(modulars);
                    mineAdapter.setLong(IsLongClick);
                    mineAdapter.notifyDataSetChanged();
                }

            });
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        if (flag == 732) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(DecorationAllApplicationActivity.this, object.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(DecorationAllApplicationActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        ToastUtils.showShortCenterToast(DecorationAllApplicationActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_all_main);
    }

    @Override
    protected String setTitleString() {
        return "全部应用";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        mCompleteBtn.setVisibility(View.VISIBLE);
        setOperationContent("");
        IsLongClick = "A";
        mineAdapter.setList(modulars);
        mineAdapter.setLong(IsLongClick);
        mineAdapter.notifyDataSetChanged();
        adapter.setLong(IsLongClick);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_btn://完成
                mCompleteBtn.setVisibility(View.GONE);
                setOperationContent("管理");
                IsLongClick = "C";
                mineAdapter.setList(modulars);
                mineAdapter.setLong(IsLongClick);
                mineAdapter.notifyDataSetChanged();
                adapter.setLong(IsLongClick);
                adapter.notifyDataSetChanged();
                save();
                Utils.ISHOMEMODULAR = 1;
                SharedPreferences perferences = getSharedPreferences("cloudeemodular" + Utils.getUsername(this), MODE_PRIVATE);
                SharedPreferences.Editor edit = perferences.edit();
                edit.putString("modular", "true");
                // commit() writes synchronously, so the flag is on disk before this handler
                // returns.
                edit.commit();
                break;
            default:
                break;
        }
    }

    /**
     * 添加移动功能 开始移动
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation) {
        // Plays the add animation: the snapshot is placed in a fresh overlay, then scales down
        // while moving from startLocation toward a target column chosen from endLocation.
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // The incoming x only picks a column. With a 1080 px width, x under 108 becomes 378, x
        // under 648 becomes 756, and anything else, such as the fixed 1000, becomes 25.
        if (endLocation[0] < (int) (DynamicView.dynamicWidth(this) * 0.1)) {
            endLocation[0] = (int) (DynamicView.dynamicWidth(this) * 0.35);
        } else if (endLocation[0] < (int) (DynamicView.dynamicWidth(this) * 0.6)) {
            endLocation[0] = (int) (DynamicView.dynamicWidth(this) * 0.7);
        } else {
            endLocation[0] = 25;
        }
        // The incoming y is ignored; the end point is always 580 px above the start point.
        endLocation[1] = startLocation[1] - 580;
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0],
                endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);
        moveAnimation.scaleCurrentDuration(1);
        // Both parts last 300 ms; the snapshot shrinks from 1.4x to nothing around its own centre
        // while the translation runs.
        ScaleAnimation scAnimation = new ScaleAnimation(1.4f, 0.0f, 1.4f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        scAnimation.setDuration(300);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // Without fill-after, the snapshot would snap back at the end, but it is hidden and
        // removed in onAnimationEnd anyway.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(scAnimation);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The grid is refreshed only when the flight ends, so the new entry appears as the
                // snapshot vanishes. Clearing isMove here is what lets the next add or delete in.
                mineAdapter.setList(modulars);
                mineAdapter.setLong(IsLongClick);
                mineAdapter.notifyDataSetChanged();
                isMove = false;
                mMoveView.setVisibility(View.GONE);
                // Removal of the overlay is posted so it runs after this callback returns rather
                // than while the decor view is dispatching it.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                    }
                });
            }
        });

    }

    /**
     * 删除模块动画
     */
    private void ScaleAnim(View moveView, int[] startLocation, int[] endLocation, final int position) {
        // Plays the delete animation for the grid cell at position. With equal start and end, the
        // translation is a no-op and only the shrink is visible.
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0],
                startLocation[0], startLocation[1], startLocation[1]);
        moveAnimation.setDuration(300L);
        moveAnimation.scaleCurrentDuration(1);
        ScaleAnimation scAnimation = new ScaleAnimation(1.4f, 0.0f, 1.4f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        scAnimation.setDuration(300);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(scAnimation);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the placeholder put at this position by DeleteClick, then redraws the
                // group list so the cleared flags show.
                modulars.remove(position);
                adapter.notifyDataSetChanged();
                mineAdapter.setList(modulars);
                mineAdapter.setLong(IsLongClick);
                mineAdapter.notifyDataSetChanged();
                isMove = false;
                mMoveView.setVisibility(View.GONE);
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                    }
                });
            }
        });

    }

    /**
     * 创建移动的VIEW  根据VIEW相对父布局的坐标
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // Adds the view to the overlay and positions it with left and top margins equal to the
        // given window coordinates.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动动画工具 创建移动VIEW
     */
    private ViewGroup getMoveViewGroup() {
        // Each call adds a new full-screen LinearLayout to the decor view; both animations remove
        // it again in their end callbacks.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取移动的VIEW 点击时的那个组件的VIEW
     */
    private ImageView getView(View view) {
        // Rebuilds the drawing cache, then copies it with createBitmap, so the snapshot stays
        // valid after the cache is turned off on the next lines.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    //保存模块
    private void save() {
        // Joins the dataIds of the chosen list with commas in grid order, so [5, 9, 12] gives
        // "5,9,12" and an empty list gives "".
        String s = "";
        for (int i = 0; i < modulars.size(); i++) {
            if (s.equals("")) {
                s = "" + modulars.get(i).dataIds;
            } else {
                s += "," + modulars.get(i).dataIds;
            }
        }
        Map<String, String> parames = ParameUtils.getParame();
        parames.put("id", s);
        //上传id编号
        HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/ccuser/newusrmain.ashx?action=manager", 732, parames, this);
        //保存到本地文件
        try {
            FileOutputStream outStream = this.openFileOutput("cloudeemodular" + Utils.getUsername(this)
                    + ".txt", MODE_PRIVATE);
            try {
                // Writes the whole ArrayList with Java serialization, so every HomeModular in it
                // must be Serializable or writeObject throws an IOException.
                ObjectOutputStream oos = new ObjectOutputStream(outStream);
                oos.writeObject(modulars);
                oos.close();
            } finally {
                // The finally block closes the file stream even if creating or writing the object
                // stream throws.
                outStream.close();
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subtype of IOException, so it must be caught first; it is
            // only logged, with no dialog.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Any other write failure, including a serialization error, is logged and also shown
            // to the user as a storage alert.
            DialogBox.alert(this, "没有可用数据存储");
        }
    }
}
