/*
 * Wraps a single RoughProduct under Data; getData returns null until setData runs.
 */
package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.model.RoughProduct;

public class RoughProductResponse extends JsonResponseData {
    private RoughProduct Data;

    public RoughProduct getData() {
        return Data;
    }

    public void setData(RoughProduct data) {
        Data = data;
    }
}
