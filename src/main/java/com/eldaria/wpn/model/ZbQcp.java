/*
 * Serializable holder for one named entry with an int ID, a failure reason, a separate free-text
 * reason and an optional Integer type.
 */
package com.eldaria.wpn.model;

import java.io.Serializable;

public class ZbQcp implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Name;
    /**
     * ID is a primitive and reads 0 when never set, while type is a wrapper and reads null.
     */
    private int ID;
    private String FailedReason;
    private String textReason;
    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTextReason() {
        return textReason;
    }

    public void setTextReason(String textReason) {
        this.textReason = textReason;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getFailedReason() {
        return FailedReason;
    }

    public void setFailedReason(String failedReason) {
        FailedReason = failedReason;
    }

}
