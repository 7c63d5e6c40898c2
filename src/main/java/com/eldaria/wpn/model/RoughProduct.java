/*
 * Serializable record for one product entry: customer, order and material text, counts and weights
 * for the Mp and Cp sides, barcodes for the item, its split and its Mp source, times, and several
 * status codes. It has no logic beyond getters and setters, so whoever builds it decides which
 * fields are filled, either through the fifteen-argument constructor or through individual
 * setters. Every field starts null. RoughProductResponse carries an instance of it under Data.
 */
package com.eldaria.wpn.model;

import java.io.Serializable;

public class RoughProduct implements Serializable {
    /**
     * Keeping the id fixed lets serialized copies still be read after fields are added or removed;
     * a field missing from the stream comes back null.
     */
    private static final long serialVersionUID = 1L;//禁止一些兼容性问题

    /**
     * The fields from here through BarCode are exactly the fifteen the full constructor fills, in
     * the same order.
     */
    private String ClientName;
    private String OrderNo;
    private String Material;
    /**
     * Counts and weights use wrapper types, so an unset value is null rather than 0, and unboxing
     * a null getter result into int or double throws NullPointerException.
     */
    private Integer MpNum;
    private Double MpWeight;
    private String MpModel;
    private Double CpWeight;
    private String CpModel;
    /**
     * Unlike the other counts, SplitNum is held as text, so any arithmetic on it must parse it
     * first.
     */
    private String SplitNum;
    private Integer CreateUserId;
    /**
     * Times are kept as the strings supplied; nothing in this class parses, orders or compares
     * them.
     */
    private String CreateTime;
    private Integer ActionStatus;
    private Integer CpNum;
    private Integer OrderNum;
    private String BarCode;
    private Integer Id;
    private String StartTime;
    private String EndTime;
    /**
     * Days is stored on its own and is not computed from StartTime and EndTime.
     */
    private Integer Days;

    /**
     * Like Id through Days, this second group has no constructor parameter and stays null until
     * its setter runs.
     */
    private Integer SplitSort;
    private String SplitBarCode;
    private String MpBarCode;
    private Integer Hander;
    private String RoomName;
    private Integer ProductType;
    private String Process;
    private String LProcess;
    private Integer QcStatus;
    private String IsWaste;
    private Integer Status;

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public String getIsWaste() {
        return IsWaste;
    }

    public void setIsWaste(String isWaste) {
        IsWaste = isWaste;
    }

    public Integer getQcStatus() {
        return QcStatus;
    }

    public void setQcStatus(Integer qcStatus) {
        QcStatus = qcStatus;
    }

    public String getLProcess() {
        return LProcess;
    }

    /**
     * The parameter has the same name as the field, so the assignment needs this; the other
     * setters avoid the clash with a lower-case parameter name.
     */
    public void setLProcess(String LProcess) {
        this.LProcess = LProcess;
    }

    public String getProcess() {
        return Process;
    }

    public void setProcess(String process) {
        Process = process;
    }

    public Integer getProductType() {
        return ProductType;
    }

    public void setProductType(Integer productType) {
        ProductType = productType;
    }

    public Integer getSplitSort() {
        return SplitSort;
    }

    public void setSplitSort(Integer splitSort) {
        SplitSort = splitSort;
    }

    public String getSplitBarCode() {
        return SplitBarCode;
    }

    public void setSplitBarCode(String splitBarCode) {
        SplitBarCode = splitBarCode;
    }

    public String getMpBarCode() {
        return MpBarCode;
    }

    public void setMpBarCode(String mpBarCode) {
        MpBarCode = mpBarCode;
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

    public String getMpModel() {
        return MpModel;
    }

    public void setMpModel(String mpModel) {
        MpModel = mpModel;
    }

    public String getBarCode() {
        return BarCode;
    }

    public String getSplitNum() {
        return SplitNum;
    }

    public void setSplitNum(String splitNum) {
        SplitNum = splitNum;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public Integer getDays() {
        return Days;
    }

    public void setDays(Integer days) {
        Days = days;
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

    public Double getCpWeight() {
        return CpWeight;
    }

    public void setCpWeight(Double cpWeight) {
        CpWeight = cpWeight;
    }

    public String getCpModel() {
        return CpModel;
    }

    public void setCpModel(String cpModel) {
        CpModel = cpModel;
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

    public Integer getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(Integer orderNum) {
        OrderNum = orderNum;
    }

    /**
     * Leaves all thirty fields null so a caller can fill only the ones it has.
     */
    public RoughProduct() {
        super();
    }

    /**
     * Assigns each argument to its field one-to-one and stores nulls as given, with no checks.
     * Several neighbouring parameters share a type, for example mpWeight and cpWeight are both
     * Double and many Strings sit side by side, so swapped arguments still compile.
     */
    public RoughProduct(String clientName, String orderNo, String material, Integer mpNum, Double mpWeight, String mpModel, Double cpWeight, String cpModel, String splitNum, Integer createUserId, String createTime, Integer actionStatus, Integer cpNum, Integer orderNum, String barCode) {
        super();
        ClientName = clientName;
        OrderNo = orderNo;
        Material = material;
        MpNum = mpNum;
        MpWeight = mpWeight;
        MpModel = mpModel;
        CpWeight = cpWeight;
        CpModel = cpModel;
        SplitNum = splitNum;
        CreateUserId = createUserId;
        CreateTime = createTime;
        ActionStatus = actionStatus;
        CpNum = cpNum;
        OrderNum = orderNum;
        BarCode = barCode;
    }

}
