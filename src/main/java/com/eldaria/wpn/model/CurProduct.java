/*
 * Carries one product record as a serializable bean of plain fields with matching getters and
 * setters and no other logic. Counts, weights and user ids are boxed types, so each can be null
 * when no value was given; times, barcodes and flags are kept as strings without parsing.
 */
package com.eldaria.wpn.model;

import java.io.Serializable;

public class CurProduct implements Serializable{

    /**
     * Fixed at 1 so objects serialized before a compatible field change still deserialize;
     * changing a field's type still breaks that.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Integer rather than int: assigning getId() to an int throws NullPointerException when the id
     * was never set.
     */
    private Integer Id;
    private String ClientName;
    private String OrderNo;
    private String Material;
    private Integer MpNum;
    /**
     * Double, so a missing weight stays null instead of 0.0.
     */
    private Double MpWeight;
    private String MpModel;
    private String CpModel;
    /**
     * Stored as a String, unlike the Integer counts MpNum and CpNum, so no numeric check happens
     * here.
     */
    private String SplitNum;
    private Integer CreateUserId;
    /**
     * Kept as text exactly as received; no date format is parsed or checked.
     */
    private String CreateTime;
    private Integer ActionStatus;
    private Integer CpNum;
    private Integer Hander;
    /**
     * BarCode, MpBarCode and SplitBarCode are three independent strings; setting one never updates
     * the others.
     */
    private String BarCode;
    private String MpBarCode;
    private String SplitBarCode;
    private String UpRelation;
    /**
     * LProcess and Process are separate values with separate accessors.
     */
    private String LProcess;
    private String Process;
    private String RoomName;
    /**
     * A String, not a boolean, so any text is stored as given and callers must compare values
     * themselves.
     */
    private String IsWaste;
    /**
     * The accessors keep the same spelling, getQctatus and setQctatus.
     */
    private String Qctatus;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getMaterial() {
        return Material;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    public Integer getMpNum() {
        return MpNum;
    }

    public void setMpNum(Integer mpNum) {
        MpNum = mpNum;
    }

    public Double getMpWeight() {
        return MpWeight;
    }

    public void setMpWeight(Double mpWeight) {
        MpWeight = mpWeight;
    }

    public String getMpModel() {
        return MpModel;
    }

    public void setMpModel(String mpModel) {
        MpModel = mpModel;
    }

    public String getCpModel() {
        return CpModel;
    }

    public void setCpModel(String cpModel) {
        CpModel = cpModel;
    }

    public String getSplitNum() {
        return SplitNum;
    }

    public void setSplitNum(String splitNum) {
        SplitNum = splitNum;
    }

    public Integer getCreateUserId() {
        return CreateUserId;
    }

    public void setCreateUserId(Integer createUserId) {
        CreateUserId = createUserId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public Integer getActionStatus() {
        return ActionStatus;
    }

    public void setActionStatus(Integer actionStatus) {
        ActionStatus = actionStatus;
    }

    public Integer getCpNum() {
        return CpNum;
    }

    public void setCpNum(Integer cpNum) {
        CpNum = cpNum;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getMpBarCode() {
        return MpBarCode;
    }

    public void setMpBarCode(String mpBarCode) {
        MpBarCode = mpBarCode;
    }

    public String getSplitBarCode() {
        return SplitBarCode;
    }

    public void setSplitBarCode(String splitBarCode) {
        SplitBarCode = splitBarCode;
    }

    public String getUpRelation() {
        return UpRelation;
    }

    public void setUpRelation(String upRelation) {
        UpRelation = upRelation;
    }

    public String getLProcess() {
        return LProcess;
    }

    public void setLProcess(String LProcess) {
        this.LProcess = LProcess;
    }

    public String getProcess() {
        return Process;
    }

    public void setProcess(String process) {
        Process = process;
    }

    public Integer getHander() {
        return Hander;
    }

    public void setHander(Integer hander) {
        Hander = hander;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getIsWaste() {
        return IsWaste;
    }

    public void setIsWaste(String isWaste) {
        IsWaste = isWaste;
    }

    public String getQctatus() {
        return Qctatus;
    }

    public void setQctatus(String qctatus) {
        Qctatus = qctatus;
    }
}
