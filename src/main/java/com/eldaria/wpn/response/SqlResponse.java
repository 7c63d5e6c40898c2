package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.model.Product;

import java.util.List;

/**
 * Reply of SqlP; Plist holds the matching items.
 */
public class SqlResponse extends JsonResponseData {
    /**
     * Null when the reply has no Plist key.
     */
    private List<Product> Plist;

    public List<Product> getPlist() {
        return Plist;
    }
}
