/*
 * Two static int codes, 1 marking a cost wrong and 2 marking it right.
 */
package com.mobile.cloudcubic.home.material.laborcost.bean;

public class WorkerCostSign {

    public static int WRONG = 1;  // 设为错误的

    public static int RIGHT = 2;  // 设为正确的

}
