/*
 * Serializable holder that carries only a department name.
 */
package com.mobile.cloudcubic.home.sms.bean;

import java.io.Serializable;

/**
 * 部门。
 */
public class SmsDepartment implements Serializable {
    public String name;
}
