/*
 * Turns a message's sender id, a numeric string such as "10000", into app behaviour. It decides
 * whether the message can open a detail screen, which Activity to start with which extras, and
 * which title and icon path to show. Most methods are independent if/else chains over the same
 * sender id strings, so a new id has to be added to each chain that should know it.
 * getIntentDetails parses the msg payload, made of key=value pieces split on '&' or ',', and
 * starts the screen itself, while getIsMessageNotification opens a per-sender notification screen
 * without reading any payload. No state is kept: each method works only from its arguments, plus a
 * string resource for the name fallback.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.MesNotificaClassDetailsActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.TodayPlanActivity;
import com.mobile.cloudcubic.free.information.news.activity.AnnounceDetailActivity;
import com.mobile.cloudcubic.free.staff.MemberApplyListActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.JobDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportHomeActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.MeasureDetailActivity;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.change.ProejctChangeListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDynamicActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.DistributionDetailActivity;
import com.mobile.cloudcubic.home.project.inspection.DisCipDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.home.project.workers.WorkManagementListActivity;
import com.mobile.cloudcubic.home.project.workers.WorkMangementDetailsActivity;
import com.mobile.cloudcubic.im.WebNewsDynamicActivity;
import com.mobile.cloudcubic.im.newchat.activity.GroupNotifyActivity;
import com.mobile.cloudcubic.im.newchat.activity.NewFriendActivity;
import com.mobile.cloudcubic.mine.PrizeExchangeActivity;
import com.mobile.cloudcubic.mine.workorder.activity.OrderDetailActivity;

import java.net.URLEncoder;

/**
 * Static helpers only, with no fields, so calls need no setup and share nothing between them.
 */
public class UtilsManager {

    /**
     * Gives true when num is zero or negative and false for any positive value; e.g. num 0 or -1
     * gives true, num 3 gives false.
     */
    public static boolean getCloudcubic(Activity activity,int num){
        boolean success = false;
        if(num <= 0){
            success = true;
        }else{
            success = false;
        }
        return success;
    }
    /**
     * 消息 根据类型id判断能否跳转详情
     * */
    public static boolean getIsIntentDetails(Context mContext,String senderId,int type,String msg,String companycode){
        // Classes a sender id and payload without starting any screen: false for the ids and
        // payload texts tested below, true for everything else. The result starts as true, so an
        // unlisted id such as 10005 or 10020 falls through every test and returns true.
        boolean flag = true;
        // A null sender, a null msg or an empty msg skips every test, so such input returns true.
        if(senderId!=null && msg!=null && !msg.equals("")){
            // For these ids any non-empty payload gives false; the payload text itself is not
            // examined.
            if (senderId.equals("10000") || senderId.equals("10001") || senderId.equals("10002") || senderId.equals("10003")
                    || senderId.equals("10004") || senderId.equals("10014")|| senderId.equals("10015")|| senderId.equals("10021")
                    || senderId.equals("10022")|| senderId.equals("10023")|| senderId.equals("10024")|| senderId.equals("10025")
                    || senderId.equals("10026")|| senderId.equals("10028")|| senderId.equals("10029")|| senderId.equals("10030")
                    || senderId.equals("10033")|| senderId.equals("10034")|| senderId.equals("10035")|| senderId.equals("10037")
                    || senderId.equals("10038")|| senderId.equals("10040")|| senderId.equals("10041")){
                flag = false;
            }else if(senderId.equals("10006")){
                if(msg.equals("everydaytracking")){
                    flag = false;
                }else{
                    flag = true;
                }
            }else if(senderId.equals("10007")){
                // Reversed test for 10007: every payload except exactly everydaycomment gives
                // false, so projectId=5 gives false and everydaycomment gives true.
                if(!msg.equals("everydaycomment")){
                    flag = false;
                }else{
                    flag = true;
                }
            }else if(senderId.equals("10017")){
                // Exact matches only; a payload that merely contains one of these words, such as
                // everydayscore2, still gives true.
                if(msg.equals("everydayscore")
                        || msg.equals("everydaycsp")
                        || msg.equals("everydaycomment")){
                    flag = false;
                }else{
                    flag = true;
                }
            }else if(senderId.equals("10027")){
                // The outer guard has already ruled out an empty msg, so 10027 reaches false for
                // any payload here.
                if(!msg.equals("")){
                    flag = false;
                }else{
                    flag = true;
                }
            }else if(senderId.equals("10008")
                    || senderId.equals("10009")
                    || senderId.equals("10010")
                    || senderId.equals("10011")
                    || senderId.equals("10012")
                    || senderId.equals("10013") || senderId.equals("10016")
                    || senderId.equals("10018")
                    || senderId.equals("10019")
                    || senderId.equals("10036")) {
                flag = true;
            }else if(senderId.equals("10039")){
                flag = true;
            }
        }
        // Single exit point; every branch above only assigns flag and starts nothing.
        return flag;
    }

