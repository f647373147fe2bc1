package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.io.Serializable;

public class MachineNode implements Serializable {
}
