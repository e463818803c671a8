package com.calralix.oilfieldAbbreviations;

import android.content.ClipData;
import android.content.ClipboardManager;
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
  private static final int MENU_COPY_ABBR_ID = 1;
  private static final int MENU_COPY_NAME_ID = 2;
  protected ListViewAdapter adapter;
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
    return getArguments().getInt("resource");
  }
  
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    Log.d(getLogTag(), "fragment onCreateView ");
    this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(paramLayoutInflater.getContext());
    View localView = paramLayoutInflater.inflate(getResource(), paramViewGroup, false);
    initializeViews(localView);
    registerForContextMenu(this.listView);
    this.dataChanged = false;
    return localView;
  }
  
  private final String getLogTag()
  {
    if (getResource() == R.layout.fragment_main)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append(getClass().getSimpleName());
      localStringBuilder.append("_main");
      return localStringBuilder.toString();
    }
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(getClass().getSimpleName());
    localStringBuilder.append("_favorite");
    return localStringBuilder.toString();
  }
  
  protected void initializeViews(View paramView)
  {
    if (getResource() == R.layout.fragment_main)
    {
      this.searchText = ((SearchEditText)paramView.findViewById(R.id.main_searchText));
      this.listView = ((ListView)paramView.findViewById(R.id.main_listView));
      this.floatLetter = ((TextView)paramView.findViewById(R.id.main_float_letter));
      this.slideBar = ((SlideBar)paramView.findViewById(R.id.main_slideBar));
    }
    else if (getResource() == R.layout.fragment_favorite)
    {
      this.searchText = ((SearchEditText)paramView.findViewById(R.id.favorite_searchText));
      this.listView = ((ListView)paramView.findViewById(R.id.favorite_listView));
      this.floatLetter = ((TextView)paramView.findViewById(R.id.favorite_float_letter));
      this.slideBar = ((SlideBar)paramView.findViewById(R.id.favorite_slideBar));
    }
  }
  
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    Log.d(getLogTag(), "fragment activity created!");
    AbstractAbbreviationActivity localActivity = (AbstractAbbreviationActivity)getActivity();
    this.adapter = new ListViewAdapter(localActivity, R.layout.listitem, localActivity.getList());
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
  
  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
    if (Boolean.valueOf(paramView instanceof ListView).booleanValue())
    {
      AdapterView.AdapterContextMenuInfo localMenuInfo = (AdapterView.AdapterContextMenuInfo)paramContextMenuInfo;
      OilfieldAbbreviation localAbbreviation = (OilfieldAbbreviation)this.adapter.getItems().get(localMenuInfo.position);
      paramContextMenu.setHeaderTitle(localAbbreviation.getAbbreviation());
      paramContextMenu.add(0, 1, 0, R.string.menu_copy_abbr);
      paramContextMenu.add(0, 2, 1, R.string.menu_copy_name);
    }
  }
  
  public boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    AdapterView.AdapterContextMenuInfo localMenuInfo = (AdapterView.AdapterContextMenuInfo)paramMenuItem.getMenuInfo();
    OilfieldAbbreviation localAbbreviation = (OilfieldAbbreviation)this.adapter.getItems().get(localMenuInfo.position);
    switch (paramMenuItem.getItemId())
    {
    case 2: 
      copyText("Name", localAbbreviation.getFullName());
      return true;
    case 1: 
      copyText("Abbreviation", localAbbreviation.getAbbreviation());
      return true;
    default: 
      return super.onContextItemSelected(paramMenuItem);
    }
  }
  
  private void copyText(String paramString1, String paramString2)
  {
    Bundle localBundle = new Bundle();
    localBundle.putString("copyType", paramString1);
    localBundle.putString("copyValue", paramString2);
    this.mFirebaseAnalytics.logEvent("copy_button", localBundle);
    if (Build.VERSION.SDK_INT >= 11) {
      ((ClipboardManager)getActivity().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(paramString1, paramString2));
    } else {
      ((android.text.ClipboardManager)getActivity().getSystemService("clipboard")).setText(paramString2);
    }
  }
  
  public DBManager getDbManager()
  {
    return ((AbstractAbbreviationActivity)getActivity()).getDbManager();
  }
  
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    String localString = paramCharSequence.toString().toLowerCase();
    this.adapter.setSearchText(localString);
    this.adapter.getFilter().filter(localString);
  }
  
  public void afterTextChanged(Editable paramEditable) {}
  
  public void onTouchLetterChange(boolean paramBoolean, String paramString)
  {
    this.floatLetter.setText(paramString);
    if (paramBoolean) {
      this.floatLetter.setVisibility(0);
    } else {
      this.floatLetter.postDelayed(new Runnable()
      {
        public void run()
        {
          AbbreviationFragment.this.floatLetter.setVisibility(8);
        }
      }, 100L);
    }
    int i = this.adapter.getPositionForSection(paramString);
    if (i != -1) {
      this.listView.setSelection(i);
    }
  }
  
  public void onFavoriteButtonClick(ImageButton paramImageButton, OilfieldAbbreviation paramOilfieldAbbreviation)
  {
    AbstractAbbreviationActivity localAbstractAbbreviationActivity = (AbstractAbbreviationActivity)getActivity();
    paramOilfieldAbbreviation.setIsFavorite(true ^ paramOilfieldAbbreviation.getIsFavorite());
    if (getResource() == R.layout.fragment_main) {
      this.adapter.invalidateFavoriteButton(paramImageButton, paramOilfieldAbbreviation.getIsFavorite());
    } else if (getResource() == R.layout.fragment_favorite) {
      this.adapter.removeItem(paramOilfieldAbbreviation);
      if (!this.dataChanged) {
        this.dataChanged = true;
      }
    }
    localAbstractAbbreviationActivity.getDbManager().updateFavorite(paramOilfieldAbbreviation);
  }
  
  public void onFocusChange(View paramView, boolean paramBoolean) {}
  
  public void onClearButtonClick(SearchEditText paramSearchEditText)
  {
    AbstractAbbreviationActivity.hideKeyboard(getActivity());
  }
  
  public void onFilterPublishedResults(ListViewAdapter paramListViewAdapter)
  {
    this.listView.setSelection(0);
  }
  
  public void notifyDataSetChanged()
  {
    if (this.adapter != null) {
      this.adapter.notifyDataSetChanged();
    }
  }
}
