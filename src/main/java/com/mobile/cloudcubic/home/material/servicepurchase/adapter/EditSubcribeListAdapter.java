/*
 * Binds an editable list of machine entries; each row shows details, a worker label and a quantity
 * field with minus and plus buttons. Each clickable view and the quantity field carry their row
 * position as a tag, so the shared onClick and onFocusChange look up the entry in mList, change it
 * in place, redraw and notify the SubcribeCount callback. Typed text reaches the host through
 * AttTextWatcher. The keyboard check isSoftShowing calls hasNavigationBar before
 * checkDeviceHasNavigationBar, because the first stores the real screen height that the second
 * reads. The context must be an Activity, since it is cast to one.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;

import java.lang.reflect.Method;
import java.util.List;

/**
 * @Description: 服务预约列表适配器
 */
@SuppressLint("InflateParams")
public class EditSubcribeListAdapter extends BaseAdapter implements View.OnClickListener, View.OnFocusChangeListener {

    private Context mContext;// 内容
    private List<MachineInfo> mList;
    private LayoutInflater mInflater;

    /**
     * Host callback. Every notification below is skipped while it is null, but plus and minus
     * clicks still change the stored counts.
     */
    private SubcribeCount icallBack = null;

    public EditSubcribeListAdapter(Context mContext, List<MachineInfo> listdata) {
        this.mContext = mContext;
        this.mList = listdata;
        this.mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null here.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No entry is returned, so callers must index their own list by position; getItemId simply
        // echoes the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its views cached in a ViewHolder only when no recycled view is
        // given. The text watcher and focus listener are attached once here and stay with the view
        // as it is reused for other positions.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_material_servicepurchase_editsubribelist_item, null);
            holder = new ViewHolder();
            holder.mMaterialsListItemRelative = convertview.findViewById(R.id.materials_list_item_relative);

            holder.mDutyPersonLinear = convertview.findViewById(R.id.duty_person_linear);
            holder.dutyPerson = convertview.findViewById(R.id.duty_person);

            holder.machineNameTv = convertview.findViewById(R.id.tv_machine_name);
            holder.machineClassifyTv = convertview.findViewById(R.id.tv_machine_classify);
            holder.machineModelTv = convertview.findViewById(R.id.tv_people_classify);

            holder.machineNumberTv = convertview.findViewById(R.id.tv_machine_number);
            holder.machinePriceTv = convertview.findViewById(R.id.tv_machine_price);
            holder.machineReferencePriceTv = convertview.findViewById(R.id.tv_machine_reference_price);

            holder.reduce = convertview.findViewById(R.id.material_count_reduce);
            holder.number = convertview.findViewById(R.id.material_number);
            holder.add = convertview.findViewById(R.id.material_count_add);
            holder.number.setTag(position);

            convertview.setTag(holder);
            holder.number.addTextChangedListener(new AttTextWatcher(holder));
            holder.number.setOnFocusChangeListener(this);
        } else {
            holder = (ViewHolder) convertview.getTag();
            // The tag is refreshed before the setText below, because setText fires the attached
            // AttTextWatcher, which reads this tag to report which position it belongs to.
            holder.number.setTag(position);
        }

        holder.machineNameTv.setText(mList.get(position).machineName);
        holder.machineClassifyTv.setText("类别：" + mList.get(position).machineClassify);
        holder.machineModelTv.setText("类型：" + mList.get(position).machineModel);

        holder.machineNumberTv.setText("编号：" + mList.get(position).machineNumber);
        holder.machinePriceTv.setText(mList.get(position).machinePrice);
        holder.machineReferencePriceTv.setText("参考价：" + mList.get(position).machineReferencePrice);

        // Writing the count fires AttTextWatcher, so every bind also sends input and end callbacks
        // carrying the stored count for this position.
        holder.number.setText(mList.get(position).count + "");

