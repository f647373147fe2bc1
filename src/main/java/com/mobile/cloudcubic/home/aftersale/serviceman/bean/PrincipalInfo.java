package com.mobile.cloudcubic.home.aftersale.serviceman.bean;

import java.io.Serializable;

/**
 * 负责人（列表中的一行；调用方只建默认行）。
 */
public class PrincipalInfo implements Serializable {
}
