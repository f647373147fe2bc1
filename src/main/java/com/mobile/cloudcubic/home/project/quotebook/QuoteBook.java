package com.mobile.cloudcubic.home.project.quotebook;

import java.io.Serializable;

public class QuoteBook implements Serializable {
}
