/*
 * A ServiceBundle holding two lists of content ids, one named for pcu and one for what's-new. The
 * setters store the lists as given, and toString prints both.
 */
package com.renmevan.web.api.profile;

import com.renmevan.web.api.content.ServiceBundle;

import java.util.List;

public class WhatsNewInfoBundle implements ServiceBundle
{
    /**
     * Stays null until its setter is called.
     */
    private List<String> pcuContentIds;
    
    private List<String> whatsNewContentIds;

    public List<String> getPcuContentIds()
    {
        return pcuContentIds;
    }

    public List<String> getWhatsNewContentIds()
    {
        return whatsNewContentIds;
    }

    public void setPcuContentIds(List<String> pcuContentIds)
    {
        // The list is kept by reference, not copied.
        this.pcuContentIds = pcuContentIds;
    }

    public void setWhatsNewContentIds(List<String> whatsNewContentIds)
    {
        this.whatsNewContentIds = whatsNewContentIds;
    }
    
    @Override
    public String toString()
    {
        // Each list is printed with its own toString, and a list that was never set prints as
        // "null".
        return "WhatsNewInfoBundle{" +
                "pcuContentIds=" + pcuContentIds +
                ", whatsNewContentIds=" + whatsNewContentIds +
                '}';
    }
}
