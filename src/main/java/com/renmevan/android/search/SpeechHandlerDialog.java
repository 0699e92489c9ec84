/*
 * Listening can start from onStart, from the retry button or from a granted microphone permission,
 * and each path goes through startListening. That method checks the permission and whether a
 * recognizer exists, then builds a fresh recognizer whose Listener switches the dialog between its
 * listening, not-recognized and not-responding states. The one speechRecognizer field is shared by
 * all these paths: releaseRecognizer clears it before each new start, on dismissal and when the
 * view is destroyed. A final result hands the words to search, which records them on the
 * application, opens the results screen and closes the dialog.
 */
package com.renmevan.android.search;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.renmevan.android.UtdApplication;
import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.android.databinding.SpeechHandlerDialogBinding;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Voice search: listens with the device's speech recognizer while showing "Speak now" and what it
 * hears, then opens the search results for the spoken words (source "voice"). When nothing is
 * recognized, or the microphone or recognizer does not respond, it says so and offers to try
 * again.
 */
public class SpeechHandlerDialog extends DialogFragment {

    private SpeechHandlerDialogBinding binding;
    private SpeechRecognizer speechRecognizer;

    /**
     * Registered in a field initializer so the launcher exists before the fragment is started,
     * which registerForActivityResult requires. A refused permission shows the not-responding
     * state, and its retry button asks for the permission again.
     */
    private final ActivityResultLauncher<String> microphonePermission =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) {
                    startListening();
                } else {
                    showNotResponding();
                }
            });

    public SpeechHandlerDialog() {
    }

    /**
     * @param context the screen that shows the dialog; the dialog works with the one it is attached to
     */
    public SpeechHandlerDialog(Context context) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding lives only between onCreateView and onDestroyView, which is why the show
        // methods and callbacks check it for null.
        binding = SpeechHandlerDialogBinding.inflate(inflater, container, false);
        binding.cancelSpeech.setOnClickListener(v -> dismiss());
        binding.retrySpeech.setOnClickListener(v -> startListening());
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A recognizer kept from an earlier start is not restarted when the dialog comes back to
        // the foreground. That includes one that ended in an error, which stays until retry or
        // dismissal, so the error state stays on screen.
        if (speechRecognizer == null) {
            startListening();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Both onDismiss and onDestroyView release the recognizer, whichever comes first. The null
        // check in releaseRecognizer makes the second call do nothing.
        releaseRecognizer();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        releaseRecognizer();
        binding = null;
        super.onDestroyView();
    }

    private void startListening() {
        Context context = getContext();
        // Once the view is gone there is nothing to show states on, so the start is skipped. This
        // check is also what lets showListening use binding without its own check.
        if (context == null || binding == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Stops here, and the permission callback calls startListening again once the
            // permission is granted.
            microphonePermission.launch(Manifest.permission.RECORD_AUDIO);
            return;
        }
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            showNotResponding();
            return;
        }
        // Drops any previous recognizer so that a retry never leaves two running, each sending
        // callbacks to its own Listener.
        releaseRecognizer();
        showListening();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        speechRecognizer.setRecognitionListener(new Listener());
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        // Partial results arrive through onPartialResults, which shows the words as they are
        // heard.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        speechRecognizer.startListening(intent);
    }

    private void releaseRecognizer() {
        if (speechRecognizer != null) {
            // The listener is detached before cancel and destroy, so the released recognizer
            // cannot change the dialog's state afterwards.
            speechRecognizer.setRecognitionListener(null);
            speechRecognizer.cancel();
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
    }

    private void showListening() {
        binding.speakNow.setVisibility(View.VISIBLE);
        binding.recognitionView.setVisibility(View.VISIBLE);
        binding.spokenMessage.setText("");
        binding.errorNotRecognized.setVisibility(View.GONE);
        binding.notResponsing.setVisibility(View.GONE);
        binding.retrySpeech.setVisibility(View.GONE);
    }

    private void showNotRecognized() {
        if (binding == null) {
            return;
        }
        binding.speakNow.setVisibility(View.GONE);
        binding.recognitionView.setVisibility(View.GONE);
        binding.errorNotRecognized.setVisibility(View.VISIBLE);
        binding.notResponsing.setVisibility(View.GONE);
        binding.retrySpeech.setVisibility(View.VISIBLE);
    }

    private void showNotResponding() {
        if (binding == null) {
            return;
        }
        binding.speakNow.setVisibility(View.GONE);
        binding.recognitionView.setVisibility(View.GONE);
        binding.errorNotRecognized.setVisibility(View.GONE);
        binding.notResponsing.setVisibility(View.VISIBLE);
        binding.retrySpeech.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the results for what was said.
     */
    private void search(String query) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        UtdApplication application = UtdApplication.getApplication();
        if (application != null) {
            // The spoken query is stored as the application's current search term before the
            // results screen opens.
            application.searchTerm = query;
        }
        activity.startActivity(SearchResultsActivity.createIntentWithBundle(activity, query,
                TopicViewIntentWrapper.Source.voice.name()));
        // Results arrive asynchronously and may come after the fragment's state is saved; a plain
        // dismiss would then throw.
        dismissAllowingStateLoss();
    }

    /**
     * Returns the first candidate, or null when the bundle is null or the list is null or empty.
     */
    private static String firstResult(Bundle results) {
        ArrayList<String> matches = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return matches == null || matches.isEmpty() ? null : matches.get(0);
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            // No match and speech timeout both mean the recognizer worked but heard nothing
            // usable, so these two show "not recognized". Any other error code counts as the
            // recognizer not responding.
            if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                showNotRecognized();
            } else {
                showNotResponding();
            }
        }

        @Override
        public void onResults(Bundle results) {
            String query = firstResult(results);
            // A result made only of whitespace, such as "  ", is treated as nothing recognized
            // rather than searched.
            if (query == null || query.trim().isEmpty()) {
                showNotRecognized();
            } else {
                if (binding != null) {
                    binding.spokenMessage.setText(query);
                }
                search(query);
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            String partial = firstResult(partialResults);
            if (partial != null && binding != null) {
                binding.spokenMessage.setText(partial);
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
