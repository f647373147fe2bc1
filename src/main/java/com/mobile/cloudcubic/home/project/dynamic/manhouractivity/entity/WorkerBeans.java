/*
 * A worker for WorkerAdapter; urlHead is passed through Utils.getImageFileUrl before loading.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

public class WorkerBeans implements Serializable {
    public String name;
    public String urlHead;
    public int workerId;
}
