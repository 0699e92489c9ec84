/*
 * Stand-in for SpeechRecognitionView (com.github.zagum:SpeechRecognitionView, JitPack only), which no
 * registry reachable here serves. Written from this app's use only: a View type in
 * databinding/SpeechHandlerDialogBinding, inflated from a layout. It draws nothing of its own.
 */
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecognitionProgressView extends View {

	public RecognitionProgressView(Context context) {
		super(context);
	}

	public RecognitionProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
