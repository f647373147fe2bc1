/*
 * Opens the detail or list screen for an approval document, choosing the screen by the document's
 * type code. _goIntent compares the code against fixed strings. For each recognised code it builds
 * one explicit Intent with the target screen's own extra keys and starts it from the given
 * context. A null or empty code, "cgdd", and any unlisted code start nothing. Three branches read
 * a company setting through SharePreferencesUtils, and they also cast the context to Activity.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.cloudcubic.free.staff.AddStaffDetailsActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDelayDeclarationActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignOtherContractDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.ProjectPaymentDetailsActivity;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostDetailActivity;
import com.mobile.cloudcubic.home.material.owner.OwnerSelectionActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.MealMarkingActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.project.change.ProejctChangeListActivity;
import com.mobile.cloudcubic.home.project.design.DesignSketchActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.DelayDeclarationActivity;
import com.mobile.cloudcubic.home.project.inspection.news.RewardDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

public class IntentBusiness {
	/**
	 * @param type ：单据类型
	 * @param projectId ：项目id
	 * @param id ：单据id
	 * @param state ：审批状态
	 * @param isNewRegionType：是否启用业务
	 * @param isPackageIn 是否包进包出
	 */
	public static void _goIntent(Context mContext, String type, int projectId, int id, int state, int isNewRegionType,
										  int isPackageIn, String stagename){
		// For a null or empty type this branch does nothing, and the method returns without
		// starting a screen.
		if (TextUtils.isEmpty(type)){

		}else if (type.equals("clsg")) {//材料申购
			// "clsg" and "lwsg" pass the document id as "orderId". "grgf" passes the same value as
			// "id".
			Intent intent = new Intent(mContext,PurchaseMaterialListActivity.class);
			intent.putExtra("projectId", projectId);
			intent.putExtra("orderId", id);
			intent.putExtra("state", state);
			mContext.startActivity(intent);
		}else if (type.equals("lwsg")) {//劳务申购
			Intent intent = new Intent(mContext,SubcribeListActivity.class);
			intent.putExtra("projectId", projectId);
			intent.putExtra("orderId", id);
			intent.putExtra("state", state);
			mContext.startActivity(intent);
		}else if (type.equals("grgf")) {
			Intent intent = new Intent(mContext,WorkerCostDetailActivity.class);
			intent.putExtra("projectId", projectId);
			intent.putExtra("id", id);
			intent.putExtra("state", state);
			mContext.startActivity(intent);
		}else if (type.equals("cgdd")) {//采购订单：不跳转
		}else if (type.equals("llck")) {//领料出库
			// The extras are wrapped in a Bundle under "data". The document id goes in as a
			// String, so id 57 becomes "57" under "djId". The project id goes under "id", together
			// with the constant num 4 and a title.
			Intent intt=new Intent(mContext, BillOfMaterialActivity.class);
			Bundle data = new Bundle();
			data.putString("title", "配送详情");
			data.putString("djId", id+"");
			data.putInt("id", projectId);
			data.putInt("num", 4);
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		}else if (type.equals("xmfk")) {//项目付款
			// Only the project id is passed, and it goes under "id". The document id and state are
			// not sent.
			Intent intt = new Intent(mContext,ProjectPaymentDetailsActivity.class);
			intt.putExtra("id", projectId);
			mContext.startActivity(intt);
		}else if (type.equals("sjht")) {//设计合同-详情
			// "sjht" and "sght" open the same screen and differ only in type: 2 here and 1 below.
			// totalAmount is an empty string in both.
			Intent intent = new Intent(mContext, DesignContractDetailsActivity.class);
			intent.putExtra("projectId", projectId);
			intent.putExtra("id", id);
			intent.putExtra("type", 2);
			intent.putExtra("totalAmount", "");
			mContext.startActivity(intent);
		}else if (type.equals("sght")) {//施工合同-详情
			Intent intent = new Intent(mContext, DesignContractDetailsActivity.class);
			intent.putExtra("projectId", projectId);
			intent.putExtra("id", id);
			intent.putExtra("type", 1);
			intent.putExtra("totalAmount", "");
			mContext.startActivity(intent);
		}else if (type.equals("qtht")) {//其他合同-详情
			Intent intent = new Intent(mContext, DesignOtherContractDetailsActivity.class);
			intent.putExtra("projectId", projectId);
			intent.putExtra("id", id);
			intent.putExtra("type", 1);
			mContext.startActivity(intent);
		} else if (type.equals("ygrz") || type.equals("ygzz") || type.equals("yglz") || type.equals("ygfp")) {//员工相关单据
			Intent intent = new Intent(mContext, AddStaffDetailsActivity.class);
			intent.putExtra("memberId", id);
			mContext.startActivity(intent);
		}
		else if (type.equals("sjfa")) {//设计方案
			// Only the project id is put in the bundle.
			Intent intt=new Intent(mContext, DesignSketchActivity.class);
			Bundle data = new Bundle();
			data.putInt("id", projectId);
			intt.putExtra("data", data);
			mContext.startActivity(intt);
		}
		else if (type.equals("sjyq")) {//进度延期
			Intent intent = new Intent(mContext, ProgressDelayDeclarationActivity.class);
			// The cast throws ClassCastException unless mContext is an Activity.
			intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext,"permission_params_companyisfree"));
			intent.putExtra("projectId", projectId);
			intent.putExtra("id", id);
			// setFlags replaces any flags already on the Intent. CLEAR_TOP finishes the activities
			// above an existing instance of the target in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
		}
		else if (type.equals("xmbg")){//项目变更
			// The extras go in a Bundle under "data", with the document id stored as "typeid".
			Intent addintt = new Intent(mContext, ProejctChangeListActivity.class);
			Bundle adddata = new Bundle();
			adddata.putInt("projectId", projectId);
			adddata.putInt("isFree", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext,"permission_params_companyisfree"));
			adddata.putInt("typeid", id);
			addintt.putExtra("data",adddata);
			mContext.startActivity(addintt);
		}
		else if (type.equals("gcyq")) {//工程延期
			Intent intent = new Intent(mContext, DelayDeclarationActivity.class);
			intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext,"permission_params_companyisfree"));
			intent.putExtra("projectId", projectId);
			intent.putExtra("id", id);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
		}else if (type.equals("xjsf")){
			// putExtra returns the same Intent, so the extras can be chained inline.
			mContext.startActivity(new Intent(mContext,RewardDetailsActivity.class)
					.putExtra("projectId",projectId)
					.putExtra("id",id));
		}
		else if (type.equals("xmzg")) {//项目整改
			Intent intent = new Intent(mContext, NoticeOfRectificationDetailsActivity.class);
			intent.putExtra("projectId", projectId);
			intent.putExtra("id", id);
			mContext.startActivity(intent);
		}else if (type.equals("jdxc")) {
			// An isNewRegionType of 0 opens OwnerSelectionActivity, and any other value opens
			// MealMarkingActivity, which also receives isPackageIn. Both branches pass the state
			// as "status", not "state".
			if (isNewRegionType == 0) {
				Intent intent = new Intent(mContext, OwnerSelectionActivity.class);
				intent.putExtra("stageId", id);
				intent.putExtra("projectId", projectId);
				intent.putExtra("stagename", stagename);
				intent.putExtra("status", state);
				mContext.startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, MealMarkingActivity.class);
				intent.putExtra("stageId", id);
				intent.putExtra("projectId", projectId);
				intent.putExtra("isPackageIn", isPackageIn);
				intent.putExtra("stagename", stagename);
				intent.putExtra("status", state);
				mContext.startActivity(intent);
			}
		}
	}

}
