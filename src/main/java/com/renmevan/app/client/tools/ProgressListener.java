package com.renmevan.app.client.tools;

/**
 * Receives the progress of a long task such as a sync: a percentage with a message, a message
 * alone, and the end of the task.
 */
public interface ProgressListener
{
	void setProgress(int progress, String message);

	/**
	 * A percentage without a new message.
	 */
	default void setProgress(int progress)
	{
		setProgress(progress, null);
	}

	void setMessage(String message);

	void dismiss();
}
