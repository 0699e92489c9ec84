/*
 * Bundles the unredeemed CME accruals with an int total, as a Serializable ServiceBundle.
 */
package com.renmevan.web.api.cme;

import com.renmevan.microservice.cme.redemption.model.CmeUnredeemedAccruals;
import com.renmevan.web.api.content.ServiceBundle;

import java.io.Serializable;

/**
 * Java serialization of this bundle needs the held CmeUnredeemedAccruals to be serializable as
 * well.
 */
public class CmeUnredeemedAccrualsResponse implements Serializable, ServiceBundle {

    private CmeUnredeemedAccruals cmeUnredeemedAccruals;
    /**
     * Supplied by the caller alongside the accruals rather than computed from them.
     */
    private int total;
    
    public CmeUnredeemedAccrualsResponse(CmeUnredeemedAccruals cmeUnredeemedAccruals, int total) {
        this.cmeUnredeemedAccruals = cmeUnredeemedAccruals;
        this.total = total;
    }

    public CmeUnredeemedAccruals getCmeUnredeemedAccruals() {
        return this.cmeUnredeemedAccruals;
    }

    public int getTotal() {
        return this.total;
    }
    
    public void setCmeUnredeemedAccruals(CmeUnredeemedAccruals accruals) {
        this.cmeUnredeemedAccruals = accruals;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
