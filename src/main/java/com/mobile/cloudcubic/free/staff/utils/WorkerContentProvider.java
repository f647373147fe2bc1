/*
 * Builds and fills the row models for worker profile screens as lists of CustomAttrs. These are
 * fixed editable forms and read-only views in three sections, where one row per section holds that
 * section's sub-rows in mMoreAttrs. It also builds rows parsed from a server JSON "customRows"
 * array and a fixed list of attachment slots. Every CustomAttrs row built here gets its input mode
 * from getType and its icon from getDefineTypeIcon (edit and server rows) or getTypeIcon
 * (read-only rows). The edit helpers copy saved strings back into rows by position, so they must
 * run on a list already built by the matching builder, with values in the same row order.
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
 * Holds no fields: every member is static and each call writes only into the list it is given.
 */
public class WorkerContentProvider {

    /**
     * Appends the editable form for section 1, 2 or 3 to mInfoList; any other type adds nothing.
     * The four arrays in each branch are read by the same index, so a new entry in vals needs
     * matching entries in strHint, type1 and state. A row's keyId is the section base plus index
     * plus one (section 1 gives 1001 to 1020) unless overridden below.
     */
    public static void getListData(List<CustomAttrs> mInfoList, int type) {
        if (type == 1) {
            String[] vals = new String[]{"姓名", "手机号码", "工人类别", "入职时间", "工种",
                    "户籍地址", "职称", "学历", "紧急联系人（1）", "联系人", "手机号码",
                    "关系", "工作单位", "住址", "紧急联系人（2）", "联系人", "手机号码",
                    "关系", "工作单位", "住址"};
            String[] strHint = new String[]{"请输入姓名", "请输入真实的11位手机号码", "请选择类别",
                    "请选择时间", "请选择工种", "必填", "请输入职称", "其他", "",
                    "请输入紧急联系人", "请输入紧急联系电话", "请输入你与对方的关系",
                    "请输入工作单位", "请输入住址", "", "请输入紧急联系人",
                    "请输入紧急联系电话", "请输入你与对方的关系", "请输入工作单位", "请输入住址"};
            Integer[] type1 = new Integer[]{1, 1, 3, 8, 3, 1, 1, 3, 3, 1, 1, 1, 1,
                    1, 3, 1, 1, 1, 1, 1};
            // state becomes isRequired; here the first six rows and the name and phone under the
            // first emergency contact are 1.
            Integer[] state = new Integer[]{1, 1, 1, 1, 1, 1, 0, 0, 0, 1, 1, 0, 0,
                    0, 0, 0, 0, 0, 0, 0};

            for (int i = 0; i < vals.length; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                mInfo.keyId = 1000 + i + 1;
                // The two emergency contact heading rows get keyId 321, which getDefineTypeIcon
                // turns transparent although their type is 3; index 8 would otherwise be 1009 and
                // show an arrow.
                if (i == 8 || i == 14) {
                    mInfo.keyId = 321;
                }
                mInfo.name = vals[i];
                mInfo.inputHint = strHint[i];
                mInfo.type = type1[i];
                mInfo.isRequired = state[i];
                // Types 1 and 2 collapse to input mode 1, while 3 and 8 pass through unchanged.
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getDefineTypeIcon(mInfo.type, mInfo.keyId);
                mInfo.auStr = "";
                mInfo.inputStr = "";
                // Only the last row (index 19, keyId 1020) holds the seven sub-rows from
                // getMoreListData type 1.
                if (vals.length - 1 == i) {
                    mInfo.mMoreAttrs = new ArrayList<>();
                    getMoreListData(mInfo.mMoreAttrs, 1);
                }
                mInfoList.add(mInfo);
            }
        } else if (type == 2) {
            String[] vals = new String[]{"民族", "性别", "血型", "平安卡号",
                    "病史", "生日", "工作状态", "所学专业", "供应商", "承包方", "备注",
                    "综合评分", "查看/绑定项目"};
            String[] strHint = new String[]{"请输入民族", "请选择性别", "请选择血型",
                    "请填写卡号", "请填写病史", "请选择日期", "请选择状态", "请选择专业",
                    "请选择供应商", "请选择承包方", "请填写备注", "0.0分", ""};
            Integer[] type1 = new Integer[]{1, 3, 3, 1, 2, 8, 3, 3, 3, 3, 2, 3, 3};
            Integer[] state = new Integer[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

            for (int i = 0; i < vals.length; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                mInfo.keyId = 2000 + i + 1;
                // The rating row (index 11) becomes keyId 32, so this type 3 row shows no arrow.
                if (i == 11) {
                    mInfo.keyId = 32;
                }
                mInfo.name = vals[i];
                mInfo.inputHint = strHint[i];
                mInfo.type = type1[i];
                mInfo.isRequired = state[i];
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getDefineTypeIcon(mInfo.type, mInfo.keyId);
                mInfo.auStr = "";
                mInfo.inputStr = "";
                // The last row, keyId 2013, carries the four type 2 sub-rows.
                if (vals.length - 1 == i) {
                    mInfo.mMoreAttrs = new ArrayList<>();
                    getMoreListData(mInfo.mMoreAttrs, 2);
                }
                mInfoList.add(mInfo);
            }
        } else if (type == 3) {
            String[] vals = new String[]{"身份证号", "请上传身份证号"};
            String[] strHint = new String[]{"请输入证件号", ""};
            Integer[] type1 = new Integer[]{1, 3};
            Integer[] state = new Integer[]{0, 0};

            for (int i = 0; i < vals.length; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                mInfo.keyId = 3000 + i + 1;
                // The upload row becomes keyId 32 and shows no arrow; the ID number row keeps
                // 3001, which getDefineTypeIcon gives the card scan icon.
                if (i == 1) {
                    mInfo.keyId = 32;
                }
                mInfo.name = vals[i];
                mInfo.inputHint = strHint[i];
                mInfo.type = type1[i];
                mInfo.isRequired = state[i];
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getDefineTypeIcon(mInfo.type, mInfo.keyId);
                mInfo.auStr = "";
                mInfo.inputStr = "";
                // In this section the sub-rows hang off the first row, keyId 3001, the row that
                // getListEditData feeds stringList2 into.
                if (i == 0) {
                    mInfo.mMoreAttrs = new ArrayList<>();
                    getMoreListData(mInfo.mMoreAttrs, 3);
                }
                mInfoList.add(mInfo);
            }
        }

    }

    /**
     * Appends a section's sub-rows, none of them required; keyIds start at 4001, 5001 or 6001 for
     * types 1, 2 and 3, and any other type adds nothing.
     */
    public static void getMoreListData(List<CustomAttrs> mInfoList, int type) {
        if (type == 1) {
            String[] vals = new String[]{"毕业院校", "所学专业", "毕业日期", "居住所在地",
                    "户口所在地", "紧急联系人", "联系人号码"};
            String[] strHint = new String[]{"请输入毕业院校", "请输入所学专业", "请选择毕业日期", "请输入居住的详细地址",
                    "请输入户口的详细地址", "请输入紧急联系人姓名", "请输入紧急联系人号码"};
            Integer[] type1 = new Integer[]{1, 1, 3, 1, 1, 1, 1};

            for (int i = 0; i < vals.length; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                mInfo.keyId = 4000 + i + 1;
                mInfo.name = vals[i];
                mInfo.inputHint = strHint[i];
                mInfo.type = type1[i];
                mInfo.isRequired = 0;
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getDefineTypeIcon(mInfo.type, mInfo.keyId);
                mInfo.auStr = "";
                mInfo.inputStr = "";
                // The last type 1 sub-row gets an empty mMoreAttrs rather than leaving it unset.
                if (vals.length - 1 == i) {
                    mInfo.mMoreAttrs = new ArrayList<>();
                }
                mInfoList.add(mInfo);
            }
        } else if (type == 2) {
            String[] vals = new String[]{"上线时间", "下线时间", "集团短号", "座机号码"};
            String[] strHint = new String[]{"请选择上线时间", "请选择下线时间", "请输入集团短号", "请输入座机号码"};
            Integer[] type1 = new Integer[]{3, 3, 1, 1};

            for (int i = 0; i < vals.length; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                mInfo.keyId = 5000 + i + 1;
                mInfo.name = vals[i];
                mInfo.inputHint = strHint[i];
                mInfo.type = type1[i];
                mInfo.isRequired = 0;
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getDefineTypeIcon(mInfo.type, mInfo.keyId);
                mInfo.auStr = "";
                mInfo.inputStr = "";
                mInfoList.add(mInfo);
            }
        } else if (type == 3) {
            String[] vals = new String[]{"开户银行", "银行账号", "社保电脑号", "公积金号"};
            String[] strHint = new String[]{"请输入开户银行名称", "请输入账号", "请输入社保电脑号", "请输入公积金号"};
            Integer[] type1 = new Integer[]{1, 1, 1, 1};

            for (int i = 0; i < vals.length; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                mInfo.keyId = 6000 + i + 1;
                mInfo.name = vals[i];
                mInfo.inputHint = strHint[i];
                mInfo.type = type1[i];
                mInfo.isRequired = 0;
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getDefineTypeIcon(mInfo.type, mInfo.keyId);
                mInfo.auStr = "";
                mInfo.inputStr = "";
                mInfoList.add(mInfo);
            }
        }
    }

    /**
     * 类型 1、2、9 统一按输入框处理，其余类型原样返回
     */
    public static int getType(int state) {
        if (state == 1 || state == 2 || state == 9) {
            return 1;
        } else {
            return state;
        }
    }

    /**
     * Picks the icon for editable and server rows by checking in order, so the keyId matches win
     * over the type: keyId 1001 with type 1 gets the contacts icon, not the transparent one. Types
     * 3 to 7 default to the arrow, with keyId 6 getting the clock icon; type 8 always gets the
     * clock icon.
     */
    public static int getDefineTypeIcon(int type, int keyId) {
        int icon;
        if (keyId == 1001) {
            icon = R.mipmap.icon_forms_tcontacts_n;
        } else if (keyId == 3001) {
            icon = R.mipmap.icon_card_sweep;
        } else if (type == 1 || type == 2 || type == 9) {
            icon = R.drawable.transparent;
        } else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
            if (keyId == 6) {
                icon = R.mipmap.time2;
            } else {
                icon = R.drawable.arrow;
            }
            // Runs after the keyId 6 choice, so keys 32 and 321 end up transparent whatever was
            // picked above.
            if (keyId == 32 || keyId == 321) {
                icon = R.drawable.transparent;
            }
        } else if (type == 8) {
            icon = R.mipmap.time2;
        } else {
            icon = R.drawable.transparent;
        }
        return icon;
    }

