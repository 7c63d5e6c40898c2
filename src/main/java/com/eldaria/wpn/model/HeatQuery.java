/*
 * Bundles an int type and three strings, a heat time, a roll code and an end time, as a mutable
 * bean.
 */
package com.eldaria.wpn.model;

public class HeatQuery {

    private int Type;

    private String HeatTime;

    private String RollCode;

    private String EndTime;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getHeatTime() {
        return HeatTime;
    }

    public void setHeatTime(String heatTime) {
        HeatTime = heatTime;
    }

    public String getRollCode() {
        return RollCode;
    }

    public void setRollCode(String rollCode) {
        RollCode = rollCode;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * Sets all four fields at once; the times are taken as strings without parsing.
     */
    public HeatQuery(int type, String heatTime, String rollCode, String endTime){
        this.Type = type;
        this.HeatTime = heatTime;
        this.RollCode = rollCode;
        this.EndTime = endTime;
    }

    /**
     * Leaves Type at 0 and the three strings null until setters run.
     */
    public HeatQuery(){};
}
