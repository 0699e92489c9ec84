/*
 * Builds the Legal and Policies menu for MenuActivity from fixed asset names, string resources and
 * the current device info of EventUtil.utdClient. getLegalAndPolicyMenus assembles three sections
 * in order: the policies section, the legal agreements section when device info has pages, and
 * software licenses. Each row either carries an Intent to ViewResourceActivity with title and
 * resource extras, or a click action that opens a dialog. Device info is read again on every
 * build, so each menu reflects it at that moment.
 */
package com.renmevan.android.settings.menu

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import com.renmevan.android.R
import com.renmevan.android.content.ViewResourceActivity
import com.renmevan.android.settings.ListSection
import com.renmevan.android.tools.DialogFactory
import com.renmevan.android.util.EventUtil

object PrivacyPolicySectionsExtractor {

    /**
     * Default privacy policy asset. getPrivacyPolicyRow uses the asset id from device info
     * instead when it has a page, without changing this field.
     */
    private var privacyPolicyResourceName = "privacy-policy.html"
    private val conflictOfInterestResourceName = "conflict-of-interest-policy.html"
    private val editorialPolicyResourceName = "editorial-policy.html"
    private val gradingGuideResourceName = "grading-guide.html"
    private val offLabelDrugUseResourceName = "off-label-drug-use-policy.html"
    private val softwareLicensesResourceName = "software_licenses.html"

    /**
     * This is compared by exact, case-sensitive equality with each legal page title to choose the
     * Terms of Use popup row.
     */
    private val termsOfUseTitle = "Terms of Use"

    /**
     * A page with this asset id is dropped unless it has a non-empty external link, which the
     * first branch handles.
     */
    private val drugDisclaimerResourceName = "drug-disclaimer.html"
    /**
     * This asset gets the localized Terms of Use title only for UCC users; for other users it
     * falls to the generic row with the page's own title.
     */
    private val chineseTermsOfUseResourceName = "china-license-2.html"

    /**
     * The "title" and "resource" extras use the same keys that getPrivacyPolicyRow puts on its own
     * intent to ViewResourceActivity.
     */
    private fun getListRow(activity: MenuActivity, title: String, destinationClass: Class<*>, resource: String): ListRow {
        val goToIntent = Intent(activity, destinationClass)
            .putExtra("title", title)
            .putExtra("resource", resource)

        return ListRow(title, goToIntent)
    }

    private fun getLegalSectionRowsList(activity: MenuActivity): ListSection? {
        // A null list means no legal section is added at all. An empty list still yields an empty,
        // headerless section that gets added to the menu.
        val userLegalAgreements = EventUtil.utdClient.deviceInfo.legalAgreementPages

        if (userLegalAgreements != null) {
            val legalSection = ListSection("")
            userLegalAgreements.forEach {
                val assetKey = it.assetKey
                val externalWebsiteLink = it.incidentalPageUrl

                // The first matching branch wins, so a non-empty page URL outranks every asset
                // check, including the drug disclaimer. Example: a non-UCC user's page titled
                // Terms of Use with no URL gets the popup row, not an asset row.
                when {
                    !externalWebsiteLink.isNullOrEmpty() -> {
                        legalSection.addRow(ListRow(it.title) {
                            DialogFactory.externalLinkDialogOpenDialog(activity, externalWebsiteLink)
                        })
                    }
                    it.title == termsOfUseTitle && !EventUtil.utdClient.isUCCUser -> {
                        legalSection.addRow(ListRow(activity.getString(R.string.terms_of_use)) {
                            showTermsOfUsePopup(activity)
                        })
                    }
                    (it.assetKey.assetId == chineseTermsOfUseResourceName && EventUtil.utdClient.isUCCUser) -> {
                        legalSection.addRow(
                                getListRow(
                                        activity,
                                        activity.getString(R.string.terms_of_use),
                                        ViewResourceActivity::class.java,
                                        assetKey.assetId
                                )
                        )
                    }
                    (it.assetKey.assetId != drugDisclaimerResourceName) -> {
                        legalSection.addRow(
                            getListRow(
                                activity,
                                it.title,
                                ViewResourceActivity::class.java,
                                assetKey.assetId
                            )
                        )
                    }

                }


            }

            return legalSection
        }

        return null
    }

    private fun showTermsOfUsePopup(activity: MenuActivity) {
        DialogFactory.createOpenExternalLinkDialog(activity, onOpenExternalLinkButtonClick(activity)).show()
    }