    /**
     * Appends seven attachment slots that carry only a name, in a fixed order from ID card to
     * medical report.
     */
    public static void getListData(List<AttachmentEntity> imageRows) {
        String[] nameStr = new String[]{"身份证", "个人简历", "其它资料", "毕业证", "资格证", "劳动合同", "体检报告"};
        for (int i = 0; i < nameStr.length; i++) {
            AttachmentEntity entity = new AttachmentEntity();
            entity.name = nameStr[i];
            imageRows.add(entity);
        }
    }

    /**
     * Replaces mInfoList with rows from obj's "customRows" field, read as a string and parsed as a
     * JSON array; a missing field leaves the list empty. getIntValue yields 0 for absent keys, so
     * a missing checkNull reads as not required.
     */
    public static void getListData(JSONObject obj, List<CustomAttrs> mInfoList) {
        mInfoList.clear();
        JSONArray mInfoArray = JSON.parseArray(obj.getString("customRows"));
        if (mInfoArray != null) {
            for (int i = 0; i < mInfoArray.size(); i++) {
                JSONObject jobj = JSON.parseObject(mInfoArray.get(i).toString());
                // Elements that parse to null are skipped, so the list can end up shorter than the
                // array.
                if (jobj != null) {
                    CustomAttrs mInfo = new CustomAttrs();
                    mInfo.id = jobj.getIntValue("id");
                    mInfo.name = jobj.getString("title");
                    mInfo.inputHint = jobj.getString("defaultContent");
                    mInfo.type = jobj.getIntValue("type");
                    mInfo.isinput = getType(jobj.getIntValue("type"));
                    mInfo.auIcon = getDefineTypeIcon(mInfo.type, mInfo.keyId);
                    mInfo.auStr = "";
                    mInfo.inputStr = "";
                    mInfo.isRequired = jobj.getIntValue("checkNull");
                    mInfo.ishide = jobj.getIntValue("status");
                    mInfo.number = jobj.getIntValue("number");
                    mInfo.customLabelDataID = jobj.getIntValue("customLabelDataID");
                    mInfo.choiseId = jobj.getIntValue("customLableItemInfo");
                    mInfo.choiseIdStr = jobj.getString("muliteItemID");
                    // Overwrites the empty inputStr set above with the server remark, which is
                    // null when the key is absent.
                    mInfo.inputStr = jobj.getString("remark");
                    // Every row gets a non-null child list, left empty when childRows is missing
                    // or empty.
                    mInfo.childList = new ArrayList<>();
                    JSONArray childArray = jobj.getJSONArray("childRows");
                    if (childArray != null && childArray.size() > 0) {
                        for (int c = 0; c < childArray.size(); c++) {
                            JSONObject childObj = childArray.getJSONObject(c);
                            CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                            childBean.id = childObj.getIntValue("id");
                            childBean.checkStatus = childObj.getIntValue("isCheck");
                            childBean.remark = childObj.getString("remark");
                            childBean.code = childObj.getString("code");
                            childBean.labelData = childObj.getString("selectCustomLabelData");
                            mInfo.childList.add(childBean);
                        }
                    }
                    mInfoList.add(mInfo);
                }
            }
        }
    }

