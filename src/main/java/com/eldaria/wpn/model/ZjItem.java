/*
 * Plain holder for a named item with a failure reason and a text id; unlike ZbQcp it is not
 * Serializable.
 */
package com.eldaria.wpn.model;

public class ZjItem {
    private String Name;
    private String FailedReason;
    private String id;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFailedReason() {
        return FailedReason;
    }

    public void setFailedReason(String failedReason) {
        FailedReason = failedReason;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the three values as given, with no null checks; the empty constructor below leaves
     * all three null.
     */
    public ZjItem(String name, String failedReason, String id) {
        Name = name;
        FailedReason = failedReason;
        this.id = id;
    }

    public ZjItem() {
    }
}
