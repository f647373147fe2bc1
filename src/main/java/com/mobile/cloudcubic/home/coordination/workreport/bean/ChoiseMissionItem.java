/*
 * Carries only the id of a chosen task.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 已选任务
 */
public class ChoiseMissionItem {
    public int id;
}
