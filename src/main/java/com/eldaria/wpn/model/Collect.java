/*
 * Holds three string identifiers together as a plain bean with getters and setters and no logic.
 */
package com.eldaria.wpn.model;

public class Collect {


    /**
     * All three fields start as null until a setter fills them.
     */
    private String ProcessID;
    private String PID;
    private String QCID;

    public String getProcessID() {
        return ProcessID;
    }

    public void setProcessID(String processID) {
        ProcessID = processID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getQCID() {
        return QCID;
    }

    public void setQCID(String QCID) {
        this.QCID = QCID;
    }
}
