/*
 * Routes a tapped tile on the home screen or the all-apps list to the screen behind it. A single
 * static method compares the tile id against one long if/else chain. The id is either a numeric
 * code such as "1070100" or a Chinese label such as "客户报备". The first matching branch builds an
 * Intent, attaches the title and any other extras, and starts it from the passed Context. Several
 * project branches first set the shared static Utils.PROJECT_LEDGE, and some read company values
 * through SharePreferencesUtils, which needs the Context to be an Activity. An id that matches
 * nothing shows an alert only when the call comes from the home screen.
 */
package com.mobile.cloudcubic.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;
import com.mobile.cloudcubic.free.skydrive.activity.DocumentCheckActivity;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.free.staff.ProjectManagerActivity;
import com.mobile.cloudcubic.free.staff.worker.WorkerManagerActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateSetActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.activity.CustomerStatementActivity;
import com.mobile.cloudcubic.home.board.AnalysisListActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalHomeActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.VideoListActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.MonitoringCenterActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportHomeActivity;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActuivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.home.design.DesignNeedToMeasureListActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.finance.contractor.deposit.DepositActivity;
import com.mobile.cloudcubic.home.finance.contractor.deposit.CooperativeUnitActivity;
import com.mobile.cloudcubic.home.finance.contractor.fund.FundListActivity;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentListActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.ProjectPaymentListActivity;
import com.mobile.cloudcubic.home.finance.owner.deposit.ProjectListActivity;
import com.mobile.cloudcubic.home.finance.owner.financialflow.FinancialFlowListActivity;
import com.mobile.cloudcubic.home.finance.owner.mainmaterialsales.MainMaterialSalesListActivity;
import com.mobile.cloudcubic.home.finance.owner.ticketopening.TicketOpeningListActivity;
import com.mobile.cloudcubic.home.finance.supplier.apply.PaymentApplyListActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.material.MaterialCollectionBdActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.standard.DecorationActivity;
import com.mobile.cloudcubic.home.project.workers.WorkManagementListActivity;
import com.mobile.cloudcubic.home.push.ProaZuanActivity;
import com.mobile.cloudcubic.home.push.ServiceChainActivity;
import com.mobile.cloudcubic.home.push.decoration.DecoCompanyActivity;
import com.mobile.cloudcubic.home.push.house.HousingReActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsHomeActivity;
import com.mobile.cloudcubic.mine.CoherentUnitsActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * Holds no fields and is used only through its static method, so callers never create an instance.
 * The only state it touches is the arguments, the static Utils.PROJECT_LEDGE and the values read
 * through SharePreferencesUtils.
 */
public class AllHomeIntentEntityUtils {

