package com.renmevan.app.client.tools;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Writes the progress of a task without a screen (background syncs) to the log.
 */
public class LoggingProgressListener implements ProgressListener
{
	private static Log log = LogFactory.getLog(LoggingProgressListener.class);

	private final String task;

	public LoggingProgressListener(String task)
	{
		this.task = task;
	}

	@Override
	public void setProgress(int progress, String message)
	{
		log.info(task + ": " + progress + "% " + (message == null ? "" : message));
	}

	@Override
	public void setMessage(String message)
	{
		log.info(task + ": " + message);
	}

	@Override
	public void dismiss()
	{
		log.info(task + ": done");
	}
}
