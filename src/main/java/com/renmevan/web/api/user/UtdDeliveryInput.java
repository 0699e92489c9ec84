/*
 * Holds delivery input: a shipment flag and a username. Both fields are package-private, so code
 * in this package can read and write them without going through the accessors.
 */
package com.renmevan.web.api.user;

/**
 * Data container for the UTD product delivery 
 * 
 */
public class UtdDeliveryInput {
    
    Integer shipmentFlag;

    String scUsername;
    
    public String getScUsername() {
        return scUsername;
    }

    public Integer getShipmentFlag() {
        return shipmentFlag;
    }

    public void setScUsername(String scUsername) {
        this.scUsername = scUsername;
    }

    public void setShipmentFlag(Integer shipmentFlag) {
        this.shipmentFlag = shipmentFlag;
    }
}