        holder.reduce.setTag(position);
        holder.reduce.setOnClickListener(this);
        holder.add.setTag(position);
        holder.add.setOnClickListener(this);


        // The worker strip gets a width from Utils.getUISize with factor 0.5 and a wrap-content
        // height; the cast needs an Activity context.
        DynamicView.dynamicSizeRela(com.mobile.cloudcubic.utils.Utils.getUISize((Activity) mContext, 0.5), ViewGroup.LayoutParams.WRAP_CONTENT, holder.mDutyPersonLinear);
        holder.mDutyPersonLinear.setVisibility(View.VISIBLE);

        // With no worker name, only the label prefix is shown.
        if (TextUtils.isEmpty(mList.get(position).workName)) {
            holder.dutyPerson.setText("工人：");
        } else {
            holder.dutyPerson.setText("工人：" + mList.get(position).workName);
        }
        holder.mDutyPersonLinear.setTag(position);
        holder.mDutyPersonLinear.setOnClickListener(this);

        // The row body uses factor 0.65 for width and 78dp, converted to pixels by Utils.dip2px,
        // for height.
        DynamicView.dynamicSizeRela(com.mobile.cloudcubic.utils.Utils.getUISize((Activity) mContext, 0.65), Utils.dip2px(mContext, 78), holder.mMaterialsListItemRelative);
        holder.mMaterialsListItemRelative.setTag(position);
        holder.mMaterialsListItemRelative.setOnClickListener(this);
        return convertview;
    }

    class ViewHolder {
        public View mMaterialsListItemRelative;
        public LinearLayout mDutyPersonLinear;
        public TextView dutyPerson;
        public TextView machineNameTv;
        public TextView machineClassifyTv;
        public TextView machineModelTv;
        public TextView machineNumberTv;
        public TextView machinePriceTv;
        public TextView machineReferencePriceTv;
        public EditText number;
        public TextView reduce, add;
    }

    public void setPurchaseCountListener(SubcribeCount callBack) {
        this.icallBack = callBack;
    }

    /**
     * Row events sent back to the host; the int argument is the row position taken from the view's
     * tag, except in edit.
     */
    public interface SubcribeCount {
        void input(int position, String string);   //     按键输入

        void operation(int position);   //     增加操作

        void subtract(int position);    //     减少操作

        void delete(int position);    //     删除操作

        void end(int position, String string);    //     输入结束

        /**
         * Called from onFocusChange with 1 when the quantity field gains focus while the keyboard
         * shows, 2 when it gains focus without the keyboard or loses focus, and 3 when its tag
         * points past the list end.
         */
        void edit(int index);

        /**
         * Called when the row body is clicked.
         */
        void itemIntent(int position);

        /**
         * Called when the worker strip is clicked.
         */
        void checkWork(int position);
    }

    /**
     * Reads the position from the field's tag at call time instead of storing one, so after
     * recycling it reports the row now shown.
     */
    private class AttTextWatcher implements TextWatcher {

        ViewHolder holder = null;

        public AttTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change reports the text as input here and again as end in afterTextChanged, so
            // one edit triggers both, in that order.
            if (icallBack != null) {
                int position = (Integer) holder.number.getTag();
                icallBack.input(position, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (icallBack != null) {
                int position = (Integer) holder.number.getTag();
                icallBack.end(position, s.toString());
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Every view using this listener receives its row position as an Integer tag in getView; a
        // view without one would fail on this cast.
        int posotion = (Integer) view.getTag();
        MachineInfo entity = mList.get(posotion);
        switch (view.getId()) {
            case R.id.material_count_reduce://减
                // Stepping down from exactly 1 subtracts 2, so the count jumps from 1 to -1 and
                // never rests at 0. Any other value drops by one in both sub-branches, e.g. 3
                // becomes 2 and 0.5 becomes -0.5.
                if (entity.count == 1) {
                    entity.count = DoubleArithUtil.sub(entity.count, 2);
                    // set stores the same object back; notifyDataSetChanged then rebinds the rows
                    // so the field shows the new count before the callback runs.
                    mList.set(posotion, entity);
                    this.notifyDataSetChanged();
                    if (icallBack != null) {
                        icallBack.subtract(posotion);
                    }
                } else {
                    if (DoubleArithUtil.sub(entity.count, 1) < 0.1) {
                        entity.count = DoubleArithUtil.sub(entity.count, 1);
                        mList.set(posotion, entity);
                        this.notifyDataSetChanged();
                        if (icallBack != null) {
                            icallBack.subtract(posotion);
                        }
                    } else {
                        entity.count = DoubleArithUtil.sub(entity.count, 1);
                        mList.set(posotion, entity);
                        this.notifyDataSetChanged();
                        if (icallBack != null) {
                            icallBack.subtract(posotion);
                        }

                    }
                }
                break;
            case R.id.material_count_add://加
                // Mirror of the minus step: from exactly -1 the count rises by 2 to 1, skipping 0;
                // otherwise it rises by one, e.g. -3 becomes -2.
                if (entity.count == -1) {
                    entity.count = DoubleArithUtil.add(entity.count, 2);
                    mList.set(posotion, entity);
                    this.notifyDataSetChanged();
                    if (icallBack != null) {
                        icallBack.operation(posotion);
                    }
                } else {
                    entity.count = DoubleArithUtil.add(entity.count, 1);
                    mList.set(posotion, entity);
                    this.notifyDataSetChanged();
                    if (icallBack != null) {
                        icallBack.operation(posotion);
                    }
                }
                break;
            case R.id.materials_list_item_relative:
                if (icallBack != null) {
                    icallBack.itemIntent(posotion);
                }
                break;

            case R.id.duty_person_linear:
                if (icallBack != null) {
                    icallBack.checkWork(posotion);
                }
                break;

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the quantity field is handled, and nothing happens while the list is empty.
        if (v.getId() == R.id.material_number && mList.size() != 0) {// 物资编辑框
            EditText met = (EditText) v;
            String num = met.getText().toString();
            int position = (Integer) met.getTag();
            // A tag at or past the list end, as when the list shrank under a focused field,
            // reports edit(3) and leaves the text untouched.
            if (mList.size() <= position) {
                if (icallBack != null) {
                    icallBack.edit(3);
                }
                return;
            }
            if (hasFocus) {
                // With the keyboard up, a value of 1 or less is cleared for fresh typing, e.g. "1"
                // becomes empty. A larger value is rewritten from the stored count and fully
                // selected. Empty or non-numeric text makes Double.valueOf throw; the exception is
                // swallowed, the text stays as it is, and edit(1) is still sent.
                if (isSoftShowing()) {
                    try {
                        if (Double.valueOf(num) <= 1) {
                            met.setText("");
                        } else {
                            met.setText(mList.get(position).count + "");
                            met.setSelectAllOnFocus(true);
                            met.selectAll();
                        }
                    } catch (Exception e) {

                    }
                    if (icallBack != null) {
                        icallBack.edit(1);
                    }
                } else {//未点击编辑

                    // Focus without the keyboard restores the stored count, discarding any typed
                    // text, then reports edit(2).
                    met.setText(mList.get(position).count + "");
                    if (icallBack != null) {
                        icallBack.edit(2);
                    }
                }
            } else {//失去焦点
                // Losing focus also rewrites the stored count; edit(2) is sent whether or not that
                // succeeds.
                try {
                    met.setText(mList.get(position).count + "");
                    if (icallBack != null) {
                        icallBack.edit(2);
                    }
                } catch (Exception e) {
                    if (icallBack != null) {
                        icallBack.edit(2);
                    }
                }
            }
        }
    }

    /**
     * 判断软键盘是否弹出，弹出返回 true,否则返回false
     */
    private boolean isSoftShowing() {
        // 获取当前屏幕的大小
        int screenHeight = ((Activity) mContext).getWindow().getDecorView().getHeight();
        // 获取屏幕的可见区域 高度
        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // 判断是不是全面屏 并有虚拟导航按键
        if (hasNavigationBar((Activity) mContext)) {
            // 判断有没NavigationBar
            if (checkDeviceHasNavigationBar(((Activity) mContext).getWindowManager())) {
                // With a navigation bar, the gap between the decor view height and the visible
                // bottom includes the bar itself, so the bar height is removed. Decor 2340,
                // visible bottom 2214 and bar 126 give 0, so false. A keyboard that lifts the
                // visible bottom to 1400 gives 940 minus 126, which is 814, so true.
                return ((screenHeight - rect.bottom) - getBottomStatusHeight((Activity) mContext)) > 0;
            } else {
                // Without a detected bar, any gap at all counts as the keyboard being shown.
                return (screenHeight - rect.bottom) != 0;
            }
        } else {
            return (screenHeight - rect.bottom) != 0;
        }
    }

    // 获取是否存在NavigationBar
    public boolean hasNavigationBar(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int mScreenWidth = dm.widthPixels;//获取屏幕的宽高
        int mScreenHeight = dm.heightPixels;
        float mDensity = dm.density;

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Real metrics include system bars, unlike getMetrics above. Before API 17 they are
        // fetched by reflection, and on failure the metrics fall back to defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics);//判断sdk版本，再决定获取实际高度还是virtual高度
        } else {
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realDisplayMetrics);
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }

        // Stored for checkDeviceHasNavigationBar. It is written before the checks below, so it is
        // set even when this method returns false.
        creenRealHeight = realDisplayMetrics.heightPixels;
        int widthPixels = realDisplayMetrics.widthPixels;

        float dpi = (float) Math.sqrt(Math.pow(mScreenWidth, 2) + Math.pow(mScreenHeight, 2));
        double ppi = dpi / (160 * mDensity) * 1.0f;

        boolean hasNavigation = false;

        Resources rs = activity.getResources();
        // The result starts from the platform's config_showNavigationBar boolean resource, if that
        // resource exists.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigation = rs.getBoolean(id);
        }
        // The qemu.hw.mainkeys system property then overrides it: "1" gives false, "0" gives true,
        // and any other value keeps the resource result. If the reflective lookup throws, the
        // method returns false regardless of the resource.
        try {// 判断是否在模拟器上，出现虚拟navbar
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigation = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigation = true;
            }
        } catch (Exception e) {
            return false;
        }
        return hasNavigation;
    }

    // 判断有没NavigationBar 机型不同方法
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager){
        // Relies on creenRealHeight from an earlier hasNavigationBar call; before that it is 0, so
        // this returns false.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;//获取屏幕的宽高
        int heightPixels = dm.heightPixels;
        // True whenever the real height recorded by hasNavigationBar exceeds the usable display
        // height, e.g. 2340 against 2214.
        return creenRealHeight - heightPixels > 0;
    }

    // 判断直接虚拟键盘尺寸 机型通用
    public  int getBottomStatusHeight(Context context) {
        // Real height minus usable height gives the bottom bar height, e.g. 2340 and 2214 give
        // 126. If getDpi's reflection fails it returns 0, and the result becomes negative.
        int totalHeight = getDpi(context);//当前屏幕总高度
        int contentHeight = getScreenHeight(context);//当前屏幕有效高度（不包括虚拟键盘）

        return totalHeight - contentHeight;
    }

    /**
     * Returns the real display height in pixels via reflection on getRealMetrics, or 0 if that
     * call fails.
     */
    public  int getDpi(Context context) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * Uses getMetrics, whose height excludes system decorations such as the navigation bar.
     */
    public  int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Real screen height in pixels, written by hasNavigationBar and read by
     * checkDeviceHasNavigationBar; it is 0 until the first write.
     */
    private int creenRealHeight;
}
