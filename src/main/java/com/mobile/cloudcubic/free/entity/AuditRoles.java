/*
 * Data holder for one approver entry with its role, role hint, and check and select flags.
 */
package com.mobile.cloudcubic.free.entity;

//审批人
public class AuditRoles {
    public int approvalId;
    public String name;
    public String auditRole;
    public String roleHint;
    public int roleId;
    public int isCheck;
    public int isSelect;
}
