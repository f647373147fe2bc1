/*
 * Serializable set of four picture filter categories. Each category is a list of TypeItem id and
 * value pairs. The lists start empty, so the getters return non-null until a setter passes null.
 * The setters keep the caller's list itself rather than a copy.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:图库筛选分类（风格、空间、局部、颜色，各为名称与id）
 */
public class PictypeModel implements Serializable {
    /**
     * Created eagerly so that a model with no categories returns empty lists.
     */
    private List<TypeItem> styles = new ArrayList<TypeItem>();
    private List<TypeItem> spaces = new ArrayList<TypeItem>();
    private List<TypeItem> locals = new ArrayList<TypeItem>();
    private List<TypeItem> colors = new ArrayList<TypeItem>();

    public List<TypeItem> getstyles() {
        return styles;
    }

    public void setstyles(List<TypeItem> styles) {
        this.styles = styles;
    }

    public List<TypeItem> getspaces() {
        return spaces;
    }

    public void setspaces(List<TypeItem> spaces) {
        this.spaces = spaces;
    }

    public List<TypeItem> getlocals() {
        return locals;
    }

    public void setlocals(List<TypeItem> locals) {
        this.locals = locals;
    }

    public List<TypeItem> getcolors() {
        return colors;
    }

    public void setcolors(List<TypeItem> colors) {
        this.colors = colors;
    }

    /**
     * Nested id and value pair for one filter option; both are Strings.
     */
    public static class TypeItem implements Serializable {
        private String id;
        private String value;

        /**
         * The no-argument constructor leaves both fields null until the setters fill them.
         */
        public TypeItem() {
        }

        public TypeItem(String id, String value) {
            this.id = id;
            this.value = value;
        }

        public String getid() {
            return id;
        }

        public void setid(String id) {
            this.id = id;
        }

        public String getvalue() {
            return value;
        }

        public void setvalue(String value) {
            this.value = value;
        }
    }
}
