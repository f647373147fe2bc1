/*
 * Chooses the image shown in a home-screen module icon. The two-argument setIcon maps a fixed set
 * of module name strings to bundled resources through one chain of exact string comparisons. The
 * three Context-taking methods share one flow: a string containing "http" is loaded as a remote
 * image through ImagerLoaderUtil, the literal "transparent" selects a transparent drawable, and
 * anything else is looked up as a mipmap resource name in the package returned by
 * ProjectDisUtils.getPackName(). They differ only in which placeholder they fall back on.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 判断首页图标
 * */
public class HomeJudgmentIcon{
	/**按照模块名称设置图标*/
	public static void setIcon(String name, ImageView img){
		// Comparison is exact and case-sensitive, and name must not be null, since calling equals
		// on null throws NullPointerException. A name that matches no branch, including one with
		// extra spaces, leaves the ImageView showing whatever image it already had.
		if(name.equals("所有客户")){
			img.setImageResource(R.mipmap.cb_icon01);
		}else if(name.equals("录入新客户")){
			img.setImageResource(R.mipmap.cb_icon02);
		}else if(name.equals("我的客源")){
			img.setImageResource(R.mipmap.cb_icon25);
		}else if(name.equals("客源录入")){
			img.setImageResource(R.mipmap.cb_icon26);
		}else if(name.equals("我的佣金")){
			img.setImageResource(R.mipmap.cb_icon28);
		}else if(name.equals("业务链")){
			img.setImageResource(R.mipmap.cb_icon27);
		}else if(name.equals("合作单位")){
			img.setImageResource(R.drawable.c31);
		}else if(name.equals("龙虎榜单")){
			img.setImageResource(R.mipmap.cb_icon30);
		}else if(name.equals("装修公司")){
			img.setImageResource(R.drawable.c00);
		}else if(name.equals("客服")){
			img.setImageResource(R.drawable.c0);
		}else if(name.equals("房圈")){
			img.setImageResource(R.drawable.room_circle);
		}else if(name.equals("我要跟单")){
			img.setImageResource(R.mipmap.cb_icon03);
		}else if(name.equals("客户档案库")){
			img.setImageResource(R.drawable.c39);
		}else if(name.equals("客户报备")){
			img.setImageResource(R.mipmap.cb_icon11);
		}else if(name.equals("考勤打卡")){
			img.setImageResource(R.mipmap.cb_icon09);
		}else if(name.equals("外勤签到")){
			img.setImageResource(R.mipmap.cb_icon10);
		}else if(name.equals("日常签到")){
			// Several names share one resource: this branch, 考勤打卡 and 工地签到 all use cb_icon09, so
			// changing that resource changes all three cells; likewise 客户报备 and 申请审批 share
			// cb_icon11, and 在建项目 and 项目备用金 share c6.
			img.setImageResource(R.mipmap.cb_icon09);
		}else if(name.equals("需做测量")){
			img.setImageResource(R.mipmap.cb_icon05);
		}else if(name.equals("应做方案")){
			img.setImageResource(R.drawable.c51);
		}else if(name.equals("工程预算")){
			img.setImageResource(R.mipmap.cb_icon33);
		}else if(name.equals("工作计划")){
			img.setImageResource(R.mipmap.cb_icon12);
		}else if(name.equals("工作汇报")){
			// 工作计划 and 工作汇报 both resolve to cb_icon12.
			img.setImageResource(R.mipmap.cb_icon12);
		}else if(name.equals("监控中心")){
			img.setImageResource(R.mipmap.cb_icon24);
		}else if(name.equals("派工管理")){
			img.setImageResource(R.mipmap.cb_icon07);
		}else if(name.equals("设计阶段")){
			img.setImageResource(R.mipmap.cb_icon04);
		}else if(name.equals("我的工地")){
			img.setImageResource(R.mipmap.cb_icon06);
		}else if(name.equals("施工进度")){
			img.setImageResource(R.drawable.c23);
		}else if(name.equals("在线验收")){
			img.setImageResource(R.drawable.c24);
		}else if(name.equals("工地评分")){
			img.setImageResource(R.drawable.c25);
		}else if(name.equals("工地签到")){
			img.setImageResource(R.mipmap.cb_icon09);
		}else if(name.equals("在建项目")){
			img.setImageResource(R.drawable.c6);
		}else if(name.equals("工地交流")){
			img.setImageResource(R.drawable.c278);
		}else if(name.equals("巡检奖罚")){
			img.setImageResource(R.drawable.c279);
		}else if(name.equals("装修规范")){
			img.setImageResource(R.mipmap.cb_icon34);
		}else if(name.equals("申请审批")){
			img.setImageResource(R.mipmap.cb_icon11);
		}else if(name.equals("客户分析")){
			img.setImageResource(R.mipmap.cb_icon44);
		}else if(name.equals("利润分析")){
			img.setImageResource(R.drawable.c112);
		}else if(name.equals("工地分析")){
			img.setImageResource(R.mipmap.cb_icon45);
		}else if(name.equals("资金分析")){
			img.setImageResource(R.drawable.c113);
		}else if(name.equals("设计方案")){
			img.setImageResource(R.drawable.c280);
		}else if(name.equals("项目材料")){
			img.setImageResource(R.mipmap.cb_icon38);
		}else if(name.equals("材料申购")){
			img.setImageResource(R.mipmap.cb_icon35);
		}else if(name.equals("材料签收")){
			img.setImageResource(R.mipmap.cb_icon36);
		}else if(name.equals("材料库")){
			img.setImageResource(R.mipmap.cb_icon37);
		}else if(name.equals("甲供材料")){
			img.setImageResource(R.drawable.c15);
		}else if(name.equals("业务提成")){
			img.setImageResource(R.drawable.c1);
		}else if(name.equals("账户明细")){
			img.setImageResource(R.mipmap.cb_icon29);
		}else if(name.equals("项目付款")){
			img.setImageResource(R.mipmap.cb_icon39);
		}else if(name.equals("付款通知")){
			img.setImageResource(R.mipmap.cb_icon40);
		}else if(name.equals("项目备用金")){
			img.setImageResource(R.drawable.c6);
		}else if(name.equals("材料费用")){
			img.setImageResource(R.mipmap.cb_icon41);
		}else if(name.equals("项目结算")){
			img.setImageResource(R.mipmap.cb_icon42);
		}else if(name.equals("维修基金")){
			img.setImageResource(R.mipmap.cb_icon43);
		}else if(name.equals("合作保证金")){
			img.setImageResource(R.mipmap.cb_icon46);
		}else if(name.equals("财务流水")){
			img.setImageResource(R.mipmap.cb_icon47);
		}else if(name.equals("装企通")){
			img.setImageResource(R.mipmap.cb_icon23);
		}else if(name.equals("龙虎榜")){
			img.setImageResource(R.mipmap.cb_icon30);
		}else if(name.equals("短信平台")){
			img.setImageResource(R.mipmap.cb_icon31);
		}else if(name.equals("全部")){
			img.setImageResource(R.mipmap.addgd);
		}
	}
	/**获取图标*/
	public static void setIcon(Context mContext, String iconStr, ImageView img){
		// resId starts at 0 only as a placeholder; each path below either returns early or
		// overwrites it.
		int resId = 0;
		Drawable drawable = null;
		// A null or empty iconStr skips both early returns and goes straight to the resource
		// lookup below.
		if(!TextUtils.isEmpty(iconStr)){
			// contains, not startsWith, decides: any string with "http" anywhere is treated as a
			// URL. The remote image loads into img with icon_home_placeholder_d shown meanwhile,
			// and the method returns so the local lookup never overwrites it.
			if(iconStr.contains("http"))
			{
				ImagerLoaderUtil.getInstance(mContext).displayMyImage(iconStr, img, R.mipmap.icon_home_placeholder_d);
				return;
			}
			else if(iconStr.equals("transparent"))
			{
				img.setImageResource(R.drawable.transparent);
				return;
			}
		}
		try {
			// getIdentifier returns 0 when no mipmap of that name exists in the given package, and
			// getDrawable(0) then throws Resources.NotFoundException, which routes control to the
			// catch. Example: "cb_icon09" resolves to its id and is shown; "no_such_icon" ends up
			// showing icon_home_placeholder_d.
			resId =  mContext.getResources().getIdentifier(iconStr, "mipmap", ProjectDisUtils.getPackName());
			drawable =mContext.getResources().getDrawable(resId);
		}catch (Exception e){
			resId =  mContext.getResources().getIdentifier("icon_home_placeholder_d", "mipmap", ProjectDisUtils.getPackName());
			drawable =mContext.getResources().getDrawable(resId);
		}
		// Reached only by the local-resource path, so the drawable is whichever of the two lookups
		// succeeded.
		img.setImageDrawable(drawable);
	}
	/**获取图标，找不到时使用icon_cb_home_placeholder_d*/
	public static void setCloudCubicIcon(Context mContext, String iconStr, ImageView img){
		int resId = 0;
		Drawable drawable = null;
		if(!TextUtils.isEmpty(iconStr)){
			// Same flow as setIcon; the remote case still uses icon_home_placeholder_d while
			// loading, unlike the local fallback below.
			if(iconStr.contains("http"))
			{
				ImagerLoaderUtil.getInstance(mContext).displayMyImage(iconStr, img, R.mipmap.icon_home_placeholder_d);
				return;
			}else if(iconStr.equals("transparent")){
				img.setImageResource(R.drawable.transparent);
				return;
			}
		}
		try {
			resId =  mContext.getResources().getIdentifier(iconStr, "mipmap", ProjectDisUtils.getPackName());
			drawable =mContext.getResources().getDrawable(resId);
		}catch (Exception e){
			// A local name with no matching mipmap falls back to icon_cb_home_placeholder_d, the
			// one point where this method differs from setIcon.
			resId =  mContext.getResources().getIdentifier("icon_cb_home_placeholder_d", "mipmap", ProjectDisUtils.getPackName());
			drawable =mContext.getResources().getDrawable(resId);
		}
		img.setImageDrawable(drawable);
	}
	/**获取客户图标*/
	public static void setClientIcon(Context mContext, String iconStr, ImageView img){
		int resId = 0;
		Drawable drawable = null;
		if(!TextUtils.isEmpty(iconStr)){
			if(iconStr.contains("http"))
			{
				// clienticon8 serves as both the loading placeholder for remote images and the
				// local fallback in the catch below.
				ImagerLoaderUtil.getInstance(mContext).displayMyImage(iconStr, img, R.mipmap.clienticon8);
				return;
			}else if(iconStr.equals("transparent")){
				img.setImageResource(R.drawable.transparent);
				return;
			}
		}
		try {
			resId =  mContext.getResources().getIdentifier(iconStr, "mipmap", ProjectDisUtils.getPackName());
			drawable =mContext.getResources().getDrawable(resId);
		}catch (Exception e){
			resId =  mContext.getResources().getIdentifier("clienticon8", "mipmap", ProjectDisUtils.getPackName());
			drawable =mContext.getResources().getDrawable(resId);
		}
		img.setImageDrawable(drawable);
	}
}
