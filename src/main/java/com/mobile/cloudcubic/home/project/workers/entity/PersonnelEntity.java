/*
 * Serializable person entry: a label hint, id, phone number and name.
 */
package com.mobile.cloudcubic.home.project.workers.entity;

import java.io.Serializable;

public class PersonnelEntity implements Serializable {
    public String hint;
    public int id;
    public String mobile;
    public String name;
}
