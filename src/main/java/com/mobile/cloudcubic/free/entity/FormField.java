/*
 * Serializable description of a form field and its type; childList holds nested FormField entries
 * and starts empty.
 */
package com.mobile.cloudcubic.free.entity;

import java.io.Serializable;
import java.util.ArrayList;

//表单字段
public class FormField implements Serializable {
    public int id;
    public int typeId;
    public String typeName;
    public String fieldName;
    public int isItem;
    public ArrayList<FormField> childList = new ArrayList<>();
}
