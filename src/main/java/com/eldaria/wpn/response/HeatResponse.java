/*
 * Carries three string values, Barcode, Rollcode and Oid, alongside whatever JsonResponseData
 * holds. All three stay null until set, and Oid is kept as text with no numeric conversion.
 */
package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;

public class HeatResponse extends JsonResponseData {
    private String Barcode;
    private String Rollcode;
    private String Oid;

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public String getRollcode() {
        return Rollcode;
    }

    public void setRollcode(String rollcode) {
        Rollcode = rollcode;
    }

    public String getOid() {
        return Oid;
    }

    public void setOid(String oid) {
        Oid = oid;
    }
}
