/*
 * Maps screen class names to a pair of help keys and opens OperatingInstructionsActivity with
 * them. getIntentActivityName matches the last dot-separated part of a class name against a fixed
 * list and, on a match, saves the pair to preferences under Module and SubModule; the base
 * activities call it during init to decide whether to show their help link. setGoIntent runs that
 * lookup again and then launches with whatever pair preferences hold, while setIntent launches
 * with a pair given directly. Preferences are the state shared between lookup and launch, so the
 * lookup must come first.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

public class HelpIntentManager {

    /**
     * Preference keys: Module holds the stored base and SubModule the stored value; setGoIntent
     * reads back the pair that getIntentActivityName wrote under them.
     */
    public static String Module="base";
    public static String SubModule="value";
    public static String DeSignList="SJJD";
    public static String DeSignListBase="base";
    public static String DeSignMeasureList="XZCL";
    public static String DeSignMeasureListBase="base";



    /**
     * Launches the instructions screen with the given pair as the base and value extras, without
     * touching preferences; setFlags replaces any other flags on the intent.
     */
    public static void setIntent(Context mContext,String base,String value){
        Intent mIntent=new Intent(mContext,OperatingInstructionsActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        mIntent.putExtra("base",base);
        mIntent.putExtra("value",value);
        mContext.startActivity(mIntent);
    }

    /**
     * Stores the keys for className through getIntentActivityName, then reads them; an unmatched
     * className leaves the last stored keys. mContext must be an Activity because of the casts below.
     */
    public static void setGoIntent(Context mContext,String className){
        Intent mIntent=new Intent(mContext,OperatingInstructionsActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        getIntentActivityName((Activity) mContext,className);
        // Both reads come after the store, so for a matched name they return the pair just
        // written; ApprovalHomeActivity, for example, yields project and SQSP.
        String base=SharePreferencesUtils.getBasePreferencesStr((Activity) mContext,Module);
        String value=SharePreferencesUtils.getBasePreferencesStr((Activity) mContext,SubModule);
        mIntent.putExtra("base",base);
        mIntent.putExtra("value",value);
        mContext.startActivity(mIntent);
    }

    /**
     * Writes the pair and returns true only for a listed class; otherwise it writes nothing and
     * returns false. The match is exact and case-sensitive on the simple name, so the package does
     * not matter. Example: com.a.b.ApprovalActivity ends in ApprovalActivity, giving base project
     * and value SQSP.
     */
    public static boolean getIntentActivityName(Activity context,String className){
        boolean isgo=true;
        String base="";
        String value="";
        boolean result=false;
        // split drops trailing empty pieces, so the length is zero only for names made of dots
        // alone; an empty string still gives one piece.
        String[] clname=className.split("\\.");
        if(clname.length==0) return result;
        // Some screens share a pair: ApprovalHomeActivity and ApprovalActivity both map to project
        // and SQSP, and AllApplicationActivity and DecorationAllApplicationActivity both to base
        // and GLYY, so they launch with the same extras.
        if(clname[clname.length-1].equals("ClientArchivesActuivity")){
            isgo=true;
            base="client";
            value="WDKH";
        }else if(clname[clname.length-1].equals("AddOrEditCustomerActivity")){
            isgo=true;
            base="client";
            value="TJKH";
        }else if(clname[clname.length-1].equals("CustomerDefinedAddActivity")){
            isgo=true;
            base="client";
            value="LRKH";
        } else if(clname[clname.length-1].equals("AllIWantDocumentaryListActivity")){
            isgo=true;
            base="client";
            value="WYGD";
        }else if(clname[clname.length-1].equals("DocumentaryLogActivity")){
            isgo=true;
            base="client";
            value="CKGD";
        }else if(clname[clname.length-1].equals("PunchTheClockStatisticsActivity")){
            isgo=true;
            base="project";
            value="SXBDK";
        }else if(clname[clname.length-1].equals("ApprovalHomeActivity")){
            isgo=true;
            base="project";
            value="SQSP";
        }else if(clname[clname.length-1].equals("ApprovalActivity")){
            isgo=true;
            base="project";
            value="SQSP";
        }else if(clname[clname.length-1].equals("DesignPhaseListActivity")){
            isgo=true;
            base="project";
            value="SJJD";
        } else if(clname[clname.length-1].equals("DesignNeedToMeasureListActivity")){
            isgo=true;
            base="project";
            value="CJCL";
        }else if(clname[clname.length-1].equals("VideoListActivity")) {
            isgo = true;
            base = "project";
            value = "CKJK";
        }else if(clname[clname.length-1].equals("AllApplicationActivity")) {
            isgo = true;
            base = "base";
            value = "GLYY";
        }else if(clname[clname.length-1].equals("DecorationAllApplicationActivity")) {
            isgo = true;
            base = "base";
            value = "GLYY";
        }else if(clname[clname.length-1].equals("ReportHomeActivity")) {
            isgo = true;
            base = "base";
            value = "GZHB";
        }else if(clname[clname.length-1].equals("CreateCompanyActivity")) {
            isgo = true;
            base = "base";
            value = "CJGS";
        }else if(clname[clname.length-1].equals("InvitedCompanyActivity")) {
            isgo = true;
            base = "base";
            value = "YQJR";
        }else if(clname[clname.length-1].equals("FrameWorkActivity")) {
            isgo = true;
            base = "base";
            value = "ZZJG";
        }else if(clname[clname.length-1].equals("DepartmentManagementActivity")) {
            isgo = true;
            base = "base";
            value = "BMGL";
        }else if(clname[clname.length-1].equals("RoleAuthorizeManageActivity")) {
            isgo = true;
            base = "base";
            value = "JSGL";
        }else if(clname[clname.length-1].equals("ProcessSettingActivity")) {
            isgo = true;
            base = "base";
            value = "LCGL";
        }else if(clname[clname.length-1].equals("EmployeeActivity")) {
            isgo = true;
            base = "base";
            value = "ZZYG";
        }else if(clname[clname.length-1].equals("ProjectManagerActivity")) {
            isgo = true;
            base = "base";
            value = "CBF";
        }else if(clname[clname.length-1].equals("DocumentCheckActivity")) {
            isgo = true;
            base = "base";
            value = "WDGL";
        }else if(clname[clname.length-1].equals("InformationDeliveryActivity")) {
            isgo = true;
            base = "base";
            value = "XXFB";
        }else if(clname[clname.length-1].equals("MyConstructionSiteListActivity")) {
            isgo = true;
            base = "base";
            value = "WDGD";
        }else if(clname[clname.length-1].equals("MyClientActivity")) {
            isgo = true;
            base = "base";
            value = "ZQT";
        }else if(clname[clname.length-1].equals("SmsHomeActivity")) {
            isgo = true;
            base = "base";
            value = "DXPT";
        }else if(clname[clname.length-1].equals("BillBoardActivity")) {
            isgo = true;
            base = "base";
            value = "LHB";
        }else if(clname[clname.length-1].equals("MaterialCollectionBdActivity")) {
            isgo = true;
            base = "base";
            value = "CLK";
        }else{
            // Unlisted names end here; isgo is the only thing read below, so the empty base and
            // value are never stored.
            isgo=false;
        }
        if(isgo) {
            // value is written before base; a later read sees the last matched pair, even when a
            // later lookup failed.
            SharePreferencesUtils.setBasePreferencesStr(context, SubModule, value);
            SharePreferencesUtils.setBasePreferencesStr(context, Module, base);
            result=true;
        }
        return result;
    }

}
