/*
 * Checks LocalItemInfo's static classifiers, which read an ItemInfo's type and subtype, and the
 * key, equality and state flags of a saved item.
 */
package com.renmevan.app.client.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.content.ItemInfo;

public class LocalItemInfoTest
{
	/**
	 * Fixes the id at "1" and the title at "t", so only type and subtype, the fields the
	 * classifiers read, vary.
	 */
	private static ItemInfo item(String type, String subtype)
	{
		return new ItemInfo("1", type, subtype, "t");
	}

	@Test
	public void tellsTheKindsOfItemsApart()
	{
		assertTrue(LocalItemInfo.isTopic(item("medical", "adult")));
		// Type matching ignores case: "GRAPHIC" counts as a graphic, and a graphic is not a topic.
		assertTrue(LocalItemInfo.isGraphic(item("GRAPHIC", null)));
		assertFalse(LocalItemInfo.isTopic(item("graphic", null)));
		// calculators, ICG and drug topics open in the topic reader
		assertTrue(LocalItemInfo.isCalculator(item("CALC", null)) && LocalItemInfo.isTopic(item("calc", null)));
		assertTrue(LocalItemInfo.isICGTopic(item("icg", null)) && LocalItemInfo.isTopic(item("icg", null)));
		// Drugs and lab interpretation are recognized by subtype under the type "medical".
		assertTrue(LocalItemInfo.isDrug(item("medical", "drug_general")));
		assertTrue(LocalItemInfo.isPathways(item("medical", "pathway_icu")) && LocalItemInfo.isPathwaysSubtype("PATHWAYS"));
		// A pathway subtype is excluded from topics, even under the type "medical".
		assertFalse(LocalItemInfo.isTopic(item("medical", "pathway_icu")));
		assertTrue(LocalItemInfo.isDrugInteraction(item("drug_interaction", null)));
		assertTrue(LocalItemInfo.isDrugSupplementalData(item("drug_supplemental", null)));
		assertFalse(LocalItemInfo.isTopic(item("drug_supplemental", null)));
		assertTrue(LocalItemInfo.isLabITopic(item("medical", "lab_interpretation")));
		// A null type is simply not a topic.
		assertFalse(LocalItemInfo.isTopic(item(null, null)));
	}

	@Test
	public void aSavedItemKeepsItsKeyAndState()
	{
		LocalItemInfo graphic = new LocalItemInfo(item("graphic", null), new Date(5));
		// The asset key's type follows the item's type, here GRAPHIC.
		assertEquals(AssetType.GRAPHIC, graphic.getAssetKey().getAssetType());
		// Equality ignores the date: the same item with no date equals the one dated 5.
		assertEquals(new LocalItemInfo(item("graphic", null)), graphic);
		assertFalse(graphic.isHasNewVersion());
		graphic.setLevelOfChange("MAJOR");
		// Setting a level of change of "MAJOR" turns on isHasNewVersion.
		assertTrue(graphic.isHasNewVersion());
		graphic.setLocalItemInfoStatus(LocalItemInfo.LocalItemInfoStatus.Deleted);
		// The Deleted status does not count as modified.
		assertTrue(graphic.isDeleted() && !graphic.isModified());
		// The language code passed to this constructor, "de", shows up in getLanguageCodes.
		assertTrue(new LocalItemInfo("2", "medical", null, "t", "1", "de", null).getLanguageCodes().contains("de"));
	}
}
