/*
 * Shows a splash screen that, on every onStart, runs a background task to prepare the local
 * database from a bundled SQL resource. Only after that task finishes (no sooner than about
 * SPLASH_MIN after onStart), or after the SPLASH_DURATION fallback, do the two buttons get their
 * click listener. The buttons open the map or compass activity with INTERSITIAL_INT_CODE, and
 * returning from either shows a preloaded interstitial, which reloads itself when closed. In
 * parallel a Tag Manager container is loaded into ContainerHolderSingleton, custom macro and tag
 * callbacks are registered on it, and MyRevisionTask reads lookup values from it. Analytics start
 * and stop, and a rate dialog, are tied to onStart and onStop.
 */
package com.zenrotor.qiblah.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.androidsx.rateme.RateMeDialog;
import com.androidsx.rateme.RateMeDialogTimer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.maps.qibla.QiblaDirectionActivity;
import com.zenrotor.qiblah.logic.DtSqliteAdapter;
import com.zenrotor.qiblah.util.ContainerHolderSingleton;
import com.zenrotor.qiblah.util.Finals;
import com.zenrotor.qiblah.util.Utils;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.dtalpen.custom.MyAdView;
import org.dtalpen.qibla.R;

public class SplashScreen extends Activity implements View.OnClickListener {

	/**
	 * Set from prefs only on the branch where the stored app version is current, so it keeps its
	 * previous value after an upgrade run.
	 */
	public static boolean DB_INITIALIZED;
	public static final String ANONYMOUS = "anonymous";
	// =========================================================================
	// Admob
	public static final int INTERSITIAL_INT_CODE = 452234;
	/**
	 * The longest wait given to setResultCallback for the container result.
	 */
	private static final long TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;

	// =========================================================================
	int SPLASH_MIN = 1400;

	/**
	 * Fallback delay of 50 s: if the database task never finishes, the buttons still get listeners
	 * after this.
	 */
	private static int SPLASH_DURATION = 50000;
	Handler handler;
	/**
	 * Shared by the fallback post and onPostExecute, so removeCallbacks can cancel whichever post
	 * is pending.
	 */
	Runnable threadYeniSayfayaGec;
	/**
	 * Set in onStart, so the splash time is measured from each start rather than from onCreate.
	 */
	long createMilis;
	// house ad
	MyAdView houseAd;

	// =========================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		LoadUserState();
		handler = new Handler();

		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (!Utils.isOnline(SplashScreen.this)) {
			// Only a warning; loading goes on without a connection.
			Toast.makeText(SplashScreen.this,
					"No internet connection!\n Please correct!",
					Toast.LENGTH_LONG).show();
		}

		// =========================================================================
		// Admob
		// =========================================================================
		LoadIntersititial();

		AdView mAdView = (AdView) findViewById(R.id.adViewBig);
		// The emulator and the TEST_DEVICES string are registered as test devices for this banner
		// request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getString(R.string.TEST_DEVICES)).build();

		mAdView.loadAd(adRequest);
		// =========================================================================

		threadYeniSayfayaGec = new Runnable() {
			@Override
			public void run() {
				if (!mIsBackButtonPressed)
					AddButtons();
			}
		};
		handler.postDelayed(threadYeniSayfayaGec, SPLASH_DURATION);

		// =========================================================================
		// GOOGLE TAG MANAGER
		// =========================================================================
		UpdateTagManager();

