package com.renmevan.android.content.terms_of_use;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.renmevan.android.R;
import com.renmevan.android.databinding.FragmentDialogTermsOfUseBinding;
import com.renmevan.android.tools.AndroidResourceLoader;

/**
 * The terms of use to accept before using the app (layout fragment_dialog_terms_of_use): the
 * licence text (asset uptodate-sla.html), a link to the full terms on the web, and an Accept
 * button. It cannot be dismissed otherwise. Accepting sends the fragment result
 * TERMS_OF_USE_ACCEPTED_KEY to the host screen, which records the acceptance.
 */
public class TermsOfUseFragmentDialog extends DialogFragment {

    public static final String TERMS_OF_USE_ACCEPTED_KEY = "TERMS_OF_USE_ACCEPTED_KEY";
    private static final String TERMS_ASSET = "uptodate-sla.html";

    private static boolean showing;

    public static TermsOfUseFragmentDialog getInstance() {
        return new TermsOfUseFragmentDialog();
    }

    /**
     * Whether a terms dialog is on screen, so a second one is not stacked on it.
     */
    public static boolean isTermsOfUseShowing() {
        return showing;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentDialogTermsOfUseBinding binding = FragmentDialogTermsOfUseBinding.inflate(inflater, container, false);
        String terms = new AndroidResourceLoader(requireActivity()).getResource(TERMS_ASSET);
        binding.termsOfUseText.setText(HtmlCompat.fromHtml(terms, HtmlCompat.FROM_HTML_MODE_COMPACT));
        binding.termsOfUseText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.termsOfUseAdditionalLink.setText(R.string.terms_of_use);
        binding.termsOfUseAdditionalLink.setOnClickListener(v -> startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_external_link)))));
        binding.acceptTermsOfUseButton.setOnClickListener(v -> {
            getParentFragmentManager().setFragmentResult(TERMS_OF_USE_ACCEPTED_KEY, new Bundle());
            dismiss();
        });
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        showing = true;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        showing = false;
        super.onDismiss(dialog);
    }
}
