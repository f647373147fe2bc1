/*
 * Plain serializable row for one project change: its id, name, type name and amount text, filled
 * from JSON by ProjectChangeFragment.
 */
package com.mobile.cloudcubic.home.project.change.entity;

import java.io.Serializable;

public class ChangeList implements Serializable {
    public String amount;
    public int id;
    public String name;
    public String typeName;
}
