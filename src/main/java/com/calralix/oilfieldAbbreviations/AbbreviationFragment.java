/*
 * One fragment class serves two screens, the full abbreviation list and the favorites list, chosen
 * by the layout id held under "resource" in its arguments. onCreateView inflates that layout and
 * binds its views. onActivityCreated then builds a ListViewAdapter over the host
 * AbstractAbbreviationActivity's list and registers this fragment as every listener. Typing
 * filters the adapter, the slide bar scrolls to a letter's section, and a long press offers to
 * copy the abbreviation or full name to the clipboard, logged to Firebase Analytics. Toggling a
 * favorite is saved through the activity's DBManager; on the favorites screen it also removes the
 * row and sets dataChanged, which the host activity reads.
 */
package com.calralix.oilfieldAbbreviations;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calralix.oilfieldAbbreviations.adapter.ListViewAdapter;
import com.calralix.oilfieldAbbreviations.model.DBManager;
import com.calralix.oilfieldAbbreviations.model.OilfieldAbbreviation;
import com.calralix.oilfieldAbbreviations.widget.SearchEditText;
import com.calralix.oilfieldAbbreviations.widget.SlideBar;

public class AbbreviationFragment
extends Fragment
implements TextWatcher, SlideBar.OnTouchLetterChangeListenner, ListViewAdapter.OnFavoriteButtonClickListener, View.OnFocusChangeListener, SearchEditText.OnClearButtonClickListener, ListViewAdapter.OnFilterPublishedResultsListener
{
  /**
   * Item ids for the context menu; onContextItemSelected switches on these same values.
   */
  private static final int MENU_COPY_ABBR_ID = 1;
  private static final int MENU_COPY_NAME_ID = 2;
  protected ListViewAdapter adapter;
  /**
   * Reset to false each time the view is created, and set to true only when a row is unfavorited
   * on the favorites screen.
   */
  private boolean dataChanged;
  protected TextView floatLetter;
  protected ListView listView;
  private FirebaseAnalytics mFirebaseAnalytics;
  protected SearchEditText searchText;
  protected SlideBar slideBar;
  
  public boolean isDataChanged()
  {
    return this.dataChanged;
  }
  
  public int getResource()
  {
    // Every choice between the main and favorites screens compares against this value, so the
    // arguments must hold "resource" before onCreateView runs.
    return getArguments().getInt("resource");
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Log.d(getLogTag(), "fragment onCreateView ");
    this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(inflater.getContext());
    // attachToRoot is false because the fragment manager adds the returned view to container
    // itself.
    View view = inflater.inflate(getResource(), container, false);
    initializeViews(view);
    registerForContextMenu(this.listView);
    this.dataChanged = false;
    return view;
  }
  
  private final String getLogTag()
  {
    // Any resource other than fragment_main gets the "_favorite" tag.
    if (getResource() == R.layout.fragment_main)
    {
      return getClass().getSimpleName() + "_main";
    }
    return getClass().getSimpleName() + "_favorite";
  }
  
  protected void initializeViews(View view)
  {
    // Each layout has its own view ids, so the same four fields are bound from whichever layout
    // was inflated.
    if (getResource() == R.layout.fragment_main)
    {
      this.searchText = view.findViewById(R.id.main_searchText);
      this.listView = view.findViewById(R.id.main_listView);
      this.floatLetter = view.findViewById(R.id.main_float_letter);
      this.slideBar = view.findViewById(R.id.main_slideBar);
    }
    else if (getResource() == R.layout.fragment_favorite)
    {
      this.searchText = view.findViewById(R.id.favorite_searchText);
      this.listView = view.findViewById(R.id.favorite_listView);
      this.floatLetter = view.findViewById(R.id.favorite_float_letter);
      this.slideBar = view.findViewById(R.id.favorite_slideBar);
    }
  }
  
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    Log.d(getLogTag(), "fragment activity created!");
    // The adapter wraps the host activity's list, so the activity must already have loaded it by
    // the time this callback runs.
    AbstractAbbreviationActivity activity = (AbstractAbbreviationActivity)getActivity();
    this.adapter = new ListViewAdapter(activity, R.layout.listitem, activity.getList());
    this.listView.setAdapter(this.adapter);
    this.listView.setTextFilterEnabled(true);
    configurateListeners();
  }
  
  protected void configurateListeners()
  {
    this.searchText.addTextChangedListener(this);
    this.searchText.setOnFocusChangeListener(this);
    this.searchText.setOnClearButtonClickListener(this);
    this.slideBar.setOnTouchLetterChangeListenner(this);
    this.adapter.setOnFavoriteButtonClickListener(this);
    this.adapter.setFilterPublisedResultsListener(this);
  }
  
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);
    if (v instanceof ListView)
    {
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
      // info.position indexes the adapter's current, possibly filtered, items, so the menu acts on
      // the row that was long-pressed.
      OilfieldAbbreviation abbr = this.adapter.getItems().get(info.position);
      menu.setHeaderTitle(abbr.getAbbreviation());
      menu.add(0, MENU_COPY_ABBR_ID, 0, R.string.menu_copy_abbr);
      menu.add(0, MENU_COPY_NAME_ID, 1, R.string.menu_copy_name);
    }
  }
  
  public boolean onContextItemSelected(MenuItem item)
  {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    OilfieldAbbreviation abbr = this.adapter.getItems().get(info.position);
    switch (item.getItemId())
    {
    case MENU_COPY_NAME_ID: 
      copyText("Name", abbr.getFullName());
      return true;
    case MENU_COPY_ABBR_ID: 
      copyText("Abbreviation", abbr.getAbbreviation());
      return true;
    default: 
      return super.onContextItemSelected(item);
    }
  }
  
  private void copyText(String label, String text)
  {
    Bundle bundle = new Bundle();
    bundle.putString("copyType", label);
    bundle.putString("copyValue", text);
    this.mFirebaseAnalytics.logEvent("copy_button", bundle);
    // From API 11 the content ClipboardManager takes a labelled ClipData; older releases only have
    // android.text.ClipboardManager, which takes bare text.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      ((ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(label, text));
    } else {
      ((android.text.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
    }
  }
  
  public DBManager getDbManager()
  {
    return ((AbstractAbbreviationActivity)getActivity()).getDbManager();
  }
  
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // The query is lowercased and also handed to the adapter with setSearchText before filtering.
    String searchText = s.toString().toLowerCase();
    this.adapter.setSearchText(searchText);
    this.adapter.getFilter().filter(searchText);
  }
  
  public void afterTextChanged(Editable s) {}
  
  public void onTouchLetterChange(boolean show, String letter)
  {
    this.floatLetter.setText(letter);
    if (show) {
      this.floatLetter.setVisibility(View.VISIBLE);
    } else {
      // When the finger lifts, the letter is still set but is hidden 100 ms later instead of at
      // once.
      this.floatLetter.postDelayed(new Runnable()
      {
        public void run()
        {
          AbbreviationFragment.this.floatLetter.setVisibility(View.GONE);
        }
      }, 100L);
    }
    // -1 means no item starts with that letter, and the list then stays where it is.
    int position = this.adapter.getPositionForSection(letter);
    if (position != -1) {
      this.listView.setSelection(position);
    }
  }
  
  public void onFavoriteButtonClick(ImageButton favoriteButton, OilfieldAbbreviation abbr)
  {
    // The flag is flipped in memory first, then the screen is updated, and only then is the new
    // value written by updateFavorite.
    abbr.setIsFavorite(!abbr.getIsFavorite());
    if (getResource() == R.layout.fragment_main) {
      this.adapter.invalidateFavoriteButton(favoriteButton, abbr.getIsFavorite());
    } else if (getResource() == R.layout.fragment_favorite) {
      // On the favorites screen, unfavoriting takes the row out of the list; dataChanged records
      // that at least one such removal happened.
      this.adapter.removeItem(abbr);
      if (!this.dataChanged) {
        this.dataChanged = true;
      }
    }
    getDbManager().updateFavorite(abbr);
  }
  
  public void onFocusChange(View v, boolean hasFocus) {}
  
  public void onClearButtonClick(SearchEditText view)
  {
    AbstractAbbreviationActivity.hideKeyboard(getActivity());
  }
  
  public void onFilterPublishedResults(ListViewAdapter adapter)
  {
    // Every time a filter result is published, the list scrolls back to its first row.
    this.listView.setSelection(0);
  }
  
  public void notifyDataSetChanged()
  {
    // adapter is null until onActivityCreated, so a call before then does nothing.
    if (this.adapter != null) {
      this.adapter.notifyDataSetChanged();
    }
  }
}