    /**
     * 消息 根据类型id跳转详情  已处理返回false    未处理返回true
     * */
    public static boolean getIntentDetails(Context mContext,String senderId,int type,String msg,String companycode){
        // Starts the screen for one message and reports whether it was handled: false once a
        // listed sender id's branch completes, true for null input, an empty payload or an
        // unlisted id such as 10020. Each branch strips literal key= prefixes from msg and parses
        // what is left, so the payload layout a branch accepts is fixed by the prefixes it
        // removes. No new-task flag is added to any intent, so mContext is expected to be one that
        // can start activities directly, such as an Activity.
        boolean flag = true;
        // Nothing is started for this input, and true tells the caller the message was not
        // handled.
        if(senderId==null || msg==null || msg.equals("")){
            flag = true;
        } else{
            if (senderId.equals("10000")) {//审批
                Intent view = new Intent(mContext, ApprovalDetailsActivity.class);
                try{
                    // Everything after workId= becomes requestId as a String; e.g. a=3,workId=77
                    // gives requestId "77".
                    view.putExtra("requestId", msg.substring(msg.indexOf("workId=")+7, msg.length()));//请求id
                }catch(Exception e){
                    // Reached only when substring throws; this extra goes under the key id, not
                    // requestId.
                    view.putExtra("id", "0");
                }
                // Started whether or not the catch ran, so the approval screen opens in both
                // cases.
                mContext.startActivity(view);
                flag = false;
            }else if (senderId.equals("10001")) {
                // Payload layout here is projectid=<n>,resingle=<code>; e.g.
                // projectid=35,resingle=2 gives id 35, custType 1 and number "2".
                Intent callDetails = new Intent(mContext, CustomerDefineDetailsActivity.class);
                try{
                    callDetails.putExtra("id", Integer.valueOf(msg.substring(msg.indexOf("projectid=")+10, msg.indexOf(",resingle=")))); //项目id
                }catch(Exception e){
                    // If the project number cannot be cut out between the two markers or is not an
                    // integer, id falls back to 0 and the screen still opens.
                    callDetails.putExtra("id", 0);
                }
                String strings = msg.substring(msg.indexOf("resingle=")+9, msg.length());
                if (strings == null) {
                    strings = "";
                }
                // Only resingle codes 2 and 6 give custType 1; any other code, e.g. 4, gives
                // custType 3.
                if(strings.equals("2") || strings.equals("6")) {
                    callDetails.putExtra("custType", 1);
                } else {
                    callDetails.putExtra("custType", 3);
                }
                // number carries the raw resingle text unparsed, so a code of 6 arrives as the
                // String "6".
                callDetails.putExtra("number", msg.substring(msg.indexOf("resingle=")+9, msg.length()));
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10002")) {
                // The fixed text everydaypiesingle opens the list of all follow-ups; any other
                // payload is read as projectId=<n>.
                if(msg.equals("everydaypiesingle")) {
                    Intent followIntent = new Intent(mContext,AllIWantDocumentaryListActivity.class);//客户全部跟单列表
                    mContext.startActivity(followIntent);
                } else {
                    try {
                        // Stripping projectId= must leave only digits, e.g. projectId=8 gives 8;
                        // otherwise valueOf throws, the empty catch starts nothing, and the branch
                        // still returns false.
                        int id = Integer.valueOf(msg.replace("projectId=", "")) ;//项目id
                        Intent view2 = new Intent(mContext,DocumentaryLogActivity.class);
                        // title, id and num 2 travel together inside one Bundle under the extra
                        // key data rather than as separate extras.
                        Bundle data = new Bundle();
                        data.putString("title", "跟单日志");
                        data.putInt("id", id);
                        data.putInt("num", 2);
                        view2.putExtra("data",data);
                        mContext.startActivity(view2);
                    } catch (Exception e) {}
                }
                // Set after both paths, so the branch reports handled even when the detail parse
                // failed and nothing opened.
                flag = false;
            }else if (senderId.equals("10003")) {
                // The fixed text everydayreport opens the shared modular list, configured by a
                // title and three tab labels in a Bundle under data.
                if(msg.equals("everydayreport")){
                        Intent allworkReportIntent = new Intent(mContext, AllModularListActivity.class);
                        Bundle data0 = new Bundle();
                        data0.putString("title","客户报备");//标题
                        data0.putString("left", "当天报备");
                        data0.putString("center", "最近一周报备");
                        data0.putString("right", "全部报备");
                        allworkReportIntent.putExtra("data",data0);
                        mContext.startActivity(allworkReportIntent);
                } else {

                        Intent reportIntent2 = new Intent(mContext,CustomerDefineDetailsActivity.class);
                        // number is "6" on this path whatever the payload holds.
                        String num = "6";
                        // Only the first comma-separated piece is used; e.g. projectid=21,name=x
                        // gives id 21.
                        String[] nums = msg.split(",");
                        try {
                            reportIntent2.putExtra("id", Integer.valueOf(nums[0].replace("projectid=", "")));//id
                        } catch (Exception e) {
                            // When the piece is not an integer, the stripped text is sent as a
                            // String under projectId instead of id, so the receiver gets one key
                            // or the other, never both.
                            reportIntent2.putExtra("projectId", nums[0].replace("projectid=", ""));//项目id
                        }
                        reportIntent2.putExtra("custType", 3);//客户类型
                        reportIntent2.putExtra("number", num);
                        mContext.startActivity(reportIntent2);
                }
                flag = false;
            }else if (senderId.equals("10004")) {
                Intent callDetails = new Intent(mContext, CustomerDefineDetailsActivity.class);
                try{
                    callDetails.putExtra("id", Integer.valueOf(msg.substring(msg.indexOf("projectid=")+10, msg.indexOf(",resingle=")))); //项目id
                }catch(Exception e){
                    callDetails.putExtra("id", 0);
                }
                String strings = msg.substring(msg.indexOf("resingle=")+9, msg.length());
                if (strings == null) {
                    strings = "";
                }
                if(strings.equals("2") || strings.equals("6")) {
                    callDetails.putExtra("custType", 1);
                } else {
                    callDetails.putExtra("custType", 3);
                }
                callDetails.putExtra("custType", 3);
                callDetails.putExtra("number", msg.substring(msg.indexOf("resingle=")+9, msg.length()));
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10005")) {
                // Counted as handled although no screen is started.
                flag = false;
            }else if (senderId.equals("10006")) {
                // The fixed text everydaytracking opens the dispatch list; any other payload must
                // be projectId=<n> for the detail screen.
                if(msg.equals("everydaytracking")) {
                    Intent assignIntent = new Intent(mContext,WorkManagementListActivity.class);//派单
                    mContext.startActivity(assignIntent);
                } else {
                    int id = 0 ;//项目id
                    try {
                        Intent assignIntent2 = new Intent(mContext,WorkMangementDetailsActivity.class);//派单
                        // A non-integer payload throws here before startActivity, so nothing opens
                        // and only the stack trace is printed; the branch still returns false.
                        id = Integer.valueOf(msg.replace("projectId=", "")) ;//项目id
                        assignIntent2.putExtra("projectId", id);//项目id
                        mContext.startActivity(assignIntent2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                flag = false;
            }else if (senderId.equals("10007")) {
                try {
                    Intent viewIntent = new Intent(mContext, ProjectSummaryActivity.class);
                    // With CLEAR_TOP, if a ProjectSummaryActivity is already in the task, the
                    // activities above it are closed and it comes back to the top instead of a
                    // second copy being stacked over them.
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // projectId is sent as the stripped String, not an int as in most other
                    // branches; e.g. projectId=5 gives "5".
                    viewIntent.putExtra("projectId", msg.replace("projectId=","")); //项目id
                    mContext.startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                flag = false;
            }else if (senderId.equals("10008")) {
                flag = false;
            }else if (senderId.equals("10009")) {
                flag = false;
            }else if (senderId.equals("10010")) {
                flag = false;
            }else if (senderId.equals("10011")) {
                flag = false;
            }else if (senderId.equals("10012")) {
                flag = false;
            }else if (senderId.equals("10013")) {
                flag = false;
            }else if (senderId.equals("10014")){
                // Opens the prize exchange screen with no extras; the payload is not parsed.
                Intent todayplanIntent = new Intent(mContext, PrizeExchangeActivity.class);
                mContext.startActivity(todayplanIntent);
                flag = false;
            }else if (senderId.equals("10015")) {
                // contains, not equals: any payload with everydaycsp anywhere in it opens the site
                // list.
                if(msg.contains("everydaycsp")){
                    Intent schedIntent = new Intent(mContext,MyConstructionSiteListActivity.class);//直接跳转到施工进度列表
                    mContext.startActivity(schedIntent);
                }else{
                    Intent schedIntent2 = new Intent();
                    schedIntent2.setClass(mContext, SinglePlanOrNodeDetailsActivity.class);//单个计划节点详情
                    // Expected layout is id=<node>&projectId=<project>; e.g. id=5&projectId=9
                    // gives projectId 9, erpId "5" and cspId 5, the node id being sent both as
                    // text and as an int.
                    String[] nums = msg.split("&");
                    int id = 0;//项目id
                    try {
                        if(nums.length > 0){
                            id = Integer.valueOf(nums[1].replace("projectId=", ""));//项目id
                            schedIntent2.putExtra("projectId", id);
                            schedIntent2.putExtra("erpId", nums[0].replace("id=",""));//计划节点
                            schedIntent2.putExtra("cspId",  Integer.valueOf(nums[0].replace("id=","")));
                        }
                    } catch (Exception e) {
                    }
                    // type 1 is added after the try, so the screen opens with it even when parsing
                    // failed and some or all of the ids above were never set.
                    schedIntent2.putExtra("type", 1);
                    mContext.startActivity(schedIntent2);
                }
                flag = false;
            }else if (senderId.equals("10016")) {
                flag = false;
            }else if (senderId.equals("10017")) {
                // Only these three exact texts open the site list; other payloads open nothing but
                // still return false.
                if(msg.equals("everydayscore")
                        || msg.equals("everydaycsp")
                        || msg.equals("everydaycomment")){
                    Intent constructionIntent = new Intent(mContext, MyConstructionSiteListActivity.class);
                    mContext.startActivity(constructionIntent);
                }
                flag = false;
            }else if (senderId.equals("10018")) {
                flag = false;
            }else if (senderId.equals("10019")) {
                flag = false;
            }else if (senderId.equals("10021")) {
                Intent callDetails = new Intent();
                Bundle data = new Bundle();
                callDetails.setClass(mContext, JobDetailsActivity.class);//工作任务详情
                // Expects exactly three '&' pieces: the first is ignored, the second is id=<n> and
                // the third tabIndex=<n>; e.g. x&id=4&tabIndex=1 gives id 4 and index 1. There is
                // no try here, so a non-integer piece throws NumberFormatException to the caller,
                // and any other piece count opens nothing.
                String[] nums = msg.split("&");
                if(nums.length == 3){
                    data.putInt("id", Integer.valueOf(nums[1].replace("id=", "")));//id
                    data.putInt("index", Integer.valueOf(nums[2].replace("tabIndex=", "")));//页索引
                    callDetails.putExtra("data", data);
                    mContext.startActivity(callDetails);
                }
                flag = false;
            }else if (senderId.equals("10022")) {
                // 10022 and 10023 open the same site list with no extras and ignore the payload.
                Intent constructionIntent = new Intent(mContext, MyConstructionSiteListActivity.class);
                mContext.startActivity(constructionIntent);
                flag = false;
            }else if (senderId.equals("10023")) {
                Intent constructionIntent = new Intent(mContext, MyConstructionSiteListActivity.class);
                mContext.startActivity(constructionIntent);
                flag = false;
            }else if (senderId.equals("10024")) {
                try {
                    // Expected layout is typeId=<n>&projectId=<s>&isFree=<n>; e.g.
                    // typeId=2&projectId=15&isFree=0 gives typeid 2, projectIdStr "15" and isFree
                    // 0.
                    String[] nums = msg.split("&");
                    if(nums.length == 3){
                        Intent callDetailsIntent = new Intent(mContext,ProejctChangeListActivity.class);
                        Bundle data0 = new Bundle();
                        data0.putString("projectIdStr", nums[1].replace("projectId=", ""));//项目id字符串
                        data0.putInt("isFree", Integer.parseInt(nums[2].replace("isFree=", "")));
                        data0.putInt("typeid", Integer.parseInt(nums[0].replace("typeId=", "")));//变更类型
                        callDetailsIntent.putExtra("data",data0);
                        mContext.startActivity(callDetailsIntent);
                    }else{
                        // A different piece count falls back to the site list, and the catch below
                        // does the same on a parse failure, so bad payloads still land on that
                        // list.
                        Intent constructionIntent = new Intent(mContext, MyConstructionSiteListActivity.class);
                        mContext.startActivity(constructionIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent constructionIntent = new Intent(mContext, MyConstructionSiteListActivity.class);
                    mContext.startActivity(constructionIntent);
                }
                flag = false;
            }else if (senderId.equals("10025")) {
                // 10025 is handled without opening a screen.
                flag = false;
            }else if (senderId.equals("10026")) {
                try {
                    // Two pieces projectid=<n>&type=<n> open the design summary only when type is
                    // 1, e.g. projectid=3&type=1; three pieces projectid=<n>&type=<n>&id=<n> open
                    // the measure detail. Both paths return false at once and so skip the list
                    // below.
                    String[] nums1 = msg.split("&");
                    if(nums1.length == 2){
                        int typeint = Integer.valueOf(nums1[1].replace("type=", ""));
                        if(typeint == 1){
                            Intent designSummaryIntent = new Intent(mContext,DesignSummaryActivity.class);
                            designSummaryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The project id is parsed here, after the type check; a failure jumps
                            // to the catch and then to the list below.
                            designSummaryIntent.putExtra("projectId", Integer.valueOf(nums1[0].replace("projectid=", "")));
                            designSummaryIntent.putExtra("isContractIntent", 3);
                            mContext.startActivity(designSummaryIntent);
                            // Returning directly keeps the fallback list below from also being
                            // started.
                            return false;
                        }
                    }
                    else if(nums1.length == 3){
                        Intent designSummaryIntent = new Intent(mContext,MeasureDetailActivity.class);
                        designSummaryIntent.putExtra("projectId", Integer.valueOf(nums1[0].replace("projectid=", "")));
                        designSummaryIntent.putExtra("id", Integer.valueOf(nums1[2].replace("id=", "")));//详情id
                        designSummaryIntent.putExtra("type", Integer.valueOf(nums1[1].replace("type=", "")));//类型
                        mContext.startActivity(designSummaryIntent);
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for a type other than 1, other piece counts and parse failures; e.g.
                // projectid=3&type=2 lands here and opens the measurement list with a title and
                // three tab labels.
                Intent measureIntent = new Intent(mContext, AllModularListActivity.class);
                Bundle data2 = new Bundle();
                data2.putString("title","需做测量");//标题
                data2.putString("left", "近一月项目");
                data2.putString("center", "近半年项目");
                data2.putString("right", "全部项目");
                measureIntent.putExtra("data",data2);
                mContext.startActivity(measureIntent);
                flag = false;
            }else if (senderId.equals("10027")) {
                // Opens the member application list with no extras; the payload is not parsed.
                Intent callDetails = new Intent(mContext, MemberApplyListActivity.class);
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10028")) {
                // Matches the character 1 anywhere in the payload, so values like 1, 10 or 21 all
                // open group notices, and any payload without a 1 opens new friends.
                if(msg.contains("1")){
                    Intent groupNotifyIntent = new Intent(mContext, GroupNotifyActivity.class);
                    mContext.startActivity(groupNotifyIntent);
                }else{
                    Intent newFriendIntent = new Intent(mContext,NewFriendActivity.class);
                    mContext.startActivity(newFriendIntent);
                }
                flag = false;
            }else if (senderId.equals("10029")) {
                Intent newIntent = new Intent(mContext, WebNewsDynamicActivity.class);
                // The whole payload is passed unchanged as url.
                newIntent.putExtra("url",msg);//最新动态新闻消息
                mContext.startActivity(newIntent);
                flag = false;
            }else if (senderId.equals("10030")) {
                String[] Aarry3 = msg.split("&");
                // Expected layout is id=<n>&projectid=<n>; e.g. id=7&projectid=30 gives id 7 and
                // projectId 30. Other piece counts and parse failures open nothing, and the branch
                // still returns false.
                if(Aarry3.length == 2){
                    try {
                        Intent noticeIntent = new Intent(mContext,NoticeOfRectificationDetailsActivity.class);//整改通知详情
                        noticeIntent.putExtra("projectId", Integer.valueOf(Aarry3[1].replace("projectid=", "")));//项目id
                        noticeIntent.putExtra("id", Integer.valueOf(Aarry3[0].replace("id=", "")));//整改通知id
                        mContext.startActivity(noticeIntent);
                    } catch (Exception e) {}
                }
                flag = false;
            }else if (senderId.equals("10033")) {
                try {
                    // Any payload containing everyDayTask opens the report home with choiseType 1
                    // and returns false at once.
                    if(msg.contains("everyDayTask")){
                        mContext.startActivity(new Intent(mContext, ReportHomeActivity.class).putExtra("choiseType", 1));
                        return false;
                    }
                    // Otherwise the layout is id=<n>&datatype=<d>, optionally followed by
                    // &companycode=<c>. datatype 0 opens the task detail; 1, 2 and 3 open the
                    // report detail with className dailylist, weeklylist or monthlylist. e.g.
                    // id=12&datatype=2 opens the report detail for id 12 as weeklylist, and
                    // datatype values outside 0 to 3 open nothing.
                    String[] nums = msg.split("&");
                    if(nums.length ==2){
                        // nums[1] is parsed again for each comparison; a non-integer value throws
                        // into the catch below and nothing opens.
                        if(Integer.valueOf(nums[1].replace("datatype=", ""))==0){
                            Intent reportIntent = new Intent(mContext,MissionDeailActivity.class);
                            reportIntent.putExtra("id",  Integer.valueOf(nums[0].replace("id=", "")));//任务id
                            mContext.startActivity(reportIntent);
                        }else if(Integer.valueOf(nums[1].replace("datatype=", ""))==1){
                            Intent reportIntent = new Intent(mContext,ReportDeailActivity.class);
                            reportIntent.putExtra("className", "dailylist");
                            reportIntent.putExtra("id",  Integer.valueOf(nums[0].replace("id=", "")));//任务id
                            mContext.startActivity(reportIntent);
                        }else if(Integer.valueOf(nums[1].replace("datatype=", ""))==2){
                            Intent reportIntent = new Intent(mContext,ReportDeailActivity.class);
                            reportIntent.putExtra("className", "weeklylist");
                            reportIntent.putExtra("id",  Integer.valueOf(nums[0].replace("id=", "")));//任务id
                            mContext.startActivity(reportIntent);
                        }else if(Integer.valueOf(nums[1].replace("datatype=", ""))==3){
                            Intent reportIntent = new Intent(mContext,ReportDeailActivity.class);
                            reportIntent.putExtra("className", "monthlylist");
                            reportIntent.putExtra("id",  Integer.valueOf(nums[0].replace("id=", "")));//任务id
                            mContext.startActivity(reportIntent);
                        }
                    }else if(nums.length ==3){
                        // Same datatype mapping as the two-piece case, plus companycode with its
                        // prefix stripped, e.g. companycode=abc gives "abc".
                        if(Integer.valueOf(nums[1].replace("datatype=", ""))==0){
                            Intent reportIntent = new Intent(mContext,MissionDeailActivity.class);
                            reportIntent.putExtra("id",  Integer.valueOf(nums[0].replace("id=", "")));//任务id
                            reportIntent.putExtra("companycode", nums[2].replace("companycode=", ""));
                            mContext.startActivity(reportIntent);
                        }else if(Integer.valueOf(nums[1].replace("datatype=", ""))==1){
                            Intent reportIntent = new Intent(mContext,ReportDeailActivity.class);
                            reportIntent.putExtra("className", "dailylist");
                            reportIntent.putExtra("id",  Integer.valueOf(nums[0].replace("id=", "")));//任务id
                            reportIntent.putExtra("companycode", nums[2].replace("companycode=", ""));
                            mContext.startActivity(reportIntent);
                        }else if(Integer.valueOf(nums[1].replace("datatype=", ""))==2){
                            Intent reportIntent = new Intent(mContext,ReportDeailActivity.class);
                            reportIntent.putExtra("className", "weeklylist");
                            reportIntent.putExtra("id",  Integer.valueOf(nums[0].replace("id=", "")));//任务id
                            reportIntent.putExtra("companycode", nums[2].replace("companycode=", ""));
                            mContext.startActivity(reportIntent);
                        }else if(Integer.valueOf(nums[1].replace("datatype=", ""))==3){
                            Intent reportIntent = new Intent(mContext,ReportDeailActivity.class);
                            reportIntent.putExtra("className", "monthlylist");
                            reportIntent.putExtra("id",  Integer.valueOf(nums[0].replace("id=", "")));//任务id
                            reportIntent.putExtra("companycode", nums[2].replace("companycode=", ""));
                            mContext.startActivity(reportIntent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                flag = false;
            }else if (senderId.equals("10034")) {
                String[] nums = msg.split("&");
                // Expects exactly four pieces in the order id, isMyRecord, localid, type; other
                // counts open nothing.
                if(nums.length == 4){
                    //0:id,1:isMyRecord,2:localid,3:type
                    Intent callDetails = new Intent();
                    Bundle data = new Bundle();
                    callDetails.setClass(mContext, DisCipDetailsActivity.class);//点检巡查
                    // Keys are renamed on the way in: isMyRecord goes in as record, localid as
                    // status and type as index, with num fixed at 1. e.g.
                    // id=3&isMyRecord=1&localid=0&type=2 gives id 3, record 1, status 0 and index
                    // 2. There is no try here, so a non-integer piece throws to the caller.
                    data.putInt("id", Integer.valueOf(nums[0].replace("id=", "")));
                    data.putInt("record", Integer.valueOf(nums[1].replace("isMyRecord=", "")));
                    data.putInt("status", Integer.valueOf(nums[2].replace("localid=", "")));
                    data.putInt("index", Integer.valueOf(nums[3].replace("type=", "")));//类型
                    data.putInt("num", 1);
                    callDetails.putExtra("data", data);
                    mContext.startActivity(callDetails);
                }
                flag = false;
            }else if (senderId.equals("10035")) {
                // Opens the client screen with no extras; the payload is not parsed.
                Intent todayplanIntent = new Intent(mContext, MyClientActivity.class);
                mContext.startActivity(todayplanIntent);
                flag = false;
            }else if (senderId.equals("10037")) {
                // msg must be id=<n>, e.g. id=88 gives 88; there is no try, so any other text
                // throws NumberFormatException to the caller before anything starts.
                Intent todayplanIntent = new Intent(mContext, OrderDetailActivity.class).putExtra("id",Integer.valueOf(msg.replace("id=", "")));
                mContext.startActivity(todayplanIntent);
                flag = false;
            }else if (senderId.equals("10038")) {
                Intent noticeintent = new Intent(mContext,AnnounceDetailActivity.class);//新闻公告详情
                // The title is fixed; the news id is sent as an int when it parses and otherwise
                // as the String newsIdStr, e.g. id=abc gives newsIdStr "abc".
                noticeintent.putExtra("title", "详情");
                try{
                    noticeintent.putExtra("id", Integer.valueOf(msg.replace("id=", "")));//新闻id
                }catch(Exception e){
                    noticeintent.putExtra("newsIdStr", msg.replace("id=", "")); //新闻id字符串
                }
                mContext.startActivity(noticeintent);
                flag = false;
            }else if (senderId.equals("10040")) {
                // Expects exactly four pieces type=<t>&isdetail=<n>&id=<n>&pId=<n>; other counts
                // open nothing.
                String[] nums = msg.split("&");
                if(nums.length == 4){
                    //0:type,1:isdetail,2:id,3:pId
                    try {
                        // type 0 opens the delivery detail with intentType 2 and every value as an
                        // int; any other type opens the material bill screen with the document id
                        // as the String djId and num 4. e.g. type=1&isdetail=0&id=40&pId=6 gives
                        // djId "40" and id 6. Only NumberFormatException is caught, which covers
                        // the integer parses.
                        if(Integer.valueOf(nums[0].replace("type=", ""))==0){
                            Intent detailIntent = new Intent(mContext, DistributionDetailActivity.class);//配送详情
                            detailIntent.putExtra("id", Integer.valueOf(nums[2].replace("id=", "")));
                            detailIntent.putExtra("isdetail", Integer.valueOf(nums[1].replace("isdetail=", "")));
                            detailIntent.putExtra("projectId", Integer.valueOf(nums[3].replace("pId=", "")));//项目id
                            detailIntent.putExtra("intentType", 2);
                            mContext.startActivity(detailIntent);
                        }else{
                            Intent view1 = new Intent(mContext,BillOfMaterialActivity.class);
                            Bundle data5 = new Bundle();
                            data5.putString("title","配送详情");//标题
                            data5.putString("djId",nums[2].replace("id=", ""));//单据id
                            data5.putInt("id", Integer.valueOf(nums[3].replace("pId=", "")));//项目id
                            data5.putInt("isdetail", Integer.valueOf(nums[1].replace("isdetail=", "")));
                            data5.putInt("num", 4);
                            view1.putExtra("data",data5);
                            mContext.startActivity(view1);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                flag = false;
            }else if (senderId.equals("10041")) {
                Intent callDetails = new Intent(mContext, PurchaseMaterialListActivity.class);
                // orderId is passed as the stripped String without parsing, e.g. orderId=A12 gives
                // "A12".
                callDetails.putExtra("orderId", msg.replace("orderId=",""));
                mContext.startActivity(callDetails);
                flag = false;
            }
        }
        // Still true here only when no branch above matched.
        return flag;
    }

    /** 根据类型id可跳转详情的消息通知 */
    public static boolean getIsMessageNotification(Context mContext,String senderId){
        // Opens a notification screen per sender id without reading any payload. Most ids share
        // one screen and differ only by a title and the sender id itself, passed as id inside the
        // data Bundle; 10020, 10031 and 10032 instead open their own screens with CLEAR_TOP and no
        // extras. Returns false when an id matched, and true for null or an unlisted id, which
        // opens nothing.
        boolean flag = true;
        if(senderId!=null){
            // Built once before the id tests; each branch that uses the shared screen fills this
            // same Bundle with its own title.
            Intent callDetails = new Intent(mContext, MesNotificaClassDetailsActivity.class);//通用的消息详情
            Bundle data = new Bundle();
            if (senderId.equals("10000")) {
                data.putString("title","审批通知");
                // id is the sender id string, e.g. sender 10000 arrives as "10000" together with
                // its title.
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10001")) {
                data.putString("title","分配通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10002")) {
                data.putString("title","跟单通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10003")) {
                data.putString("title","报备通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10004")) {
                data.putString("title","转单通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10005")) {
                data.putString("title","付款通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10006")) {
                data.putString("title","派单通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10007")) {
                data.putString("title","验收通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10008")) {
                data.putString("title","评分通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10009")) {
                data.putString("title","材料签收");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10010")) {
                data.putString("title","甲供材料");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if (senderId.equals("10011")) {
                data.putString("title","我的佣金");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10012")) {
                data.putString("title","业务链");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10013")) {
                data.putString("title","账户明细");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10014")) {
                data.putString("title","积分商城");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10015")) {
                data.putString("title","施工进度");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10016")) {
                data.putString("title","其它通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10017")) {
                data.putString("title","日常通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10018")) {
                data.putString("title","系统通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10019")) {
                data.putString("title","紧急通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10020")) {
                // CLEAR_TOP brings an existing project dynamic screen in the task back to the top
                // and closes what sits above it, rather than stacking a new one.
                Intent todayplanIntent = new Intent(mContext, ProjectDynamicActivity.class);
                todayplanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(todayplanIntent);
                flag = false;
            }else if(senderId.equals("10021")) {
                data.putString("title","工作计划");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10022")) {
                data.putString("title","工程预算");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10023")) {
                data.putString("title","设计进度");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10024")) {
                data.putString("title","变更通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10025")) {
                data.putString("title","延期通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10026")) {
                data.putString("title","测量通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10027")) {
                // Titles here mostly equal getNotificationName's names, but 10027, 10028 and 10034
                // use different text, so the screen title can differ from the name shown for the
                // same sender.
                data.putString("title","成员申请通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10028")) {
                data.putString("title","好友申请通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10029")) {
                data.putString("title","最新动态");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10030")) {
                data.putString("title","整改通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10031")) {
                // Same pattern as 10020: its own screen with CLEAR_TOP and no Bundle.
                Intent todayplanIntent = new Intent(mContext, DesignDynamicActivity.class);//设计动态
                todayplanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(todayplanIntent);
                flag = false;
            }else if(senderId.equals("10032")) {
                // Likewise its own screen with CLEAR_TOP and no Bundle.
                Intent todayplanIntent = new Intent(mContext, TodayPlanActivity.class);
                todayplanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(todayplanIntent);
                flag = false;
            }else if (senderId.equals("10033")) {
                data.putString("title","汇报通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10034")) {
                data.putString("title","巡检通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10035")) {
                data.putString("title","赠送通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10036")) {
                data.putString("title","审核通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10037")) {
                data.putString("title","工单通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10038")) {
                data.putString("title","新闻公告");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10039")) {
                data.putString("title","直播通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10040")) {
                data.putString("title","代签签收");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }else if(senderId.equals("10041")) {
                data.putString("title","申购通知");
                data.putString("id", senderId);
                callDetails.putExtra("data", data);
                mContext.startActivity(callDetails);
                flag = false;
            }
        }
        return flag;
    }

    /** 获取消息通知名称 */
    public static String getNotificationName(Context mContext,String senderId){
        // Maps a sender id to its display name by exact match; null and unlisted ids fall back to
        // the string resource activity_name, and that lookup is the only use of mContext. e.g.
        // "10020" gives 项目动态, and "10099" gives the resource text.
        String nameStr = "";
        if(senderId==null){
            nameStr = mContext.getResources().getString(R.string.activity_name);
        }else if (senderId.equals("10000")) {
            // Each name here is the same text that getNotificationAvatars encodes into its icon
            // path; the two chains hold separate literals, so renaming one leaves the other
            // unchanged.
            nameStr = "审批通知";
        }else if (senderId.equals("10001")) {
            nameStr = "分配通知";
        }else if (senderId.equals("10002")) {
            nameStr = "跟单通知";
        }else if (senderId.equals("10003")) {
            nameStr = "报备通知";
        }else if (senderId.equals("10004")) {
            nameStr = "转单通知";
        }else if (senderId.equals("10005")) {
            nameStr = "付款通知";
        }else if (senderId.equals("10006")) {
            nameStr = "派单通知";
        }else if (senderId.equals("10007")) {
            nameStr = "验收通知";
        }else if (senderId.equals("10008")) {
            nameStr = "评分通知";
        }else if (senderId.equals("10009")) {
            nameStr = "材料签收";
        }else if (senderId.equals("10010")) {
            nameStr = "甲供材料";
        }else if (senderId.equals("10011")) {
            nameStr = "我的佣金";
        }else if(senderId.equals("10012")) {
            nameStr = "业务链";
        }else if(senderId.equals("10013")) {
            nameStr = "账户明细";
        }else if(senderId.equals("10014")) {
            nameStr = "积分商城";
        }else if(senderId.equals("10015")) {
            nameStr = "施工进度";
        }else if(senderId.equals("10016")) {
            nameStr = "其它通知";
        }else if(senderId.equals("10017")) {
            nameStr = "日常通知";
        }else if(senderId.equals("10018")) {
            nameStr = "系统通知";
        }else if(senderId.equals("10019")) {
            nameStr = "紧急通知";
        }else if (senderId.equals("10020")) {
            nameStr = "项目动态";
        }else if (senderId.equals("10021")) {
            nameStr = "工作计划";
        }else if (senderId.equals("10022")) {
            nameStr = "工程预算";
        }else if (senderId.equals("10023")) {
            nameStr = "设计进度";
        }else if (senderId.equals("10024")) {
            nameStr = "变更通知";
        }else if (senderId.equals("10025")) {
            nameStr = "延期通知";
        }else if (senderId.equals("10026")) {
            nameStr = "测量通知";
        }else if(senderId.equals("10027")) {
            nameStr = "成员申请";
        }else if(senderId.equals("10028")) {
            nameStr = "好友申请";
        }else if(senderId.equals("10029")) {
            nameStr = "最新动态";
        }else if(senderId.equals("10030")) {
            nameStr = "整改通知";
        }else if(senderId.equals("10031")) {
            nameStr = "设计动态";
        }else if(senderId.equals("10032")) {
            nameStr = "今日计划";
        }else if (senderId.equals("10033")) {
            nameStr = "汇报通知";
        }else if(senderId.equals("10034")) {
            nameStr = "巡检赏罚";
        }else if(senderId.equals("10035")) {
            nameStr = "赠送通知";
        }else if(senderId.equals("10036")) {
            nameStr = "审核通知";
        }else if(senderId.equals("10037")) {
            nameStr = "工单通知";
        }else if(senderId.equals("10038")) {
            nameStr = "新闻公告";
        }else if(senderId.equals("10040")) {
            nameStr = "代签签收";
        }else if(senderId.equals("10041")) {
            nameStr = "申购通知";
        }else if(senderId.equals("10039")) {
            nameStr = "直播通知";
        }else{
            // Unlisted ids share the resource text rather than an empty string, unlike the icon
            // lookup below.
            nameStr = mContext.getResources().getString(R.string.activity_name);
        }
        return nameStr;
    }

    /** 获取消息通知头像地址 */
    public static String getNotificationAvatars(String senderId){
        // Builds a relative icon path of the form /html/images/msgicon/<name>.png from the
        // notification name, with no host part. Null and unlisted ids give an empty string rather
        // than a default icon.
        String avatars = "";
        if(senderId==null){
            avatars = "";
        }else if (senderId.equals("10000")) {
            // URLEncoder.encode with one argument uses the platform default charset, which is
            // UTF-8 on Android, so each Chinese character becomes three %XX escapes and the file
            // name is plain ASCII.
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("审批通知") +".png";
        }else if (senderId.equals("10001")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("分配通知")+".png";
        }else if (senderId.equals("10002")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("跟单通知")+".png";
        }else if (senderId.equals("10003")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("报备通知")+".png";
        }else if (senderId.equals("10004")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("转单通知")+".png";
        }else if (senderId.equals("10005")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("付款通知")+".png";
        }else if (senderId.equals("10006")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("派单通知")+".png";
        }else if (senderId.equals("10007")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("验收通知")+".png";
        }else if (senderId.equals("10008")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("评分通知")+".png";
        }else if (senderId.equals("10009")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("材料签收")+".png";
        }else if (senderId.equals("10010")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("甲供材料")+".png";
        }else if (senderId.equals("10011")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("我的佣金")+".png";
        }else if(senderId.equals("10012")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("业务链")+".png";
        }else if(senderId.equals("10013")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("账户明细")+".png";
        }else if(senderId.equals("10014")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("积分商城")+".png";
        }else if(senderId.equals("10015")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("施工进度")+".png";
        }else if(senderId.equals("10016")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("其它通知")+".png";
        }else if(senderId.equals("10017")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("日常通知")+".png";
        }else if(senderId.equals("10018")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("系统通知")+".png";
        }else if(senderId.equals("10019")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("紧急通知")+".png";
        }else if (senderId.equals("10020")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("项目动态")+".png";
        }else if (senderId.equals("10021")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("工作计划")+".png";
        }else if (senderId.equals("10022")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("工程预算")+".png";
        }else if (senderId.equals("10023")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("设计进度")+".png";
        }else if (senderId.equals("10024")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("变更通知")+".png";
        }else if (senderId.equals("10025")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("延期通知")+".png";
        }else if (senderId.equals("10026")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("测量通知")+".png";
        }else if(senderId.equals("10027")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("成员申请")+".png";
        }else if(senderId.equals("10028")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("好友申请")+".png";
        }else if(senderId.equals("10029")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("最新动态")+".png";
        }else if(senderId.equals("10030")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("整改通知")+".png";
        }else if(senderId.equals("10031")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("设计动态")+".png";
        }else if(senderId.equals("10032")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("今日计划")+".png";
        }else if (senderId.equals("10033")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("汇报通知")+".png";
        }else if(senderId.equals("10034")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("巡检赏罚")+".png";
        }else if(senderId.equals("10035")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("赠送通知")+".png";
        }else if(senderId.equals("10036")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("审核通知")+".png";
        }else if(senderId.equals("10037")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("工单通知")+".png";
        }else if(senderId.equals("10038")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("新闻公告")+".png";
        }else if(senderId.equals("10040")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("代签签收")+".png";
        }else if(senderId.equals("10041")) {
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("申购通知")+".png";
        }else if(senderId.equals("10039")) {
            // 10039 is tested after 10041; the order has no effect, since each test is an exact
            // match.
            avatars = "/html/images/msgicon/"+ URLEncoder.encode("直播通知")+".png";
        }
        return avatars;
    }
}
