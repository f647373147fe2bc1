/*
 * Lets the user choose which modules appear on the home screen. The upper DragGrid shows the
 * chosen list `modulars`, and the lower scrolling list shows every group in `homeModular`, with
 * one selection flag per icon. An add reported by the lower adapter appends an entry and flies a
 * bitmap copy of the icon toward the grid. A delete from the grid blanks the slot, shrinks a copy
 * in place, and removes the entry when the animation ends. The shared `isMove` flag gates add and
 * delete while a copy animates, and the static `IsLongClick` edit mode is pushed to both adapters.
 * The complete button posts the chosen ids, writes the list to a per-user file and marks a
 * per-user preference.
 */
package com.mobile.cloudcubic.home;

import android.content.Context;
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
import com.mobile.cloudcubic.home.adapter.HomeModularAdapter;
import com.mobile.cloudcubic.home.adapter.MineModularAdapter;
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

public class AllApplicationActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Upper grid bound to `modulars`; its visible cells give the end point of add animations and
     * the start point of delete animations.
     */
    private DragGrid homeall_grid;
    private MineModularAdapter mineAdapter;
    /**
     * Chosen modules in grid order; add, delete and `getList` change this list, and `save()` sends
     * and stores it in this order.
     */
    private ArrayList<HomeModular> modulars;
    private ListViewScroll homeList;
    private HomeModularAdapter adapter;
    /**
     * Every module group; each group's `isSelect` array runs parallel to its pictures and names,
     * where 1 means that name is currently in `modulars`.
     */
    private ArrayList<Home> homeModular;
    private Button mCompleteBtn;
    private int clientStatus;
    /**
     * Edit-mode flag handed to both adapters: "A" is set by the title action and by the adapter
     * callbacks and shows the complete button, while "C" is restored by the complete button; being
     * static, it outlives a single instance of this activity.
     */
    public static String IsLongClick = "C";
    /**
     * True from the start to the end of an add or delete animation; the add and delete callbacks
     * skip their work while it is set.
     */
    boolean isMove = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the intent carries no "client" value; it is passed on to the lower
        // adapter and to module navigation.
        clientStatus = getIntent().getIntExtra("client", 0);
        homeModular=(ArrayList<Home>) getIntent().getSerializableExtra("modular_home");
        modulars = (ArrayList<HomeModular>) getIntent().getSerializableExtra("modular");
        homeList = (ListViewScroll) findViewById(R.id.gencenter_list);
        mCompleteBtn = (Button) findViewById(R.id.complete_btn);
        homeall_grid = (DragGrid) findViewById(R.id.homeall_grid);
        mCompleteBtn.setOnClickListener(this);
        setOperationContent("管理");
        // Both lists must be present and non-empty; otherwise a failure dialog is shown and
        // neither adapter is created.
        if (modulars!=null&&homeModular!=null) {
            if (modulars.size() != 0 && homeModular.size() != 0){
                // Drops the last entry of the passed-in chosen list before anything is shown, so a
                // list of 5 entries displays 4.
                modulars.remove(modulars.size()-1);
                // Resets every group's flags to 0, sized to that group's picture count.
                for (int i = 0; i < homeModular.size(); i++) {
                    homeModular.get(i).isSelect = new int[homeModular.get(i).getMinePics().length];
                    for (int j = 0; j < homeModular.get(i).getMinePics().length; j++) {
                        homeModular.get(i).isSelect[j] = 0;
                    }
                }
                // Marks by name: every icon in any group whose name equals a chosen module's name
                // gets flag 1, so a name found in two groups is marked in both. The inner loop is
                // bounded by the picture count but indexes the name array, so the name array must
                // be at least as long.
                for (int i = 0; i < modulars.size(); i++) {
                    for (int j = 0; j < homeModular.size(); j++) {
                        for (int j2 = 0; j2 < homeModular.get(j).getMinePics().length; j2++) {

                            if (homeModular.get(j).getMinePicName()[j2].equals(modulars.get(i).name)) {
                                homeModular.get(j).isSelect[j2] = 1;
                            }
                        }
                    }
                }

                // Its add callback reports the group index as `posi` and the icon index within
                // that group as `position`.
                adapter = new HomeModularAdapter(this, homeModular, R.layout.home_all_minemodular_item, clientStatus);
                homeList.setAdapter(adapter);
                adapter.setOnClick(new HomeModularAdapter.IsClickAdd() {
                    @Override
                    public void click(int ids, int dataIds, String menucode, String name, String pics, int position, final int posi, View v) {
                        // While an animation runs, the tap is ignored completely: no flag is set
                        // and nothing is added to `modulars`.
                        if (!isMove) {
                            // Snapshot of the tapped item as a new ImageView, which becomes the
                            // flying copy.
                            final ImageView moveImageView = getView(v);
                            if (moveImageView != null) {
                                // 获取自定义条目图标textview
                                TextView newTextView = (TextView) v.findViewById(R.id.text_sudo_item);
                                // Filled with the window position of the item's text view and used
                                // as the animation's start point.
                                final int[] startLocation = new int[2];
                                // 获取自定义条目图标再窗口内的坐标，作为动画初始坐标
                                newTextView.getLocationInWindow(startLocation);
                                //将选中的模块添加到上面的模块集合
                                homeModular.get(posi).isSelect[position] = 1;
                                // Built from the callback's values, with the picture string stored
                                // in `iconStr`; appending it makes it the last grid entry.
                                HomeModular entity = new HomeModular();
                                entity.ids = ids;
                                entity.dataIds = dataIds;
                                entity.name = name;
                                entity.menucode = menucode;
                                entity.iconStr = pics;
                                modulars.add(entity);
                                // For the first entry there is no grid cell to measure, so a fixed
                                // point is used. MoveAnim rewrites both coordinates: on a
                                // 1080-pixel-wide screen, x = 1000 is at least 0.6 × 1080 = 648
                                // and becomes 25, and y becomes the start y minus 580.
                                if (modulars.size() == 1) {
                                    int[] endLocation = new int[]{1000, 116};
                                    MoveAnim(moveImageView, startLocation, endLocation);
                                } else {
                                    // The 50 ms delay lets the grid lay out before its last
                                    // visible cell is measured. On any failure there the grid is
                                    // refreshed without an animation.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Filled from the last visible grid cell; getChildAt
                                                // takes an index relative to the first visible
                                                // position.
                                                int[] endLocation = new int[2];
                                                //模块结束的坐标
                                                homeall_grid.getChildAt(homeall_grid.getLastVisiblePosition() - homeall_grid.getFirstVisiblePosition()).getLocationInWindow(endLocation);
                                                //模块动画
                                                MoveAnim(moveImageView, startLocation, endLocation);
                                            } catch (Exception e) {
                                                // Fallback path: `isMove` was never set here, so
                                                // only the grid is refreshed.
                                                mineAdapter.setList(modulars);
                                                mineAdapter.setLong(IsLongClick);
                                                mineAdapter.notifyDataSetChanged();
                                            }

                                        }
                                    }, 50);

                                }
                            }
                        }

                    }

                    @Override
                    public void IsLong(String name) {
                        // Mode change reported by the lower list; only "A" shows the complete
                        // button, while any other value restores the "管理" action text and leaves
                        // the button's visibility as it was.
                        IsLongClick = name;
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
                // Grid adapter bound to `modulars`; its callbacks handle opening, deleting, mode
                // changes and list replacement.
                mineAdapter = new MineModularAdapter(this, R.layout.home_all_modular_item);
                mineAdapter.setList(modulars);
                mineAdapter.setLong(IsLongClick);
                homeall_grid.setAdapter(mineAdapter);
                mineAdapter.setOnClick(new MineModularAdapter.MineModularClick() {
                    @Override
                    public void click(int position) {
                        // Opens the module through its menucode and name, passing the client
                        // status and `false`.
                        HomeModular entity = modulars.get(position);
                        AllHomeIntentEntityUtils.goToIntent(AllApplicationActivity.this, entity.menucode, entity.name, clientStatus, false);
                    }

                    @Override
                    public void DeleteClick(final int position) {
                        // The last remaining module cannot be removed; a toast is shown and
                        // nothing changes.
                        if (modulars.size() == 1) {
                            ToastUtils.showShortCenterToast(AllApplicationActivity.this, "至少保留一个模块");
                        } else {
                            if (!isMove) {
                                // Clears the flag of every lower-list icon whose name equals the
                                // removed module's name, so it can be added again.
                                for (int j = 0; j < homeModular.size(); j++) {
                                    for (int j2 = 0; j2 < homeModular.get(j).getMinePicName().length; j2++) {
                                        if (homeModular.get(j).getMinePicName()[j2].equals(modulars.get(position).name)) {
                                            homeModular.get(j).isSelect[j2] = 0;
                                        }
                                    }
                                }
                                // The slot is replaced by a blank transparent placeholder instead
                                // of being removed, so `position` still points at it while the
                                // copy shrinks. ScaleAnim's end callback then removes that index.
                                HomeModular entity = new HomeModular();
                                entity.name = "";
                                entity.pics = R.drawable.transparent;
                                modulars.set(position, entity);
                                mineAdapter.notifyDataSetChanged();
                                // getChildAt counts only visible cells, so the first visible
                                // position is subtracted: position 7 with first visible 4 gives
                                // child 3.
                                final View v = homeall_grid.getChildAt(position - homeall_grid.getFirstVisiblePosition());
                                final ImageView moveImageView = getView(v);
                                if (moveImageView != null) {
                                    // 获取条目布局
                                    RelativeLayout homerela = (RelativeLayout) v.findViewById(R.id.home_item_rela);
                                    // Filled with the window position of the cell's item layout
                                    // and used as the shrink animation's location.
                                    final int[] startLocation = new int[2];
                                    // 获取条目布局在窗口内的坐标，作为动画初始坐标
                                    homerela.getLocationInWindow(startLocation);
                                    // Waits 50 ms before starting the shrink; any exception thrown
                                    // while starting it is discarded.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The same point is passed as start and end, so the
                                                // copy shrinks where it stands.
                                                ScaleAnim(moveImageView, startLocation, startLocation, position);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }, 50);

                                }
                            }
                        }


                    }

                    @Override
                    public void IsClickc(String name) {
                        // Same mode switch as the lower list's callback, but the mode is also
                        // pushed to the lower adapter, which is then refreshed.
                        IsLongClick = name;
                        mineAdapter.setList(modulars);
                        mineAdapter.setLong(IsLongClick);
                        adapter.setLong(name);
                        adapter.notifyDataSetChanged();
                        if (IsLongClick.equals("A")) {
                            mCompleteBtn.setVisibility(View.VISIBLE);
                            setOperationContent("");
                        } else {
                            setOperationContent("管理");
                        }
                    }

                    @Override
                    public void getList(ArrayList<HomeModular> modular) {
                        // Adopts the list supplied by the grid adapter, so later adds, deletes and
                        // `save()` use its contents and order.
                        modulars = modular;
                        mineAdapter.setList(modulars);
                        mineAdapter.setLong(IsLongClick);
                        mineAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                DialogBox.alertFins(AllApplicationActivity.this, "模块数据管理失败，请尝试回到首页下拉刷新或重新打开软件");
            }
        } else {
            DialogBox.alertFins(AllApplicationActivity.this, "模块数据管理失败，请尝试回到首页下拉刷新或重新打开软件");
        }



    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 732 is the request code used by `save()`; both status branches show the server's "msg"
        // text.
        if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failed request hides the loading dialog and shows the generic failure text.
        setLoadingDiaLog(false);
        ToastUtils.showShortCenterToast(this, Config.RequestFailure);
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
        // Title action: enters edit mode "A", shows the complete button, clears the action text
        // and refreshes both adapters.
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
            case R.id.complete_btn:
                // Leaves edit mode, refreshes both adapters, then saves before setting the
                // home-module flags.
                mCompleteBtn.setVisibility(View.GONE);
                setOperationContent("管理");
                IsLongClick = "C";
                mineAdapter.setList(modulars);
                mineAdapter.setLong(IsLongClick);
                mineAdapter.notifyDataSetChanged();
                adapter.setLong(IsLongClick);
                adapter.notifyDataSetChanged();
                save();
                // Sets `Utils.ISHOMEMODULAR` and, in preferences named "cloudmodular" plus the
                // user name, writes "modular" = "true"; commit writes synchronously.
                Utils.ISHOMEMODULAR=1;
                SharedPreferences perferences = getSharedPreferences("cloudmodular" + Utils.getUsername(this), 0);
                SharedPreferences.Editor edit = perferences.edit();
                edit.putString("modular", "true");
                edit.commit();
                break;
        }
    }

    /**
     * 模块移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation) {
        // Puts the snapshot into a new overlay layer at margins taken from its own window
        // position. It then runs a 300 ms set that shrinks it from 1.4× to 0 about its centre
        // while translating it by the given coordinates. At the end the grid is refreshed,
        // `isMove` is cleared, the copy is hidden and the overlay is removed.
        int[] initLocation = new int[2];
        // 获取传入图标的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的ImageView
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // The end x is chosen by bands of the screen width w: below 0.1w it becomes 0.35w, below
        // 0.6w it becomes 0.7w, and otherwise 25. For w = 1080, x = 50 gives 378, x = 400 gives
        // 756, and x = 900 gives 25.
        if (endLocation[0] < (int) (DynamicView.dynamicWidth(this) * 0.1)) {
            endLocation[0] = (int) (DynamicView.dynamicWidth(this) * 0.35);
        } else if (endLocation[0] < (int) (DynamicView.dynamicWidth(this) * 0.6)) {
            endLocation[0] = (int) (DynamicView.dynamicWidth(this) * 0.7);
        } else {
            endLocation[0] = 25;
        }
        // The end y is always 580 pixels above the start, whatever y the caller measured.
        endLocation[1] = startLocation[1] - 580;
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);
        moveAnimation.scaleCurrentDuration(1.0f);

        ScaleAnimation scAnimation = new ScaleAnimation(1.4f, 0.0f, 1.4f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scAnimation.setDuration(300L);
        // `true` makes both animations share one interpolator; with fillAfter off, the copy does
        // not keep its final transform.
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

                // Refreshes the grid only now, so the added entry appears once the copy has
                // finished moving.
                mineAdapter.setList(modulars);
                mineAdapter.setLong(IsLongClick);
                mineAdapter.notifyDataSetChanged();
                isMove = false;
                mMoveView.setVisibility(View.GONE);
                final ViewGroup decor = (ViewGroup) getWindow().getDecorView();
                // The overlay removal is posted, so it runs after this callback returns rather
                // than inside it.
                decor.post(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(moveViewGroup);
                    }
                });

            }
        });
    }

    /**
     * 模块消失动画
     */
    private void ScaleAnim(View moveView, int[] startLocation, int[] endLocation, final int position) {
        // Same overlay and shrink as MoveAnim, but the translation has zero length, so the copy
        // shrinks in place. At the end the placeholder at `position` is removed and both adapters
        // are refreshed.
        int[] initLocation = new int[2];
        // 获取传入图标的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的ImageView
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], startLocation[0], startLocation[1], startLocation[1]);
        moveAnimation.setDuration(300L);
        moveAnimation.scaleCurrentDuration(1.0f);
        ScaleAnimation scAnimation = new ScaleAnimation(1.4f, 0.0f, 1.4f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scAnimation.setDuration(300L);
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
                // Removes the placeholder put there by DeleteClick; `position` must still index
                // it, which holds because the placeholder kept the list length.
                modulars.remove(position);
                adapter.notifyDataSetChanged();
                mineAdapter.setList(modulars);
                mineAdapter.setLong(IsLongClick);
                mineAdapter.notifyDataSetChanged();
                isMove = false;
                mMoveView.setVisibility(View.GONE);
                final ViewGroup decor = (ViewGroup) getWindow().getDecorView();
                decor.post(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(moveViewGroup);
                    }
                });

            }
        });
    }

    /**
     * 创建移动模块
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // Attaches the view to the overlay, positioned by left and top margins; addView throws if
        // the view already has a parent, and getView always supplies a new one.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ViewGroup
     */
    private ViewGroup getMoveViewGroup() {
        // Each call adds a new full-screen LinearLayout on top of the decor view. This lets the
        // copy be positioned by margins anywhere in the window. The layout is removed again when
        // the animation ends.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获得所要移动的拷贝view
     */
    private ImageView getView(View view) {
        // Drops any old cache first so the snapshot reflects the current drawing. The bitmap is
        // copied before the cache is disabled, because disabling it releases the cache bitmap.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    private void save() {
        // Joins `dataIds` in grid order with commas: ids 3, 8 and 12 give "3,8,12", and an empty
        // list gives "".
        String modularId = "";
        for (int i = 0; i < modulars.size(); i++) {
            if (modularId.equals("")) {
                modularId += modulars.get(i).dataIds;
            } else {
                modularId += "," + modulars.get(i).dataIds;
            }
        }
        Map<String, String> parame = ParameUtils.getParame();
        parame.put("id", modularId);
        // Sends the ids with request code 732, whose reply is handled in onSuccess.
        HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/ccuser/newusrmain.ashx?action=yzmanager", 732, parame, this);
        try {
            // The same list is also written with Java serialization to the private file
            // "cloudmodular" + user name + ".txt". MODE_PRIVATE replaces any earlier content.
            FileOutputStream outputStream = openFileOutput("cloudmodular" + Utils.getUsername(this) + ".txt", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(modulars);
            oos.close();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            DialogBox.alert(AllApplicationActivity.this, "没有可用数据存储");
        }
    }
}
