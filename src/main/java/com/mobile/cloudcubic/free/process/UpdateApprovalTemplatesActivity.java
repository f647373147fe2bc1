/*
 * Loads an existing approval form template from the server, lets the user change its name, remark,
 * type, icon and field list, and posts the edited template back. onCreate sends two GET requests:
 * the form detail (code 357) and the list of field types (355). onSuccess routes each response by
 * its code: initBind fills the views and mList, and Bind fills mTypelist. Fields are added or
 * edited in AddFieldActivity, and the type and icon come from two picker activities;
 * onActivityResult writes all of these results back into mList, typeId and iconStr. onIntentClick
 * checks those values, flattens mList into a single fieldStr and posts it with code 20872.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.FormFieldAdapter;
import com.mobile.cloudcubic.free.entity.FormField;
import com.mobile.cloudcubic.free.entity.FormFileType;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 编辑审批模板  updateapprovaltemplatesactivity
 * */
public class UpdateApprovalTemplatesActivity extends BaseActivity implements
		View.OnClickListener {
	private Button alloperationBtn;
	private RelativeLayout alloperationRela;
	/**
	 * Falls back to 0 when the launching Intent carries no "formId" extra, and is sent unchanged
	 * in both the detail and edit URLs.
	 */
	private int formId ;//表单id 
	private TextView mFormTypeTx,mAddField;//表单类型,增加字段
	private EditText mRoleNameEdit,mFormRemarksEdit;//模版名称，表单备注
	private ImageView mFormIconImg;//表单图标
	/**
	 * The adapter is built on this same list object, so every change to it must be followed by
	 * notifyDataSetChanged for the ListView to show it.
	 */
	private ArrayList<FormField> mList = new ArrayList<FormField>();//表单字段数组
	/**
	 * Empty until the 355 response arrives, so tapping add-field before then opens an action sheet
	 * with no items.
	 */
	private ArrayList<FormFileType> mTypelist = new ArrayList<FormFileType>();//字段类型数组
	private FormFieldAdapter mAdapter = null;//字段适配器
	private ListView approvalList;//审批列表 
	/**
	 * Holds a drawable resource name, not a resource id; it is resolved to an image on each load
	 * or pick, and an empty value blocks submission.
	 */
	private String iconStr = "";//显示图标
	/**
	 * 0 means no form type is set; onIntentClick refuses to submit in that case.
	 */
	private int typeId;//类型id
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		formId = getIntent().getIntExtra("formId", 0);
		setOperationContent("下一步");
		alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
		alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
		// The operation area and its button both get a fixed width of 60dp with wrap_content
		// height.
		DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
		DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);
		
		mRoleNameEdit = (EditText) findViewById(R.id.role_name_edit);//模版名称
		mFormRemarksEdit = (EditText) findViewById(R.id.form_remarks_edit);//表单备注
		mAddField = (TextView) findViewById(R.id.add_field);//增加字段
		mFormTypeTx = (TextView) findViewById(R.id.form_type_tx);//表单类型txt
		mFormIconImg = (ImageView) findViewById(R.id.form_icon_img);//表单图标
		approvalList = (ListView) findViewById(R.id.approval_list);//审批列表 
		mAdapter = new FormFieldAdapter(this, mList);
		mAdapter.setOprationListener(new FormFieldAdapter.OperationField() {

			@Override
			public void edit(int position) {
				//编辑
				Intent intent = new Intent(UpdateApprovalTemplatesActivity.this,AddFieldActivity.class);
				// Sends the field's current values plus its list position, because
				// AddFieldActivity hands "positionId" back and onActivityResult (1318) uses it to
				// find the entry to overwrite.
				intent.putExtra("typeId", mList.get(position).typeId);
				intent.putExtra("typeName", "编辑" + mList.get(position).typeName + "字段");
				intent.putExtra("filedName", mList.get(position).fieldName);
				intent.putExtra("isItem", mList.get(position).isItem);
				intent.putExtra("childName", mList.get(position).childList);
				intent.putExtra("positionId", position);
				startActivityForResult(intent, 1318);
			}

			@Override
			public void delete(int position) {
				//删除
				mList.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		});
		approvalList.setAdapter(mAdapter);
		mAddField.setOnClickListener(this);
		mFormTypeTx.setOnClickListener(this);
		mFormIconImg.setOnClickListener(this);
		
		//查询表单明细
		setLoadingDiaLog(true);
		// Both requests share one loading dialog, and onSuccess hides it on whichever response
		// comes first.
		_Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=formdetail&formid="+formId, 
				357, 
				this);
		//表单类型
		_Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=formfiletype",
				355,
				this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_createapprovaltemplates_activity);
	}

	@Override
	protected String setTitleString() {
		return "编辑审批模版";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		//准备提交
		if(mRoleNameEdit.getText().length() == 0) {
			ToastUtils.showShortToast(this,"模版名称不能为空");
		} else if(typeId == 0) {
			ToastUtils.showShortToast(this,"表单类型不能为空");
		} else if(iconStr.length() == 0) {
			ToastUtils.showShortToast(this, "表单图标不能为空");
		} else if(mList.size() == 0) {
			ToastUtils.showShortToast(this,"表单字段不能为空");
		} else {
			
			//编辑表单
			setLoadingDiaLog(true);
			Map<String, String> params = new HashMap<String, String>();
			params.put("formtype", ""+typeId);
			params.put("formname", mRoleNameEdit.getText().toString());
			params.put("remark", mFormRemarksEdit.getText().toString());
			params.put("icon", iconStr);
			
			//字段
			String fieldStr = "";
			for(int i = 0;i < mList.size();i++) {
				// Both branches build the child string the same way; they differ only in whether a
				// leading comma is written before the field.
				if(fieldStr.equals("")) {
					String childStr = "";//字段childStr
					ArrayList<FormField> childList = mList.get(i).childList;
					// A null child list counts as empty, so no child segment is added for that
					// field.
					if(childList == null) {
						childList = new ArrayList<FormField>();
					}
					for(int k = 0;k < childList.size();k++) {
						if(childStr.equals("")) {
							childStr = childList.get(k).id+"$"+childList.get(k).fieldName;
						} else {
							childStr = childStr+"*"+childList.get(k).id+"$"+childList.get(k).fieldName;
						}
					}
					fieldStr = mList.get(i).id+"$"+mList.get(i).fieldName+"|"+mList.get(i).typeId+isChildStrNull(childStr);
				} else {
					String childStr = "";
					ArrayList<FormField> childList = mList.get(i).childList;
					if(childList == null) {
						childList = new ArrayList<FormField>();
					}
					for(int k = 0;k < childList.size();k++) {
						if(childStr.equals("")) {
							childStr = childList.get(k).id+"$"+childList.get(k).fieldName;
						} else {
							childStr = childStr+"*"+childList.get(k).id+"$"+childList.get(k).fieldName;
						}
					}
					fieldStr += ","+mList.get(i).id+"$"+mList.get(i).fieldName+"|"+mList.get(i).typeId+isChildStrNull(childStr);
				}
			}
			params.put("fieldStr", fieldStr);
			//编辑表单
			_Volley().volleyStringRequest_POST("/newmobilehandle/WorkFlowManager.ashx?action=editform&formid="+formId,
					20872,
					params,
					this);
		}
	}
	
	/**
	 * Returns "" for an empty child string, otherwise prepends the "|" separator; this keeps
	 * fields without children from ending in a stray "|".
	 */
	public String isChildStrNull(String childStr) {
		return childStr.equals("") ? "" : "|"+childStr; 
	}
	
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		if(code == 20872) {
			// Each response is first checked through Utils.jsonIsTrue, and its "status" must be
			// 200 before the data is used.
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status") == 200) {
				// Posts the "FormEdit" event only after the server accepts the edit, so listeners
				// are not told about a save that failed.
				EventBus.getDefault().post("FormEdit");
				DialogBox.alertFins(this,jsonObject.getString("msg"));
			} else {
				DialogBox.alert(this,jsonObject.getString("msg"));
			}
		} else if(code == 355) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status") == 200) {
				// Bind receives the whole response string and parses its "data" itself.
				Bind(result);
			} else {
				DialogBox.alert(this,jsonObject.getString("msg"));
			}
		} else if(code == 357) { 
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if(jsonObject.getIntValue("status") == 200) {
				initBind(result);
			} else {
				// A failed detail load is reported with alertFins, while a failed type list load
				// above uses plain alert.
				DialogBox.alertFins(this,jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		// Handles failures for all three request codes the same way: it hides the dialog and
		// passes the error to Config.
		Config.setRequestFailure(this, error);
	}
	
	public void initBind(String result) {
		// "data" is read as a string and parsed a second time, so it works whether the server
		// nests an object or a JSON-encoded string.
		JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
		mRoleNameEdit.setText(jsonObject.getString("FromName"));
		mFormRemarksEdit.setText(jsonObject.getString("remark"));
		
		// Moves the cursor to the end of the loaded name so the user can keep typing.
		Editable etext = mRoleNameEdit.getText();
		Selection.setSelection(etext, etext.length());
		
		mFormTypeTx.setText(jsonObject.getString("FromTypeName"));
		typeId = jsonObject.getIntValue("FromType");
		iconStr = jsonObject.getString("icon");
		//显示表单图标
		Drawable drawable;
		int resID;
		try {
			// getIdentifier returns 0 for an unknown name, and getDrawable(0) throws
			// Resources.NotFoundException; the catch then shows ic_launcher instead.
			resID = getResources().getIdentifier(iconStr, "drawable",ProjectDisUtils.getPackName());
			drawable = getResources().getDrawable(resID);
		} catch (Exception e) {
			resID = getResources().getIdentifier("ic_launcher", "drawable",
					ProjectDisUtils.getPackName());
			drawable = getResources().getDrawable(resID);
		}
		mFormIconImg.setImageDrawable(drawable);
		
		
		//表单字段
		mList.clear();
		JSONArray rows = JSON.parseArray(jsonObject.getString("rows"));
		if(rows != null) {
			for(int i = 0;i < rows.size();i++) {
				JSONObject obj = JSON.parseObject(rows.get(i).toString());
				if(obj != null) {
					FormField entity = new FormField();
					entity.id = obj.getIntValue("id");
					entity.fieldName = obj.getString("name");
					entity.typeId = obj.getIntValue("type");
					entity.typeName = obj.getString("typeStr");
					entity.isItem = obj.getIntValue("isItem");
					// Loaded fields always get a non-null child list, and their children are read
					// from "chilId"/"chilName" rather than "id"/"name".
					entity.childList = new ArrayList<FormField>();
					JSONArray Children = JSON.parseArray(obj.getString("children"));
					if(Children != null) {
						for(int k = 0;k < Children.size();k++) {
							JSONObject childrenobj = JSON.parseObject(Children.get(k).toString());
							if(childrenobj != null) {
								FormField childEntity = new FormField();
								childEntity.id = childrenobj.getIntValue("chilId");
								childEntity.fieldName = childrenobj.getString("chilName");
								entity.childList.add(childEntity);
							}
						}
					}
					mList.add(entity);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	public void Bind(String result) {
		JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
		// Cleared before refilling, so a repeated type response does not duplicate the sheet
		// items.
		mTypelist.clear();
		JSONArray rows = JSON.parseArray(jsonObject.getString("rows"));
		if(rows != null) {
			for(int i = 0;i < rows.size();i++) {
				JSONObject obj = JSON.parseObject(rows.get(i).toString());
				if(obj != null) {
					FormFileType entity = new FormFileType();
					entity.id = obj.getIntValue("id");
					entity.name = obj.getString("name");
					entity.isItem = obj.getIntValue("isItem");
					mTypelist.add(entity);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.form_icon_img:
			//表单图标
			Intent icon = new Intent(this,CheckFormIconActivity.class);
			startActivityForResult(icon, 29525);
			break;
		case R.id.form_type_tx:
			//表单类型
			Intent type = new Intent(this,CheckProcessTypeActivity.class);
			startActivityForResult(type, 1845);
			break;
		case R.id.add_field:
			//增加字段
			ActionSheetDialog action = new ActionSheetDialog(this);
			action.builder();
			action.setCancelable(true);
			action.setCanceledOnTouchOutside(true);
			action.setTitle("请选择");
			for(int i = 0;i < mTypelist.size();i++) {
				// Copies i into a final local so each item's listener opens AddFieldActivity with
				// its own type.
				final int position = i;
				action.addSheetItem(mTypelist.get(position).name,
						ActionSheetDialog.SheetItemColor.InTheDark,
						new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						Intent intent = new Intent(UpdateApprovalTemplatesActivity.this, AddFieldActivity.class);
						intent.putExtra("typeId", mTypelist.get(position).id);
						intent.putExtra("typeName", "添加" + mTypelist.get(position).name + "字段");
						// isItem is passed through to AddFieldActivity and is then read back from
						// the result.
						intent.putExtra("isItem", mTypelist.get(position).isItem);
						startActivityForResult(intent, 1315);
					}
				});
			}
			action.show();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch needs both the matching request code and the resultCode the child activity
		// sets (1334 or 1848); any other result, including cancel, changes nothing.
		if(requestCode == 1315 && resultCode == 1334) {
			//添加字段
			FormField entity = new FormField();
			entity.fieldName = data.getStringExtra("fieldName");
			entity.typeId = data.getIntExtra("typeId", 0);
			entity.isItem = data.getIntExtra("isItem", 0);
			// Strips the wording added when the Intent was built, e.g. "添加X字段" becomes "X";
			// replace removes every occurrence, so a type name that contains either word loses it
			// too.
			entity.typeName = data.getStringExtra("typeName").replace("添加", "").replace("字段", "");
			@SuppressWarnings("unchecked")
			ArrayList<FormField> childList = (ArrayList<FormField>) data.getSerializableExtra("childName");
			entity.childList = childList;
			// Only the values taken from the result are set on the new entry; its id is not.
			mList.add(entity);
			mAdapter.notifyDataSetChanged();
		} else if(requestCode == 1318 && resultCode == 1334) {
			//编辑字段
			int position = data.getIntExtra("positionId", 0);
			FormField entity = mList.get(position);
			entity.fieldName = data.getStringExtra("fieldName");
			entity.typeId = data.getIntExtra("typeId", 0);
			entity.isItem = data.getIntExtra("isItem", 0);
			// Strips "编辑" and "字段" from the returned name, mirroring the add branch.
			entity.typeName = data.getStringExtra("typeName").replace("编辑", "").replace("字段", "");
			@SuppressWarnings("unchecked")
			ArrayList<FormField> childList = (ArrayList<FormField>) data.getSerializableExtra("childName");
			entity.childList = childList;
			mList.set(position, entity);
			mAdapter.notifyDataSetChanged();
		} else if(requestCode == 1845 && resultCode == 1848) {
			//表单类型
			typeId = data.getIntExtra("processId", 0);
			mFormTypeTx.setText(data.getStringExtra("name"));
		} else if(requestCode == 29525 && resultCode == 1848) {
			//表单图标
			int resID;
			Drawable drawable;
			// iconStr keeps the picked name even if resolving it falls back to ic_launcher, so the
			// picked name, not the fallback, is what gets submitted.
			iconStr = data.getStringExtra("iconStr");
			try {
				resID = getResources().getIdentifier(iconStr, "drawable",
						ProjectDisUtils.getPackName());
				drawable = getResources().getDrawable(resID);
			} catch (Exception e) {
				resID = getResources().getIdentifier("ic_launcher", "drawable",
						ProjectDisUtils.getPackName());
				drawable = getResources().getDrawable(resID);
			}
			mFormIconImg.setImageDrawable(drawable);
		}
	}

}
