/*
 * Home screen that builds one tappable image per category from DefinitionsRepository and wires
 * small icon buttons that either open an external view or start another screen for result. Button
 * bitmaps are decoded from app assets while the screen is created. Every tappable image shares the
 * tint-on-touch listener. The tutorial is started automatically until the config records it as
 * shown. Leaving by back may show an interstitial ad for users who have bought nothing.
 */
package com.welrodor.speak_english.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appbrain.AppBrain;
import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.service.ConfigService;
import com.welrodor.speak_english.android.service.definitions.DefinitionsRepository;
import com.welrodor.speak_english.android.service.definitions.json.CategoryDefinition;
import com.welrodor.speak_english.android.service.resources.ResourcesManager;
import com.welrodor.speak_english.android.util.TintOnTouch;
import com.google.common.base.Throwables;
import com.google.inject.Inject;

import java.io.IOException;
import java.io.InputStream;

import roboguice.inject.InjectView;

public class MainActivity extends RoboBaseActivity {

	@InjectView(R.id.home_badge)
	View buttonHomeBadge;
	
	@InjectView(R.id.button_tutorial)
	ImageView buttonTutorial;

	@InjectView(R.id.button_facebook)
	ImageView buttonFacebook;

	@InjectView(R.id.button_rate)
	ImageView buttonRate;

	@InjectView(R.id.button_settings)
	ImageView buttonSettings;

	@InjectView(R.id.button_loveletter)
	ImageView buttonLoveletter;
	
	@InjectView(R.id.button_imprint)
	ImageView buttonImprint;

    @InjectView(R.id.categories_list)
    ViewGroup categoriesList;

	@Inject
	private DefinitionsRepository definitionsRepository;

	@Inject
	private ResourcesManager resourcesManager;

	@Inject
	private ConfigService configService;
	
	/**
	 * Request codes sent with each screen started for result, one distinct value per screen.
	 */
	private final static int RC_AWESOME = 2;
	private final static int RC_CATEGORY = 1;
	private final static int RC_SETTINGS = 5;
	private final static int RC_LOVELETTER = 6;
	private final static int RC_TUTORIAL = 7;
	private final static int RC_IMPRINT = 8;
	
	@Override
	protected String getScreenName() {
		return "main";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		buttonHomeBadge.setOnTouchListener(TintOnTouch.DEFAULT);
		// The badge starts its screen through the same click helper the small buttons use.
		buttonHomeBadge.setOnClickListener(new StartActivityForResultOnClick(YouAreAwesomeActivity.class, RC_AWESOME));
		
		setSmallButton(buttonFacebook, loadButton("gfx/buttons/facebook.png"), onFacebook);
		setSmallButton(buttonRate, loadButton("gfx/buttons/rate.png"), onRate);
		setSmallButton(buttonSettings, loadButton("gfx/buttons/settings.png"), SettingsActivity.class, RC_SETTINGS);
		setSmallButton(buttonLoveletter, loadButton("gfx/buttons/loveletter.png"), LoveLetterActivity.class, RC_LOVELETTER);
		setSmallButton(buttonTutorial, loadButton("gfx/buttons/tutorial.png"), TutorialActivity.class, RC_TUTORIAL);
		setSmallButton(buttonImprint, loadButton("gfx/buttons/imprint.png"), ImprintActivity.class, RC_IMPRINT);

		for (CategoryDefinition categoryDefinition : definitionsRepository.categories()) {
			addCategory(categoryDefinition);
		}
		
		// The flag is set right after the launch, so the tutorial is shown automatically only
		// once, even if the user leaves it early.
		if (!configService.tutorialShown()) {
			startActivityForResult(new Intent(this, TutorialActivity.class), RC_TUTORIAL);
			
			configService.setTutorialShown(true);
		}
	}
	
	/**
	 * Decodes an asset into a bitmap. The stream is closed in finally even if decoding fails, and
	 * an IOException such as a missing asset is rethrown unchecked, which aborts onCreate.
	 */
	private Bitmap loadButton(String asset) {
		try {
			InputStream is = getAssets().open(asset);
	
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			throw Throwables.propagate(e);
		}
	}
	
	/**
	 * Convenience overload that wraps the screen class and request code in a
	 * StartActivityForResultOnClick.
	 */
	private void setSmallButton(ImageView view, Bitmap bitmap, Class<? extends Activity> activity, int requestCode) {
		setSmallButton(view, bitmap, new StartActivityForResultOnClick(activity, requestCode));
	}

	private void setSmallButton(ImageView view, Bitmap bitmap, View.OnClickListener listener) {
		view.setOnTouchListener(TintOnTouch.DEFAULT);
		view.setOnClickListener(listener);
		view.setImageBitmap(bitmap);
	}
	
	private final View.OnClickListener onFacebook = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens the page with whatever app handles ACTION_VIEW for a web address.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/example.page")));
		}
	};
	
	private final View.OnClickListener onRate = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Builds a market URI from this app's own package name, so it opens the app's store
			// listing.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", getPackageName()))));
		}
	};

	private void addCategory(final CategoryDefinition categoryDefinition) {
		// Inflated with the list as parent but not attached, so the list's layout parameters
		// apply; addView below does the attaching.
		ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.activity_main_category_button, categoriesList, false);
		imageView.setImageBitmap(resourcesManager.loadCategoryImage(categoryDefinition.categoryId));
		imageView.setOnTouchListener(TintOnTouch.DEFAULT);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
				// The category id is passed under the "category" extra for CategoryActivity to
				// read.
				intent.putExtra("category", categoryDefinition.categoryId);
				startActivityForResult(intent, RC_CATEGORY);
			}
		});
		
		categoriesList.addView(imageView);
	}
	
	@Override
	public void onBackPressed() {
		// The interstitial is only requested for users with no purchase; the ad library decides
		// whether it actually appears.
		if (!configService.purchasedSomething()) {
			AppBrain.getAds().maybeShowInterstitial(this);
		}

		super.onBackPressed();
	}

	/**
	 * Starts an activity for result with the given request code when clicked.
	 */
	private class StartActivityForResultOnClick implements View.OnClickListener {

		/**
		 * Screen class and request code fixed at construction and reused on every click.
		 */
		final Class<? extends Activity> activity;
		final int rc;

		public StartActivityForResultOnClick(Class<? extends Activity> clazz,
				int rc) {
			activity = clazz;
			this.rc = rc;
		}

		@Override
		public void onClick(View v) {
			startActivityForResult(new Intent(MainActivity.this, activity), rc);
		}
	}
}
