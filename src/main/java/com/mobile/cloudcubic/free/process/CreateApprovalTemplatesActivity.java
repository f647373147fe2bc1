/*
 * Builds a new approval form template (name, remarks, form type, icon and a list of fields) and
 * posts it to the server. On start it fetches the available field types under request tag 355, and
 * these fill an action sheet when the user taps add field. Each choice opens AddFieldActivity,
 * while the type and icon pickers are separate screens; all their results return through
 * onActivityResult, matched by request and result codes. mList is shared by the adapter, its edit
 * and delete callbacks and submission, so every change to it is followed by notifyDataSetChanged.
 * onIntentClick validates the inputs and sends the fields flattened into one string under tag
 * 20872; on success it posts "FormList" on EventBus.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 新建模版
 */
public class CreateApprovalTemplatesActivity extends BaseActivity implements View.OnClickListener {

	private EditText mRoleNameEdit;
	private EditText mFormRemarksEdit;
	private TextView mAddField;
	/**
	 * Added fields in display order; the adapter shows this same list, and the positions passed to
	 * edit and delete index into it.
	 */
	private ArrayList<FormField> mList = new ArrayList<FormField>();
	private FormFieldAdapter mAdapter = null;
	private ListView approvalList;
	private TextView mFormTypeTx;
	/**
	 * Filled only by Bind from the tag 355 response; until that arrives the add-field sheet shows
	 * just its title.
	 */
	private ArrayList<FormFileType> mTypelist = new ArrayList<FormFileType>();//存放表单分类集合
	/**
	 * Set from the type picker; 0 means nothing chosen yet and blocks submission.
	 */
	private int typeId;
	private ImageView mFormIconImg;
	private RelativeLayout alloperationRela;
	private Button alloperationBtn;
	/**
	 * Drawable resource name of the chosen icon; it starts non-empty, so a template can be
	 * submitted without opening the icon picker.
	 */
	private String iconStr="icon01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		this.setOperationContent("下一步");
		alloperationRela=(RelativeLayout)findViewById(R.id.alloperation_rela);

		alloperationBtn=(Button)findViewById(R.id.all_operation_btn);

		DynamicView.dynamicSizeRela(ViewUtils.dip2px(this,60),ViewGroup.LayoutParams.WRAP_CONTENT,alloperationRela);
		DynamicView.dynamicSizeRela(ViewUtils.dip2px(this,60),ViewGroup.LayoutParams.WRAP_CONTENT,alloperationBtn);
		mRoleNameEdit = (EditText)findViewById(R.id.role_name_edit);
		mFormRemarksEdit=(EditText)findViewById(R.id.form_remarks_edit);
		mAddField = (TextView)findViewById(R.id.add_field);
		mFormTypeTx = (TextView)findViewById(R.id.form_type_tx);
		mFormIconImg= (ImageView)findViewById(R.id.form_icon_img);
		approvalList = (ListView)findViewById(R.id.approval_list);
		mAdapter = new FormFieldAdapter(this, mList);
		// Edit reopens AddFieldActivity prefilled with the row's data and index under request
		// 1318, so the result replaces that row; delete removes the row at once.
		mAdapter.setOprationListener(new FormFieldAdapter.OperationField() {

			@Override
			public void edit(int position) {
				Intent i = new Intent(CreateApprovalTemplatesActivity.this,
						AddFieldActivity.class);
				i.putExtra("typeId", mList.get(position).typeId);
				// The "编辑…字段" wrapping is stripped again in onActivityResult to recover the bare
				// type name.
				i.putExtra("typeName", "编辑"+mList.get(position).typeName+"字段");
				i.putExtra("filedName", mList.get(position).fieldName);
				i.putExtra("isItem", mList.get(position).isItem);
				i.putExtra("childName",mList.get(position).childList);
				i.putExtra("positionId", position);
				startActivityForResult(i, 1318);
			}

			@Override
			public void delete(int position) {
				mList.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		});
		approvalList.setAdapter(mAdapter);
		mAddField.setOnClickListener(this);
		mFormTypeTx.setOnClickListener(this);
		mFormIconImg.setOnClickListener(this);
		// The loading dialog is closed again in onSuccess or onFailure.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=formfiletype", 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.free_process_createapprovaltemplates_activity);
	}

