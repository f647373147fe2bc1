/*
 * Shows purchase-order material rows, each with an image, name, spec, model, price and an editable
 * count, and lets the user change the count with minus and plus buttons or by typing. getView
 * binds rows and stores each row's position as a tag on its clickable views and its count field.
 * onClick, the text watcher and the focus listener read that tag back and report to an optional
 * PurchaseCount listener. The minus and plus buttons write the new count straight into the shared
 * list. Focus changes on the count field use a keyboard-visibility check built from display-height
 * comparisons.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 说明：编辑采购单，物料选择适配器
 */
@SuppressLint("InflateParams")
public class EditPurchaseMaterialListAdapter extends BaseAdapter implements View.OnClickListener,View.OnFocusChangeListener {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * When no listener is set, every callback call in this class is skipped, but count changes
	 * from the buttons still happen.
	 */
	private PurchaseCount icallBack = null;
	/**
	 * The caller's list is held directly: the buttons change entries in place, so the caller sees
	 * the new counts without copying.
	 */
	private List<Material.AuxiliaryPurchaseMaterialList> mList;

	public EditPurchaseMaterialListAdapter(Context mContext,List<Material.AuxiliaryPurchaseMaterialList> mList) {
		this.mContext=mContext;
		this.mList= mList;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
        if (convertview==null) {
			convertview = mInflater.inflate(R.layout.home_material_purchase_editmateriallist_item, null);
			holder=new ViewHolder();
			holder.mMaterialsListItemRelative = convertview.findViewById(R.id.materials_list_item_relative);
            holder.img = (ImageActi)convertview.findViewById(R.id.img_material_list_item);// 图片
			holder.title = (TextView)convertview.findViewById(R.id.material_title);// 标题
			holder.manumber = (TextView)convertview.findViewById(R.id.material_j_number);// 编号
			holder.specifications = (TextView)convertview.findViewById(R.id.material_Specifications);// 规格
			holder.model = (TextView)convertview.findViewById(R.id.material_model);// 型号
			holder.price = (TextView)convertview.findViewById(R.id.material_price);// 价格
			holder.reduce = (TextView)convertview.findViewById(R.id.material_count_reduce);// 减
			holder.number = (EditText)convertview.findViewById(R.id.material_number);// 数量
			holder.add = (TextView)convertview.findViewById(R.id.material_count_add);// 加

			convertview.setTag(holder);

			// Listeners are attached only when a row view is first inflated, so a recycled view
			// does not gain a second watcher; they find their row through the tag set below.
			holder.number.addTextChangedListener(new AttTextWatcher(holder));
			holder.number.setOnFocusChangeListener(this);
		} else {
			holder = (ViewHolder) convertview.getTag();
        }
		// Reset on every bind so the watcher and focus listener of a recycled view report the row
		// it now shows, not the one it was created for.
		holder.number.setTag(position);
        String _img = mList.get(position).imgPath == null?"":mList.get(position).imgPath;//图片显示
        // The image is reloaded only when the path differs from the one last stored on this view;
        // a null path and a missing tag both count as an empty string.
        Object oldImg = holder.img.getTag() == null?"":holder.img.getTag();
        if (!_img.equals(oldImg)) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgPath, holder.img, R.mipmap.icon_material_img);
            holder.img.setTag(mList.get(position).imgPath);
        }
		holder.title.setText(mList.get(position).name);
		holder.manumber.setVisibility(View.GONE);
		holder.specifications.setText("规格："+mList.get(position).spec+"");
		holder.model.setText("型号："+mList.get(position).barCode+"");
		holder.price.setText("￥"+mList.get(position).j_salePrice+"");// 零售价
		// setText fires the attached TextWatcher, so binding a row also sends input and end
		// callbacks carrying the stored count.
		holder.number.setText(mList.get(position).count+"");

		holder.reduce.setTag(position);
		holder.reduce.setOnClickListener(this);
		holder.add.setTag(position);
		holder.add.setOnClickListener(this);
		// Casting mContext to Activity here, and in isSoftShowing, means the adapter must be built
		// with an Activity context.
		DynamicView.dynamicSizeRela(Utils.getUISize((Activity)mContext,0.65),Utils.dip2px(mContext,78),holder.mMaterialsListItemRelative);
		holder.mMaterialsListItemRelative.setTag(position);
		holder.mMaterialsListItemRelative.setOnClickListener(this);

		return convertview;
	}
	public void setPurchaseCountListener(PurchaseCount iBack){
		this.icallBack=iBack;
	}
	class ViewHolder{
		public View mMaterialsListItemRelative;
        public ImageActi img;
		public TextView title,manumber,specifications,model,price,reduce,add;
		public EditText number;
	}
	@Override
	public void onClick(View view) {
		// All three clickable views carry their row position as an Integer tag, set in getView.
		int posotion=(Integer)view.getTag();
		Material.AuxiliaryPurchaseMaterialList entity=mList.get(posotion);
		switch (view.getId()) {
			case R.id.material_count_reduce:
				// A count of 1 is taken down by 2, so it goes straight to -1 and never rests at 0;
				// for example 3 → 2 → 1 → -1 → -2.
				if(entity.count==1){
					entity.count=DoubleArithUtil.sub(entity.count, 2);
					mList.set(posotion,entity);
					notifyDataSetChanged();
					if(icallBack!=null)icallBack.subtract(posotion);
					break;
				}
				// This branch does the same single-step subtraction as the code after it; for
				// example 0.5 goes to -0.5.
				if (DoubleArithUtil.sub(entity.count, 1) < 0.1) {
					entity.count=DoubleArithUtil.sub(entity.count, 1);
					mList.set(posotion,entity);
					notifyDataSetChanged();
					if(icallBack!=null)icallBack.subtract(posotion);
					break;
				}
				entity.count=DoubleArithUtil.sub(entity.count, 1);
				mList.set(posotion,entity);
				notifyDataSetChanged();
				if(icallBack!=null)icallBack.subtract(posotion);
				break;
			case R.id.material_count_add:
				// This mirrors the minus button: a count of -1 is raised by 2 to 1, skipping 0.
				if(entity.count==-1){
					entity.count=DoubleArithUtil.add(entity.count, 2);
					mList.set(posotion,entity);
					notifyDataSetChanged();
					if(icallBack!=null)icallBack.operation(posotion);
					break;
				}
				entity.count=DoubleArithUtil.add(entity.count, 1);
				mList.set(posotion,entity);
				notifyDataSetChanged();
				if(icallBack!=null)icallBack.operation(posotion);
				break;
			case R.id.materials_list_item_relative:
				if(icallBack!=null)icallBack.itemIntent(posotion);
				break;
		}
	}
	/**
	 * Reports every edit of a row's count field to the listener: input on each change and end
	 * after it, with the row position read from the field's tag at that moment.
	 */
	private class AttTextWatcher implements TextWatcher {
		ViewHolder holder = null;
		public AttTextWatcher(ViewHolder holder) {
			this.holder = holder;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			if (icallBack != null) {
				int position = (Integer) holder.number.getTag();
				icallBack.input(position, s.toString());
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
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
	public void onFocusChange(View v, boolean hasFocus) { // 文本框获得与失去焦点
		// Tells the listener whether the keyboard is showing (1) or hidden (2), or that the tag is
		// past the end of the list (3); code 3 can happen after the list shrinks while a recycled
		// field still holds an old position.
		if (v.getId() == R.id.material_number) {
			if(mList.size()==0)return;
			EditText met = (EditText) v;
			String num=met.getText().toString();
			int position = (Integer) met.getTag();
			if(mList.size()<=position){
				if (icallBack != null) {
					icallBack.edit(3);
				}
			}
			else if (hasFocus) {
				if (isSoftShowing()) {
					try {
						// While typing with the keyboard up, a value of 1 or less is cleared so a
						// new number can be typed; larger values are reset to the stored count and
						// selected. Text that is not a number throws, and the exception is
						// swallowed.
						if (Double.valueOf(num) <= 1) {
							met.setText("");
						} else {
							met.setText(mList.get(position).count + "");
							met.setSelectAllOnFocus(true);
							met.selectAll();
						}
					}catch (Exception e){}
					if (icallBack != null) {
						icallBack.edit(1);
					}
				} else {
					met.setText(mList.get(position).count + "");
					if (icallBack != null) {
						icallBack.edit(2);
					}
				}
			} else {
				try {
					// On losing focus the field falls back to the stored count, which the watcher
					// then reports through input and end.
					met.setText(mList.get(position).count+"");
					if (icallBack != null) {
						icallBack.edit(2);
					}
				}catch (Exception e){
					if (icallBack != null) {
						icallBack.edit(2);
					}
				}
			}
		}
	}
	private boolean isSoftShowing() { // 是否有虚拟按键 判断软键盘是否显示
		// Any gap between the decor view's height and the bottom of the visible frame is taken as
		// the keyboard. When a navigation bar is found, its height is taken off first. For
		// example, with a height of 1920, a bottom of 1794 and a bar of 126, the result is 0, so
		// the keyboard is judged hidden.
		int screenHeight = ((Activity)mContext).getWindow().getDecorView().getHeight();
		Rect rect = new Rect();
		((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// hasNavigationBar must run first because it stores creenRealHeight, which
		// checkDeviceHasNavigationBar reads; if it returns false, the && skips the second call.
		if (hasNavigationBar((Activity)mContext) && checkDeviceHasNavigationBar(((Activity)mContext).getWindowManager())) {
			return screenHeight - rect.bottom - getBottomStatusHeight(((Activity)mContext)) > 0;
		}
		return screenHeight - rect.bottom != 0;
	}
	public boolean hasNavigationBar(Activity activity){
		int mScreenWidth;
		int mScreenHeight;
		float mDensity;
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mDensity = dm.density;
		// 获取屏幕真实尺寸，用于判断是否含有NavigationBar
		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Before API 17, getRealMetrics is reached through reflection; if that fails, the
			// metrics fall back to defaults.
			display.getRealMetrics(realDisplayMetrics);
		} else {
			try {
				@SuppressWarnings("rawtypes")
				Class c = Class.forName("android.view.Display");
				@SuppressWarnings({"unchecked", "rawtypes"})
				Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
				method.invoke(display,realDisplayMetrics);
			} catch (Exception e) {
				realDisplayMetrics.setToDefaults();
				e.printStackTrace();
			}

		}
		// This is stored before the property lookup below, so the field is set even when the
		// method then returns false.
		creenRealHeight = realDisplayMetrics.heightPixels;
		int creenRealWidth = realDisplayMetrics.widthPixels;
		float screenDiagonalPIXELS = (float) Math.sqrt(Math.pow(mScreenWidth,2) + Math.pow(mScreenHeight,2));
		float screenInches = screenDiagonalPIXELS / (160 * mDensity) * 1.0f;
		Resources rs = activity.getResources();
		// Starts from the platform's config_showNavigationBar resource; if the resource is
		// missing, the answer starts as false.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean hasNavBarFun = false;
		if (id > 0) {
			hasNavBarFun = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Method m = systemPropertiesClass.getMethod("get", String.class);
			// The qemu.hw.mainkeys system property overrides the resource: "1" means hardware keys
			// and no bar, "0" forces a bar, and any other value keeps the resource's answer; if
			// the reflection fails, the method returns false.
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavBarFun = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavBarFun = true;
			}
		} catch (Exception e) {
			return false;
		}
		return hasNavBarFun;
	}
	public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
		int mScreenWidth;
		int mScreenHeight;
		DisplayMetrics dm = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// The physical height exceeding the app's display height means part of the screen is taken
		// by a bar; if hasNavigationBar has not yet run, the stored height is 0 and this returns
		// false.
		return creenRealHeight - mScreenHeight> 0;
	}


	/**
	 * Physical height minus usable height; for example, 2340 − 2214 gives a bar of 126 pixels.
	 */
	public int getBottomStatusHeight(Context context) {
		int totalHeight = getDpi(context);
		int contentHeight = getScreenHeight(context);
		return totalHeight - contentHeight;
	}

	/**
	 * 获取手机物理分辨率的高度
	 */
	public int getDpi(Context context) {
		int dpi = 0;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		@SuppressWarnings("rawtypes")
		Class c;
		try {
			c = Class.forName("android.view.Display");
			@SuppressWarnings({"unchecked", "rawtypes"})
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, displayMetrics);
			// If the reflective call fails, 0 is returned, which makes getBottomStatusHeight
			// negative.
			dpi = displayMetrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dpi;
	}

	public int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	private int creenRealHeight;
	/**
	 * Callbacks from the row controls: operation and subtract follow a button change once the list
	 * is updated, itemIntent follows a tap on the row body, and input and end follow each text
	 * change in a count field.
	 */
	public interface PurchaseCount {
		abstract void delete(int _index);//删除
		abstract void operation(int _index);//加
		abstract void subtract(int _index);//减
		abstract void itemIntent(int _index);//跳至详情
		abstract void edit(int _hasSoft);// 1软键盘显示了，2软键盘隐藏了，3位置超出列表范围
		abstract void input(int _index, String _content);// 输入记录值，即时跟新内容
		abstract void end(int _index, String _content);// 输入最后的值
	}
}