		// my house Ad
		houseAd = (MyAdView) findViewById(R.id.houseAd);

	}

	// =========================================================================
	// OnCreate End
	// =========================================================================
	public void UpdateTagManager() {
		/**
		 * Google Tag Manager Kodlarimiz
		 */
		TagManager tagManager = TagManager.getInstance(this);
		tagManager.setVerboseLoggingEnabled(true);
		// Modify the containers openTimeout to wait more or less than 2s when
		// opening a container
		PendingResult<ContainerHolder> pending = tagManager
				.loadContainerPreferNonDefault(
						getString(R.string.GTM_ID),
						R.raw.gtm_son);
		// The holder is stored in the singleton before the status check, so it is kept even on
		// failure. On success the holder is refreshed, callbacks are registered now and on later
		// container availability, and MyRevisionTask starts.
		pending.setResultCallback(new ResultCallback<ContainerHolder>() {
			@Override
			public void onResult(ContainerHolder containerHolder) {
				ContainerHolderSingleton.setContainerHolder(containerHolder);
				Container container = containerHolder.getContainer();
				if (!containerHolder.getStatus().isSuccess()) {
					Log.e("Athan Times", "TAG MANAGER ERROR");
					return;
				}

				ContainerHolderSingleton.getContainerHolder().refresh();
				ContainerHolderSingleton.setContainerHolder(containerHolder);
				ContainerLoadedCallback.registerCallbacksForContainer(container);
				containerHolder
						.setContainerAvailableListener(new ContainerLoadedCallback());
				// tag manager uzerinden revizyon kontrolu
				new MyRevisionTask().execute(new String[] { null, null, null });
			}
		}, TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS, TimeUnit.MILLISECONDS);
	}

	// =========================================================================
	public int getPackageVersion() {
		// Returns 0 when the package info cannot be read.
		int versionPacket = 0;
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager
					.getPackageInfo(this.getPackageName(), 0);
			versionPacket = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionPacket;
	}

	// =========================================================================

	public class DbLoaderTask extends AsyncTask<String, String, String> {
		public Activity activity;

		public DbLoaderTask(Activity activity) {
			this.activity = activity;
		}

		/**
		 * The stored APP_VERSON defaults to the current version minus 1, so a fresh install takes
		 * the upgrade branch. For example, with version code 12 and nothing stored, 11 < 12
		 * upgrades, while a stored 12 leads to the DB_INITIALIZED_TAG check and an early return if
		 * it is set.
		 */
		public void InitializeDb() {
			// 1.APP versiyonu kontrol edilir
			DtSqliteAdapter adpt = new DtSqliteAdapter(activity);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);
			if (prefs.getInt(Finals.APP_VERSON, getPackageVersion() - 1) < getPackageVersion()) {
				// edit preferences
				SharedPreferences.Editor editor = prefs.edit();
				// Clearing wipes every preference, including the saved list and BUND_CITY, and it
				// takes effect at the commit after Upgrade.
				editor.clear();

				adpt.openToWrite();
				adpt.Upgrade();
				adpt.close();
				
				editor.commit();
			} else { // 2.eger calismiyorsa db initialize et
				DB_INITIALIZED = prefs.getBoolean(Finals.DB_INITIALIZED_TAG, false);
				if (DB_INITIALIZED)
					return;
			}
			publishProgress("ILK AYARLARINIZ YUKLENIYOR ...");
			// 3.DB initialize edilir
			adpt.openToWrite();
			adpt.deleteAll();
			adpt.close();

			// 5.datayi gir
			// once datayi cek
			adpt.openToRead();
			// More than two rows left after deleteAll ends the task without loading the SQL or
			// saving the flags.
			if (adpt.getRowCount() > 2) {
				adpt.close();
				return;
			}
			// insertSql
			try {
				InputStream in_s = activity.getResources().openRawResource(
						R.raw.insertsql);
				// The buffer is sized from available() and filled by one read, and the bytes are
				// decoded with the platform default charset.
				byte[] b = new byte[in_s.available()];
				// read it all out
				in_s.read(b);
				in_s.close();
				adpt.openToWrite();
				adpt.InsertViaSql(new String(b));
				adpt.close();
			} catch (Exception e) {
				e.printStackTrace();
				// the flags stay unsaved, so the next start loads the data again
				adpt.close();
				return;
			}
			try {
				adpt.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
			adpt.close();
			// yapilan islemlerin gerceklestigini kaydet
			SharedPreferences.Editor editor = prefs.edit();
			try {
				editor.putBoolean(Finals.DB_INITIALIZED_TAG, true);
				editor.putInt(Finals.APP_VERSON, getPackageVersion());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			editor.commit();
		}

		@Override
		protected String doInBackground(String... params) {
			InitializeDb();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The threshold is SPLASH_MIN - 300 = 1100 ms. A task finishing 800 ms after onStart
			// reposts the runnable for 1400 - 800 = 600 ms, while one finishing at 1200 ms wires
			// the buttons at once.
			long timePassed = System.currentTimeMillis() - createMilis;
			if (timePassed >= SPLASH_MIN - 300) {
				Log.d("TTTT", " dogal:" + timePassed);
				if (!mIsBackButtonPressed) {
					handler.removeCallbacks(threadYeniSayfayaGec);
					AddButtons();
				}
			} else {
				// kalan sure kadar bekle
				Log.d("TTTT", " beklenecek sure:" + (SPLASH_MIN - timePassed));
				handler.removeCallbacks(threadYeniSayfayaGec);
				handler.postDelayed(threadYeniSayfayaGec, SPLASH_MIN
						- timePassed);
			}
		}

	}

	// =========================================================================
	public String CURRENT_CITY = "";

	SharedPreferences prefs = null;

	/**
	 * CURRENT_CITY keeps "" when BUND_CITY is unset. This runs before the handler exists in
	 * onCreate.
	 */
	public void LoadUserState() {
		try {
			prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());

			CURRENT_CITY = prefs.getString(Finals.BUND_CITY, CURRENT_CITY);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Until this runs the buttons have no listener, so taps during the splash do nothing.
	 */
	public void AddButtons() {
		// ========================
		Button btnmaps = (Button) findViewById(R.id.btnMaps);
		Button btncompas = (Button) findViewById(R.id.btnCompass);

		btnmaps.setOnClickListener(this);
		btncompas.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Resets the splash clock for the DbLoaderTask started just below.
		createMilis = System.currentTimeMillis();
		// Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		// A new task starts on every onStart, so returning to this screen repeats the version
		// check.
		new DbLoaderTask(this).execute(new String[] { null, null, null });
		super.onStart();
		Utils.EnableLocationServices(this);
		
		// rate me
		RateMeDialogTimer.onStart(this);
	    if (RateMeDialogTimer.shouldShowRateDialog(this, 7, 3)) {
	        showCustomRateMeDialog();
	    }
	}

	@Override
	protected void onStop() {
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}
	
	  private boolean mIsBackButtonPressed;
	    @Override
	    public void onBackPressed() {
	        // Read by the runnable and onPostExecute so the buttons are not wired once back was
	        // pressed.
	        mIsBackButtonPressed = true;
	        super.onBackPressed();
	    }

	
	// rate me
	private void showCustomRateMeDialog() {
    RateMeDialog rateMeDialog = 
        new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
            .enableFeedbackByEmail("feedback@app.example   ")
            .showAppIcon(R.drawable.logo)
            .setShowShareButton(true)
            .build();
    rateMeDialog.show(getFragmentManager(), "custom-dialog");
}

private void showPlainRateMeDialog() {
    RateMeDialog rateMeDialog = 
        new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
            .build();
    rateMeDialog.show(getFragmentManager(), "plain-dialog");
}

	
	@Override
	protected void onPause() {
		super.onPause();
	}
	// =========================================================================
	// On Click Actions
	// =========================================================================
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnMaps) {
			// Open new activity
			Intent i = new Intent(this, QiblaDirectionActivity.class);
			startActivityForResult(i, SplashScreen.INTERSITIAL_INT_CODE);

		} else if (v.getId() == R.id.btnCompass) {
			// Open new activity
			if (prefs.getString(Finals.BUND_CITY, null) == null) {
				CityChooserActivity.InitializeFirstCity(this, "ISTANBUL");
			}
			Intent i = new Intent(this, QiblaActivity.class);
			startActivityForResult(i, SplashScreen.INTERSITIAL_INT_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check which request we're responding to
		if (requestCode == SplashScreen.INTERSITIAL_INT_CODE) {
			try {
				displayInterstitial();
			} catch (Exception ex) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// =========================================================================
	// Admob
	// =========================================================================

	private InterstitialAd interstitial;

	public void displayInterstitial() {
		// Shows the ad only when it is loaded; otherwise nothing happens and no new load is
		// requested here.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);
	}

	public void LoadIntersititial() { // Create the interstitial.
		interstitial = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId(getString(R.string.ADMOB_CODE_INTERSTITIAL));

		// Set the AdListener.
		interstitial.setAdListener(new AdListener() {
			// Reloads after each close so an ad can be ready for the next return.
			@Override
			public void onAdClosed() {
				// *** Interstital Yeniden yuklemek
				requestNewInterstitial();

			}
		});

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}

	// =========================================================================
	// Google Tag Manager
	@SuppressWarnings("unused")
	private static class CustomMacroCallback implements
			Container.FunctionCallMacroCallback {
		// count counts how many times the macro function has been called
		private int numCalls;
		private static final String INCREMENT = "increment";
		private static final String MOD = "mod";

		public CustomMacroCallback() {
			// This should be called only once per container load.
		}

		@Override
		public Object getValue(String name, Map<String, Object> parameters) {
			// "increment" returns a count starting at 1 per instance, and a new instance is
			// created on each registration. "mod" needs key1 as a Long and key2 as a numeric
			// String, e.g. 17 and "5" give 2. Any other name throws.
			Number returnValue = null;
			if (INCREMENT.equals(name)) {
				returnValue = Integer.valueOf(++numCalls);
			} else if (MOD.equals(name)) {
				returnValue = Long.valueOf((Long) parameters.get("key1")
						% Integer.valueOf((String) parameters.get("key2")));
			} else {
				throw new IllegalArgumentException("Custom macro name: " + name
						+ " is not supported.");
			}
			return returnValue;
		}
	}

	private static class CustomTagCallback implements
			Container.FunctionCallTagCallback {
		public CustomTagCallback() {
			// This should be called only once per container load.
		}

		@Override
		public void execute(String tagName, Map<String, Object> parameters) {
			// This is where custom tag is implemented.
			// For illustration purpose, the example code only logs the event.
			Log.i("CuteAnimals", "Custom function call tag :" + tagName
					+ " is fired.");
		}
	}

	private static class ContainerLoadedCallback implements
			ContainerHolder.ContainerAvailableListener {
		@Override
		public void onContainerAvailable(ContainerHolder containerHolder,
				String containerVersion) {
			// We load each container when it becomes available.
			Container container = containerHolder.getContainer();
			registerCallbacksForContainer(container);
		}

		/**
		 * Called from onResult and from onContainerAvailable, so each container that becomes
		 * available gets fresh callback instances.
		 */
		public static void registerCallbacksForContainer(Container container) {
			// Register two custom function call macros to the container.
			container.registerFunctionCallMacroCallback("increment",
					new CustomMacroCallback());
			container.registerFunctionCallMacroCallback("mod",
					new CustomMacroCallback());
			// Register a custom function call tag to the container.
			container.registerFunctionCallTagCallback("custom_tag",
					new CustomTagCallback());
		}
	}

	public class MyRevisionTask extends AsyncTask<String, String, String> {

		public MyRevisionTask() {
		}

		/**
		 * Runs off the UI thread through doInBackground and reads lookup_enabled and lookup_host
		 * from the container held before the refresh call. An HTTP GET to that host is issued only
		 * when lookup_enabled is true, and errors are printed.
		 */
		public void CheckForRevision() {
			try {
				Container container = ContainerHolderSingleton
						.getContainerHolder().getContainer();
				ContainerHolderSingleton.getContainerHolder().refresh();
				boolean revisionEnabled = container
						.getBoolean("lookup_enabled");
				String lookupHost = container.getString("lookup_host");
				if (revisionEnabled)
					Utils.runHttpGetQuery(lookupHost);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			CheckForRevision();
			return null;
		}
	}

	// =========================================================================
}