    /**
     * The listener ignores which button was pressed and opens the terms_of_use_external_link
     * string with ACTION_VIEW.
     */
    private fun onOpenExternalLinkButtonClick(activity: MenuActivity): DialogInterface.OnClickListener {
        return object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_of_use_external_link)))
                )
            }
        }
    }

    /**
     * The licenses section always holds exactly one row, pointing at the bundled software licenses
     * asset.
     */
    private fun getSectionLicences(activity: MenuActivity): ListSection {
        val licensesSection = ListSection("")
        licensesSection.addRow(
                getListRow(
                        activity,
                        activity.resources.getString(R.string.software_licenses),
                        ViewResourceActivity::class.java,
                        softwareLicensesResourceName
                )
        )
        return licensesSection
    }

    /**
     * When device info has a privacy page, it replaces the title, asset and link together.
     * Otherwise the string resource title and the default asset are used with no link.
     */
    private fun getPrivacyPolicyRow(activity: MenuActivity): ListRow {
        var displayText = activity.resources.getString(R.string.privacy_policy)
        var externalWebsiteLink: String? = null
        var resourceName = privacyPolicyResourceName
        val privacyPolicyTermsModel = EventUtil.utdClient.deviceInfo.privacyPolicyIncidentalPage
        if (privacyPolicyTermsModel != null) {
            displayText = privacyPolicyTermsModel.title
            resourceName = privacyPolicyTermsModel.assetKey.assetId
            externalWebsiteLink = privacyPolicyTermsModel.incidentalPageUrl
        }
        // The == true check treats a null link and an empty link alike. Example: a page with title
        // X, asset a.html and an empty URL yields an intent row titled X for a.html.
        if (externalWebsiteLink?.isNotEmpty() == true) {
            return ListRow(displayText) {
                DialogFactory.externalLinkDialogOpenDialog(activity, externalWebsiteLink)
            }

        }

        val goToIntent = Intent(activity, ViewResourceActivity::class.java)
                .putExtra("title", displayText)
                .putExtra("resource", resourceName)
        return ListRow(displayText, goToIntent)
    }

    /**
     * The order of this array is the order the rows appear in the policies section.
     */
    private fun setPoliciesSectionsData(activity: MenuActivity): List<PoliciesSectionModel> {
        val menuTitleOne = activity.resources.getString(R.string.conflict_of_interest_policy)
        val menuTitleTwo = activity.resources.getString(R.string.editorial_policy)
        val menuTitleThree = activity.resources.getString(R.string.grading_guide)
        val menuTitleFour = activity.resources.getString(R.string.off_label_drug_use)

        val resourceList = arrayOf(
                PoliciesSectionModel(conflictOfInterestResourceName, menuTitleOne),
                PoliciesSectionModel(editorialPolicyResourceName, menuTitleTwo),
                PoliciesSectionModel(gradingGuideResourceName, menuTitleThree),
                PoliciesSectionModel(offLabelDrugUseResourceName, menuTitleFour)
        )
        return resourceList.toList()
    }

    private fun getSectionPolicies(activity: MenuActivity, policiesList: List<PoliciesSectionModel>): ListSection {
        val policiesSection = ListSection("")

        policiesList.forEach {
            policiesSection.addRow(
                    getListRow(
                            activity,
                            it.displayText,
                            ViewResourceActivity::class.java,
                            it.resourceName
                    )
            )
        }
        // This is added after the four fixed policies, so the privacy row is always the last of
        // the five.
        policiesSection.addRow(getPrivacyPolicyRow(activity))
        return policiesSection
    }

    /**
     * Each call builds a new menu. Because MenuViewModel.evaluateListRow counts a header before
     * each section, the policies rows sit at flat indices 1 to 5, and the next section's header
     * sits at 6.
     */
    fun getLegalAndPolicyMenus(activity: MenuActivity): SectionsMenu {
        val legalAndPoliciesMenu = SectionsMenu(activity.resources?.getString(R.string.legal_and_policies))
        val legalSectionRowsList = getLegalSectionRowsList(activity)
        val policiesList = setPoliciesSectionsData(activity)

        legalAndPoliciesMenu.addSection(getSectionPolicies(activity, policiesList))

        if (legalSectionRowsList != null) {
            legalAndPoliciesMenu.addSection(legalSectionRowsList)
        }

        legalAndPoliciesMenu.addSection(getSectionLicences(activity))

        return legalAndPoliciesMenu
    }
}
