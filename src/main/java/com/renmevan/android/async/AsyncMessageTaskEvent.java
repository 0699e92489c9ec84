/*
 * Carries one state change of an async task: the context that started it, the state, a title and
 * text for dialogs, and optionally a result or an error. Receivers call isOwnerOfAsync to tell
 * whether an event belongs to them, and result and error stay null until set.
 */
package com.renmevan.android.async;

import android.content.Context;

public class AsyncMessageTaskEvent {

	private Context context;
	private final String titleOfProgressDialog;
	private final String textOfDialog;
	private Object result;
	private Object error;
	private final AsyncStateEnum state;

	public AsyncMessageTaskEvent(Context context_, AsyncStateEnum sae) {
		this(context_, sae, null, null);
	}

	public AsyncMessageTaskEvent(Context context_, AsyncStateEnum sae_,
								 String title_, String text_) {
		this.context = context_;
		this.state = sae_;
		this.titleOfProgressDialog = title_;
		this.textOfDialog = text_;
	}

	public Object getError() {
		return error;
	}

	public Object getResult() {
		return result;
	}

	public AsyncStateEnum getState() {
		return state;
	}

	public String getText() {
		return textOfDialog;
	}

	public String getTitle() {
		return this.titleOfProgressDialog;
	}

	/**
	 * Compares by reference, not with equals.
	 */
	public boolean isOwnerOfAsync(Context requestor_) {
		return this.context == requestor_;
	}

	public void setError(Object t) {
		error = t;
	}

	public void setResult(Object obj) {
		result = obj;
	}

}
