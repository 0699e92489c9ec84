/*
 * Shows one or more article abstracts as HTML. loadData starts a LoadCitationTask whose exec reads
 * the abstract IDs, topic, language, referer and subtitle from the launching intent. It fetches
 * the abstract bundles, builds one HTML page under a combined subtitle, and logs a view event for
 * each abstract. The result travels in a SuccessCitationLoadEvent to loadCitationTaskCallBack,
 * which passes its HTML to the inherited loadHtml. A communication failure becomes an error page
 * instead, while a failure reported through onError is shown as a dialog whose dismissal closes
 * the activity.
 */
package com.renmevan.android.content;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.renmevan.android.R;
import com.renmevan.android.UtdApplication;
import com.renmevan.android.UtdExceptionHandler;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.android.html.AbstractHtmlBuilder;
import com.renmevan.android.tools.AndroidResourceLoader;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.util.EventUtil;
import com.renmevan.app.client.UtdClient;
import com.renmevan.tools.JsonTool;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.content.AbstractBundle;
import com.renmevan.web.api.content.AbstractInfo;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.api.content.TopicInfo;
import com.renmevan.web.exceptions.UtdCommunicationException;

import java.util.List;

/**
 * Relies on ViewHtmlAssetActivity to call loadData from onStart only while no page has been
 * loaded, since shouldLoadData is not overridden here.
 */
public class ViewCitationActivity extends ViewHtmlAssetActivity {

    /**
     * Receives the task's outcome; start and progress notifications are ignored.
     */
    private AsyncMessageTaskCallBack loadCitationTaskCallBack = new AsyncMessageTaskCallBack() {
        @Override
        public void didStart(AsyncMessageTaskEvent asyncMessageTaskEvent) {
        }

        @Override
        public void didFinishSuccess(AsyncMessageTaskEvent asyncMessageTaskEvent) {
            // The cast holds because LoadCitationTask.exec returns a SuccessCitationLoadEvent on
            // both its normal path and its error-page path.
            ViewCitationActivity.SuccessCitationLoadEvent loadCitationResponse = (ViewCitationActivity.SuccessCitationLoadEvent) asyncMessageTaskEvent.getResult();
            loadHtml(loadCitationResponse.html);
        }

        @Override
        public void didShowProgress(AsyncMessageTaskEvent asyncMessageTaskEvent) {

        }

        @Override
        public void didFinishFailure(AsyncMessageTaskEvent asyncMessageTaskEvent) {
            // This is the throwable that onError stored in a FailureCitationLoadEvent.
            Throwable t = (Throwable) asyncMessageTaskEvent.getError();

            // Dismissing the error dialog finishes this activity and plays the slide transition.
            DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                    AnimationMethods.slideAnimationToTheRightFromTheLeft(ViewCitationActivity.this);
                }
            };