	@Override
	protected String setTitleString() {
		return "创建审批模版";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Checks run in order, and only the first failing one shows a toast; nothing is sent
		// unless all pass.
		if (mRoleNameEdit.getText().length()== 0) {
			ToastUtils.showShortToast(this, "模版名称不能为空");
		}else if(typeId==0){
			ToastUtils.showShortToast(this, "表单类型不能为空");
		}else if (iconStr.length()== 0){
			ToastUtils.showShortToast(this, "表单图标不能为空");
		} else if (mList.size() == 0) {
			ToastUtils.showShortToast(this, "表单字段不能为空");
		} else {
			setLoadingDiaLog(true);
			Map<String, String> map = new HashMap<String, String>();
			map.put("formtype", typeId+"");
			map.put("formname", mRoleNameEdit.getText().toString());
			map.put("remark", mFormRemarksEdit.getText().toString());
			map.put("icon", iconStr);
			// Each field becomes "name|typeId", plus "|children" with child names joined by "*",
			// and entries are joined by ",". For example, field A of type 3 with children x and y,
			// then B of type 1 with none, gives "A|3|x*y,B|1".
			String fieldStr = "";
			for (int i = 0; i < mList.size(); i++) {
				// Both branches build the same entry; the first entry only lacks the leading
				// comma.
				if (fieldStr.equals("")) {
					String fieldStr2="";
					ArrayList<FormField> temp = mList.get(i).childList;
					// A field without children gets an empty list, so the inner loop is skipped
					// and no child suffix is added.
					if(temp==null){
						temp = new ArrayList<FormField>();
					}
					for (int j=0;j<temp.size();j++){
						if(fieldStr2.equals("")){
							fieldStr2=mList.get(i).childList.get(j).fieldName;
						}else{
							fieldStr2+="*"+mList.get(i).childList.get(j).fieldName;
						}
					}
					fieldStr = mList.get(i).fieldName+"|"+mList.get(i).typeId+isChildStrNull(fieldStr2);
				} else {
					String fieldStr2="";
					ArrayList<FormField> temp = mList.get(i).childList;
					if(temp==null){
						temp = new ArrayList<FormField>();
					}
					for (int j=0;j<temp.size();j++){
						if(fieldStr2.equals("")){
							fieldStr2=mList.get(i).childList.get(j).fieldName;
						}else{
							fieldStr2+="*"+mList.get(i).childList.get(j).fieldName;
						}
					}
					fieldStr = fieldStr + "," + mList.get(i).fieldName+"|"+mList.get(i).typeId+isChildStrNull(fieldStr2);
				}
			}
			map.put("fieldStr", fieldStr);
			_Volley().volleyStringRequest_POST("/newmobilehandle/WorkFlowManager.ashx?action=addform", 20872, map, this);
		}
	}

