/*
 * UTDAutoSuggestAsset groups the search terms, history terms and drug sections of one autosuggest
 * response.
 */
package com.renmevan.android.search.autosuggest.model

import java.util.ArrayList

data class UTDAutoSuggestAsset(var searchTerms: ArrayList<String>,
							   var historyTerms: ArrayList<String>,
							   var drugSections: ArrayList<UTDAutoSuggestAssetDrugSection>)
