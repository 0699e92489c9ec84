/*
 * Shows suggestions in a RecyclerView, one inflated row per item. swapData replaces the list and
 * redraws it. onBindViewHolder fills each row with the HTML-decoded body, resets what a recycled
 * row may have shown, sets the group gap and then hands the row to the bind callback for styling.
 * Taps go to the Listener with the item found at the row's current position in the same list.
 */
package com.renmevan.android.ui.floatingsearchview.suggestions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevan.android.databinding.SearchSuggestionItemBinding;
import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion;
import com.renmevan.android.ui.floatingsearchview.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the search bar's suggestion list (layout search_suggestion_item). The screen styles
 * each row through OnBindSuggestionCallback; a tap on a row or on its right icon is reported to
 * the Listener.
 */
public class SearchSuggestionsAdapter extends RecyclerView.Adapter<SearchSuggestionsAdapter.SearchSuggestionViewHolder> {

    /**
     * Lets the screen set a row's icons and text colour for its kind of suggestion. The trailing
     * icon is the row's secondary icon; it starts hidden.
     */
    public interface OnBindSuggestionCallback {
        /**
         * Called on every bind after the adapter has reset the row, so whatever it sets wins and
         * anything it leaves alone stays reset.
         */
        void onBindSuggestion(View suggestionView, ImageView leftIcon, ImageView rightIcon,
                              TextView textView, SearchSuggestion item, int itemPosition,
                              ImageView trailingIconImageView);
    }

    public interface Listener {
        void onItemSelected(SearchSuggestion item, int position);

        /**
         * The right icon (enabled only on plain suggestions) copies the suggestion into the
         * search text.
         */
        void onMoveItemToSearchClicked(SearchSuggestion item);
    }

    private final Context context;
    private final Listener listener;
    /**
     * swapData copies the caller's items in, so later changes to the caller's own list are not
     * seen here.
     */
    private final List<SearchSuggestion> suggestions = new ArrayList<>();
    private OnBindSuggestionCallback onBindSuggestionCallback;
    /**
     * -1 means no colour was set, so the layout's own text colour stays.
     */
    private int textColor = -1;

    public SearchSuggestionsAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null list leaves the adapter empty.
     */
    public void swapData(List<? extends SearchSuggestion> searchSuggestions) {
        suggestions.clear();
        if (searchSuggestions != null) {
            suggestions.addAll(searchSuggestions);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; edits made through it show only after a notify
     * call.
     */
    public List<SearchSuggestion> getDataSet() {
        return suggestions;
    }

    public void setOnBindSuggestionCallback(OnBindSuggestionCallback callback) {
        this.onBindSuggestionCallback = callback;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @NonNull
    @Override
    public SearchSuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        SearchSuggestionItemBinding binding = SearchSuggestionItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new SearchSuggestionViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchSuggestionViewHolder holder, int position) {
        final SearchSuggestion item = suggestions.get(position);
        SearchSuggestionItemBinding binding = holder.binding;

        // A null body shows as empty text; compact mode separates block elements with a single
        // line break.
        binding.body.setText(HtmlCompat.fromHtml(item.getBody() == null ? "" : item.getBody(), HtmlCompat.FROM_HTML_MODE_COMPACT));
        if (textColor != -1) {
            binding.body.setTextColor(textColor);
        }
        // Rows are recycled, so these are hidden on every bind; the callback may show them again.
        binding.suggestionsTextView.setVisibility(View.GONE);
        binding.leftSecondaryIcon.setVisibility(View.GONE);
        // A gap separates one kind of suggestion from the next.
        int top = item.isFirst() && position > 0 ? Util.dpToPx(12) : 0;
        View row = binding.getRoot();
        // The top is set on every bind so a recycled row loses an earlier gap. For example, a
        // group's first item at position 3 on a density-2 screen gets (int)(12 × 2 + 0.5) = 24 px,
        // and the item at position 0 gets none.
        row.setPadding(row.getPaddingLeft(), top, row.getPaddingRight(), row.getPaddingBottom());

        if (onBindSuggestionCallback != null) {
            onBindSuggestionCallback.onBindSuggestion(row, binding.leftIcon, binding.rightIcon,
                    binding.body, item, position, binding.leftSecondaryIcon);
        }

        // The position is read at tap time because items may move without a rebind; NO_POSITION
        // drops the tap on a row being removed.
        row.setOnClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemSelected(suggestions.get(adapterPosition), adapterPosition);
            }
        });
        binding.rightIcon.setOnClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            // The bind callback decides whether this icon is enabled.
            if (listener != null && v.isEnabled() && adapterPosition != RecyclerView.NO_POSITION) {
                listener.onMoveItemToSearchClicked(suggestions.get(adapterPosition));
            }
        });
    }

    static class SearchSuggestionViewHolder extends RecyclerView.ViewHolder {
        final SearchSuggestionItemBinding binding;

        SearchSuggestionViewHolder(SearchSuggestionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