            Log.w(ViewCitationActivity.class.getSimpleName(), t);
            // UtdClient turns the throwable into a message bundle, UtdExceptionHandler builds the
            // dialog from it, and DialogFactory shows it; any exception along the way is only
            // logged, which leaves the activity open without a dialog.
            try {
                MessageBundle messageBundle;
                UtdClient utdClient = UtdClient.getInstance();
                messageBundle = utdClient.createMessageBundle(t);
                UtdExceptionHandler utdExceptionHandler = new UtdExceptionHandler(ViewCitationActivity.this);
                Dialog errorDialog = utdExceptionHandler.getDialog(messageBundle);
                errorDialog.setOnDismissListener(dismissListener);
                DialogFactory.showDialog(ViewCitationActivity.this, errorDialog);
            } catch (Exception e) {
                Log.e(ViewCitationActivity.class.getSimpleName(), "Error displaying error message", e);
            } finally {
                Log.d(ViewCitationActivity.class.getSimpleName(), "onError end.");
            }
        }
    };

    /**
     * Citations are always reported to the base class as current content.
     */
    @Override
    protected ContentStatus getAssetContentStatus() {
        return ContentStatus.CURRENT;
    }

    /**
     * A stale reload reuses the launching intent, so the same abstract IDs and extras are
     * requested again.
     */
    @Override
    protected Intent getStaleReloadIntent() {
        return getIntent();
    }

    @Override
    protected void loadData() {
        LoadCitationTask task = new LoadCitationTask(this);

        // The processor and the callback are attached before execute, so they are in place when
        // the task reports.
        task.setMessageProcessor(getMessageProcessor());
        task.addCallBack(loadCitationTaskCallBack);
        task.execute();
    }

    /**
     * Carries the built HTML from exec to didFinishSuccess; the field is package-private and is
     * set directly.
     */
    public class SuccessCitationLoadEvent {
        String html;
    }

    /**
     * Wraps a task error in the ERROR state so that the failure callback can read it with
     * getError.
     */
    public class FailureCitationLoadEvent extends AsyncMessageTaskEvent {
        public FailureCitationLoadEvent(Context context, AsyncStateEnum asyncStateEnum) {
            super(context, asyncStateEnum);
        }
    }

    private class LoadCitationTask extends AsyncMessageTask2<Void, SuccessCitationLoadEvent> {
        @Override
        protected SuccessCitationLoadEvent exec(Void... voids) {
            // Every input comes from an intent extra; a missing string extra reads as null.
            String abstractIds[] = getIntent().getStringArrayExtra("abstractIds");
            String topicId = getIntent().getStringExtra("topicId");
            String languageCode = getIntent().getStringExtra("languageCode");
            String referer = getIntent().getStringExtra("referer");
            String subTitle = getIntent().getStringExtra("subTitle");


            String html;
            try {
                // Fetches every requested abstract for the given topic and language with a single
                // service call.
                List<AbstractBundle> abstractBundles = utdClient.getContentService().getAbstractBundles(abstractIds, topicId, languageCode);


                // Builds the subtitle by appending each non-empty topic title, the first after ':
                // ' and later ones after ', ', skipping a title equal to the one just added. Only
                // consecutive repeats are skipped: subtitle 'Refs' with titles A, A, B, A gives
                // 'Refs: A, B, A'.
                boolean isFirst = true;
                // Holds the last title appended.
                String temp = "";
                for (AbstractBundle abstractBundle : abstractBundles) {
                    AbstractInfo ai = abstractBundle.getAbstractInfo();

                    if (ai != null) {
                        String topicTitle = ai.getTopicTitle();
                        if (topicTitle != null && topicTitle.length() > 0) {
                            if (isFirst) {
                                subTitle += ": " + topicTitle;
                                isFirst = false;
                            } else if (!topicTitle.equals(temp)) {
                                subTitle += ", " + topicTitle;
                            } else {
                                continue;
                            }

                            temp = topicTitle;
                        }
                    }
                }

                // The builder gets the finished subtitle and the app's current content text size.
                AbstractHtmlBuilder abstractHtmlBuilder = new AbstractHtmlBuilder(new AndroidResourceLoader(ViewCitationActivity.this), subTitle, UtdApplication.getContentTextSize());
                for (com.renmevan.web.api.content.AbstractBundle abstractBundle : abstractBundles) {
                    // Bundles are added in list order, and each one logs its own ABSTRACT_VIEW
                    // event plus a generic analytics report.
                    abstractHtmlBuilder.addAbstract(abstractBundle);
                    // The tocInfo extra is parsed as JSON on every iteration; when it yields a
                    // TopicInfo, the event is created with it, otherwise without topic context.
                    TopicInfo topicInfo = JsonTool.fromJson(getIntent().getStringExtra("tocInfo"), TopicInfo.class);


                    Event event;
                    if (topicInfo != null) {
                        event = utdClient.getEventService().newEvent(EventType.ABSTRACT_VIEW, topicInfo);
                    } else {
                        event = utdClient.getEventService().newEvent(EventType.ABSTRACT_VIEW);
                    }
                    // PMID and selection number are added only when the bundle carries abstract
                    // info.
                    if (abstractBundle.getAbstractInfo() != null) {
                        event.addEventField(EventField.PMID, abstractBundle.getAbstractInfo().getPmid());
                        event.addEventField(EventField.SELECTION_CHOICE, abstractBundle.getAbstractInfo().getNumber());
                    }
                    event.addEventField(EventField.CUSTOMER_REFERED_BY, referer);
                    // Views referred from NLP_SEARCH also copy the topic, version, section, search
                    // term, status and search info extras into the event and add NLP usage data.
                    if("NLP_SEARCH".equals(referer)) {
                        event.addEventField(EventField.TOPIC_ID, getIntent().getStringExtra("topicId"));
                        event.addEventField(EventField.TOPIC_VERSION, getIntent().getStringExtra("topic_version"));
                        event.addEventField(EventField.SECTION, getIntent().getStringExtra("section"));
                        event.addEventField(EventField.SECTION_VALUE, getIntent().getStringExtra("section_id"));
                        event.addEventField(EventField.SEARCH_TERM, getIntent().getStringExtra("search_term"));
                        event.addEventField(EventField.STATUS, getIntent().getStringExtra("status"));
                        event.addEventField(EventField.SEARCH_INFO, getIntent().getStringExtra("search_info"));
                        EventUtil.Companion.addNlpUsageToEvent(event);
                    }
                    EventUtil.Companion.logEvent(event);
                    FirebaseAnalyticEvents.reportGenericEvent("TOPIC", "ABSTRACT", "");
                }
                // Reached only after every bundle was added and logged; the built document becomes
                // the page text.
                html = abstractHtmlBuilder.build().toString();
            } catch (UtdCommunicationException utc) {
                MessageBundle m = utc.getMessageBundle();
                if (m != null) {
                    String msg = m.getMessage();

                    // A trailing parenthesised part is cut off together with the character before
                    // it. For 'Lookup failed (code 7)', '(' is at index 14, so substring(0, 13)
                    // gives 'Lookup failed'. The '> 0' check keeps a message that starts with '('
                    // whole.
                    if (msg.endsWith(")") && msg.lastIndexOf("(") > 0) {
                        msg = msg.substring(0, msg.lastIndexOf("(") - 1);
                    }

                    html = "<h1>Abstract Unavailable</h1><h2>" + m.getTitle() + "</h2><p>" + msg + "</p>";
                } else {
                    // Without a message bundle, the exception's own message is used as the page
                    // text.
                    html = utc.getMessage();
                }
            }

            // The normal path and the error-page path both end here with a result, so
            // didFinishSuccess handles them alike.
            ViewCitationActivity.SuccessCitationLoadEvent event = new ViewCitationActivity.SuccessCitationLoadEvent();
            event.html = html;

            return event;
        }

        @Override
        protected void onSuccess(SuccessCitationLoadEvent successCitationLoadEvent) {

            super.onSuccess(successCitationLoadEvent);
        }

        /**
         * Wraps the throwable in a FailureCitationLoadEvent so that didFinishFailure can retrieve
         * it with getError.
         */
        @Override
        protected void onError(Throwable throwable) {
            ViewCitationActivity.FailureCitationLoadEvent event = new ViewCitationActivity.FailureCitationLoadEvent(ViewCitationActivity.this, AsyncStateEnum.ERROR);

            event.setError(throwable);
            super.onError(event);
        }

        /**
         * The base task receives the loading string resource.
         */
        public LoadCitationTask(Context context) {
            super(context, R.string.loading);
        }
    }
}
