/*
 * Holds two independent QcP lists. getQcp and getRecord read different fields, so filling one
 * leaves the other null.
 */
package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.model.QcP;

import java.util.List;

public class ProjectResponse extends JsonResponseData {
    private List<QcP> Qcp;
    private List<QcP> records;

    public List<QcP> getQcp() {
        return Qcp;
    }

    public void setQcp(List<QcP> qcp) {
        Qcp = qcp;
    }

    public List<QcP> getRecord() {
        return records;
    }

    public void setRecord(List<QcP> records) {
        this.records = records;
    }
}
