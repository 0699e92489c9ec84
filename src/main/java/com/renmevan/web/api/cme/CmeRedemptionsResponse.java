/*
 * Wraps a CmeRedemptions collection with a total count so it can be returned as a Serializable
 * ServiceBundle.
 */
package com.renmevan.web.api.cme;

import com.renmevan.microservice.cme.redemption.model.CmeRedemptions;
import com.renmevan.web.api.content.ServiceBundle;

import java.io.Serializable;

public class CmeRedemptionsResponse implements Serializable, ServiceBundle {
    
    /**
     * Java serialization succeeds only when this CmeRedemptions value is itself serializable.
     */
    private CmeRedemptions cmeRedemptions;
    /**
     * An independent int; the constructor and setter never derive it from the collection's
     * contents.
     */
    private int total;
    
    public CmeRedemptionsResponse(CmeRedemptions cmeRedemptions, int total) {
        this.cmeRedemptions = cmeRedemptions;
        this.total = total;
    }
    
    public CmeRedemptions getCmeRedemptions() {
        return this.cmeRedemptions;
    }

    public int getTotal() {
        return this.total;
    }
    
    public void setCmeRedemptions(CmeRedemptions redemptions) {
        this.cmeRedemptions = redemptions;
    }
    
    public void setTotal(int total) {
        this.total = total;
    }
    
}
