package com.calralix.oilfieldAbbreviations;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calralix.oilfieldAbbreviations.apprater.AppRater;
import com.calralix.oilfieldAbbreviations.model.DBManager;

public class FavoriteActivity
extends AbstractAbbreviationActivity
{
  public static final String DATA_CHANGED = "dataChanged";
  public static final String FRAGMENT_FAVORITE = "fragment_favorite";
  public static final String TAG = FavoriteActivity.class.getSimpleName();
  private AbbreviationFragment fragment;
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Log.d(TAG, "onCreate favorite Activity");
    setContentView(R.layout.activity_favorite);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    instantiateFragments(paramBundle);
    this.dbManager = new DBManager(this);
    this.list = this.dbManager.loadFavoriteList();
  }
  
  protected void onStart()
  {
    super.onStart();
  }
  
  protected void onStop()
  {
    super.onStop();
  }
  
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    getMenuInflater().inflate(R.menu.favorite, paramMenu);
    return true;
  }
  
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    switch (paramMenuItem.getItemId())
    {
    default: 
      break;
    case android.R.id.home: 
      onBackPressed();
      break;
    case R.id.favorite_action_termOfUse: 
      showTermOfUs();
      break;
    case R.id.favorite_action_share: 
      share();
      break;
    case R.id.favorite_action_rateUs: 
      AppRater.rateNow(this);
      break;
    case R.id.favorite_action_feedback: 
      sendFeedback();
      break;
    case R.id.favorite_action_about_us: 
      showAboutUs();
      break;
    case R.id.favorite_action_about_app: 
      showAboutApp();
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }
  
  private void instantiateFragments(Bundle paramBundle)
  {
    FragmentManager localFragmentManager = getSupportFragmentManager();
    if (paramBundle != null)
    {
      this.fragment = ((AbbreviationFragment)localFragmentManager.getFragment(paramBundle, "fragment_favorite"));
      this.fragment.getArguments().putInt("resource", R.layout.fragment_favorite);
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("restore fragment: ");
      localStringBuilder.append(this.fragment);
      localStringBuilder.append(", and reset resource id:");
      localStringBuilder.append(2131296287);
      Log.d(TAG, localStringBuilder.toString());
    }
    else
    {
      Bundle localBundle = new Bundle();
      localBundle.putInt("resource", R.layout.fragment_favorite);
      this.fragment = new AbbreviationFragment();
      this.fragment.setArguments(localBundle);
      getSupportFragmentManager().beginTransaction().add(R.id.container, this.fragment, "fragment_favorite").commit();
    }
  }
  
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    getSupportFragmentManager().putFragment(paramBundle, "fragment_favorite", this.fragment);
    super.onSaveInstanceState(paramBundle);
  }
  
  private void startMainActivity()
  {
    Intent localIntent = new Intent(this, MainActivity.class);
    Fragment localFragment = getSupportFragmentManager().findFragmentByTag("fragment_favorite");
    if (localFragment != null) {
      localIntent.putExtra("dataChanged", ((AbbreviationFragment)localFragment).isDataChanged());
    }
    startActivity(localIntent);
  }
  
  public void onBackPressed()
  {
    startMainActivity();
  }
}
