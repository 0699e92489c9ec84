/*
 * Keeps a full list of pages and a filtered view of it, and serves counts, items and rows from the
 * filtered view only. setData points both lists at the same list, so everything shows until a
 * filter runs. The inner filter matches a lowercase substring of each item's title, taken
 * according to its type, and an empty constraint restores the full list. Subclasses fill each row
 * through populateView.
 */
package com.renmevan.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;

import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.TopicRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class SavedPageListAdapter<T> extends BaseAdapter
{
	
    /**
     * Full list as given to setData; filtering reads it but never changes it.
     */
    protected List<T> pages;
    /**
     * List actually shown; replaced only by setData or publishResults.
     */
    protected List<T> filteredPages;
    private final LayoutInflater inflater;
    private final int listItemLayout;
    /**
     * Set by performFiltering: true for a non-empty constraint, false otherwise.
     */
    protected boolean filtering;
    
	public SavedPageListAdapter(Context context, int listItemLayout)
	{
        this.listItemLayout = listItemLayout;
        this.inflater = LayoutInflater.from(context);
	}

	public void setData(List<T> items) {
	    this.pages = items;
	    this.filteredPages = items;
	}
	
    @Override
    public int getCount()
    {
        int result = 0;
        // Before setData there is no list, so the adapter reports zero rows.
        if (this.filteredPages != null)
        {
           result = this.filteredPages.size();
        }
        return result;
    }
    
    public Filter getFilter()
    {
        // A new Filter is made on every call, so separate calls do not share state.
        Filter result = new SavedPageListAdapterFilter();
        return result;
    }

    @Override
    public T getItem(int position)
    {
        return this.filteredPages.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports the same id 0.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View result;
        
        // A recycled row view is reused as is; otherwise the layout is inflated with no parent.
        if (convertView == null) {
            result = this.inflater.inflate(this.listItemLayout, null);
        } else {
            result = convertView;
        }
        T page = this.getItem(position);
        this.populateView(page, result);
     
        return result;
    }

    public abstract void populateView(T page, View v);
    
    /**
     * Gets whether the list adapter is currently filtering the list or not.
     * 
     * @return true if filtering, false otherwise.
     */
    public boolean isFiltering()
    {
        return this.filtering;
    }
    
    public class SavedPageListAdapterFilter extends Filter
    {
        protected SavedPageListAdapterFilter()
        {
            super();
        }
        
        @SuppressWarnings("null")
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // android.widget.Filter runs performFiltering on a worker thread and publishResults on
            // the UI thread, so the shown list only changes in publishResults.
            FilterResults filterResults = new FilterResults();
            List<T> filteredItems = new ArrayList<T>();
            
            if ((constraint != null) && (constraint.length() > 0))
            {
                SavedPageListAdapter.this.filtering = true;
                if ((SavedPageListAdapter.this.pages != null) && (SavedPageListAdapter.this.pages.size() > 0))
                {
                    // The title source depends on the item's type; items of any other type, or a
                    // TopicRef without topic info, keep a null title and never match.
                    String title = null;
                    for (T p : SavedPageListAdapter.this.pages) {
                        title = null;
                        if (p instanceof LocalItemInfo) {
                            title = ((LocalItemInfo) p).getTitleForHistory(); 
                        } else if (p instanceof ItemInfo) {
                            title = ((ItemInfo) p).getTitle(); 
                        } else if (p instanceof TopicRef) {
                            TopicRef topicRef = (TopicRef) p;
                            if (topicRef.getTopicInfo() != null) {
                                title = topicRef.getTopicInfo().getTitle();
                            } 
                        }
                        // Both sides are lowercased with Locale.US so matching does not change
                        // with the device language; for example "Asp" matches a title "Low-dose
                        // aspirin".
                        if ((title != null) && (title.toLowerCase(Locale.US).contains(constraint.toString().toLowerCase(Locale.US)))) { 
                            filteredItems.add(p);
                        }
                    }

                }
                // A non-empty constraint with a null or empty full list yields an empty list, not
                // null.
                filterResults.values = filteredItems;
            }
            else
            {
                SavedPageListAdapter.this.filtering = false;
                // An empty constraint yields the full list itself, which is null if setData was
                // never called, giving zero rows.
                filterResults.values = SavedPageListAdapter.this.pages;
            }
            
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Swaps in the new list, then notifies the list view to redraw.
            SavedPageListAdapter.this.filteredPages = (List<T>) results.values;
            SavedPageListAdapter.this.notifyDataSetChanged();
        }
    }
}
