/*
 * Keeps a back-history of topic views: the topic on screen is held in currentTopic, outside the
 * stack, and each accepted push moves the previous current topic onto the stack. popTopic reverses
 * that by making the popped entry current, while repeat views of the same topic and language are
 * merged rather than pushed.
 */
package com.renmevan.android.provider;

import android.util.Log;

import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.content.TopicBundle;

import java.util.Stack;

public class TopicStack extends Stack<TopicViewIntentWrapper> {

    private TopicViewIntentWrapper currentTopic;
    private TopicBundle topicBundle = null;
    private static final String TAG = "TopicStack";

    public TopicStack() {
    }

    @Override
    public void clear() {
        super.clear();
        currentTopic = null;
        topicBundle = null;
    }

    public TopicViewIntentWrapper getCurrentTopic() {
        return this.currentTopic;
    }

    public TopicBundle getTopicBundle() {
        return topicBundle;
    }

    public void setTopicBundle(TopicBundle topicBundle) {
        this.topicBundle = topicBundle;
    }

    /**
     * Depends only on the current topic and bundle, not on stacked entries; with either one null
     * the hash is 0.
     */
    @Override
    public int hashCode() {
        if (currentTopic != null && topicBundle != null)
            return currentTopic.hashCode() * topicBundle.hashCode();
        else
            return 0;
    }

    public TopicViewIntentWrapper popTopic() {
        Log.d(TAG,"STACK: popTopic " );
        TopicViewIntentWrapper topic = null;
        // On an empty stack the current topic is dropped too, so the next push stacks nothing
        // behind the new topic.
        if (super.size() == 0) {
            //empty stack
            topic = null;
            currentTopic = null;
        } else {
            //non-empty stack: pop and make the popped topic the current one
            topic = super.pop();
            currentTopic = topic;
        }
        return topic;
    }

    /**
     * Discards the top history entry while leaving the topic on screen unchanged; an empty stack
     * is left alone.
     */
    public void popTopicPreserveCurrent() {
        Log.d(TAG,"STACK: popTopicPreserveCurrent " );
        if (super.size() == 0) {
            // this case doesnot matter show just return
            return;
        } else {
            super.pop();
        }

    }

    public boolean pushTopic(TopicViewIntentWrapper topic) {
        boolean pushed = true;
        boolean isSameTopic = false;

        // Same topic means equal ids and a content language LocalAppLanguage treats as the same;
        // once a current topic exists, topic and its id must be non-null.
        if (currentTopic != null && topic.getTopicId().equals(currentTopic.getTopicId()) && LocalAppLanguage.isSameContentLanguage(topic.getLanguageCode(), currentTopic.getLanguageCode())){
            isSameTopic = true;
        }

        if(isSameTopic){
            // Carries the profile-events-logged flag over, so re-showing the same topic keeps that
            // state.
            topic.setHasLoggedProfileEvents(currentTopic.isHasLoggedProfileEvents());
        }


        if (isSameTopic) {

            //remove duplicates of the same topic with the same text scroll position
            if (topic.getViewState() == currentTopic.getViewState()&&
                    topic.getViewState() == TopicViewIntentWrapper.ViewState.text &&
                    topic.getTextScrollPercentage() == currentTopic.getTextScrollPercentage()) {
                // Same topic in text view at an identical scroll percentage: nothing changes and
                // false is returned.
                pushed = false;

                //remove duplicates of the same topic outline
            } else if (topic.getViewState() == currentTopic.getViewState()&&
                    topic.getViewState() == TopicViewIntentWrapper.ViewState.outline) {
                // A second outline view of the same topic is dropped whatever its scroll position.
                pushed = false;
            } else {
                    //remember outline scroll position
                    if (currentTopic.getOutlineScrollPercentage() > 0.0f) {
                        // E.g. moving from the outline at 0.4 to text gives the new entry outline
                        // position 0.4; a position of 0 is not copied.
                        topic.setOutlineScrollPercentage(currentTopic.getOutlineScrollPercentage());
                    }
            }
        }


        if (pushed) {

            if (currentTopic != null) {
				Log.d(TAG,"STACK: pushTopic previous" +  currentTopic.getTopicId() );
            }
			Log.d(TAG,"STACK: pushTopic new current "+  topic.getTopicId() );
            //push current topic intent wrapper
            if(currentTopic != null) {
                // The previous current topic becomes the top of the history; on the first push
                // nothing is stacked.
                super.push(currentTopic);
            }
            //then make new topic the current
            currentTopic = topic;
        }

        return pushed;
    }

}
