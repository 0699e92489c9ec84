/*
 * Answers permission questions for one device from the features in its DeviceInfo. Most checks
 * fetch one feature by its code and then test one of two things. Some test only that the feature
 * is present. Others test whether its settings contain a key: an asset type name, a topic or item
 * subtype, or the TOPIC type name. In every feature-based check, a missing feature or missing
 * settings yields false rather than an error. The remaining checks defer to DeviceInfo directly.
 * An instance keeps only the wrapped DeviceInfo.
 */
package com.renmevan.app.client.vo;

import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.TopicInfo;

public class DevicePermission
{
    private DeviceInfo deviceInfo;
    
    public DevicePermission(DeviceInfo deviceInfoIn)
    {
        this.deviceInfo = deviceInfoIn;
    }

    /**
     * Returns true only when the MOBILE_COMPLETE feature exists with settings keyed by this asset
     * type's name. For example, settings holding key "X" allow only an asset type whose name() is
     * "X".
     */
    public boolean canUseCachedAsset(AssetType assetType)
    {
        boolean retVal = false;

        LocalAppFeature feature = deviceInfo
                .getFeature(LocalAppFeature.FeatureCodeType.MOBILE_COMPLETE);

        if (null != feature && feature.getFeatureSettings() != null)
        {
            retVal = feature.getFeatureSettings().containsKey(
                    assetType.name());
        }

        return retVal;
    }
    
    /**
     * Applies the same key test as canUseCachedAsset but against a different feature. An asset
     * type can therefore be storable without being usable from cache, or the reverse.
     */
    public boolean isAssetTypeStorable(AssetType assetType)
    {
        boolean retVal = false;

        LocalAppFeature feature = deviceInfo
                .getFeature(LocalAppFeature.FeatureCodeType.MOBILE_APPS_CACHE_ASSET_TYPE_SET);

        if (null != feature && feature.getFeatureSettings() != null)
        {
            retVal = feature.getFeatureSettings().containsKey(
                    assetType.name());
        }

        return retVal;
    }
    
    /**
     * Viewing is allowed if the topic's subtype is listed in the full-view feature's settings.
     * Failing that, it is allowed if those settings hold the TOPIC type name, which grants every
     * subtype at once. A null TopicInfo throws NullPointerException.
     */
    public boolean isCanViewTopic(TopicInfo topicInfoIn)
    {
        boolean canViewTopic = isCanViewTopicSubtype(topicInfoIn.getSubtype());
        if (canViewTopic == false)
        {
            LocalAppFeature feature = deviceInfo
                    .getFeature(LocalAppFeature.FeatureCodeType.SERVICES_LOCAL_TOPIC_SETS_FULL_VIEW);
            if (feature != null)
            {
                if (feature.getFeatureSettings() != null)
                {
                    if (feature.getFeatureSettings().containsKey(
                            AssetType.TOPIC.name()))
                    {
                        canViewTopic = true;
                    }
                }
            }
        }
        return canViewTopic;
    }

    /**
     * Checks only the subtype key; the TOPIC-wide grant is applied by isCanViewTopic, not here.
     */
    public boolean isCanViewTopicSubtype(String topicSubtypeIn)
    {
        boolean canViewSubtype = false;
        LocalAppFeature feature = deviceInfo
                .getFeature(LocalAppFeature.FeatureCodeType.SERVICES_LOCAL_TOPIC_SETS_FULL_VIEW);
        if (feature != null)
        {
            if (feature.getFeatureSettings() != null)
            {
                canViewSubtype = feature.getFeatureSettings().containsKey(
                        topicSubtypeIn);
            }
        }
        return canViewSubtype;
    }

    public boolean isClientAccessAllowed()
    {
        return deviceInfo.isClientAccessAllowed();
    }

    public boolean isCmeEnabled()
    {
        return deviceInfo
                .isHasFeature(LocalAppFeature.FeatureCodeType.CME_ACCRUE);
    }
    
    /**
     * Only the feature's presence counts here; its settings are never read.
     */
    public boolean isHasDrugInteractionPermission()
    {
        boolean retVal = false;
        LocalAppFeature myFeature = deviceInfo
                .getFeature(LocalAppFeature.FeatureCodeType.RESPONSIVE_APP_DRUG_INTERACTION_APP);
        if (null != myFeature)
        {
            retVal = true;
        }
        return retVal;
    }

    public boolean isHasMobileCompletePermission()
    {
        boolean hasMobComp = false;
        hasMobComp = deviceInfo
                .isHasFeature(com.renmevan.web.api.LocalAppFeature.FeatureCodeType.MOBILE_COMPLETE);
        return hasMobComp;
    }
    
    public boolean isHasTopicsThatChangedPermissions()
    {
        boolean retVal = false;
        LocalAppFeature myFeature = deviceInfo
                .getFeature(LocalAppFeature.FeatureCodeType.MY_UPTODATE_TOPICS_THAT_CHANGED);
        if (null != myFeature)
        {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Sharing is granted per item subtype: the CONTENT_SHARE feature must list the item's subtype
     * as a settings key.
     */
    public boolean isItemSharable(ItemInfo itemInfoIn)
    {
        boolean retVal = false;
        LocalAppFeature feature = deviceInfo
                .getFeature(LocalAppFeature.FeatureCodeType.CONTENT_SHARE);
        if (feature != null && feature.getFeatureSettings() != null)
        {
            retVal = feature.getFeatureSettings().containsKey(itemInfoIn.getSubtype());
        }
        return retVal;
    }

    public boolean isPrintEnabled()
    {
        return deviceInfo
                .isHasFeature(LocalAppFeature.FeatureCodeType.PRINT_VIEW_LINK);
    }
}
