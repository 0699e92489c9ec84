package com.renmevan.web.api.footer;

import com.renmevan.web.api.content.ServiceBundle;

/**
 * Both tiers stay null and both flags stay false until set. Getters return the stored objects
 * themselves, so changes made through them show up in this bundle.
 */
public class FooterBundle implements ServiceBundle {
    private FooterTier1 tier1;
    private FooterTier2 tier2;
    private boolean tier3;
    private boolean tier4;

    /**
     * @return the tier1
     */
    public FooterTier1 getTier1() {
        return tier1;
    }

    /**
     * @return the tier2
     */
    public FooterTier2 getTier2() {
        return tier2;
    }

    /**
     * @return the tier3
     */
    public boolean isTier3() {
        return tier3;
    }

    /**
     * @return the tier4
     */
    public boolean isTier4() {
        return tier4;
    }

    /**
     * @param tier1
     *            the tier1 to set
     */
    public void setTier1(FooterTier1 tier1) {
        this.tier1 = tier1;
    }

    /**
     * @param tier2
     *            the tier2 to set
     */
    public void setTier2(FooterTier2 tier2) {
        this.tier2 = tier2;
    }

    /**
     * @param tier3
     *            the tier3 to set
     */
    public void setTier3(boolean tier3) {
        this.tier3 = tier3;
    }

    /**
     * @param tier4
     *            the tier4 to set
     */
    public void setTier4(boolean tier4) {
        this.tier4 = tier4;
    }
}
