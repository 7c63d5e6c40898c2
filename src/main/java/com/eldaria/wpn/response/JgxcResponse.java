/*
 * Carries a single DataList of Jgxc entries, null until set, and the getter returns it by
 * reference.
 */
package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.model.Jgxc;

import java.util.List;

public class JgxcResponse extends JsonResponseData {
    public List<Jgxc> getDataList() {
        return DataList;
    }

    public void setDataList(List<Jgxc> dataList) {
        DataList = dataList;
    }

    private List<Jgxc> DataList;
}
