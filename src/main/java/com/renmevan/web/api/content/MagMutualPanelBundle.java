/*
 * Search panel bundle with a fixed panel type. Built from data, it reports status success; built
 * from a status string, it carries that status and null data.
 */
package com.renmevan.web.api.content;

public class MagMutualPanelBundle extends CustomSearchPanelBase {

    private final MagMutualPanelData data;

    public MagMutualPanelBundle(final MagMutualPanelData data) {
        super(CustomSearchPanelType.MAG_MUTUAL, "success");
        this.data = data;
    }

    // Bundle with the given status and no data
    public MagMutualPanelBundle(final String status) {
        super(CustomSearchPanelType.MAG_MUTUAL, status);
        this.data = null;
    }

    public MagMutualPanelData getData() {
        return this.data;
    }
}
