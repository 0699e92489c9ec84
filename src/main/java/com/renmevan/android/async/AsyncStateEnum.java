/*
 * States carried by an AsyncMessageTaskEvent; SUCCESS or ERROR ends a task.
 */
package com.renmevan.android.async;

public enum AsyncStateEnum {
  STARTED, SHOW_PROGRESS, UPDATE_PROGRESS, SUCCESS, ERROR
}
