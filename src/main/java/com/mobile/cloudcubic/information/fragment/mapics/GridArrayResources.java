/*
 * Each call returns a fresh array of filter labels, with index 0 as the no-filter choice. color_1
 * and color_2 are index-aligned with ten entries each, and the empty string at index 0 of color_1
 * pairs with the no-filter label. TextColorAdapter shows that empty entry as text rather than as a
 * colour swatch.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

//装修图库的筛选项：风格、户型、空间，颜色（color_1 为色块颜色，color_2 为同序的颜色名）
public class GridArrayResources {

    public String[] style() {
        return new String[]{"不限", "现代简约", "中式", "欧式", "美式", "田园", "地中海", "北欧", "混搭"};
    }

    public String[] apartment() {
        return new String[]{"不限", "一居", "二居", "三居", "四居", "复式", "别墅"};
    }

    public String[] area() {
        return new String[]{"不限", "客厅", "卧室", "厨房", "卫生间", "餐厅", "书房", "阳台", "儿童房"};
    }

    public String[] color_1() {
        return new String[]{"", "#FFFFFF", "#333333", "#9E9E9E", "#E53935", "#FBC02D", "#2F80ED", "#43A047", "#8E24AA", "#795548"};
    }

    public String[] color_2() {
        return new String[]{"不限", "白色", "黑色", "灰色", "红色", "黄色", "蓝色", "绿色", "紫色", "棕色"};
    }
}
