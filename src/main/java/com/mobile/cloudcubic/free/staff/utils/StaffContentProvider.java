/*
 * Builds the row lists behind a staff add and edit form, each row a CustomAttrs carrying a label,
 * hint, input type, required flag, icon and value. The blank add form comes from getListData(list,
 * type) for section 1, 2 or 3; one row per section gets a nested mMoreAttrs list from
 * getMoreListData. The four-argument getListData and its getMoreListData partner build the same
 * sections as plain display rows, filling values by position from string lists. getListEditData
 * and getMoreListEditData write values into rows that already exist, matched by index. Other
 * methods turn server JSON custom rows into CustomAttrs with child options, and shift a date
 * string by months.
 */
package com.mobile.cloudcubic.free.staff.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Stateless: every method is static and works only on the lists and values passed in, so callers
 * own and share those lists.
 */
public class StaffContentProvider {
	/**
	 * Appends, and does not clear, the blank rows for one section: 1, 2 or 3; any other type adds
	 * nothing.
	 */
	public static void getListData(List<CustomAttrs> mInfoList,int type){
		if(type==1){
			//基本信息
			String name[] = new String[] { "姓名", "员工编号","性别", "手机号码","邮箱", "学历", "身份证号","生日","婚姻状况","民族","更多基本信息"};
			String inputHint[] = new String[] { "请输入员工姓名", "请输入员工编号", "请选择员工性别", "请输入手机号码", "请输入邮箱","请选择学历","请输入身份证号码","请选择出生日期","请选择婚姻状况","请输入民族",""};
			// The four arrays are parallel and indexed by the same i, so an entry added to name
			// needs one in each of the others, or the loop throws ArrayIndexOutOfBoundsException.
			Integer type0[] = new Integer[] { 1, 1, 3,1,1,3,1,3,3,1,3};
			Integer isRequired[] = new Integer[] { 1, 1, 1, 1, 0, 1, 0, 0, 0, 0,0};
			for (int i = 0; i < name.length; i++) {
				CustomAttrs item = new CustomAttrs();
				// Gives keys 1001 to 1011; getDefineTypeIcon gives 1001, the first row, its own
				// contacts icon.
				item.keyId = 1001 + i;
				item.name = name[i];
				item.inputHint = inputHint[i];
				item.type= type0[i];
				item.isRequired=isRequired[i];
				item.isinput = StaffContentProvider.getType(item.type);
				item.auIcon = StaffContentProvider.getDefineTypeIcon(item.type, item.keyId);
				item.auStr="";
				item.inputStr = "";
				// Only the final row holds the nested extra fields, filled by getMoreListData
				// section 1.
				if(name.length-1==i){
					item.mMoreAttrs = new ArrayList<>();
					getMoreListData(item.mMoreAttrs,1);
				}
				mInfoList.add(item);
			}
		}else if(type==2){
			//工作信息
			String name[] = new String[] { "部门", "职务权限","职称", "入职日期","试用期", "转正日期", "招聘来源","登录帐号","登录密码","使用期限","帐号启用","更多岗位信息"};
			String inputHint[] = new String[] { "请选择部门", "请选择角色", "请选择职称", "请选择入职日期","请选择试用期","请选择转正日期","请选择招聘来源","请输入帐号","请输入密码",
					"请选择使用期限","请选择帐号是否启用",""};
			Integer type0[] = new Integer[]{3,3,3,3,3,1,3,1,1,3,3,3};
			Integer isRequired[]=new Integer[]{1,1,0,1,0,0,0,1,1,0,0,0};

			for (int i = 0; i < name.length; i++) {
				CustomAttrs item = new CustomAttrs();
				// Keys skip 2004: rows 0 to 2 get 2001 to 2003, and from row 3 on 2002 + i, so row
				// 3 gets 2005 and the password row at i = 8 gets 2010, the key getDefineTypeIcon
				// gives the hide icon.
				if(i<3){
					item.keyId = 2001 + i;
				}else{
					item.keyId = 2002 + i;
				}
				item.name = name[i];
				item.inputHint = inputHint[i];
				item.type= type0[i];
				item.isRequired=isRequired[i];
				item.isinput = StaffContentProvider.getType(item.type);
				item.auIcon = StaffContentProvider.getDefineTypeIcon(item.type, item.keyId);
				item.auStr="";
				item.inputStr ="";
				// The enable row starts with a value and choiseId 1 instead of empty, so a new
				// account defaults to enabled.
				if(name[i].equals("帐号启用")){
					item.inputStr ="启用";
					item.choiseId=1;
				}
				if(name.length-1==i){
					item.mMoreAttrs = new ArrayList<>();
					getMoreListData(item.mMoreAttrs,2);
				}
				mInfoList.add(item);
			}
		}else if(type==3){
			//其他信息
			String name[] = new String[] { "账户信息", "附件","人员类别", "备注"};
			String inputHint[] = new String[] { "", "","请选择人员类别", "请输入备注"};
			Integer type0[] = new Integer[]{3,3,4,2};
			Integer isRequired[]=new Integer[]{0,0,0,0};

			for (int i = 0; i < name.length; i++) {
				CustomAttrs item = new CustomAttrs();
				// Keys 3001 to 3004; getListEditData relies on 3001 for this first row with nested
				// bank fields and on 3003 for the category row.
				item.keyId = 3001 + i;
				item.name = name[i];
				item.inputHint = inputHint[i];
				item.type= type0[i];
				item.isRequired=isRequired[i];
				item.isinput = StaffContentProvider.getType(item.type);
				item.auIcon = StaffContentProvider.getDefineTypeIcon(item.type, item.keyId);
				item.auStr="";
				item.inputStr ="";
				// Unlike the other two sections, section 3 nests its extra fields under the first
				// row, not the last.
				if(i==0){

					item.mMoreAttrs = new ArrayList<>();
					getMoreListData(item.mMoreAttrs,3);
				}
				mInfoList.add(item);
			}
		}
	}
	/**
	 * Appends the nested extra rows for a section; none of them are required.
	 */
	public static void getMoreListData(List<CustomAttrs> mInfoList,int type){
		if(type==1){
			//基本信息
			String name[] = new String[] { "毕业院校", "所学专业","毕业日期", "居住所在地","户口所在地", "紧急联系人", "联系人号码"};
			String inputHint[] = new String[] { "请输入毕业院校", "请输入所学专业", "请选择毕业日期","请输入居住的详细地址","请输入户口的详细地址","请输入紧急联系人姓名","请输入紧急联系人号码"};
			Integer type0[] = new Integer[] { 1, 1, 3,1,1,1,1};
			for (int i = 0; i < name.length; i++) {
				CustomAttrs item = new CustomAttrs();
				// Keys 4001 to 4007, with 5001 and 6001 ranges for the other sections, so nested
				// rows never share a key with top-level rows.
				item.keyId = 4001 + i;
				item.name = name[i];
				item.inputHint = inputHint[i];
				item.type= type0[i];
				item.isRequired=0;
				item.isinput = StaffContentProvider.getType(item.type);
				item.auIcon = StaffContentProvider.getDefineTypeIcon(item.type, item.keyId);
				item.auStr="";
				item.inputStr="";
				// The last nested row of section 1 gets an empty mMoreAttrs list and nothing is
				// put in it.
				if(name.length-1==i){
					item.mMoreAttrs = new ArrayList<>();
				}
				mInfoList.add(item);
			}
		}else if(type==2){
			//工作信息
			String name[] = new String[] { "上线时间", "下线时间","集团短号", "座机号码"};
			String inputHint[] = new String[] { "请选择上线时间", "请选择下线时间","请输入集团短号", "请输入座机号码"};
			Integer type0[] = new Integer[]{3,3,1,1,};
			for (int i = 0; i < name.length; i++) {
				CustomAttrs item = new CustomAttrs();
				item.keyId = 5001 + i;
				item.name = name[i];
				item.inputHint = inputHint[i];
				item.type= type0[i];
				item.isRequired=0;
				item.isinput = StaffContentProvider.getType(item.type);
				item.auIcon = StaffContentProvider.getDefineTypeIcon(item.type, item.keyId);
				item.auStr="";
				item.inputStr="";
				mInfoList.add(item);
			}
		}else if(type==3){
			//其他信息
			String name[] = new String[] { "开户银行", "银行账号","社保电脑号", "公积金号"};
			String inputHint[] = new String[] { "请输入开户银行名称", "请输入账号","请输入社保电脑号", "请输入公积金号"};
			Integer type0[] = new Integer[]{1,1,1,1};
			for (int i = 0; i < name.length; i++) {
				CustomAttrs item = new CustomAttrs();
				item.keyId = 6001 + i;
				item.name = name[i];
				item.inputHint = inputHint[i];
				item.type= type0[i];
				item.isRequired=0;
				item.isinput = StaffContentProvider.getType(item.type);
				item.auIcon = StaffContentProvider.getDefineTypeIcon(item.type, item.keyId);
				item.auStr="";
				item.inputStr="";
				mInfoList.add(item);
			}
		}
	}

