/*
 * Serializable value holder for one material record. It is filled through a six-argument
 * constructor and read through getters or the public fields. The constructor parameters map
 * one-to-one to the fields in declaration order, so callers must pass them in that order; there
 * are no setters.
 */
package com.mobile.cloudcubic.home.material.afor;

import java.io.Serializable;

/**
 * 材料（名称、规格、编号、单位、日期、备注），经 intent 传给 AddMaterialActivity。
 */
public class Materia implements Serializable {
    public String j_name;
    public String J_Spec;
    public String j_cNumber;
    public String j_baseUnit;
    public String toData;
    public String j_remark;

    public Materia(String j_name, String J_Spec, String j_cNumber, String j_baseUnit, String toData, String j_remark) {
        this.j_name = j_name;
        this.J_Spec = J_Spec;
        this.j_cNumber = j_cNumber;
        this.j_baseUnit = j_baseUnit;
        this.toData = toData;
        this.j_remark = j_remark;
    }

    public String getJ_name() {
        return j_name;
    }

    public String getJ_Spec() {
        return J_Spec;
    }

    public String getJ_cNumber() {
        return j_cNumber;
    }

    public String getJ_baseUnit() {
        return j_baseUnit;
    }

    public String getToData() {
        return toData;
    }

    public String getJ_remark() {
        return j_remark;
    }
}
