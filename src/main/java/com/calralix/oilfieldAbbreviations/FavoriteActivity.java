/*
 * Hosts a single AbbreviationFragment set to the favorites layout and gives it a DBManager and the
 * favorite list, both loaded in onCreate. The fragment is kept across recreation by saving it
 * under FRAGMENT_FAVORITE and restoring it from the saved bundle. Back and the Up button both
 * start MainActivity, passing the fragment's dataChanged flag as an extra. The remaining options
 * menu items open share, rating, feedback, terms and about screens.
 */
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
  /**
   * Extra key under which startMainActivity passes the fragment's isDataChanged value.
   */
  public static final String DATA_CHANGED = "dataChanged";
  public static final String FRAGMENT_FAVORITE = "fragment_favorite";
  public static final String TAG = FavoriteActivity.class.getSimpleName();
  private AbbreviationFragment fragment;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Log.d(TAG, "onCreate favorite Activity");
    setContentView(R.layout.activity_favorite);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    instantiateFragments(savedInstanceState);
    this.dbManager = new DBManager(this);
    // The list is loaded within onCreate, so it is set before the fragment's onActivityCreated
    // reads it through getList.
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
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.favorite, menu);
    return true;
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Each case, including default, breaks out to the call to super, so the method always returns
    // super's result.
    switch (item.getItemId())
    {
    default: 
      break;
    // Up is handled the same way as Back, which starts MainActivity.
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
    return super.onOptionsItemSelected(item);
  }
  
  private void instantiateFragments(Bundle savedInstanceState)
  {
    FragmentManager fm = getSupportFragmentManager();
    if (savedInstanceState != null)
    {
      this.fragment = (AbbreviationFragment)fm.getFragment(savedInstanceState, FRAGMENT_FAVORITE);
      // The restored fragment keeps its arguments bundle, and the favorites layout id is written
      // into it again.
      this.fragment.getArguments().putInt("resource", R.layout.fragment_favorite);
      Log.d(TAG, "restore fragment: " + this.fragment + ", and reset resource id:" + R.layout.fragment_favorite);
    }
    else
    {
      Bundle bundle = new Bundle();
      bundle.putInt("resource", R.layout.fragment_favorite);
      this.fragment = new AbbreviationFragment();
      this.fragment.setArguments(bundle);
      // The tag FRAGMENT_FAVORITE is what startMainActivity later uses to look the fragment up.
      getSupportFragmentManager().beginTransaction().add(R.id.container, this.fragment, FRAGMENT_FAVORITE).commit();
    }
  }
  
  protected void onSaveInstanceState(Bundle outState)
  {
    getSupportFragmentManager().putFragment(outState, FRAGMENT_FAVORITE, this.fragment);
    super.onSaveInstanceState(outState);
  }
  
  private void startMainActivity()
  {
    Intent intent = new Intent(this, MainActivity.class);
    Fragment favoriteFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_FAVORITE);
    // If no fragment carries the tag, the extra is left off the intent.
    if (favoriteFragment != null) {
      intent.putExtra(DATA_CHANGED, ((AbbreviationFragment)favoriteFragment).isDataChanged());
    }
    startActivity(intent);
  }
  
  public void onBackPressed()
  {
    // Super is not called, so Back starts MainActivity instead of running the default back
    // handling.
    startMainActivity();
  }
}
