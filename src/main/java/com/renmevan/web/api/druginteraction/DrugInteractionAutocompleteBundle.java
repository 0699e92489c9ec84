/*
 * Holds a list of drug bundles for autocomplete, with optional page numbers.
 */
package com.renmevan.web.api.druginteraction;

import com.renmevan.web.api.content.ServiceBundle;

import java.util.List;

public class DrugInteractionAutocompleteBundle implements ServiceBundle {
    private final List<DrugBundle> drugs;
    private final Integer page;
    private final Integer totalPages;

    public DrugInteractionAutocompleteBundle(List<DrugBundle> drugs, int page, int totalPages) {
        this.drugs = drugs;
        this.page = page;
        this.totalPages = totalPages;
    }

    /**
     * Leaves page and totalPages null, which the boxed Integer fields allow, to mark results that
     * have no paging.
     */
    public DrugInteractionAutocompleteBundle(List<DrugBundle> drugs) {
        this.drugs = drugs;
        this.page = null;
        this.totalPages = null;
    }
}
