/*
 * Pairs one CurProduct under Data with a list of ProcessData under ProcessDetailList. Both are
 * plain references, null when not set, and the getters expose them directly.
 */
package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.model.CurProduct;
import com.eldaria.wpn.model.ProcessData;

import java.util.List;

public class CurProcessDelResponse extends JsonResponseData {
    private CurProduct Data;
    private List<ProcessData> ProcessDetailList;

    public CurProduct getData() {
        return Data;
    }

    public void setData(CurProduct data) {
        Data = data;
    }

    public List<ProcessData> getProcessDetailList() {
        return ProcessDetailList;
    }

    public void setProcessDetailList(List<ProcessData> processDetailList) {
        ProcessDetailList = processDetailList;
    }
}
