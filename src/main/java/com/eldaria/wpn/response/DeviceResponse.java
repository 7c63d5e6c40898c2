package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.model.Device;

/**
 * Reply of ScanDevice; Device stays null when the key is absent.
 */
public class DeviceResponse extends JsonResponseData {
    /**
     * The field name, not its type, is the JSON key read.
     */
    private Device Device;

    public Device getDevice() {
        return Device;
    }
}
