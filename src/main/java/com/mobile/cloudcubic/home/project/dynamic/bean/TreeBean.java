package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

public class TreeBean implements Serializable {
}
