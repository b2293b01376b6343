/*
 * Mutable holder for one purchase, with a getter and a setter for each field except sj_extension,
 * which can only be written. All strings start as null and price as 0.0 until set, and toString is
 * the one place every field, sj_extension included, can be read back.
 */
package com.mirorix.sj.bean;

/**
 * What the game pays for. SJPay fills the order id and the SJ extension from the order answer.
 */
public class SJPayParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * price is a double, so a decimal amount such as 0.1 may not be exact in binary. toString
     * prints it in Java's double format, for example 6.0 for six.
     */
    private double price;
    private String roleId;
    private String roleName;
    private String zoneId;
    private String serverId;
    private String serverName;
    private String extension;
    /**
     * Stays null until set, so toString shows "orderID=null" for a request that has no order yet.
     */
    private String orderID;
    /**
     * Has no getter, so from this class its value is visible only through toString.
     */
    private String sj_extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setSj_extension(String sj_extension) {
        this.sj_extension = sj_extension;
    }

    @Override
    public String toString() {
        // Plain concatenation prints each unset field as "null"; a fresh object's text starts
        // "SJPayParams{productId=null, productName=null".
        return "SJPayParams{productId=" + productId + ", productName=" + productName + ", productDesc="
                + productDesc + ", price=" + price + ", roleId=" + roleId + ", roleName=" + roleName
                + ", zoneId=" + zoneId + ", serverId=" + serverId + ", serverName=" + serverName
                + ", extension=" + extension + ", orderID=" + orderID + ", sj_extension=" + sj_extension + "}";
    }
}
