/*
 * Carries a single list of QcP records, null until set; the getter hands back that same list.
 */
package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.model.QcP;

import java.util.List;

public class CPResponse extends JsonResponseData {
    private List<QcP> records;

    public List<QcP> getRecord() {
        return records;
    }

    public void setRecord(List<QcP> records) {
        this.records = records;
    }
}
