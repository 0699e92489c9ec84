/*
 * Keeps the in-app feedback prompt state for the current device's UtdId in Settings, and decides
 * whether to show the prompt. The topic-view count and the viewed flag are stored as strings under
 * keys made of a fixed prefix plus that UtdId. shouldShowInAppFeedbackNow runs its checks in
 * order: network and version argument, a server-supplied target version, at least 10 topic views,
 * then whether the prompt was already seen.
 */
package com.renmevan.android.client;

import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.web.api.ApplicationVersion;
import com.renmevan.web.api.DeviceInfo;

public final class InAppFeedbackSettingsInterface
{
    private static final String NUMBER_OF_TOPIC_VIEWS_SETTINGS_KEY_PREFIX = "NUMBER_OF_TOPIC_VIEWS_PREFIX_KEY_";
    private static final String HAS_VIEWED_IN_APP_FEEDBACK_PROMPT_SETTINGS_KEY_PREFIX = "HAS_VIEWED_IN_APP_FEEDBACK_PROMPT_KEY_";

    /**
     * Returns 0 when the key is absent or holds text that is not an integer.
     */
    public static int getNumberOfTopicsViewed()
    {
        int retVal = 0;
        // The key includes the UtdId, so each ID has its own counter.
        String settingsKey = NUMBER_OF_TOPIC_VIEWS_SETTINGS_KEY_PREFIX + UtdClient.getInstance().getDeviceInfo().getUtdId();
        String retrieved = Settings.getInstance()
                                   .getString( settingsKey );
        if ( retrieved != null )
        {
            try
            {
                retVal = Integer.parseInt( retrieved );
            }
            catch ( NumberFormatException e )
            {
                // Fall-through
            }
        }
        return retVal;
    }

    public static boolean hasViewedInAppFeedbackPrompt()
    {
        boolean retVal = false;
        String settingsKey = HAS_VIEWED_IN_APP_FEEDBACK_PROMPT_SETTINGS_KEY_PREFIX + UtdClient.getInstance().getDeviceInfo().getUtdId();
        String retrieved = Settings.getInstance()
                                   .getString( settingsKey );
        // Only the exact string "true" counts; any other stored value reads as false.
        if ( "true".equals( retrieved ) )
        {
            retVal = true;
        }
        return retVal;
    }

    public static void setHasViewedInAppFeedbackPrompt( boolean hasViewedInAppFeedbackPrompt )
    {
        String settingsKey = HAS_VIEWED_IN_APP_FEEDBACK_PROMPT_SETTINGS_KEY_PREFIX + UtdClient.getInstance().getDeviceInfo().getUtdId();
        if ( hasViewedInAppFeedbackPrompt )
        {
            Settings.getInstance()
                    .put( settingsKey, "true" );
        }
        else
        {
            // Clearing removes the key instead of storing "false"; the getter treats both the
            // same.
            Settings.getInstance()
            .remove( settingsKey );
        }
    }

    public static void setNumberOfTopicsViewedForCurrentUser( int numberOfTopicsViewed )
    {
        String settingsKey = NUMBER_OF_TOPIC_VIEWS_SETTINGS_KEY_PREFIX + UtdClient.getInstance().getDeviceInfo().getUtdId();
        // Zero or a negative count removes the key, so setting -3 makes the getter return 0.
        if ( numberOfTopicsViewed > 0 )
        {
            Settings.getInstance()
                    .put( settingsKey, Integer.toString( numberOfTopicsViewed ) );
        }
        else
        {
            Settings.getInstance()
                    .remove( settingsKey );
        }
    }
    
    public static boolean shouldShowInAppFeedbackNow( ApplicationVersion wvApplicationVersion )
    {
        // Offline or with no version, this returns false before reading any settings.
        if ( !UtdClient.getInstance().getNetworkState().isOnline()
                || wvApplicationVersion == null )
        {
            return false;
        }
        
        // Determine if the user is actually supposed to see the message based on the utd webservice optional client 'variable'
        Object targetVersionTest = UtdClient.getInstance().getDeviceInfo().getClientParameter( DeviceInfo.ClientParameter.IN_APP_FEEDBACK_PROMPT_TARGET_VERSION.name() );
        if ( targetVersionTest == null 
                || !( targetVersionTest instanceof String ) )
        {
            return false;
        }
        
        // See if we got a valid ApplicationVersion back
        ApplicationVersion avPromptsTarget = null;
        // A target string that fails to parse leaves this null for the comparison below.
        try
        {
            avPromptsTarget = new ApplicationVersion(  (String)targetVersionTest );
        }
        catch ( Exception e )
        {
            // Do nothing
        }
        if ( !( wvApplicationVersion.equals( avPromptsTarget ) ) )
        {
            return false;
        }
        
        // See if there are enough topic views for the user to see the message
        int targetNumTopics = 10;
        int userNumTopics = getNumberOfTopicsViewed();
        if ( userNumTopics < targetNumTopics )
        {
            return false;
        }
        
        // See if the user has perhaps already been shown the message so we don't spam the user
        if ( hasViewedInAppFeedbackPrompt() )
        {
            return false;
        }
        
        return true;
    }
}
