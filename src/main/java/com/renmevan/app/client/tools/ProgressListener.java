package com.renmevan.app.client.tools;

/**
 * Receives the progress of a long task such as a sync: a percentage with a message, a message
 * alone, and the end of the task.
 */
public interface ProgressListener
{
	void setProgress(int progress, String message);

	void setMessage(String message);

	void dismiss();
}
