/*
 * Shows a text resource, or HTML from the intent, after loading it on a background task. exec
 * picks the source, and the task's onSuccess sets the title from the full markup. The callback's
 * didFinishSuccess then calls onSuccessLoad, which keeps only the body contents before handing
 * them to the inherited loadHtml. Unlike its base class, it reloads on every onStart.
 */
package com.renmevan.android.content;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.tools.AndroidResourceLoader;
import com.renmevan.tools.StringTool;
import com.renmevan.web.exceptions.UtdRuntimeException;

public class ViewResourceActivity extends ViewHtmlAssetActivity {

    @Override
    protected void attemptToAssignTitleFromHTMLIfMissing(String html) {
        //Try to read title from html and set if title is default (app name) or empty
        String title="";
        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null) {
            title = actionBar.getTitle().toString();
        }
        if(StringTool.isEmpty(title) || title.equals(resources.getString(R.string.app_name))) {
            String sectionName="<title>";
            String t= StringTool.getSection(html,  sectionName, "</title>");
            if (!StringTool.isEmpty(t)) {
                getSupportActionBar().setTitle(t.trim());
            }
        }
    }

    @Override
    protected void loadData() {
        LoadTask task = new LoadTask(this);
        task.setMessageProcessor(getMessageProcessor());
        // Only success is handled; the result is the HTML string returned by exec.
        task.addCallBack(new AsyncMessageTaskCallBack() {

            @Override
            public void didStart(AsyncMessageTaskEvent asyncMessageTaskEvent) {

            }

            @Override
            public void didFinishSuccess(AsyncMessageTaskEvent asyncMessageTaskEvent) {
                String html = (String) asyncMessageTaskEvent.getResult();
                onSuccessLoad(html);
            }

            @Override
            public void didShowProgress(AsyncMessageTaskEvent asyncMessageTaskEvent) {

            }

            @Override
            public void didFinishFailure(AsyncMessageTaskEvent asyncMessageTaskEvent) {

            }
        });
        task.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads on every start, overriding the base rule of loading only once.
     */
    @Override
    protected boolean shouldLoadData() {
        return true;
    }

    /**
     * Keeps only what lies between <body> and </body>, trimmed; for example, '<html><body> Hi
     * </body></html>' gives 'Hi'. Without a non-empty body section, the whole string is shown.
     */
    public void onSuccessLoad(String html) {
        String bodyTag = "<body>";
        String sect = StringTool.getSection(html, bodyTag, "</body>");
        if (!StringTool.isEmpty(sect)) {
            html = sect.trim();
        }
        loadHtml(html);
    }

    class LoadTask extends AsyncMessageTask2<Void, String> {

        public LoadTask(Context context) {
            super(context, R.string.loading);
        }

        @Override
        public String exec(Void... params) {
            String resource = getIntent().getStringExtra("resource");
            // With no resource extra and no html extra, this stays as 'Resource 'null' not found.'
            String html = "Resource '" + resource + "' not found.";
            String htmlState = getIntent().getStringExtra("html");
            if (resource != null) {
                if("CONTENT".equals(getIntent().getStringExtra("CSS_ASSET"))) {
                    // Sets the activity's content stylesheet flag when CSS_ASSET is CONTENT.
                    isAddContentCss = true;
                }
                try {
                    // Asks the client for the resource first; on UtdRuntimeException, it is read
                    // from the app's own assets instead.
                    html = utdClient.getTextResource(resource);
                } catch (UtdRuntimeException uxx) {
                    //Fall back to the bundled Android assets
                    html = new AndroidResourceLoader(ViewResourceActivity.this).getResource(resource);
                }
            } else if (!StringTool.isEmpty(htmlState)) {
                html = htmlState;
            }
            return html;
        }

        @Override
        public void onSuccess(String  resource) {
            attemptToAssignTitleFromHTMLIfMissing(resource);
            super.onSuccess(resource);
        }

    }
}