	/**
	 * Maps the form type to the input mode stored in isinput: types 1, 2 and 9 all become 1, and
	 * any other value passes through, so 3 stays 3 and 4 stays 4.
	 */
	public static int getType(int type){
		if(type==1 || type==2 || type==9){
			return 1;
		}
		return type;
	}
	/**
	 * Picks the trailing icon for add-form rows; key checks come before type checks, so key 2010
	 * gets the hide icon even though its type 1 would otherwise be transparent.
	 */
	public static int getDefineTypeIcon(int type,int keyId) {
		int auIcon = R.mipmap.time2;
		if (keyId == 1001) {
			auIcon = R.mipmap.icon_forms_tcontacts_n;
		}else if (keyId == 2010) {
			auIcon = R.mipmap.register_icon_hide_n;
		}else if (type == 1 || type == 2 || type == 9) {
			auIcon = R.drawable.transparent;
		} else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
			// Within types 3 to 7, key 32 is transparent, key 6 keeps the default time icon, and
			// any other key gets the arrow, as with 2005 of type 3.
			if(keyId==32){
				auIcon = R.drawable.transparent;
			} else if(keyId!=6){
				auIcon = R.drawable.arrow;
			}
		} else if (type == 8) {
			auIcon = R.mipmap.time2;
		} else {
			auIcon = R.drawable.transparent;
		}
		return auIcon;
	}

	/**
	 * Appends one empty attachment entry per document kind; only the name is set.
	 */
	public static void getListData(List<AttachmentEntity> mInfoList){
		String name[] = new String[] { "身份证", "个人简历","其它资料", "毕业证", "资格证", "劳动合同", "体检报告"};
		for(int i=0;i<name.length;i++){
			AttachmentEntity item=new AttachmentEntity();
			item.name=name[i];
			mInfoList.add(item);
		}
	}

	//编辑获取数据
	public static void getListData(JSONObject obj,List<CustomAttrs> mInfoList){
		// The list is cleared first, so when customRows is absent or parses to null the caller
		// ends up with an empty list.
		mInfoList.clear();
		JSONArray mRows = JSON.parseArray(obj.getString("customRows"));
		if(mRows==null){
			return;
		}
		for (int i = 0; i < mRows.size(); i++) {
			JSONObject obj0=JSON.parseObject(mRows.get(i).toString());
			if(obj0!=null){
				CustomAttrs item = new CustomAttrs();
				item.id = obj0.getIntValue("id");
				item.name = obj0.getString("title");
				item.inputHint = obj0.getString("defaultContent");
				item.type=obj0.getIntValue("type");
				item.isinput = StaffContentProvider.getType(obj0.getIntValue("type"));
				// keyId is not set from the JSON before this call, so the icon depends on the row
				// type and whatever keyId a new CustomAttrs starts with.
				item.auIcon = StaffContentProvider.getDefineTypeIcon(item.type, item.keyId);
				item.auStr = "";
				item.inputStr = "";
				item.isRequired=obj0.getIntValue("checkNull");
				item.ishide=obj0.getIntValue("status");
				item.number=obj0.getIntValue("number");
				item.customLabelDataID=obj0.getIntValue("customLabelDataID");
				item.choiseId=obj0.getIntValue("customLableItemInfo");//选中单条信息的id
				item.choiseIdStr=obj0.getString("muliteItemID");//多选编辑模式传递的参数数据
				// This replaces the empty inputStr set a few lines above; fastjson getString gives
				// null when the key is missing, while getIntValue gives 0.
				item.inputStr = obj0.getString("remark");//选中单条信息值
				item.childList=new ArrayList<>();
				JSONArray mChildRows = obj0.getJSONArray("childRows");

				// Child rows become option beans under this row; with no childRows the row keeps
				// an empty childList rather than null.
				if(mChildRows!=null&&mChildRows.size()>0){
					for (int k = 0; k < mChildRows.size(); k++) {
						JSONObject subObj = mChildRows.getJSONObject(k);
						CalendrCustomChildBean bean = new CalendrCustomChildBean();
						bean.id = subObj.getIntValue("id");
						bean.checkStatus = subObj.getIntValue("isCheck");
						bean.remark = subObj.getString("remark");
						bean.code = subObj.getString("code");
						bean.labelData = subObj.getString("selectCustomLabelData");
						item.childList.add(bean);
					}
				}
				mInfoList.add(item);
			}
		}
	}

	//编辑获取数据
	public static void getListData(JSONArray mRows, List<CustomAttrs> mInfoList,int paretCustomPosition){
		// Replaces the option list of one existing row, at paretCustomPosition, with the given
		// rows.
		if (mRows==null) {
			return;
		}
		try {
			// A position outside the list throws here; the catch prints and swallows it, leaving
			// the list unchanged.
			CustomAttrs item = mInfoList.get(paretCustomPosition);
			item.childList = new ArrayList<>();
			for (int k = 0; k < mRows.size(); k++) {
				JSONObject subObj = mRows.getJSONObject(k);
				CalendrCustomChildBean bean = new CalendrCustomChildBean();
				bean.id = subObj.getIntValue("id");
				// Options loaded this way start unchecked, take their text from value and get
				// empty code and labelData.
				bean.checkStatus = 0;
				bean.remark = subObj.getString("value");
				bean.code = "";
				bean.labelData = "";
				item.childList.add(bean);
			}
			mInfoList.set(paretCustomPosition,item);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Adds i months to a date string, keeping its separator style; i may be negative. Empty input,
	 * an unknown separator or an unparsable string all give an empty string.
	 */
	public static String dataNextMonth(String str, int i) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		SimpleDateFormat sdf;
		// The first matching separator picks the pattern: a dash is tested first, then slash, then
		// dot.
		if (str.contains("-")) {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		} else if (str.contains("/")) {
			sdf = new SimpleDateFormat("yyyy/MM/dd");
		} else if (str.contains(".")) {
			sdf = new SimpleDateFormat("yyyy.MM.dd");
		} else {
			return "";
		}
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Calendar.add clamps the day, so one month added to the 31st of a month lands on the last
		// day of the next month.
		calendar.add(Calendar.MONTH, i);
		date = calendar.getTime();
		return sdf.format(date.getTime());
	}



	//客户自定义人员
	public static void getCustListData(JSONObject obj,List<CustomAttrs> mInfoList){
		// Same parsing as the JSON getListData, but every row is forced into a read-only display
		// row.
		mInfoList.clear();
		JSONArray mRows = JSON.parseArray(obj.getString("customRows"));
		if(mRows==null){
			return;
		}
		for (int i = 0; i < mRows.size(); i++) {
			JSONObject obj0=JSON.parseObject(mRows.get(i).toString());
			if(obj0!=null){
				CustomAttrs item = new CustomAttrs();
				item.id = obj0.getIntValue("id");
				item.name = obj0.getString("title");
				item.inputHint = "未填写";
				// type is forced to 1 and keyId to 16, giving a transparent icon, while isinput
				// below still comes from the JSON type.
				item.type=1;
				item.keyId=16;
				item.isinput = StaffContentProvider.getType(obj0.getIntValue("type"));
				item.auIcon = StaffContentProvider.getDefineTypeIcon(item.type, item.keyId);
				item.auStr = "";
				item.inputStr = "";
				item.isRequired=obj0.getIntValue("checkNull");
				item.ishide=obj0.getIntValue("status");
				item.number=obj0.getIntValue("number");
				item.customLabelDataID=obj0.getIntValue("customLabelDataID");
				item.choiseId=obj0.getIntValue("customLableItemInfo");//选中单条信息的id
				item.choiseIdStr=obj0.getString("muliteItemID");//多选编辑模式传递的参数数据
				item.inputStr = obj0.getString("remark");//选中单条信息值
				item.childList=new ArrayList<>();
				JSONArray mChildRows = obj0.getJSONArray("childRows");

				if(mChildRows!=null&&mChildRows.size()>0){
					for (int k = 0; k < mChildRows.size(); k++) {
						JSONObject subObj = mChildRows.getJSONObject(k);
						CalendrCustomChildBean bean = new CalendrCustomChildBean();
						bean.id = subObj.getIntValue("id");
						bean.checkStatus = subObj.getIntValue("isCheck");
						bean.remark = subObj.getString("remark");
						bean.code = subObj.getString("code");
						bean.labelData = subObj.getString("selectCustomLabelData");
						item.childList.add(bean);
					}
				}
				mInfoList.add(item);
			}
		}
	}

	//编辑修改获取数据
	public static void getListEditData(List<CustomAttrs> mInfoList, List<String> name, List<String> mMoreName){
		// Writes values into existing rows by position: name.get(i) goes to row i, so mInfoList
		// needs at least name.size() rows or get throws.
		if(mInfoList.size()==0){
			return;
		}
		for (int i = 0; i < name.size(); i++) {
			CustomAttrs item =  mInfoList.get(i);
			// The category row holds "id|text": the part before the bar becomes choiseIdStr and
			// the part after it the shown text. Without a bar index[1] throws, the catch prints
			// it, and choiseIdStr keeps the whole string while inputStr keeps its old value.
			if(item.keyId==3003){
				try {
					String[] index = name.get(i).split("\\|");
					item.choiseIdStr=index[0];
					item.inputStr =  index[1];
				}catch (Exception e){
					e.printStackTrace();
				}
			}else {
				item.inputStr = name.get(i);
			}
			// Row 3001 is the first row of section 3 and carries the bank fields, so it fills
			// mMoreName right away; in other sections the nested list sits on the last row and is
			// filled only there.
			if(item.keyId==3001){
				getMoreListEditData(item.mMoreAttrs,mMoreName);
			}else {
				if(name.size()-1==i && item.mMoreAttrs!=null){
					getMoreListEditData(item.mMoreAttrs,mMoreName);
				}
			}
			mInfoList.set(i, item);
		}
	}
	//编辑修改获取数据
	public static void getMoreListEditData(List<CustomAttrs> mInfoList,List<String> mMoreName){
		// Writes mMoreName values into the nested rows by position; mMoreName must not be longer
		// than the list.
		if(mInfoList.size()==0){
			return;
		}
		for (int i = 0; i < mMoreName.size(); i++) {
			CustomAttrs item =  mInfoList.get(i);
			item.inputStr =  mMoreName.get(i);
			mInfoList.set(i, item);
		}
	}
	/**
	 * Builds display-only rows for a section with values taken in order from name: 11 for section
	 * 1, 12 for section 2 and 4 for section 3, or get throws. Nested values come from mMoreName in
	 * the same way.
	 */
	public static void getListData(List<CustomAttrs> mInfoList,int type,List<String> name,List<String> mMoreName){
		if(type==1){
			//基本信息
			String nameList[] = new String[] { "姓名", "员工编号","性别", "手机号码","邮箱", "学历", "身份证号","生日","婚姻状况","民族","更多基本信息"};
			Integer type0[] = new Integer[] { 1, 1, 1,1,1,1,1,1,1,1,3};
			for (int i = 0; i < nameList.length; i++) {
				CustomAttrs item = new CustomAttrs();
				// Only the expandable row keeps a real key, 1011 at i = 10; all others get 16.
				if(nameList[i].equals("更多基本信息")){
					item.keyId = 1001 + i;
				}else{
					item.keyId = 16;
				}
				item.name = nameList[i];
				item.inputHint = "未填写";
				item.type= type0[i];
				item.isRequired=0;
				item.isinput = StaffContentProvider.getType(item.type);
				item.auIcon = StaffContentProvider.getTypeIcon(item.type, item.keyId);
				item.auStr="";
				// The expandable row still takes name.get(10), so name must hold an entry for it
				// too.
				item.inputStr = name.get(i);
				if(nameList.length-1==i){
					item.inputHint = "";
					item.mMoreAttrs = new ArrayList<>();
					getMoreListData(item.mMoreAttrs,1,mMoreName);
				}
				mInfoList.add(item);
			}
		}else if(type==2){
			//工作信息
			String nameList[] = new String[] { "部门", "职务权限","职称", "入职日期","试用期", "转正日期", "招聘来源","登录帐号","登录密码","使用期限","帐号启用","更多岗位信息"};
			Integer type0[] = new Integer[] { 1, 1, 1,1,1,1,1,1,1,1,1,3};
			for (int i = 0; i < nameList.length; i++) {
				CustomAttrs item = new CustomAttrs();
				// Password at i = 8 gets 2001 + 8 + 1 = 2010, the same key as in the add form, and
				// the last row gets 2013; everything else is 16.
				if(nameList[i].equals("登录密码")||nameList[i].equals("更多岗位信息")){
					item.keyId = 2001 + i+1;
				}else{
					item.keyId = 16;
				}
				item.name = nameList[i];
				item.inputHint = "未填写";
				item.type= type0[i];
				item.isRequired=0;
				item.isinput = StaffContentProvider.getType(item.type);
				item.auIcon = StaffContentProvider.getTypeIcon(item.type, item.keyId);
				item.auStr="";
				item.inputStr = name.get(i);
				if(nameList.length-1==i){
					item.inputHint = "";
					item.mMoreAttrs = new ArrayList<>();
					getMoreListData(item.mMoreAttrs,2,mMoreName);
				}
				mInfoList.add(item);
			}
		}else if(type==3){
			//其他信息
			String nameList[] = new String[] { "账户信息", "附件","人员类别", "备注"};
			String inputHint[] = new String[] { "", "","未填写", "未填写"};
			Integer type0[] = new Integer[]{3,3,1,2};
			for (int i = 0; i < nameList.length; i++) {
				CustomAttrs item = new CustomAttrs();
				// The two expandable rows keep keys 3001 and 3002, so getListEditData still finds
				// 3001; category and note fall to 16, so the 3003 split does not apply to these
				// rows.
				if(nameList[i].equals("账户信息")||nameList[i].equals("附件")){
					item.keyId = 3001 + i;
				}else{
					item.keyId = 16;
				}
				item.name = nameList[i];
				item.inputHint =inputHint[i];
				item.type= type0[i];
				item.isRequired=0;
				item.isinput = StaffContentProvider.getType(item.type);
				item.auIcon = StaffContentProvider.getTypeIcon(item.type, item.keyId);
				item.auStr="";
				item.inputStr = name.get(i);
				if(i==0){
					item.inputHint = "";
					item.mMoreAttrs = new ArrayList<>();
					getMoreListData(item.mMoreAttrs,3,mMoreName);
				}
				mInfoList.add(item);
			}
		}
	}
	//更多信息
	public static void getMoreListData(List<CustomAttrs> mInfoList,int type,List<String> name){
		// Nested display rows for a section, each keyed 16 and read-only, filled from name by
		// position: 7 entries for section 1 and 4 for sections 2 and 3.
		if(type==1){
			//基本信息
			String nameList[] = new String[] { "毕业院校", "所学专业","毕业日期",  "居住所在地","户口所在地", "紧急联系人", "联系人号码"};
			Integer type0[] = new Integer[] { 1, 1, 1,1,1,1,1};
			for (int i = 0; i < nameList.length; i++) {
				CustomAttrs item = new CustomAttrs();
				item.keyId = 16;
				item.name = nameList[i];
				item.inputHint = "未填写";
				item.type= type0[i];
				item.isRequired=0;
				item.isinput = StaffContentProvider.getType(item.type);
				item.auIcon = StaffContentProvider.getTypeIcon(item.type, item.keyId);
				item.auStr="";
				item.inputStr = name.get(i);
				if(nameList.length-1==i){
					item.mMoreAttrs = new ArrayList<>();
				}
				mInfoList.add(item);
			}
		}else if(type==2){
			//工作信息
			String nameList[] = new String[] { "上线时间", "下线时间","集团短号", "座机号码"};
			Integer type0[] = new Integer[]{1,1,1,1};
			for (int i = 0; i < nameList.length; i++) {
				CustomAttrs item = new CustomAttrs();
				item.keyId = 16;
				item.name = nameList[i];
				item.inputHint = "未填写";
				item.type= type0[i];
				item.isRequired=0;
				item.isinput = StaffContentProvider.getType(item.type);
				item.auIcon = StaffContentProvider.getTypeIcon(item.type, item.keyId);
				item.auStr="";
				item.inputStr = name.get(i);
				mInfoList.add(item);
			}
		}else if(type==3){
			//其他信息
			String nameList[] = new String[] { "开户银行", "银行账号","社保电脑号", "公积金号"};
			Integer type0[] = new Integer[]{1,1,1,1};
			for (int i = 0; i < nameList.length; i++) {
				CustomAttrs item = new CustomAttrs();
				item.keyId = 16;
				item.name = nameList[i];
				item.inputHint = "未填写";
				item.type= type0[i];
				item.isRequired=0;
				item.isinput = StaffContentProvider.getType(item.type);
				item.auIcon = StaffContentProvider.getTypeIcon(item.type, item.keyId);
				item.auStr="";
				item.inputStr = name.get(i);
				mInfoList.add(item);
			}
		}
	}

	/**
	 * Icon rule for display rows: transparent unless the type is 3 to 7 and the key is neither
	 * 2010 nor 32, which gives the arrow. For example the last section 2 row, type 3 with key
	 * 2013, gets the arrow, while every type 1 row stays transparent.
	 */
	public static int getTypeIcon(int type,int keyId) {
		int auIcon = R.drawable.transparent;
		if (keyId != 2010 && (type == 3 || type == 4 || type == 5 || type == 6 || type == 7)) {
			if(keyId!=32){
				auIcon = R.drawable.arrow;
			}
		}
		return auIcon;
	}
}
