/*
 * Builds a chat-style input bar with several parts: a text field that holds @-mentions, an emoji
 * panel built from the RongCloud EmojiTab, a plus button that opens a watermark image selector, a
 * grid of the chosen photos and a send button. The hosting Activity must forward its touch events
 * to TouchEvent, its key downs to keyDown and its activity results to onActivityForResult, because
 * the pickers are started through that Activity. Pressing send hands the text, the mention keys
 * and the photo paths to the listener set by setSendListenner. The mention records live inside the
 * text field, and the photo paths live in a list shared with the grid adapter. The flags
 * isShowEmoji and tab track which toggle button was used last.
 */
package com.mobile.cloudcubic.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.GrayImgAdapter;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.imkit.emoticon.EmojiTab;
import io.rong.imkit.emoticon.IEmojiItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class InputView extends LinearLayout implements View.OnClickListener, TextWatcher, IEmojiItemClickListener, GrayImgAdapter.OnDeleteListenner {

    /**
     * The mention-aware text field; each entry of its getPersons list carries a "key" that
     * getPerson collects.
     */
    private MessageEditText mInputView;
    private View emojiView;
    private ViewGroup emojiGroup;
    private View addView;
    private View addFriend;
    /**
     * True while the emoji panel is open from the emoji toggle; it flips on each toggle click and
     * is set to false whenever touch handling closes the panel.
     */
    private boolean isShowEmoji;
    private InputMethodManager manager;
    /**
     * The host Activity, cast in init; pickers are started for result on it, so their results come
     * back to that Activity.
     */
    private Activity context;
    private List<String> persons;
    private TextView sendView;
    private OnInputSendListenner onInputSendListenner;
    private GridView scrollView;
    private View triangleBg;
    private ArrayList<String> imgs;
    private GrayImgAdapter mAdapter;
    private PopupWindow popupWindow;
    private View windowView;
    private View input_rl;
    /**
     * Paths of the chosen images, handed to mAdapter at construction; setResults refills it in
     * place before notifying the adapter, and it is also passed to the selector as its initial
     * selection and to the send listener.
     */
    private ArrayList<String> photos;
    private List<Integer> indexs;
    private int index;
    private String[] names = {"相册选择", "拍照"};
    private static final int SELECT_PHOTO = 1;
    private static final int CAPTURE_PHOTO = 2;
    private static final int SELECT_PICTURE = 33;
    /**
     * 1 after the plus button was pressed last, 0 after the emoji toggle; each of those two clicks
     * resets the other button's icon when it switches the value.
     */
    int tab = 0;
    private final int maxNum = 5; //最大图片数量
    /**
     * Default 3; sent as the "num" extra each time the personnel picker opens, and changed by
     * setCheckType.
     */
    private int choiseType = 3;//选择类型
    private int projectId;

    /**
     * Both shorter constructors chain to this one, so init runs once per instance with the context
     * it is given.
     */
    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputView(Context context) {
        this(context, null);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException before anything is
     * inflated.
     */
    private void init(Context context) {
        this.context = (Activity) context;
        manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = inflate(context, R.layout.widget_input_view_progress, this);
        findViewById(R.id.edit_input_text);
        emojiView = view.findViewById(R.id.emoji_view);
        emojiGroup = view.findViewById(R.id.emoji_frame_view);
        addView = view.findViewById(R.id.orther_view);
        addFriend = view.findViewById(R.id.left_add_friend);

        mInputView = view.findViewById(R.id.edit_input_text);
        input_rl = view.findViewById(R.id.input_rl);
        sendView = view.findViewById(R.id.send_view);
        // This params object is changed in place without setLayoutParams, so the new width takes
        // effect when the view is next laid out.
        LayoutParams params = (LayoutParams) input_rl.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        isShowEmoji = false;
        emojiView.setTouchDelegate(new TouchDelegate(new Rect(10, 10, 10, 10), emojiView));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.width = DynamicView.dynamicWidth(InputView.this.context);
        // The emoji panel takes 38% of the screen height, truncated by the int cast; a 1920-pixel
        // screen gives 729 pixels (729.6 cut down).
        p.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.38f);
        emojiGroup.setLayoutParams(p);
        indexs = new ArrayList<Integer>();
        persons = new ArrayList<String>();
        EmojiTab pager = new EmojiTab();
        View tabView = pager.obtainTabPager(context);
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tabParams.width = DynamicView.dynamicWidth(InputView.this.context);
        tabView.setLayoutParams(tabParams);
        emojiGroup.addView(tabView);
        // Emoji taps, including the "/DEL" item, arrive in onEmojiClick.
        pager.setOnItemClickListener(this);
        emojiView.setOnClickListener(this);
        addView.setOnClickListener(this);

        addFriend.setOnClickListener(this);

        // afterTextChanged decides after each edit whether the send button or the plus button
        // shows.
        mInputView.addTextChangedListener(this);
        sendView.setOnClickListener(this);
        photos = new ArrayList<String>();
        scrollView = view.findViewById(R.id.grid_view);
        // The adapter reports deletions through OnItemDelete because this view registers as its
        // delete listener.
        mAdapter = new GrayImgAdapter(context, photos);
        scrollView.setAdapter(mAdapter);
        triangleBg = view.findViewById(R.id.triangle_bg);
        mAdapter.setDeleteListenner(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case SELECT_PHOTO:
                if (photos.size() < 5) {
                    startPhotos(SELECT_PHOTO);
                } else {
                    ToastUtils.showShortToast(context, "当前最多只能一次上传5张");
                }
                break;
            case CAPTURE_PHOTO:
                if (photos.size() < 5) {
                    startPhotos(CAPTURE_PHOTO);
                } else {
                    ToastUtils.showShortToast(context, "当前最多只能一次上传5张");
                }
                break;
            // Opens the personnel picker with request code 10001; onActivityForResult turns a
            // result code of 256 into a new mention.
            case R.id.left_add_friend:
                Intent inten = new Intent(context, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", choiseType);//选择类型
                bundle.putInt("id", projectId);//项目ID
                inten.putExtra("data", bundle);
                context.startActivityForResult(inten, 10001);
                break;
            case R.id.img_simple:
                int inde = (int) v.getTag();
                int position = indexs.indexOf(inde);
                Log.i("TAG", "img_simple:" + position);
                Intent intent = new Intent(context, PhotoViewActivity.class);
                Bundle data = new Bundle();
                data.putInt("position", 0);
                data.putString("title", "图片查看");
                intent.putExtra("data", data);
                ArrayList<PicsItems> list = new ArrayList<>();
                PicsItems items = new PicsItems();
                list.add(items);
                intent.putExtra("img_data", list);
                context.startActivity(intent);
                break;
            case R.id.delete_img_simple:
                int index = (int) v.getTag();
                int pos = indexs.indexOf(index);
                Log.i("TAG", "delete_img_simple:" + pos);
                photos.remove(pos);
                indexs.remove((Integer) index);
                imgs.remove(pos);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                if (scrollView.getChildCount() > 1) {
                    param.width = (scrollView.getChildCount() - 1) * 170 + 20;
                    scrollView.removeViewAt(pos);//删除带有下标的 Item 项
                } else {
                    hideGraphic();
                }
                break;
            // Pressing the emoji button first resets the plus state; opening the panel also hides
            // the soft keyboard if it is active, and closing it only restores the icon.
            case R.id.emoji_view:
                if (tab == 1) {
                    addView.setBackgroundResource(R.mipmap.rc_ic_extend_normal);
                    tab = 0;
                }
                if (!isShowEmoji) {
                    emojiGroup.setVisibility(View.VISIBLE);
                    emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle_hover);
                    if (manager != null && manager.isActive()) {
                        manager.hideSoftInputFromWindow(mInputView.getWindowToken(),
                                0);
                    }
                } else {
                    emojiGroup.setVisibility(View.GONE);
                    emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle);
                }
                isShowEmoji = !isShowEmoji;
                break;
            // The plus button shows a toast once five photos are held; below five it opens the
            // selector with request code 732, whose results setResults puts into the grid.
            case R.id.orther_view:
                if (tab == 0) {
                    emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle);
                    tab = 1;
                }
                if (photos.size() == 5) {
                    ToastUtils.showShortToast(context, "最多添加5张");
                } else {
                    Intent watermarkIntent = new Intent(getContext(), WaterMarkImagesSelectorActivity.class);
                    // max number of images to be selected
                    watermarkIntent.putExtra("selector_max_image_number", 5);
                    // min size of image which will be shown; to filter tiny images (mainly icons)
                    watermarkIntent.putExtra("selector_min_image_size", 100000);
                    // show camera or not
                    watermarkIntent.putExtra("selector_show_camera", true);
                    // pass current selected images as the initial value
                    watermarkIntent.putStringArrayListExtra("selector_initial_selected_list", photos);
                    // start the selector
                    context.startActivityForResult(watermarkIntent, 732);
                }
                break;
            // The listener must be set through setSendListenner before send is pressed, or this
            // call throws NullPointerException. getPerson returns the reused persons list, which
            // the next getPerson call clears and refills.
            case R.id.send_view:
                if (emojiGroup.getVisibility() == VISIBLE)
                    emojiGroup.setVisibility(GONE);
                onInputSendListenner.inputSendListenner(mInputView.getText().toString(), getPerson(), photos);
                // Clearing the text fires afterTextChanged here, which shows the plus button
                // again; clearPersons then empties the mention lists and resets their end offset
                // to 0.
                mInputView.setText("");
                mInputView.clearPersons();
                break;
        }
    }


    /**
     * 设置选择人&部门种类
     *
     * @param num 选择类型
     */
    public void setCheckType(int num) {
        // Affects only picker launches made after this call.
        choiseType = num;
    }

    /**
     * 设置是否显示添加成员
     *
     * @param isShow    是否显示
     * @param projectId 项目ID
     */
    public void setShowAddFriend(boolean isShow, int projectId) {
        // The projectId is stored whether or not the button is shown, and it is sent as the "id"
        // extra when the picker opens.
        if (isShow) {
            addFriend.setVisibility(VISIBLE);
        } else {
            addFriend.setVisibility(GONE);
        }
        this.projectId = projectId;
    }


    @Override
    public void onDeleteClick() {
        // Sends a synthetic DEL key down, so MessageEditText.onKeyDown can first remove the whole
        // current mention before the normal backspace runs.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        mInputView.dispatchKeyEvent(event);
    }

    @Override
    public void onEmojiClick(String emojiStr) {
        // The pager marks its backspace item with "/DEL"; any other string is inserted at the
        // selection start.
        if (!emojiStr.equals("/DEL")) {
            int index = mInputView.getSelectionStart();
            Editable editable = mInputView.getText();
            editable.insert(index, emojiStr);
        } else {
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            mInputView.dispatchKeyEvent(event);
        }
    }

    /**
     * 触摸事件分发控制
     */
    public boolean TouchEvent(MotionEvent ev) {
        // The host calls this with its incoming events. On ACTION_DOWN the point is tested against
        // several children; isShouldHideInput returns true when the point lies outside the given
        // view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(ev, mInputView)) {
                if (manager != null) {
                    if (manager.isActive()) {
                    }
                }
            } else {
                // A down inside the text field closes the emoji panel and resets both toggle
                // icons.
                isShowEmoji = false;
                emojiGroup.setVisibility(GONE);
                emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle);
                addView.setBackgroundResource(R.drawable.rc_ext_plugin_toggle);
            }

            // A down anywhere outside this whole view hides the photo grid and its arrow and
            // empties photos.
            if (isShouldHideInput(ev, this)) {
                emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle);
                scrollView.setVisibility(GONE);
                triangleBg.setVisibility(GONE);
                photos.clear();
            }
            // A down inside the add-friend button hides the keyboard and opens the personnel
            // picker with request code 10001.
            if (!isShouldHideInput(ev, addFriend)) {
                if (manager != null) {
                    manager.hideSoftInputFromWindow(mInputView.getWindowToken(),
                            0);
                }
                Intent inten = new Intent(context, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", choiseType);//选择类型
                Log.i("TAG", "项目Id" + projectId);
                bundle.putInt("id", projectId);//项目ID
                inten.putExtra("data", bundle);
                context.startActivityForResult(inten, 10001);
            }
            // The emoji panel closes only when it is open and the down falls outside the panel,
            // the input row and the grid together; a visible grid is cleared with hideGraphic at
            // the same time.
            if (emojiGroup.getVisibility() == VISIBLE && isShouldHideInput(ev, emojiGroup) && isShouldHideInput(ev,
                    input_rl) && isShouldHideInput(ev, scrollView)) {
                if (scrollView.getVisibility() == VISIBLE) {
                    hideGraphic();
                }
                isShowEmoji = false;
                emojiGroup.setVisibility(GONE);
                emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle);
                addView.setBackgroundResource(R.drawable.rc_ext_plugin_toggle);
                System.gc();
            }
            // The down counts as consumed while the keyboard is active or the panel or the grid is
            // visible; otherwise it goes to this view's own dispatchTouchEvent.
            return !manager.isActive() && !(emojiGroup.getVisibility() == VISIBLE) && !(scrollView.getVisibility() ==
                    VISIBLE) ? dispatchTouchEvent(ev) : true;
        }
        // Other actions go to the window first and fall back to this view's onTouchEvent when the
        // window does not consume them.
        return context.getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
    }

    /**
     * Compares the event's x and y with the view's rectangle in window coordinates, using strict
     * bounds, so a point on an edge counts as outside. For a view at (0, 1500) of size 1080×120,
     * the point (540, 1550) gives false and (540, 1400) gives true; a null view gives true.
     */
    private boolean isShouldHideInput(MotionEvent event, View v) {
        if ((v != null) && (v instanceof View)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            float x = event.getX();
            float y = event.getY();
            boolean flag =
                    ((x > left) && (y > top) && (x < v.getWidth() + left)
                            && (y < v.getHeight() + top));
            if (flag) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    public void setSendListenner(OnInputSendListenner inputSendListenner) {
        this.onInputSendListenner = inputSendListenner;
    }

    public String getContent() {
        return mInputView.getText().toString();
    }

    /**
     * Rebuilds persons from each mention's "key" string (the "type|id" form built in
     * onActivityForResult), keeping mention order, and returns the same list instance on every
     * call.
     */
    public List<String> getPerson() {
        persons.clear();
        List<Map<String, Object>> personMaps = mInputView.getPersons();
        for (int i = 0; i < personMaps.size(); i++) {
            String ids = (String) personMaps.get(i).get("key");
            persons.add(ids);
            Log.i("TAG", "要传入的ID:" + ids);
        }

        return persons;
    }

    /**
     * Both branches use request code 33 (SELECT_PICTURE); any other argument starts nothing.
     */
    public void startPhotos(int index) {
        switch (index) {
            case SELECT_PHOTO:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                context.startActivityForResult(Intent.createChooser(intent, "选择图片"), SELECT_PICTURE);
                break;
            case CAPTURE_PHOTO:
                Intent inte = new Intent("android.media.action.IMAGE_CAPTURE");
                context.startActivityForResult(inte, SELECT_PICTURE);
                break;
            default:
                break;
        }
    }

    /**
     * Empties photos, resets index to 0 and hides the grid with its arrow.
     */
    public void hideGraphic() {
        photos.clear();
        index = 0;

        scrollView.setVisibility(GONE);
        triangleBg.setVisibility(GONE);
    }

    /**
     * Copies the results into photos in order, replacing the old contents, then shows the grid and
     * arrow and refreshes the adapter; an empty list still leaves the grid visible.
     */
    public void setResults(ArrayList<String> results) {
        photos.clear();
        for (int i = 0; i < results.size(); i++) {
            photos.add(results.get(i));
        }
        scrollView.setVisibility(VISIBLE);
        triangleBg.setVisibility(VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    public interface OnInputSendListenner {
        void inputSendListenner(String content, List<String> persons, ArrayList<String> imgs);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text shows send and hides plus, and empty text does the reverse, so after any
        // edit exactly one of the two is visible.
        if (!TextUtils.isEmpty(mInputView.getText())) {
            sendView.setVisibility(VISIBLE);
            addView.setVisibility(GONE);
        } else {
            sendView.setVisibility(GONE);
            addView.setVisibility(VISIBLE);
        }
    }

    /**
     * 处理activity结果
     */
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
        // The host Activity must call this from its own onActivityResult. For 10001 with result
        // code 256, the extras become a mention keyed "type|addId" and shown as "@addName " with a
        // trailing space; type "1", id "42" and name "Team" give the key "1|42" and the text
        // "@Team ".
        switch (requestCode) {
            case 732:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                    assert mResults != null;
                    setResults(mResults);
                }
            case 10001:
                if (resultCode == 256) {
                    // The mention is added only when the three extra reads took under 500 ms; the
                    // calling thread then sleeps for the rest of that time, so reads taking 3 ms
                    // lead to a 497 ms sleep.
                    long startTime = System.currentTimeMillis();
                    String addName = data.getStringExtra("addName");
                    String addtype = data.getStringExtra("type");
                    String addId = data.getStringExtra("addId");
                    long lastTime = System.currentTimeMillis();
                    if(lastTime - startTime < 500){
                        try {
                            mInputView.addPersion(addtype + "|" + addId, "@" + addName + " ");
                            Thread.sleep(500 - (lastTime - startTime));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                }
                break;
        }
    }

    @Override
    public void OnItemDelete(int position, View delView) {
        photos.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 点击系统回退键的监听
     */
    public boolean keyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        }
        if (emojiGroup.getVisibility() == VISIBLE) {
            emojiGroup.setVisibility(GONE);
            emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle);
            addView.setBackgroundResource(R.drawable.rc_ext_plugin_toggle);
            tab = 0;
        }else {
            context.finish();
        }
        return false;
    }
}
