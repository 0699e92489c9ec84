/*
 * Posts letters to the editor to the server through the REST client of the shared UtdClient
 * instance. It holds no state, so init and destroy only log.
 */
package com.renmevan.app.client.services;

import com.renmevan.app.client.ServiceBase;
import com.renmevan.app.client.UtdClient;
import com.renmevan.web.api.feedback.FeedbackPostRequest;
import com.renmevan.web.api.feedback.LetterToEditor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Feedback/lteservice - Our service to post feedback and LTEs
 */
public class FeedbackService implements ServiceBase
{
    protected transient Log log = LogFactory.getLog(getClass());

    public FeedbackService()
    {
    }

    @Override
    public void destroy()
    {
        log.info("FeedbackService destroy."); //$NON-NLS-1$
    }

    @Override
    public void init()
    {
        log.info("FeedbackService init."); //$NON-NLS-1$
    }

   /**
	 * Upload a letter to the editor
	 *
	 * @param lte
	 */
	public void sendLte(LetterToEditor lte)
	{
        // The success line is logged only if performRequest returns; any exception it throws
        // reaches the caller.
        FeedbackPostRequest request = new FeedbackPostRequest(lte);
        UtdClient.getInstance().getUtdRestClient().performRequest(request);
        log.info("Uploaded letter to editor."); //$NON-NLS-1$

	}
}
