package com.eldaria.wpn.response;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.model.RoomList;

import java.util.List;

/**
 * Rows holds the room entries and stays null if absent.
 */
public class RoomListResponse extends JsonResponseData {
    private List<RoomList> Rows;

    public List<RoomList> getRows() {
        return Rows;
    }

    /**
     * Stores the given list itself; passing null clears Rows.
     */
    public void setRows(List<RoomList> rows) {
        Rows = rows;
    }
}
