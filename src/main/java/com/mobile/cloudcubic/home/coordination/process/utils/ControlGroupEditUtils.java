/*
 * Builds the rows of a form screen as Android views, plus the pick-from-list dialogs that fill
 * some of those rows. The row builders put a label and a value view, either a TextView or an
 * EditText, into a padded white layout. The input rows also register their EditText in
 * ApprovalProcessEditorActivity.hashEditView under the edit id. The dialogs write the chosen
 * option ids into ApprovalProcessEditorActivity.hashProcess, keyed by the id of the target view.
 * Each dialog finds its target with findViewById on the activity, so a TextView with that id must
 * already be in the activity's view tree when the user picks.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessEditorActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Holds only static methods, and each one takes the host Activity. The activity serves as the
 * context and resource source, and for clickable rows it is also the click listener.
 */
public class ControlGroupEditUtils {

	/**
	 * The label's new params take its current getWidth and getHeight, and both are 0 before the
	 * view has been laid out. Weight 0.3 gives the label a share of any spare space along the
	 * layout's orientation.
	 */
	public static LinearLayout getOptionalGroup1(Activity mContext,int width, int height, int id, TextView viewLable,
											 TextView viewcontent, View viewdraw) {
		LinearLayout layout = ViewUtils.getLinearLayout(mContext, width,
				height, id);
		LinearLayout.LayoutParams labelPrams = new LinearLayout.LayoutParams(
				viewLable.getWidth(), viewLable.getHeight());
		labelPrams.weight = 0.3f;
		viewLable.setLayoutParams(labelPrams);
		// The order of the addView calls sets the on-screen order: label, then content, then the
		// drawable view.
		layout.addView(viewLable);
		layout.addView(viewcontent);
		layout.addView(viewdraw);
		return layout;
	}
	/**
	 * 创建项目属性选项控件组
	 */
	public static RelativeLayout getChoiceGroup(Activity mContext,int relaId,int TextId, View viewdraw,String contentStr,String posiStr) {
		// Builds a row with a label on the left, the selected value to its right under TextId, and
		// an optional 18dp icon pinned to the right edge. When the row is tapped, the click
		// handler receives this layout, so relaId is the view id it sees.
		RelativeLayout layout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
		layout.setId(relaId);
		//项目属性名称
		LayoutParams contentLayoutParams =
				new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
		contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The label id is a fixed literal that other builders also use. RIGHT_OF resolves only
		// among siblings in this RelativeLayout, so several rows can share the id, but
		// findViewById on it returns only the first match.
		layout.addView(ViewUtils.getHintTextView(mContext, 100000003,
				mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, contentStr), contentLayoutParams);

		//选中的选项
		LayoutParams posiLayoutParams =
				new LayoutParams(Utils.getUISize(mContext, 0.55), LayoutParams.WRAP_CONTENT);
		// This rule places the value to the right of the label with id 100000003, so the label
		// must keep that id.
		posiLayoutParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
		posiLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(ViewUtils.getTextView(mContext, TextId,
				mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, posiStr), posiLayoutParams);

		LayoutParams layoutParams = new LayoutParams(
				ViewUtils.dip2px(mContext, 18),
				ViewUtils.dip2px(mContext, 18));
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// When viewdraw is null the row has no icon, and the value keeps its 0.55 width.
		if (viewdraw != null)
			layout.addView(viewdraw, layoutParams);
		layout.setPadding(ViewUtils.dip2px(mContext, 15),  ViewUtils.dip2px(mContext, 15),
				ViewUtils.dip2px(mContext, 15),  ViewUtils.dip2px(mContext, 15));
		// The cast throws ClassCastException if the activity does not implement
		// View.OnClickListener.
		layout.setOnClickListener((View.OnClickListener) mContext);
		return layout;
	}

