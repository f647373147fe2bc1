package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.io.Serializable;

public class EventData implements Serializable {
}
