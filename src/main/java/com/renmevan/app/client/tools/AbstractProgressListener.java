package com.renmevan.app.client.tools;

/**
 * A ProgressListener that ignores every call; subclasses override only what they show.
 */
public abstract class AbstractProgressListener implements ProgressListener
{
	public AbstractProgressListener()
	{
	}

	@Override
	public void setProgress(int progress, String message)
	{
	}

	@Override
	public void setMessage(String message)
	{
	}

	@Override
	public void dismiss()
	{
	}
}
