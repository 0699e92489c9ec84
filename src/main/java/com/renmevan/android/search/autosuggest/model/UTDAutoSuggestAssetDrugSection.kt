/*
 * Holds one drug section returned by autosuggest as a tree, where each node can nest further
 * sections and routes of the same type.
 */
package com.renmevan.android.search.autosuggest.model

import java.util.ArrayList

data class UTDAutoSuggestAssetDrugSection(
        var title: String,
        var url: String?,
        var hitType: String?,
        var searchTitle: String?,
        var topicId: String?,
        var brandName: String?,
        var searchRank: String?,
        var sectionId: String?,
        var drugSubSections: ArrayList<UTDAutoSuggestAssetDrugSection>,
        var drugRoutes: ArrayList<UTDAutoSuggestAssetDrugSection>
)
