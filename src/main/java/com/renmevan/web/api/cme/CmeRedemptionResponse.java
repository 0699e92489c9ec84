/*
 * Pairs one CmeRedemption with an int total, as a Serializable ServiceBundle.
 */
package com.renmevan.web.api.cme;

import com.renmevan.microservice.cme.redemption.model.CmeRedemption;
import com.renmevan.web.api.content.ServiceBundle;

import java.io.Serializable;

/**
 * Java serialization of this object works only if the CmeRedemption it holds is serializable too.
 */
public class CmeRedemptionResponse implements Serializable, ServiceBundle {

    private CmeRedemption cmeRedemption;
    /**
     * Set separately from the redemption; nothing here checks that the two agree.
     */
    private int total;
    
    public CmeRedemptionResponse(CmeRedemption cmeRedemption, int total) {
        this.cmeRedemption = cmeRedemption;
        this.total = total;
    }

    public CmeRedemption getCmeRedemption() {
        return this.cmeRedemption;
    }
    
    public int getTotal() {
        return this.total;
    }
    
    public void setCmeRedemption(CmeRedemption redemption) {
        this.cmeRedemption = redemption;
    }
    
    public void setTotal(int total) {
        this.total = total;
    }
    
}
