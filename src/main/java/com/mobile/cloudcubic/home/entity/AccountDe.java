/*
 * Read-only record of one account entry whose six values are all kept as text, including the
 * amounts and the creation time. Values enter only through the six-argument constructor and leave
 * through getters. There are no setters, so an instance from the empty constructor returns null
 * from every getter.
 */
package com.mobile.cloudcubic.home.entity;

/**
 * AccountDe
 */
public class AccountDe {
    private String ID;
    private String type;
    private String FinancialDes;
    private String Cash;
    private String allmoney;
    private String CreateTime;

    public AccountDe() {
    }

    public AccountDe(String ID, String type, String FinancialDes, String Cash, String allmoney, String CreateTime) {
        this.ID = ID;
        this.type = type;
        this.FinancialDes = FinancialDes;
        this.Cash = Cash;
        this.allmoney = allmoney;
        this.CreateTime = CreateTime;
    }

    public String getID() {
        return ID;
    }

    public String getType() {
        return type;
    }

    public String getFinancialDes() {
        return FinancialDes;
    }

    public String getCash() {
        return Cash;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public String getCreateTime() {
        return CreateTime;
    }

}