	/**子字段
	 */
	public String isChildStrNull(String childString){
		// Returns empty for no children so the entry does not end in a stray "|"; otherwise it
		// prefixes the separator.
		return childString.equals("")?"":"|"+childString;
	}
	@Override
	public void onSuccess(String result, int Tag) {
		setLoadingDiaLog(false);
		if (Tag == 20872) {//提交审批数据
			com.alibaba.fastjson.JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status")== 200) {
				// Other EventBus subscribers can react to the "FormList" event after the template
				// is saved.
				EventBus.getDefault().post("FormList");
				DialogBox.alertFins(this, jsonObject.getString("msg"));
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}else if (Tag == 355) {//获取审批字段类型
			com.alibaba.fastjson.JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status")== 200) {
				Bind(result);
			} else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int Tag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}
	/**
	 * Replaces mTypelist with the entries under data.rows; if rows is absent the list stays empty,
	 * and null entries are skipped.
	 */
	public void Bind(String json) {
		com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
		com.alibaba.fastjson.JSONObject info = JSON.parseObject(jsonObject.getString("data"));
		mTypelist.clear();
		JSONArray info_list = JSON.parseArray(info.getString("rows"));
		if (info_list != null) {
			for (int j = 0; j < info_list.size(); j++) {
				JSONObject job = JSON.parseObject(info_list.get(j).toString());
				if (job != null) {
					FormFileType formSearch=new FormFileType();
					formSearch.id=job.getIntValue("id");
					formSearch.name=job.getString("name");
					formSearch.isItem=job.getIntValue("isItem");
					mTypelist.add(formSearch);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.form_icon_img:
			Intent intent4=new Intent(this,CheckFormIconActivity.class);
			startActivityForResult(intent4,29525);
			break;
		case R.id.form_type_tx:
			Intent intent3=new Intent(this,CheckProcessTypeActivity.class);
			startActivityForResult(intent3,1845);
			break;
		case R.id.add_field:
			ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
			actionSheetDialog.builder();
			actionSheetDialog.setCancelable(true);
			actionSheetDialog.setCanceledOnTouchOutside(true);
			actionSheetDialog.setTitle("请选择");
			// One sheet item per field type; the final copy of i lets each listener open
			// AddFieldActivity for its own type under request 1315.
			for(int i=0;i<mTypelist.size();i++){
				final int position=i;
				actionSheetDialog.addSheetItem(mTypelist.get(i).name, ActionSheetDialog.SheetItemColor.InTheDark, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent i = new Intent(CreateApprovalTemplatesActivity.this,
								AddFieldActivity.class);
						i.putExtra("typeId",mTypelist.get(position).id);
						i.putExtra("typeName", "添加"+mTypelist.get(position).name+"字段");
						i.putExtra("isItem", mTypelist.get(position).isItem);
						startActivityForResult(i, 1315);
					}
				});
			}
			actionSheetDialog.show();
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AddFieldActivity answers with result code 1334. Request 1315 appends a new field, and
		// 1318 replaces the row at positionId. The type name is unwrapped by removing the prefix
		// and "字段", so "添加X字段" becomes "X".
		if (requestCode == 1315 && resultCode == 1334) {
				FormField formField=new FormField();
				formField.fieldName=data.getStringExtra("fieldName");
				formField.typeId=data.getIntExtra("typeId", 0);
				formField.isItem=data.getIntExtra("isItem", 0);
				formField.typeName=data.getStringExtra("typeName").replace("添加", "").replace("字段", "");
				formField.childList=(ArrayList<FormField>)data.getSerializableExtra("childName");
				mList.add(formField);
				mAdapter.notifyDataSetChanged();
		}else if (requestCode == 1318 && resultCode == 1334) {
			FormField formField=new FormField();
			formField.fieldName=data.getStringExtra("fieldName");
			formField.typeId=data.getIntExtra("typeId", 0);
			formField.isItem=data.getIntExtra("isItem", 0);
			formField.typeName=data.getStringExtra("typeName").replace("编辑", "").replace("字段", "");
			formField.childList=(ArrayList<FormField>)data.getSerializableExtra("childName");
			// positionId falls back to 0 if the extra is absent, which would overwrite the first
			// row.
			mList.set(data.getIntExtra("positionId", 0), formField);
			mAdapter.notifyDataSetChanged();
		}else if(requestCode== 1845&& resultCode == 1848){
			typeId=data.getIntExtra("processId",0);
			mFormTypeTx.setText(data.getStringExtra("name"));
		}else if(requestCode== 29525&& resultCode == 1848){
			iconStr=data.getStringExtra("iconStr");
			Drawable drawable;
			try {
				// getIdentifier returns 0 for an unknown name, and getDrawable then throws
				// Resources.NotFoundException, so the catch shows ic_launcher instead. iconStr
				// keeps the returned name either way.
				int resID=this.getResources().getIdentifier(iconStr,"drawable", ProjectDisUtils.getPackName());
				drawable = this.getResources().getDrawable(resID);
			}catch (Exception e){
				int resID=this.getResources().getIdentifier("ic_launcher","drawable",ProjectDisUtils.getPackName());
				drawable = this.getResources().getDrawable(resID);
			}
			mFormIconImg.setImageDrawable(drawable);
		}
	}
}
