/*
 * fastjson fills the public fields from the news list reply: status and msg, one headline item in
 * top, and the regular items in data.items.
 */
package com.mobile.cloudcubic.information.entity;

import java.util.List;

//资讯列表接口的返回（fastjson 解析）
public class NewsResult {
    public int status;
    public String msg;
    public Item top;
    public Data data;

    public static class Data {
        public List<Item> items;
    }

    public static class Item {
        public int id;
        public String title;
        public int iscollect;
        public String img_url;
        public String add_time;
        public String zhaiyao;
    }
}
