package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;

/**
 * Only Ok/Err are read; the Process array of GetProcess is parsed by hand in ProcessView.
 */
public class MProcessResponse extends JsonResponseData {
}
