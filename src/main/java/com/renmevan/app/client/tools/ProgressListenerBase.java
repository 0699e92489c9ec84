package com.renmevan.app.client.tools;

/**
 * Keeps the title, message, progress and maximum of a task and calls display() after each
 * change, so that a subclass only has to show the current values.
 */
public abstract class ProgressListenerBase implements ProgressListener
{
	private final String title;
	private String message;
	private int progress;
	private int max = 100;

	protected ProgressListenerBase(String title)
	{
		this.title = title;
	}

	/**
	 * Shows the current title, message and progress.
	 */
	public abstract void display();

	@Override
	public void setProgress(int progress, String message)
	{
		this.progress = Math.max(0, Math.min(progress, max));
		if (message != null)
			this.message = message;
		display();
	}

	@Override
	public void setMessage(String message)
	{
		this.message = message;
		display();
	}

	/**
	 * Moves the progress on by the given amount (e.g. bytes copied since the last call).
	 */
	public void addProgress(int increment)
	{
		setProgress(progress + increment, null);
	}

	public void setMax(int max)
	{
		this.max = max;
	}

	public String getMessage()
	{
		return message;
	}

	public int getProgress()
	{
		return progress;
	}

	public String getTitle()
	{
		return title;
	}
}