	public static RelativeLayout getDetailsGroup(Activity mContext,String contentStr,String posiStr) {
		RelativeLayout layout = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));

		//项目属性名称
		LayoutParams contentLayoutParams =
				new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
		contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Unlike the other rows, this row's label uses colour wuse40.
		layout.addView(ViewUtils.getHintTextView(mContext, 100000003,
				mContext.getResources().getColor(R.color.wuse40), 13, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, contentStr), contentLayoutParams);

		//选中的选项
		LayoutParams posiLayoutParams =
				new LayoutParams(Utils.getUISize(mContext, 0.75), LayoutParams.WRAP_CONTENT);
		// The value slot is 0.75 wide rather than 0.55, because this row has no icon.
		posiLayoutParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
		posiLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The value TextView gets the fixed id 10000005, not a caller-supplied id.
		TextView posiText= ViewUtils.getTextView(mContext, 10000005,
				mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, posiStr);
		posiText.setText(posiStr);
		layout.addView(posiText, posiLayoutParams);
		// This row uses 20dp horizontal padding, where the sibling rows use 15dp.
		layout.setPadding(ViewUtils.dip2px(mContext, 20),  ViewUtils.dip2px(mContext, 15),
				ViewUtils.dip2px(mContext, 20),  ViewUtils.dip2px(mContext, 15));
		// Clicks go to the activity here as well, so the same cast requirement applies.
		layout.setOnClickListener((View.OnClickListener) mContext);
		return layout;
	}

	/**
	 * Builds the same layout as getChoiceGroup, except that the value is held to one line.
	 */
	public static RelativeLayout getPositionGroup(Activity mContext,int relaId,int TextId, View viewdraw,String contentStr,String posiStr) {
		RelativeLayout layout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
		layout.setId(relaId);
		//项目属性名称
		LayoutParams contentLayoutParams =
				new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
		contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(ViewUtils.getHintTextView(mContext, 100000003,
				mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, contentStr), contentLayoutParams);

		//选中的选项
		LayoutParams posiLayoutParams =
				new LayoutParams(Utils.getUISize(mContext, 0.55), LayoutParams.WRAP_CONTENT);
		posiLayoutParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
		posiLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView posiText= ViewUtils.getTextView(mContext, TextId,
				mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, posiStr);
		// With a single line and end ellipsis, long text inside the 0.55 slot is cut with "…"
		// instead of wrapping.
		posiText.setSingleLine();
		posiText.setEllipsize(TextUtils.TruncateAt.END);
		layout.addView(posiText, posiLayoutParams);

		LayoutParams layoutParams = new LayoutParams(
				ViewUtils.dip2px(mContext, 18),
				ViewUtils.dip2px(mContext, 18));
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		if (viewdraw != null)
			layout.addView(viewdraw, layoutParams);
		layout.setPadding(ViewUtils.dip2px(mContext, 15),  ViewUtils.dip2px(mContext, 15),
				ViewUtils.dip2px(mContext, 15),  ViewUtils.dip2px(mContext, 15));
		layout.setOnClickListener((View.OnClickListener) mContext);
		return layout;
	}

	/**
	 * 创建项目属性填写文本控件组
	 * @editID：填写编辑框id
	 * relaId：控件组id
	 */
	public static RelativeLayout getMoneySingleInputGroup(Activity mContext, int relaId,int editId,String contentStr,String hintStr,int maxline){
		// Builds a row with a label (fixed id 100000049) and an amount field that fills the 0.75
		// slot to the label's right.
		RelativeLayout layout=ViewUtils.getRelaLayout(mContext,LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.white));
		layout.setId(relaId);
		//项目属性名称
		LayoutParams contentLayoutParams=
				new LayoutParams(Utils.getUISize(mContext,0.25), LayoutParams.WRAP_CONTENT);
		contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(ViewUtils.getHintTextView(mContext, 100000049,
				mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, contentStr), contentLayoutParams);

		//填写的文本
		LayoutParams editLayoutParams=
				new LayoutParams(Utils.getUISize(mContext,0.75), LayoutParams.WRAP_CONTENT);
		editLayoutParams.addRule(RelativeLayout.RIGHT_OF, 100000049);
		editLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		EditText edit = ViewUtils.getEditText(mContext, editId,
				mContext.getResources().getColor(R.color.wuse41), 13,LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, hintStr,maxline);
		// When the map is null the field is still built, but it is not recorded under editId.
		if (ApprovalProcessEditorActivity.hashEditView != null)
			ApprovalProcessEditorActivity.hashEditView.put(editId, edit);
		//金额输入
		edit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// setFilters replaces the whole filter array, so any filter already on the field is
		// dropped and only InputMoney remains.
		edit.setFilters(new InputFilter[]{new ControlGroupUtils.InputMoney(edit)});
		layout.addView(edit,editLayoutParams);
		layout.setPadding(ViewUtils.dip2px(mContext, 15),  ViewUtils.dip2px(mContext, 15),
				ViewUtils.dip2px(mContext, 15),  ViewUtils.dip2px(mContext, 15));
		return layout;
	}

	/**
	 * 创建项目属性填写文本控件组
	 * @editID：填写编辑框id
	 * relaId：控件组id
	 */
	public static RelativeLayout getSingleInputGroup(Activity mContext, int relaId,int editId,String contentStr,String hintStr,int maxline){
		// Builds a row with a label (fixed id 100000004) and a free-text field. The field's input
		// is cleaned of three characters as the user types.
		RelativeLayout layout=ViewUtils.getRelaLayout(mContext,LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.white));
		layout.setId(relaId);
		//项目属性名称
		LayoutParams contentLayoutParams=
				new LayoutParams(Utils.getUISize(mContext,0.25), LayoutParams.WRAP_CONTENT);
		contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(ViewUtils.getHintTextView(mContext, 100000004,
				mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, contentStr), contentLayoutParams);

		//填写的文本
		LayoutParams editLayoutParams=
				new LayoutParams(Utils.getUISize(mContext,0.75), LayoutParams.WRAP_CONTENT);
		editLayoutParams.addRule(RelativeLayout.RIGHT_OF, 100000004);
		editLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		final EditText edit = ViewUtils.getEditText(mContext, editId,
				mContext.getResources().getColor(R.color.wuse41), 13,LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, hintStr,maxline);
		// put is called without a null check, so hashEditView must already exist when this builder
		// runs.
		ApprovalProcessEditorActivity.hashEditView.put(editId, edit);
		edit.addTextChangedListener(new TextWatcher() {
			// Holds the text from before each change, and afterwards the cleaned text.
			String tmp="";
			// Lists the characters that are removed from the input: '|', '^' and '$'.
			String digits="|^$";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The caret moves to the end after every change, including the setText below.
					// An edit made in the middle of the text therefore sends the caret to the end.
					edit.setSelection(s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
				tmp=s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str=s.toString();
				// Example: typing "$" after "ab" gives str "ab$" and tmp "ab". sb builds "ab",
				// which differs from str, so setText("ab") runs and the watcher fires again. On
				// that pass tmp becomes "ab$", str is "ab", and the loop yields "ab" again, equal
				// to str, so no further setText happens.
				if(!str.equals(tmp)){
					StringBuffer sb=new StringBuffer();
					for(int i=0;i<str.length();i++){
						if(digits.indexOf(str.charAt(i))<0)
							sb.append(str.charAt(i));
					}
					tmp=sb.toString();
					// setText is called only when a character was removed. Otherwise every pass
					// would call setText and retrigger this watcher.
					if(!tmp.equals(str))
						edit.setText(tmp);
				}
			}
		});
		layout.addView(edit,editLayoutParams);
		layout.setPadding(ViewUtils.dip2px(mContext, 15),  ViewUtils.dip2px(mContext, 15),
				ViewUtils.dip2px(mContext, 15),  ViewUtils.dip2px(mContext, 15));
		return layout;
	}

	public static String stringFilter(String str) throws PatternSyntaxException
	{
		// Matches every character that is not an ASCII letter, an ASCII digit, or in the range
		// U+4E00 to U+9FA5. Spaces and punctuation are therefore removed.
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		// Example: "Ab 1-中!" becomes "Ab1中". A null str throws NullPointerException from matcher.
		// The pattern is constant, so compile does not raise PatternSyntaxException here.
		return p.matcher(str).replaceAll("").trim();
	}

	/**
	 * 创建项目属性填写文本控件组
	 * @editID：填写编辑框id
	 * relaId：控件组id
	 */
	public static LinearLayout getMultipleLineInputGroup(Activity mContext, int linearId,int editId, String contentStr,
													 String hintStr, int maxline){
		// Stacks a label (id 100000005) above a full-width field in a vertical layout. Both
		// children are the dynamic width minus 30dp, which equals the 15dp left and right padding,
		// so they fill the inner width.
		LinearLayout layout= ViewUtils.getLinearLayout(mContext,
				DynamicView.dynamicWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT,
				mContext.getResources().getColor(R.color.white));
		layout.setId(linearId);
		layout.setOrientation(LinearLayout.VERTICAL);
		//项目属性名称
		layout.addView(ViewUtils.getHintTextView(mContext, 100000005,
				mContext.getResources().getColor(R.color.wuse41), 13, DynamicView.dynamicWidth(mContext)- ViewUtils.dip2px(mContext, 30),
				LayoutParams.WRAP_CONTENT, contentStr));

		//填写的文本
		LinearLayout.LayoutParams editLayoutParams=
				new LinearLayout.LayoutParams(DynamicView.dynamicWidth(mContext)- ViewUtils.dip2px(mContext, 30),
						LayoutParams.WRAP_CONTENT);
		// Leaves a 10dp gap between the label and the field.
		editLayoutParams.topMargin = ViewUtils.dip2px(mContext, 10);
		EditText edit = ViewUtils.getEditText(mContext, editId,
				mContext.getResources().getColor(R.color.wuse41), 13,DynamicView.dynamicWidth(mContext)
						- ViewUtils.dip2px(mContext, 30), LayoutParams.WRAP_CONTENT, hintStr,maxline);
		// As in getSingleInputGroup, hashEditView must be non-null here.
		ApprovalProcessEditorActivity.hashEditView.put(editId, edit);
		layout.addView(edit,editLayoutParams);
		layout.setPadding(ViewUtils.dip2px(mContext, 15),  ViewUtils.dip2px(mContext, 15),
				ViewUtils.dip2px(mContext, 15),  ViewUtils.dip2px(mContext, 15));
		return layout;
	}


	/**
	 * 显示时间选择框
	 */
	public static void showDataTimeDialog(final Activity mContext, final int id) {
		Locale locale = mContext.getResources().getConfiguration().locale; // 获得应用的语言设置信息
		// This makes the app's configured locale the default for the whole process, and the change
		// stays in effect after the dialog closes.
		Locale.setDefault(locale);
		// The calendar starts at the current date, so the picker opens on today. The same instance
		// is then set in the callback.
		final Calendar c = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(mContext,android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Months are 0-based in both DatePicker and Calendar, so they pass straight
				// through. For example, 5 March arrives as monthOfYear 2.
				c.set(year, monthOfYear, dayOfMonth);
				// id must belong to a TextView in this activity. Otherwise the cast throws, or the
				// lookup returns null and setText throws.
				TextView tv = (TextView)mContext.findViewById(id);
				tv.setText(DateFormat.format("yyy-MM-dd", c));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setTitle("选择时间");
		dialog.show();
	}

	/**
	 * 显示单选框
	 */
	public static void showSingleChoiceDialog(final Activity mContext,final String[] single_list, final int[] chiId, final int id ){
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
		builder.setTitle("请选择");
		// Item 0 is only highlighted at first. Nothing is written until the user taps an item.
		builder.setSingleChoiceItems(single_list, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				TextView tv =(TextView) mContext.findViewById(id);
				tv.setText(single_list[which]);
				// chiId runs parallel to single_list. Example: with chiId {4, 9, 15}, tapping the
				// third item stores the string "15" under the view id.
				if(ApprovalProcessEditorActivity.hashProcess.containsKey(id))
					ApprovalProcessEditorActivity.hashProcess.remove(id);
				ApprovalProcessEditorActivity.hashProcess.put(id, ""+chiId[which]);
				dialog.dismiss();
			}
		});
		// This button only dismisses the dialog, leaving the earlier text and stored id in place.
		builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		// With more than 5 options, the window height is set from Utils.getUISize(mContext, 0.8)
		// after show(). With 5 or fewer, the dialog keeps its own height.
		if(single_list.length>5){
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.height = Utils.getUISize(mContext, 0.8); // 高度
			dialogWindow.setAttributes(lp);
		}
	}

	/**
	 * 显示多选框
	 */
	public static void showMultiselectDialog(final Activity mContext, final String[] multiselect_list, final boolean[] flags, final int[] chiId,
											 final int id ){
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
		builder.setTitle("请选择");
		// flags is both the initial checked state and the live state. It is changed in place, so
		// the caller's array keeps ticks even when the dialog closes without confirming.
		builder.setMultiChoiceItems(multiselect_list, flags,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						flags[which] = isChecked;
					}
				});
		builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String result="";
				String chilId="";
				// Joins the ticked labels with "、" and their ids with ",". Example: items {A, B,
				// C}, flags {true, false, true} and ids {7, 8, 9} give "A、C" and "7,9".
				for (int i=0;i<flags.length;i++){
					if (flags[i]){
						result+=multiselect_list[i]+"、";
						chilId+=chiId[i]+",";
					}
				}
				TextView tv =(TextView) mContext.findViewById(id);
				// With nothing ticked, the text is emptied and the stored ids are removed.
				if(!result.equals("")){
					// Each separator is one character, so dropping the last character removes the
					// trailing separator.
					tv.setText(result.substring(0, result.length()-1));
					chilId=chilId.substring(0, chilId.length()-1);
					if(ApprovalProcessEditorActivity.hashProcess.containsKey(id))
						ApprovalProcessEditorActivity.hashProcess.remove(id);
					ApprovalProcessEditorActivity.hashProcess.put(id, chilId);
				}else{
					tv.setText("");
					ApprovalProcessEditorActivity.hashProcess.remove(id);
				}
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		// The height rule here is the same as in the single-choice dialog.
		if(multiselect_list.length>5){
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.height = Utils.getUISize(mContext, 0.8); // 高度
			dialogWindow.setAttributes(lp);
		}
	}
}
