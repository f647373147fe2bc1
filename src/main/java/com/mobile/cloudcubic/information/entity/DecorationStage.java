/*
 * Holds one decoration stage as three strings, id, name and remarks, with lowercase getters and
 * setters and no checks.
 */
package com.mobile.cloudcubic.information.entity;

//装修阶段
public class DecorationStage {
    private String id;
    private String name;
    private String remarks;

    public String getid() { return id; }
    public void setid(String id) { this.id = id; }
    public String getname() { return name; }
    public void setname(String name) { this.name = name; }
    public String getremarks() { return remarks; }
    public void setremarks(String remarks) { this.remarks = remarks; }
}