    /**
     * 首页及全部应用点击功能跳转界面
     */
    public static void goToIntent(Context mContext, String ids, String title, int clientStatus, boolean isHome){
        // Null and "" both fail this check, so nothing happens at all, not even the removed-module
        // alert, even when isHome is true. Otherwise the chain compares ids with String.equals,
        // which is exact and case-sensitive. An id such as " 1010100" with a leading space matches
        // no branch and falls through to the final else. Only the first matching branch runs.
        if(!TextUtils.isEmpty(ids)) {
            // Numeric ids and Chinese-label ids are separate keys. "1010100" here and "客户档案库"
            // further down build the same Intent for ClientArchivesActuivity with a top-level
            // title extra, so either key reaches the same screen.
            if (ids.equals("1010100")) {//客户档案库
                Intent intt = new Intent(mContext, ClientArchivesActuivity.class).putExtra("title", title);
                mContext.startActivity(intt);
            }else if(ids.equals("1010200")){//添加客户
                // Unlike 1070200 below, this add-customer path passes the title as a top-level
                // extra and puts nothing in a "data" Bundle.
                mContext.startActivity(new Intent(mContext, CustomerDefinedAddActivity.class).putExtra("title", title));
            }else if(ids.equals("1070100")){//客户管理
                // Many branches reuse AllModularListActivity and differ only in the "data" Bundle,
                // which holds the title plus three label strings under "left", "center" and
                // "right". Only this branch also sets "AddCustomertype" to 0; every other
                // AllModularListActivity branch leaves that key out of the Bundle.
                Intent intt = new Intent(mContext, AllModularListActivity.class);
                // The extras are wrapped in a nested Bundle stored under the single Intent key
                // "data", not placed on the Intent as top-level extras.
                Bundle data = new Bundle();
                data.putString("title", title);
                data.putString("left", "近一月客户");
                data.putString("center", "近半年客户");
                data.putString("right", "全部客户");
                data.putInt("AddCustomertype",0);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            }else if(ids.equals("1070200")){//添加客户
                // AddCustomerActivity gets no title at all, only a "data" Bundle with "type" 0, so
                // the caller's title argument is dropped on this path.
                Intent intt=new Intent(mContext, AddCustomerActivity.class);
                Bundle datat=new Bundle();
                datat.putInt("type",0);
                intt.putExtra("data", datat);
                mContext.startActivity(intt);
            }else if(ids.equals("1070400")){//项目管理
                // Uses the same three labels (近一月项目, 近半年项目, 全部项目) as "应做方案", "1020300", "巡检奖罚" and
                // others. The Intents those branches build differ only in the title value, or also
                // in whether PROJECT_LEDGE was set first.
                Intent intt = new Intent(mContext, AllModularListActivity.class);
                Bundle data = new Bundle();
                data.putString("title", title);
                data.putString("left", "近一月项目");
                data.putString("center", "近半年项目");
                data.putString("right", "全部项目");
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            }else if(ids.equals("1070300")){//服务链
                // ServiceChainActivity, and the ProaZuanActivity, DecoCompanyActivity and
                // HousingReActivity branches below, receive no extras, so the title argument is
                // ignored for them.
                Intent intt = new Intent(mContext, ServiceChainActivity.class);
                mContext.startActivity(intt);
            }else if(ids.equals("合作单位")){//合作单位
                // Both "pageid" 2 and the title go inside the "data" Bundle, rather than title
                // being a top-level extra as in most direct-screen branches.
                Intent intt = new Intent(mContext, CoherentUnitsActivity.class);
                Bundle datat=new Bundle();
                datat.putInt("pageid",2);
                datat.putString("title", title);
                intt.putExtra("data", datat);
                mContext.startActivity(intt);
            }else if(ids.equals("龙虎榜单")){//龙虎榜单
                Intent intt = new Intent(mContext, ProaZuanActivity.class);
                mContext.startActivity(intt);
            }else if(ids.equals("装修公司")){//装修公司
                Intent intt = new Intent(mContext, DecoCompanyActivity.class);
                mContext.startActivity(intt);
            }else if(ids.equals("客服")){//客服
                // This is the only branch that starts no Activity itself. It hands the call to the
                // DialPhoneConstants singleton with two forms of the same number: bare digits and
                // a hyphen-grouped form.
                DialPhoneConstants.getInstance().setDial(mContext, "4000000000", "400-0000-000");
            }else if(ids.equals("房圈")){//房圈
                Intent intt = new Intent(mContext, HousingReActivity.class);
                mContext.startActivity(intt);
            }else if(ids.equals("1010300")) {
                mContext.startActivity(new Intent(mContext, AllIWantDocumentaryListActivity.class).putExtra("title", title));
            }else if(ids.equals("客户档案库")) {//客户档案库
                Intent intt = new Intent(mContext, ClientArchivesActuivity.class).putExtra("title", title);
                mContext.startActivity(intt);
            }else if(ids.equals("客户报备")) {//客户报备
                // Same Intent shape as the project lists, but the label trio is day, week and all
                // reports (当天报备, 最近一周报备, 全部报备) instead of month, half-year and all.
                Intent intt = new Intent(mContext, AllModularListActivity.class);
                Bundle data = new Bundle();
                data.putString("title", title);
                data.putString("left", "当天报备");
                data.putString("center", "最近一周报备");
                data.putString("right", "全部报备");
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            }else if(ids.equals("1010400")) {//我的客户
                mContext.startActivity(new Intent(mContext, MyClientActivity.class).putExtra("title", title));
            }else if(ids.equals("1060500")){ // 短信首页
                mContext.startActivity(new Intent(mContext, SmsHomeActivity.class).putExtra("title", title));
            }else if(ids.equals("1040100")){//考勤统计
                // clientStatus is compared only with 1. This method never resets
                // Utils.PROJECT_LEDGE, so any other value leaves whatever value it already had.
                // The write comes before startActivity, so the flag already holds 1 when the new
                // screen is launched. The same guard repeats in the attendance, sign-in, site and
                // contract-document branches.
                if (clientStatus == 1) {//正常情况为1
                    Utils.PROJECT_LEDGE = 1;//用于当前项目标示
                }
                mContext.startActivity(new Intent(mContext, PunchTheClockStatisticsActivity.class).putExtra("title", title));
            }else if(ids.equals("1040200")){//日志签到
                if (clientStatus == 1) {//正常情况为1
                    Utils.PROJECT_LEDGE = 1;//用于当前项目标示
                }
                // "isInner" 0 is a top-level extra, while title, "id" 0 and "num" 2 sit in the
                // "data" Bundle.
                Intent intt = new Intent(mContext, SignListActivity.class);
                intt.putExtra("isInner",0);
                Bundle data = new Bundle();
                data.putString("title", title);
                data.putInt("id", 0);
                data.putInt("num", 2);
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            }else if(ids.equals("1040800")){
                if (clientStatus == 1) {//正常情况为1
                    Utils.PROJECT_LEDGE = 1;//用于当前项目标示
                }
                // Builds the same SignListActivity launch as 1040200, except that "isInner" is
                // left out and the top-level "signoldnew" is 1. For example, "1040200" yields the
                // extras {isInner=0, data}, while "1040800" yields {data, signoldnew=1}, with
                // identical Bundles.
                Intent intt = new Intent(mContext, SignListActivity.class);
                Bundle data = new Bundle();
                data.putString("title", title);
                data.putInt("id", 0);
                data.putInt("num", 2);
                intt.putExtra("data", data);
                intt.putExtra("signoldnew",1);
                mContext.startActivity(intt);
            }else if(ids.equals("1020200")) {//需要测量
                mContext.startActivity(new Intent(mContext, DesignNeedToMeasureListActivity.class).putExtra("title", title));
            }else if(ids.equals("1010500")) {//排行榜
                // BillBoardActivity is started with no extras, so the ranking screen never sees
                // the title argument.
                mContext.startActivity(new Intent(mContext, BillBoardActivity.class));
            }else if(ids.equals("应做方案")) {//应做方案
                Intent intt = new Intent(mContext, AllModularListActivity.class);
                Bundle data = new Bundle();
                data.putString("title", title);
                data.putString("left", "近一月项目");
                data.putString("center", "近半年项目");
                data.putString("right", "全部项目");
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            }else if(ids.equals("1020300")) {
                // Builds exactly the same Intent as the "应做方案" branch just above, so either id
                // lands on the same list with the caller's title.
                Intent intt = new Intent(mContext, AllModularListActivity.class);
                Bundle data = new Bundle();
                data.putString("title", title);
                data.putString("left", "近一月项目");
                data.putString("center", "近半年项目");
                data.putString("right", "全部项目");
                intt.putExtra("data", data);
                mContext.startActivity(intt);
            }else if(ids.equals("1040400")) {//日志填报
                mContext.startActivity(new Intent(mContext, ReportHomeActivity.class).putExtra("title", title));
            }else if(ids.equals("1040700")) {//视频
                mContext.startActivity(new Intent(mContext, VideoListActivity.class).putExtra("title", title));
            }else if(ids.equals("1040900")) {//视频监控
                mContext.startActivity(new Intent(mContext, MonitoringCenterActivity.class).putExtra("title", title));
            }else if(ids.equals("1030200")) {
                if (clientStatus == 1) {//正常情况为1
                    Utils.PROJECT_LEDGE = 1;//用于当前项目标示
                }
                // Both 1030200 and 1030100 set the project flag under the clientStatus guard and
                // then pass only the title. They differ solely in the target Activity.
                mContext.startActivity(new Intent(mContext, WorkManagementListActivity.class).putExtra("title", title));
            }else if(ids.equals("1030100")) {
                if (clientStatus == 1) {//正常情况为1
                    Utils.PROJECT_LEDGE = 1;//用于当前项目标示
                }
                mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class).putExtra("title", title));
            }else if(ids.equals("1020100")){ // 设计阶段
                mContext.startActivity(new Intent(mContext, DesignPhaseListActivity.class).putExtra("title", title));
            }else if(ids.equals("施工进度")) {//施工进度
                if (clientStatus == 1) {//正常情况为1
                    Utils.PROJECT_LEDGE = 1;//用于当前项目标示
                }
                // "施工进度", "在线验收", "工地评分" and "工地交流" all set the flag and then use the month,
                // half-year and all label trio. "工地签到" sets the flag too, but with different
                // labels.
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","近一月项目");
                data.putString("center","近半年项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("在线验收")) {//在线验收
                if (clientStatus == 1) {//正常情况为1
                    Utils.PROJECT_LEDGE = 1;//用于当前项目标示
                }
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","近一月项目");
                data.putString("center","近半年项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("工地评分")) {//工地评分
                if (clientStatus == 1) {//正常情况为1
                    Utils.PROJECT_LEDGE = 1;//用于当前项目标示
                }
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","近一月项目");
                data.putString("center","近半年项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("工地签到")) {//工地签到
                if (clientStatus == 1) {//正常情况为1
                    Utils.PROJECT_LEDGE = 1;//用于当前项目标示
                }
                // Site sign-in splits projects into in-progress, completed and all (在建项目, 完工项目,
                // 全部项目) rather than by time range.
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","在建项目");
                data.putString("center","完工项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("在建项目")) {
                // 在建项目不做跳转
            }else if(ids.equals("工地交流")) {//工地交流
                // The "在建项目" id just above matches and does nothing. That match keeps it out of
                // the final else, so no removed-module alert appears for it.
                if (clientStatus == 1) {//正常情况为1
                    Utils.PROJECT_LEDGE = 1;//用于当前项目标示
                }
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","近一月项目");
                data.putString("center","近半年项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("巡检奖罚")) {//巡检奖罚
                // No PROJECT_LEDGE write here, unlike the neighbouring site branches, so the flag
                // keeps whatever value it already had.
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","近一月项目");
                data.putString("center","近半年项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1030300")) {//施工工艺
                // DecorationActivity and the ApprovalHomeActivity branch below receive no extras
                // at all.
                mContext.startActivity(new Intent(mContext, DecorationActivity.class));
            }else if(ids.equals("1040300")){//审批
                mContext.startActivity(new Intent(mContext,ApprovalHomeActivity.class));
            } else if (ids.equals("1100100")) {// 利润分析
                    // AnalysisListActivity is shared by 1100100 and 1100200. The Intents differ
                    // only in the int extra "type", which is 2 here and 1 for 1100200, and both
                    // carry the title.
                    Intent intent = new Intent(mContext, AnalysisListActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("type", 2);
                    mContext.startActivity(intent);

            }else if(ids.equals("利润分析")){//利润分析
                // The label ids "利润分析" and "资金分析" never launch anything. They show the "暂未开放"
                // alert through DialogBox whatever isHome is, while the numeric ids open
                // AnalysisListActivity.
                DialogBox.alert(mContext, "暂未开放");
            }else if(ids.equals("1100200")){ // 资金分析
                    Intent intent = new Intent(mContext, AnalysisListActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("type", 1);
                    mContext.startActivity(intent);
            }else if(ids.equals("资金分析")) {//资金分析
                DialogBox.alert(mContext, "暂未开放");
            }else if(ids.equals("设计方案")) {//设计方案
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                // Puts the literal "设计方案" as the title instead of the title argument, so a
                // caller's title has no effect on this path.
                data.putString("title","设计方案");
                data.putString("left","近一月项目");
                data.putString("center","近半年项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("设计方案")){
                //设计方案
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","近一月项目");
                data.putString("center","近半年项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1080400")){
                //合同文档
                if (clientStatus == 1) {//正常情况为1
                    // The contract-document list is the only material or finance-area branch that
                    // sets the project flag before opening AllModularListActivity.
                    Utils.PROJECT_LEDGE = 1;//用于当前项目标示
                }
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","近一月项目");
                data.putString("center","近半年项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1080100")){ // 选择材料
                // 1080100, 1080200, "甲供材料" and "业务提成" build identical Intents apart from the
                // title, with no flag write.
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","近一月项目");
                data.putString("center","近半年项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1080200")){ // 出库记录
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","近一月项目");
                data.putString("center","近半年项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1080300")){ // 代买材料
                // MaterialCollectionBdActivity gets the title as a top-level extra and also a
                // "data" Bundle holding only "num" 2, with no label strings.
                Intent innt=new Intent(mContext, MaterialCollectionBdActivity.class).putExtra("title", title);
                Bundle data = new Bundle();
                data.putInt("num", 2);
                innt.putExtra("data", data);
                mContext.startActivity(innt);
            }else if(ids.equals("甲供材料")){ // 甲供材料
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","近一月项目");
                data.putString("center","近半年项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("业务提成")){
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","近一月项目");
                data.putString("center","近半年项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1070500")){
                // This list's label trio is all, income and expense (全部, 收入, 支出) instead of a
                // project grouping.
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","全部");
                data.putString("center","收入");
                data.putString("right","支出");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1090100")){ // 返工管理
                // 1090100 through 1090500 and "项目备用金" differ only in title and label trio. For
                // example, 1090200 passes 未处理项目/已处理项目/全部项目, and 1090500 passes 保期项目/过保项目/全部项目.
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","在建项目");
                data.putString("center","完工项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1090200")){ // 投诉返修
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","未处理项目");
                data.putString("center","已处理项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("项目备用金")){ // 项目备用金
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","在建项目");
                data.putString("center","完工项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1090300")){ // 收款计划
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","在建项目");
                data.putString("center","完工项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1090400")){
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","已确认项目");
                data.putString("center","未确认项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1090500")){ // 保质期管理
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","保期项目");
                data.putString("center","过保项目");
                data.putString("right","全部项目");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1090600")){ // 定金明细
                Intent intt=new Intent(mContext, DepositActivity.class);
                // The (Activity) cast throws ClassCastException when mContext is not an Activity,
                // for instance an Application context. Every branch that reads
                // SharePreferencesUtils (1090600, 1040600, 1050100, 1050500/1060200, 1060300)
                // carries this requirement. The ""+ prefix leaves the key equal to its literal.
                // DepositActivity gets no title.
                intt.putExtra("companyCode", SharePreferencesUtils.getBasePreferencesStr((Activity) mContext,""+ "permission_params_companycode"));
                mContext.startActivity(intt);
            }else if(ids.equals("1090700")){//流水记录
                Intent intt=new Intent(mContext, AllModularListActivity.class);
                Bundle data=new Bundle();
                data.putString("title",title);
                data.putString("left","近一月流水");
                data.putString("center","近半年流水");
                data.putString("right","全部流水");
                intt.putExtra("data",data);
                mContext.startActivity(intt);
            }else if(ids.equals("1040500")) {//信息发布
                mContext.startActivity(new Intent(mContext, InformationDeliveryActivity.class).putExtra("title", title));
            }else if(ids.equals("1040600")) {//网盘文档
                // DocumentCheckActivity receives the same company-code preference as
                // DepositActivity, but under the key "mCompanyCode" instead of "companyCode".
                mContext.startActivity(new Intent(mContext, DocumentCheckActivity.class).putExtra("title", title)
                        .putExtra("mCompanyCode", SharePreferencesUtils.getBasePreferencesStr((Activity) mContext,""+ "permission_params_companycode")));
            }else if(ids.equals("1050100")){ // 员工管理
                Intent staff = new Intent(mContext, EmployeeActivity.class).putExtra("title", title);
                // The preference is stored as an int and EmployeeActivity reads an int extra.
                staff.putExtra("isShowApplyUserlist",SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext,""+"permission_params_isShowApplyUserList"));
                mContext.startActivity(staff);
            }else if(ids.equals("1050200")){ // 项目经理管理
                // Staff-area screens from here to 1060400 get the title, and only the framework
                // and process branches add preference values.
                mContext.startActivity(new Intent(mContext, ProjectManagerActivity.class).putExtra("title", title));
            }else if(ids.equals("1050300")){ // 工人管理
                mContext.startActivity(new Intent(mContext, WorkerManagerActivity.class).putExtra("title", title));
            }else if(ids.equals("1050400")){ // 部门管理
                mContext.startActivity(new Intent(mContext, DepartmentManagementActivity.class).putExtra("title", title));
            }else if(ids.equals("1060100")){ // 进度模板
                mContext.startActivity(new Intent(mContext, ProgressTemplateSetActivity.class).putExtra("title", title));
            }else if(ids.equals("1050500") || ids.equals("1060200")){ // 企业框架管理
                // Two ids share this branch. "typeId" comes from permission_params_companygroupid
                // and "companyId" from permission_params_companyid, both read as ints through the
                // cast Context.
                Intent frameWorkIntent = new Intent(mContext, FrameWorkActivity.class).putExtra("title", title);
                frameWorkIntent.putExtra("typeId",SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext,""+"permission_params_companygroupid"));
                frameWorkIntent.putExtra("companyId",SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext,""+"permission_params_companyid"));
                mContext.startActivity(frameWorkIntent);
            }else if(ids.equals("1060300")){ // 流程设置
                Intent process = new Intent(mContext, ProcessSettingActivity.class).putExtra("title", title);
                // ProcessSettingActivity gets the same group-id preference that FrameWorkActivity
                // receives, but under the key "groupId" instead of "typeId".
                process.putExtra("groupId",SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext,""+"permission_params_companygroupid"));
                mContext.startActivity(process);
            }else if(ids.equals("1060400")){ // 角色权限管理
                mContext.startActivity(new Intent(mContext, RoleAuthorizeManageActivity.class).putExtra("title", title));
            }else if(ids.equals("1100300")){//客户对账
                mContext.startActivity(new Intent(mContext, CustomerStatementActivity.class).putExtra("title", title));
            }else if(ids.equals("1090800")){ // 待结工程款
                // From here each finance id maps one-to-one to its own list Activity and passes
                // only the title extra.
                mContext.startActivity(new Intent(mContext, ProjectPaymentListActivity.class).putExtra("title", title));
            } else if (ids.equals("1091400")) { // 项目信息
                mContext.startActivity(new Intent(mContext, ProjectListActivity.class).putExtra("title", title));
            }else if(ids.equals("1091100")){ // 资金流水（甲方）
                mContext.startActivity(new Intent(mContext, FinancialFlowListActivity.class).putExtra("title", title));
            }else if(ids.equals("1091000")){ // 出票（甲方）
                mContext.startActivity(new Intent(mContext, TicketOpeningListActivity.class).putExtra("title", title));
            }else if(ids.equals("1091500")){ // 主材销售
                mContext.startActivity(new Intent(mContext, MainMaterialSalesListActivity.class).putExtra("title", title));
            }else if(ids.equals("1090900")){ // 劳务付款（承包商）
                mContext.startActivity(new Intent(mContext, LaborPaymentListActivity.class).putExtra("title", title));
            }else if(ids.equals("1091200")){ // 合作单位（承包商）
                // This numeric contractor id opens CooperativeUnitActivity. It is a different
                // screen from the one the label "合作单位" opens (CoherentUnitsActivity with pageid
                // 2).
                mContext.startActivity(new Intent(mContext, CooperativeUnitActivity.class).putExtra("title", title));
            }else if(ids.equals("1091300")){ //资金流水（承包商）
                mContext.startActivity(new Intent(mContext, FundListActivity.class).putExtra("title", title));
            }else if (ids.equals("10900")){ //付款申请
                // "10900" has five digits, unlike the seven-digit codes, and equals needs an exact
                // match, so "1090000" does not reach this branch.
                mContext.startActivity(new Intent(mContext, PaymentApplyListActivity.class).putExtra("title", title));
            }else{
                // A non-empty id that no branch matches shows the removed-or-replaced alert only
                // for home callers. For example, goToIntent(ctx, "9999999", t, 0, true) shows the
                // alert, while the same call with isHome false returns without any effect.
                if (isHome) {
                    DialogBox.alert(mContext, "该模块已被移除或已替换，请到全部应用中重新管理!");
                }
            }
        }
    }

}
