/*
 * Holds reply fields that are filled by reflection-based parsing, since there are no setters.
 */
package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.model.HeatQuery;
import com.eldaria.wpn.model.Order;
import com.eldaria.wpn.model.Product;

/**
 * Reply of ScanP, HeatQuery and DriverQuery; field names are the reply keys.
 */
public class ProductResponse extends JsonResponseData {
    private Product Product;
    private HeatQuery RegistInfo;
    /**
     * This is a primitive, so a reply without the key reads as 0, while the object fields stay
     * null.
     */
    private int QcRecordCount;
    private Order Order;

    public Product getProduct() {
        return Product;
    }

    public HeatQuery getRegistInfo() {
        return RegistInfo;
    }

    public int getQcRecordCount() {
        return QcRecordCount;
    }

    public Order getOrder() {
        return Order;
    }
}
