/*
 * Holds one workflow node's display data as public mutable fields with no behaviour. Callers fill
 * and read the fields directly, and no shown code checks the ranges of the int flags.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

public class FlowItem {
	public String NodeName;
	public String[] imagePath;
	public String ApprovalIdea;
	public String guide;
	public int auditUserId;
    public String signImg;//签名图片
	public int isAudit;//是否允许审批
	public String waitDateStr;//处理时限
	public String statusStr;//当前状态
	public int isTransferToPerson;//是否允许转交给他人处理
	public int userListType;//用户列表类型
	public int isChonseNode;//是否可以选择流程节点
	public String noteApproverStr;//指定下一节点审批人
	public String noteNoticeStr;//默认通知人员
	public int isCurrentNode;//当前节点
	public int workFlowSetup;
	public int imgSum;
	public String addtime;
	public String readStrColor;
	public String userName;
	public int isApprover;
	public int isread;
}
