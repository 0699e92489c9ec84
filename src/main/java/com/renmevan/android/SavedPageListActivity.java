/*
 * Shows a filterable list of saved items in a screen with a side drawer, where subclasses supply
 * the items (getData) and the row adapter (getAdapter). The first onResume with no adapter starts
 * LoadDataTask, and its onSuccess builds and installs the adapter. It then re-applies whatever
 * text is already in the filter box, shows the filter bar if allowed and restores a saved scroll
 * position. Each keystroke in the filter box runs the adapter's filter. The done button, the
 * search key and any touch on the list all move focus back to the list and hide the keyboard.
 * Clicking a row opens that item through UtdActivityBase.loadItemInfo with the current referrer.
 */
package com.renmevan.android;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.content.ItemInfo;

import java.util.List;

public abstract class SavedPageListActivity <T> extends UtdListActivityBase {

	protected EditText filterInputBox;
    protected View filterParentView;
    /**
     * Passed as is to loadItemInfo when a row is clicked; this class does not assign it.
     */
    protected String referrer;
    private Resources resources;
    /**
     * Null until the first successful load; onResume uses null to decide whether to load, and the
     * text watcher skips filtering while it is null.
     */
    protected SavedPageListAdapter<T> adapter;
    Button doneButton;
    public DrawerLayout drawerLayout;
    public View drawerLeft;
    /**
     * Used only to post the delayed drawer close at the end of onCreate.
     */
    Handler handler = new Handler();
    
    /**
     * Scroll position to restore after the next load; onSuccess applies it once and resets it to
     * 0, so 0 means nothing to restore.
     */
    protected int firstVisiblePosition = 0;
    
    /**
     * Called on every successful load, so each load gets a fresh adapter instance.
     */
    protected abstract SavedPageListAdapter<T> getAdapter();
    
    /**
     * Called from LoadDataTask.exec; the returned list becomes the adapter's unfiltered data.
     */
    protected abstract List<T> getData();
    
