package com.mobile.cloudcubic.home.project.quotebook;

import java.io.Serializable;

public class Attach implements Serializable {
}