    /**
     * 用传入的选项数据重建指定位置的子项列表
     */
    public static void getListData(JSONArray mRows, List<CustomAttrs> mInfoList, int position) {
        if (mRows != null) {
            // Any exception, such as a position outside the list, is printed and swallowed; a null
            // mRows leaves the row untouched.
            try {
                CustomAttrs mInfo = mInfoList.get(position);
                // The new list is attached before the loop, so a failure mid-loop leaves the row
                // with only the children added so far.
                mInfo.childList = new ArrayList<>();
                for (int k = 0; k < mRows.size(); k++) {
                    JSONObject childObj = mRows.getJSONObject(k);
                    CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                    childBean.id = childObj.getIntValue("id");
                    childBean.checkStatus = 0;
                    // Options arrive unchecked, with the option's "value" as the child's remark
                    // and empty code and label data.
                    childBean.remark = childObj.getString("value");
                    childBean.code = "";
                    childBean.labelData = "";
                    mInfo.childList.add(childBean);
                }
                mInfoList.set(position, mInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取向前/向后推移若干个月后的日期
     */
    public static String dataNextMonth(String time, int position) {
        String dateNew;
        SimpleDateFormat sdf;
        if (TextUtils.isEmpty(time)) {
            dateNew = "";
        } else {
            // The separator tests run in order ('-', then '/', then '.'), and the same pattern
            // formats the result, so the output keeps the input's separator.
            if (time.contains("-")) {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            } else if (time.contains("/")) {
                sdf = new SimpleDateFormat("yyyy/MM/dd");
            } else if (time.contains(".")) {
                sdf = new SimpleDateFormat("yyyy.MM.dd");
            } else {
                return "";
            }
            Date date;
            try {
                // parse reads only a leading date, so trailing text such as a time is dropped from
                // the result; text that does not parse returns an empty string.
                date = sdf.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            // Calendar clamps the day when the target month is shorter: day 31 moved forward one
            // month into a 30-day month becomes day 30. A position of -12 moves back one year.
            calendar.add(calendar.MONTH, position); //数字为 正数是向后推移    负数向前移动
            date = calendar.getTime();
            dateNew = sdf.format(date.getTime());
        }
        return dateNew;
    }



    /**
     * Same parsing as getListData(JSONObject, List), but for display: type is forced to 1 and
     * keyId to 16, so the icon is always transparent. isinput still follows the server's own type:
     * server type 3 gives isinput 3 while type stays 1.
     */
    public static void getCustListData(JSONObject obj, List<CustomAttrs> mInfoList) {
        mInfoList.clear();
        JSONArray mInfoArray = JSON.parseArray(obj.getString("customRows"));
        if (mInfoArray != null) {
            for (int i = 0; i < mInfoArray.size(); i++) {
                JSONObject jobj = JSON.parseObject(mInfoArray.get(i).toString());
                if (jobj != null) {
                    CustomAttrs mInfo = new CustomAttrs();
                    mInfo.id = jobj.getIntValue("id");
                    mInfo.name = jobj.getString("title");
                    mInfo.inputHint = "未填写";
                    mInfo.type = 1;//一律当成文本内容
                    mInfo.keyId = 16;
                    mInfo.isinput = getType(jobj.getIntValue("type"));
                    mInfo.auIcon = getDefineTypeIcon(mInfo.type, mInfo.keyId);
                    mInfo.auStr = "";
                    mInfo.inputStr = "";
                    mInfo.isRequired = jobj.getIntValue("checkNull");
                    mInfo.ishide = jobj.getIntValue("status");
                    mInfo.number = jobj.getIntValue("number");
                    mInfo.customLabelDataID = jobj.getIntValue("customLabelDataID");
                    mInfo.choiseId = jobj.getIntValue("customLableItemInfo");
                    mInfo.choiseIdStr = jobj.getString("muliteItemID");
                    mInfo.inputStr = jobj.getString("remark");
                    mInfo.childList = new ArrayList<>();
                    JSONArray childArray = jobj.getJSONArray("childRows");
                    if (childArray != null && childArray.size() > 0) {
                        for (int c = 0; c < childArray.size(); c++) {
                            JSONObject childObj = childArray.getJSONObject(c);
                            CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                            childBean.id = childObj.getIntValue("id");
                            childBean.checkStatus = childObj.getIntValue("isCheck");
                            childBean.remark = childObj.getString("remark");
                            childBean.code = childObj.getString("code");
                            childBean.labelData = childObj.getString("selectCustomLabelData");
                            mInfo.childList.add(childBean);
                        }
                    }
                    mInfoList.add(mInfo);
                }
            }
        }
    }

    /**
     * Copies saved values into rows that already exist, matching stringList entries to rows by
     * index. The loop runs over stringList, so it must not be longer than mInfoList; an empty
     * mInfoList skips everything.
     */
    public static void getListEditData(List<CustomAttrs> mInfoList, List<String> stringList,
                                       List<String> stringList2) {
        if (mInfoList.size() != 0) {
            for (int i = 0; i < stringList.size(); i++) {
                CustomAttrs mInfo = mInfoList.get(i);
                if (mInfo.keyId == 3003) {
                    try {
                        // Rows with keyId 3003 take a value of the form "choice|text": "12|Name"
                        // sets choiseIdStr to "12" and inputStr to "Name". The pipe is escaped
                        // because split takes a regex. A value without a pipe throws on index 1,
                        // the exception is printed and the row keeps its old values.
                        String[] cbALl = stringList.get(i).split("\\|");
                        String choiseStr = cbALl[0];
                        String titStr = cbALl[1];
                        mInfo.choiseIdStr = choiseStr;
                        mInfo.inputStr = titStr;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mInfo.inputStr = stringList.get(i);
                }
                // stringList2 goes to the sub-rows of the keyId 3001 row, or else of the row at
                // stringList's last index when it has sub-rows. The 3001 check comes first, so
                // section 3's first row is filled even though it is not the last.
                if (mInfo.keyId == 3001) {
                    getMoreListEditData(mInfo.mMoreAttrs, stringList2);
                } else if (stringList.size() - 1 == i) {
                    if (mInfo.mMoreAttrs != null) {
                        getMoreListEditData(mInfo.mMoreAttrs, stringList2);
                    }
                }
                mInfoList.set(i, mInfo);
            }
        }
    }

    /**
     * Writes stringList into the sub-rows by index; it must not be longer than the sub-row list,
     * and a shorter one leaves the remaining sub-rows as they were.
     */
    public static void getMoreListEditData(List<CustomAttrs> mInfoList, List<String> stringList) {
        if (mInfoList.size() != 0) {
            for (int i = 0; i < stringList.size(); i++) {
                CustomAttrs mInfo = mInfoList.get(i);
                mInfo.inputStr = stringList.get(i);
                mInfoList.set(i, mInfo);
            }
        }
    }

    /**
     * 按已有内容生成只读展示的信息列表
     */
    public static void getListData(List<CustomAttrs> mInfoList, int type, List<String> stringList,
                                   List<String> stringList2) {
        // Builds read-only rows whose inputStr comes from stringList by index, so stringList needs
        // at least 11, 12 or 4 entries for types 1, 2 and 3. Plain rows get keyId 16. Only the
        // rows named in the checks below keep an index-based id, which getTypeIcon and
        // getListEditData look at.
        if (type == 1) {
            String[] vals = new String[]{"姓名", "员工编号", "性别", "手机号码", "邮箱", "学历", "身份证号",
                    "生日", "婚姻状况", "民族", "更多基本信息"};
            Integer[] type1 = new Integer[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3};

            for (int i = 0; i < vals.length; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                // Only the more-info row (index 10) keeps keyId 1011; as the single type 3 row in
                // this section it is the only one showing an arrow.
                if (vals[i].equals("更多基本信息")) {
                    mInfo.keyId = 1000 + i + 1;
                } else {
                    mInfo.keyId = 16;
                }
                mInfo.name = vals[i];
                mInfo.inputHint = "未填写";
                mInfo.type = type1[i];
                mInfo.isRequired = 0;
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getTypeIcon(mInfo.type, mInfo.keyId);
                mInfo.auStr = "";
                mInfo.inputStr = stringList.get(i);
                // The last row shows no hint and holds the seven sub-rows filled from stringList2.
                if (vals.length - 1 == i) {
                    mInfo.inputHint = "";
                    mInfo.mMoreAttrs = new ArrayList<>();
                    getMoreListData(mInfo.mMoreAttrs, 1, stringList2);
                }
                mInfoList.add(mInfo);
            }
        } else if (type == 2) {
            String[] vals = new String[]{"部门", "职务权限", "职称", "入职日期", "试用期", "转正日期",
                    "招聘来源", "登录帐号", "登录密码", "使用期限", "帐号启用", "更多岗位信息"};
            Integer[] type1 = new Integer[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3,};

            for (int i = 0; i < vals.length; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                // The base here is index plus two, so the password row (index 8) gets 2010, which
                // getTypeIcon forces to transparent. The more-info row (index 11) gets 2013.
                if (vals[i].equals("登录密码") || vals[i].equals("更多岗位信息")) {
                    mInfo.keyId = 2000 + i + 2;
                } else {
                    mInfo.keyId = 16;
                }
                mInfo.name = vals[i];
                mInfo.inputHint = "未填写";
                mInfo.type = type1[i];
                mInfo.isRequired = 0;
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getTypeIcon(mInfo.type, mInfo.keyId);
                mInfo.auStr = "";
                mInfo.inputStr = stringList.get(i);
                if (vals.length - 1 == i) {
                    mInfo.inputHint = "";
                    mInfo.mMoreAttrs = new ArrayList<>();
                    getMoreListData(mInfo.mMoreAttrs, 2, stringList2);
                }
                mInfoList.add(mInfo);
            }
        } else if (type == 3) {
            String[] vals = new String[]{"账户信息", "附件", "人员类别", "备注"};
            String[] strHint = new String[]{"", "", "未填写", "未填写"};
            Integer[] type1 = new Integer[]{3, 3, 1, 2};

            for (int i = 0; i < vals.length; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                // Account info (index 0) becomes 3001 and attachments (index 1) 3002; both are
                // type 3 and show the arrow.
                if (vals[i].equals("账户信息") || vals[i].equals("附件")) {
                    mInfo.keyId = 3000 + i + 1;
                } else {
                    mInfo.keyId = 16;
                }
                mInfo.name = vals[i];
                mInfo.inputHint = strHint[i];
                mInfo.type = type1[i];
                mInfo.isRequired = 0;
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getTypeIcon(mInfo.type, mInfo.keyId);
                mInfo.auStr = "";
                mInfo.inputStr = stringList.get(i);
                // Sub-rows hang off the first row here, matching the keyId 3001 case in
                // getListEditData.
                if (i == 0) {
                    mInfo.inputHint = "";
                    mInfo.mMoreAttrs = new ArrayList<>();
                    getMoreListData(mInfo.mMoreAttrs, 3, stringList2);
                }
                mInfoList.add(mInfo);
            }
        }
    }

    /**
     * Read-only twin of getMoreListData, with values from stringList by index: 7 entries are
     * needed for type 1 and 4 for types 2 and 3. Every sub-row is keyId 16 and type 1, so each
     * gets the transparent icon.
     */
    public static void getMoreListData(List<CustomAttrs> mInfoList, int type, List<String> stringList) {
        if (type == 1) {
            String[] vals = new String[]{"毕业院校", "所学专业", "毕业日期", "居住所在地",
                    "户口所在地", "紧急联系人", "联系人号码"};
            // All type 1 here, while the edit form makes the graduation date row type 3.
            Integer[] type1 = new Integer[]{1, 1, 1, 1, 1, 1, 1};

            for (int i = 0; i < vals.length; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                mInfo.keyId = 16;
                mInfo.name = vals[i];
                mInfo.inputHint = "未填写";
                mInfo.type = type1[i];
                mInfo.isRequired = 0;
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getTypeIcon(mInfo.type, mInfo.keyId);
                mInfo.auStr = "";
                mInfo.inputStr = stringList.get(i);
                if (vals.length - 1 == i) {
                    mInfo.mMoreAttrs = new ArrayList<>();
                }
                mInfoList.add(mInfo);
            }
        } else if (type == 2) {
            String[] vals = new String[]{"上线时间", "下线时间", "集团短号", "座机号码"};
            // The online and offline time rows are type 1 here, not type 3 as in the edit form.
            Integer[] type1 = new Integer[]{1, 1, 1, 1};

            for (int i = 0; i < vals.length; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                mInfo.keyId = 16;
                mInfo.name = vals[i];
                mInfo.inputHint = "未填写";
                mInfo.type = type1[i];
                mInfo.isRequired = 0;
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getTypeIcon(mInfo.type, mInfo.keyId);
                mInfo.auStr = "";
                mInfo.inputStr = stringList.get(i);
                mInfoList.add(mInfo);
            }
        } else if (type == 3) {
            String[] vals = new String[]{"开户银行", "银行账号", "社保电脑号", "公积金号"};
            Integer[] type1 = new Integer[]{1, 1, 1, 1};

            for (int i = 0; i < vals.length; i++) {
                CustomAttrs mInfo = new CustomAttrs();
                mInfo.keyId = 16;
                mInfo.name = vals[i];
                mInfo.inputHint = "未填写";
                mInfo.type = type1[i];
                mInfo.isRequired = 0;
                mInfo.isinput = getType(mInfo.type);
                mInfo.auIcon = getTypeIcon(mInfo.type, mInfo.keyId);
                mInfo.auStr = "";
                mInfo.inputStr = stringList.get(i);
                mInfoList.add(mInfo);
            }
        }
    }

    /**
     * Icon rule for read-only rows. keyId 2010 and types 1, 2 and 9 are transparent, and types 3
     * to 7 get the arrow unless keyId is 32. Every other type, 8 included, is transparent. Unlike
     * getDefineTypeIcon, this rule never returns the clock, contacts or card icon.
     */
    public static int getTypeIcon(int type, int mKeyId) {
        if (mKeyId == 2010 || type == 1 || type == 2 || type == 9) {
            return R.drawable.transparent;
        } else {
            if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
                if (mKeyId == 32) {
                    return R.drawable.transparent;
                } else {
                    return R.drawable.arrow;
                }
            } else {
                return R.drawable.transparent;
            }
        }
    }

}