    /**
     * When false, the filter bar stays hidden for good, since onCreate hides it and only onSuccess
     * shows it.
     */
    protected boolean isShowFilter(){
        return true;
    }
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_list_new);
        this.filterParentView = findViewById(R.id.filter_parent_view);
        this.filterInputBox = (EditText) findViewById(R.id.find_in_topic_input);
        this.doneButton = (Button) findViewById(R.id.done_button);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLeft = findViewById(R.id.left_drawer);
        this.resources = this.getResources();
		
		this.filterInputBox.setHintTextColor(this.resources.getColor(R.color.gray_level_9));
		// The done button is visible only while the box holds at least one character; it is hidden
		// again when the box is emptied.
		this.filterInputBox.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if ((s != null) && (s.length() > 0))
                {
                    doneButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    doneButton.setVisibility(View.GONE);
                }
                // Before the first load there is no adapter, so typed text is not lost: onSuccess
                // filters with the box's current text.
                if (SavedPageListActivity.this.adapter != null) {
                    SavedPageListActivity.this.adapter.getFilter().filter(s);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
   
		// Only re-shows the done button when focus returns to a non-empty box; it never hides it.
		this.filterInputBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && filterInputBox.getText().toString().length() > 0){
					doneButton.setVisibility(View.VISIBLE);
				}
			}
		});
    
        
		// Only the search action with non-empty input is consumed; any other action returns false
		// so the default editor handling still runs.
		this.filterInputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction (TextView v, int actionId, KeyEvent event)
	        {
                String input = v.getText().toString();
	            boolean result = false;
	            if ((actionId == EditorInfo.IME_ACTION_SEARCH) && (!StringTool.isEmpty(input)))
	            {
	                releaseFilterFocus(SavedPageListActivity.this);
	                result = true;
	            }
	            return result;
	        }
	    });

		this.doneButton.setOnClickListener(new View.OnClickListener()
        {
		    /** {@inheritDoc} */
		    public void onClick(View v) {
		        // Clearing the text fires onTextChanged with empty text, which resets the filter
		        // to the full list.
		        filterInputBox.setText(null);
		        doneButton.setVisibility(View.GONE);
		        releaseFilterFocus(SavedPageListActivity.this);
		    }
		});
    
        // Hidden until data arrives; onSuccess makes it visible if isShowFilter allows.
        this.filterParentView.setVisibility(View.GONE);
        // Returning false lets the list still handle the same touch for scrolling and item clicks.
        this.getListView().setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                releaseFilterFocus(SavedPageListActivity.this);
                return false;
            } 
        });
        
        LayoutAnimationController controller =  AnimationUtils.loadLayoutAnimation(this, R.anim.fade_in_set); 
        this.getListView().setLayoutAnimation(controller);      
        
        DrawerTools.installMenuFragment(this);
        // Closes any open drawer 50 ms after onCreate, after the menu fragment has been installed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }
        }, 50);
      
    }
	
	 @Override
	 protected void onListItemClick(ListView l, View v, int position, long id) {
		    super.onListItemClick(l, v, position, id);
		    // Rows must hold LocalItemInfo objects here; any other T fails this cast with
		    // ClassCastException.
		    LocalItemInfo it = (LocalItemInfo)adapter.getItem(position);
		    beforeLoadClickedItem(it);
		    UtdActivityBase.loadItemInfo(SavedPageListActivity.this, it, this.referrer);
	 }
	
   
    
    protected void setFilterHintText(String hintText)
    {
        this.filterInputBox.setHint(hintText);
    }
    
    /**
     * Static helper so the anonymous listeners can reach the private removeFocusFromFilter through
     * the activity they are given.
     */
    static void releaseFilterFocus(SavedPageListActivity ltla)
    {
        ltla.removeFocusFromFilter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item acts as back; every other item is passed to the drawer's menu handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
    }

    private void removeFocusFromFilter()
	{
	    ListView list = this.getListView();
	    // Focusing the list takes focus off the filter box; the keyboard is then hidden using the
	    // box's window token.
	    list.requestFocus();
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.filterInputBox.getWindowToken(), 0);
	}   
    
	/**
	 * A function for subclasses to handle things specific to them before we launch a clicked on item.
	 */
	protected void beforeLoadClickedItem(ItemInfo item){
		// Do nothing here - for the subclasses
	}

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while no adapter exists, so coming back to a loaded screen does not reload
        // it.
        if (adapter == null)
            loadData();
    }
	
    private class LoadDataTask extends AsyncMessageTask2<Void, List<T>>
    {
        public LoadDataTask(Context context)
        {
            // Passes the loading message resource to the base task.
            super(context, R.string.loading);
        }
        
        @Override
        protected List<T> exec(Void... arg0)
        {
            List<T> result = getData();
            return result;
        }

        @Override
        public void onSuccess(List<T> result)
        {
            adapter = getAdapter();
            adapter.setData(result);
            setUtdListAdapter(adapter);
            
            // Re-applies the current box text so the new list matches it; empty text shows every
            // item.
            String txt = filterInputBox.getText().toString() ;
            adapter.getFilter().filter(txt);
            if(isShowFilter()){
                filterParentView.setVisibility(View.VISIBLE);
            }
            
           
            super.onSuccess(result);
            if (txt.length() > 0)
            {
                // Reports only non-empty filters. The label joins "FILTER LIST" with this task's
                // simple class name and no separator, giving "FILTER LISTLoadDataTask".
                FirebaseAnalyticEvents.reportGenericEvent("FILTER", "FILTER LIST" + this.getClass().getSimpleName(), txt);
            }

            // Restores the saved scroll position after the adapter is set, then clears it so later
            // loads start at the top.
            if(firstVisiblePosition != 0){
                getListView().setSelection(firstVisiblePosition);
                firstVisiblePosition = 0;
            }
        }
    }

    private void loadData(){
        new LoadDataTask(this).execute();
    }

}
