/*
 * progress is a percent. The bar drops its fraction; the text keeps it.
 */
package com.mobile.cloudcubic.home.board.adapter;

import java.io.Serializable;

/**
 * 占比排行的一项
 */
public class SignCnDesignRankChart implements Serializable {
    public String name;//名称
    public float progress;//比例
}
