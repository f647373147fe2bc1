/*
 * Serializable label with its text, background colour and text colour strings.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 功能描述:流程标签（文字、背景色、文字色）
 */
public class FlowLayoutEntity implements Serializable {
    public String lable;
    public String backColor;
    public String textColor;
}
