/*
 * Lists the packages of one category as image buttons and opens a package screen when one is
 * tapped. The category name comes from the saved state or the launching intent. It is saved again
 * on each state save, so a recreated activity rebuilds the same list from the injected
 * DefinitionsRepository.
 */
package com.welrodor.speak_english.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.service.definitions.DefinitionsRepository;
import com.welrodor.speak_english.android.service.definitions.json.PackageDefinition;
import com.welrodor.speak_english.android.service.resources.ResourcesManager;
import com.welrodor.speak_english.android.util.ActivityUtils;
import com.welrodor.speak_english.android.util.TintOnTouch;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class CategoryActivity extends RoboBaseActivity {

  public static final String EXTRA_CATEGORY = "category";
  /**
   * Request code for the PackageActivity launch; onActivityResult is not overridden here, so the
   * result is not read.
   */
  private static final int RC_PACKAGE = 1;

  @Inject
  private DefinitionsRepository definitionsRepository;
  @Inject
  private ResourcesManager resourcesManager;
  @InjectView(R.id.home)
  View buttonHome;
  @InjectView(R.id.packages_list)
  ViewGroup packagesList;

  private final View.OnClickListener onHome = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      finish();
    }
  };
  private String categoryName;

  @Override
  protected String getScreenName() {
    return "category";
  }

  @Override
  protected void onCreate(Bundle saved) {
    super.onCreate(saved);
    setContentView(R.layout.activity_category);

    buttonHome.setOnClickListener(onHome);

    // Prefers the saved bundle over the intent extra, so the category survives recreation. The
    // default is null if neither holds the extra.
    categoryName = ActivityUtils.getString(this, saved, EXTRA_CATEGORY, null);
    // Buttons are added in the order the category lists its package names, one button per name.
    for (String packageName : definitionsRepository.category(categoryName).packages) {
      addPackage(definitionsRepository.packageDefinition(packageName));
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Without this, a recreated activity would find no category name and could not rebuild its
    // list.
    outState.putString(EXTRA_CATEGORY, categoryName);
  }

  /**
   * Inflates with attachToRoot false so the layout params come from packagesList while the view is
   * added explicitly at the end.
   */
  private void addPackage(final PackageDefinition packageDefinition) {
    final ImageView button = (ImageView) getLayoutInflater().inflate(
        R.layout.activity_category_package_button, packagesList, false);
    button.setImageBitmap(resourcesManager.loadPackageButton(packageDefinition));
    // A single shared TintOnTouch.DEFAULT listener gives every button the same touch tint.
    button.setOnTouchListener(TintOnTouch.DEFAULT);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(CategoryActivity.this, PackageActivity.class);
        intent.putExtra("package", packageDefinition.packageId);
        // Passing lesson index 0 asks PackageActivity to open the first lesson straight away.
        intent.putExtra("auto_open_lesson", 0);
        startActivityForResult(intent, RC_PACKAGE);
      }
    });
    packagesList.addView(button);
  }
}
