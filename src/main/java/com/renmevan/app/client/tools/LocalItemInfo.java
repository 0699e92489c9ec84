package com.renmevan.app.client.tools;

import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.WhatsNewNarrativeInfo;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An item kept on the device (a bookmark or a history entry): the item's info with the date it
 * was saved or seen, the id of its profile event on the server, whether that event was uploaded,
 * and the item's state against the latest content.
 *
 * The static checks tell the kinds of items apart by type and subtype:
 * graphics ("graphic"), calculators ("calc"), pathways ("pathways", or a subtype starting with
 * "pathway"), ICG topics ("icg"), drug interactions ("drug_interaction"), drug supplemental data
 * ("drug_supplemental"), drug topics (type "drug" or a subtype starting with "drug"), lab
 * interpretation topics (subtype "lab_interpretation"); every other typed item is a topic.
 */
public class LocalItemInfo extends ItemInfo
{
	public enum LocalItemInfoStatus
	{
		OK, New, Modified, Deleted
	}

	public static final String TYPE_GRAPHIC = "graphic";
	public static final String TYPE_CALCULATOR = "calc";
	public static final String TYPE_PATHWAYS = "pathways";
	public static final String TYPE_ICG = "icg";
	public static final String TYPE_DRUG = "drug";
	public static final String TYPE_DRUG_INTERACTION = "drug_interaction";
	public static final String TYPE_DRUG_SUPPLEMENTAL_DATA = "drug_supplemental";
	public static final String SUBTYPE_LAB_INTERPRETATION = "lab_interpretation";

	private Date date;
	private String uniqueId;
	private boolean uploaded;
	private LocalItemInfoStatus localItemInfoStatus = LocalItemInfoStatus.OK;
	private List<WhatsNewNarrativeInfo> whatsNewNarrativeInfos;

	protected LocalItemInfo()
	{
	}

	public LocalItemInfo(ItemInfo itemInfo)
	{
		this(itemInfo, new Date());
	}

	public LocalItemInfo(ItemInfo itemInfo, Date date)
	{
		super(itemInfo);
		this.date = date;
	}

	public LocalItemInfo(String id, String type, String subtype, String title, String version, String languageCode, Date date)
	{
		super(id, type, subtype, title, version, languageCode, null);
		this.date = date;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public String getUniqueId()
	{
		return uniqueId;
	}

	public void setUniqueId(String uniqueId)
	{
		this.uniqueId = uniqueId;
	}

	/**
	 * True once the profile event of this item reached the server.
	 */
	public boolean uploaded()
	{
		return uploaded;
	}

	public void setUploaded(boolean uploaded)
	{
		this.uploaded = uploaded;
	}

	public LocalItemInfoStatus getLocalItemInfoStatus()
	{
		return localItemInfoStatus;
	}

	public void setLocalItemInfoStatus(LocalItemInfoStatus localItemInfoStatus)
	{
		this.localItemInfoStatus = localItemInfoStatus;
	}

	public void setWhatsNewNarrativeInfos(List<WhatsNewNarrativeInfo> whatsNewNarrativeInfos)
	{
		this.whatsNewNarrativeInfos = whatsNewNarrativeInfos;
	}

	public List<WhatsNewNarrativeInfo> getWhatsNewNarrativeInfos()
	{
		return whatsNewNarrativeInfos;
	}

	/**
	 * The what's-new narrative with the latest display date, or null when there is none.
	 */
	public WhatsNewNarrativeInfo getNewestWhatsNewNarrativeInfo()
	{
		WhatsNewNarrativeInfo newest = null;
		if (whatsNewNarrativeInfos != null)
		{
			for (WhatsNewNarrativeInfo info : whatsNewNarrativeInfos)
			{
				if (info != null && (newest == null || info.getDisplayDateMs() > newest.getDisplayDateMs()))
					newest = info;
			}
		}
		return newest;
	}

	/**
	 * The item's language codes; an item that has none is in its own language alone.
	 */
	@Override
	public Set<String> getLanguageCodes()
	{
		Set<String> codes = super.getLanguageCodes();
		if (codes != null)
			return codes;
		return getLanguageCode() == null ? new HashSet<String>() : new HashSet<String>(Collections.singleton(getLanguageCode()));
	}

	public boolean isTopic()
	{
		return isTopic(this);
	}

	public boolean isGraphic()
	{
		return isGraphic(this);
	}

	public boolean isCalculator()
	{
		return isCalculator(this);
	}

	public boolean isDeleted()
	{
		return localItemInfoStatus == LocalItemInfoStatus.Deleted;
	}

	public boolean isNew()
	{
		return localItemInfoStatus == LocalItemInfoStatus.New;
	}

	/**
	 * Whether a What's New item of the topic came out after the reader last saw the topic (this
	 * item's date).
	 */
	public boolean isNew(WhatsNewNarrativeInfo whatsNewNarrativeInfo)
	{
		return whatsNewNarrativeInfo != null && date != null && whatsNewNarrativeInfo.getDisplayDateMs() > date.getTime();
	}

	public boolean isModified()
	{
		return localItemInfoStatus == LocalItemInfoStatus.Modified;
	}

	/**
	 * True when the content changed since the item was saved: the server named what is new in it,
	 * or gave it a level of change.
	 */
	public boolean isHasNewVersion()
	{
		return (whatsNewNarrativeInfos != null && !whatsNewNarrativeInfos.isEmpty()) || getLevelOfChange() != null;
	}

	public String getTitleForHistory()
	{
		return getTitle() == null ? "" : getTitle();
	}

	public AssetKey getAssetKey()
	{
		return new AssetKey(isGraphic() ? AssetType.GRAPHIC : AssetType.TOPIC, getId());
	}

	public static boolean isGraphic(ItemInfo item)
	{
		return TYPE_GRAPHIC.equalsIgnoreCase(item.getType());
	}

	public static boolean isCalculator(ItemInfo item)
	{
		return item != null && TYPE_CALCULATOR.equalsIgnoreCase(item.getType());
	}

	public static boolean isPathwaysSubtype(String subtype)
	{
		return subtype != null && subtype.toLowerCase().startsWith("pathway");
	}

	public static boolean isPathways(ItemInfo item)
	{
		return TYPE_PATHWAYS.equalsIgnoreCase(item.getType()) || isPathwaysSubtype(item.getSubtype());
	}

	public static boolean isICGTopic(ItemInfo item)
	{
		return TYPE_ICG.equalsIgnoreCase(item.getType());
	}

	public static boolean isDrugInteraction(ItemInfo item)
	{
		return TYPE_DRUG_INTERACTION.equalsIgnoreCase(item.getType());
	}

	public static boolean isDrugSupplementalData(ItemInfo item)
	{
		return TYPE_DRUG_SUPPLEMENTAL_DATA.equalsIgnoreCase(item.getType());
	}

	public static boolean isDrug(ItemInfo item)
	{
		return TYPE_DRUG.equalsIgnoreCase(item.getType())
				|| (item.getSubtype() != null && item.getSubtype().toLowerCase().startsWith(TYPE_DRUG));
	}

	public static boolean isLabITopic(ItemInfo item)
	{
		return SUBTYPE_LAB_INTERPRETATION.equalsIgnoreCase(item.getSubtype());
	}

	/**
	 * Every typed item that is not a graphic, pathway, drug interaction or drug supplemental data
	 * is a topic (calculators, ICG and drug topics included).
	 */
	public static boolean isTopic(ItemInfo item)
	{
		return item.getType() != null && !isGraphic(item) && !isPathways(item) && !isDrugInteraction(item)
				&& !isDrugSupplementalData(item);
	}
}
