/*
 * Lets the user pick a value in spinnerUlke, which refills spinnerSehir from SehirManager, and
 * appends the picked spinnerSehir entry to a "|"-joined string kept in shared preferences under
 * PREF_SECILI_SEHIRLER_LISTESI. SehirListesiAdapter shows that string as rows, and each row can
 * delete its entry or make it the active one after a confirm dialog. AddCity, RemoveCity and
 * MakeDefault each write preferences first and then have the adapter reread the stored string and
 * redraw, so the preference string is the list's only source. Making an entry active stores it
 * through QiblaCity and starts a DeviationCalculateTask for its coordinates.
 */
package com.zenrotor.qiblah.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.zenrotor.qiblah.logic.DeviationCalculateTask;
import com.zenrotor.qiblah.logic.DtSqliteAdapter;
import com.zenrotor.qiblah.logic.SehirManager;
import com.zenrotor.qiblah.util.Finals;
import com.zenrotor.qiblah.util.QiblaCity;
import com.zenrotor.qiblah.util.Utils;

import org.dtalpen.qibla.R;

public class CityChooserActivity extends ListActivity implements
		View.OnClickListener {
	SharedPreferences prefs;
	private Spinner spinnerUlke;
	private Spinner spinnerSehir;
	private Spinner spinnerIlce;
	private Button btnSubmit;
	DtSqliteAdapter sqladapter;
	/**
	 * Built during field initialization, before onCreate runs, with this activity as its context.
	 */
	SehirManager sehirManager = new SehirManager(this);
	private String[] ulkeler;
	private String[] sehirler;
	private String[] ilceler;
	/**
	 * Both hold the last trimmed picks and stay "" until a spinner listener has run.
	 */
	String sonSecilenUlke = "";
	String sonSecilenSehir = "";
	SehirListesiAdapter listAdapter;

	// =========================================================================
	// LifeCycle Functions
	// =========================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_layout);
		// prefs must be set before the adapter is built below, because InitializeList reads it.
		prefs = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext());
		spinnerUlke = (Spinner) findViewById(R.id.spinnerulke);
		spinnerSehir = (Spinner) findViewById(R.id.spinnersehir);

		btnSubmit = (Button) findViewById(R.id.buttonSubmit);
		btnSubmit.setOnClickListener(this);

		ulkeler = sehirManager.getUlkeler();
		ArrayAdapter<String> ulkeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ulkeler);
		ulkeAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinnerUlke.setAdapter(ulkeAdapter);

		// Each pick is trimmed and recorded, then spinnerSehir gets a fresh adapter over the names
		// SehirManager returns for it. An empty name leaves spinnerSehir unchanged.
		spinnerUlke.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long id) {
				String ulke = ulkeler[pos].trim();
				sonSecilenUlke = ulke;
				if (ulke == null || ulke.length() < 1)
					return;
				sehirler = sehirManager.getSehirler(ulke);
				ArrayAdapter<String> sehirAdapter = new ArrayAdapter<String>(
						CityChooserActivity.this,
						android.R.layout.simple_spinner_item, sehirler);
				sehirAdapter
						.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinnerSehir.setAdapter(sehirAdapter);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spinnerSehir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Indexes sehirler, the array behind spinnerSehir's current adapter, so pos points
				// into the list the user sees.
				sonSecilenSehir = sehirler[pos].trim();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Created last because its constructor may call AddCity, which needs prefs. listAdapter is
		// still null at that moment, so AddCity skips its duplicate check and its refresh.
		listAdapter = new SehirListesiAdapter(this);
		setListAdapter(listAdapter);
	}

	// =========================================================================
	// Click Listeners
	// =========================================================================
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonSubmit:
			// Adds whatever spinnerSehir last reported; AddCity ignores a name already in the
			// list.
			AddCity(sonSecilenSehir);
			break;
		}
	}

	// =========================================================================
	public class SehirListesiAdapter extends BaseAdapter {
		Context context;
		public LayoutInflater mInflater;
		String[] citiesArray;

		public SehirListesiAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			InitializeList();
		}

		/**
		 * Rereads the stored list, and seeds it with the DEF_PLACE string when it is missing or
		 * empty. This re-seeding also happens after RemoveCity deletes the last entry.
		 */
		public void InitializeList() {
			citiesArray = getAllSelectedCities();
			if (citiesArray == null || citiesArray.length < 1) {
				AddCity(getString(R.string.DEF_PLACE));
				citiesArray = getAllSelectedCities();
			}
		}

		@Override
		public int getCount() {
			try {
				// citiesArray is null when the preference is unset, and the catch turns that into
				// zero rows.
				return citiesArray.length;
			} catch (Exception ex) {
				return 0;
			}

		}

		@Override
		public Object getItem(int position) {
			try {
				return citiesArray[position];
			} catch (Exception ex) {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A row is built only when convertView is null or untagged. A tagged view passed in is
			// returned unchanged, with its earlier text and listeners.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mInflater.inflate(R.layout.list_city_row, null);
				Utils.ListViewAlternateRows(convertView, position);

				EditText sehir = (EditText) convertView
						.findViewById(R.id.edittxtSEHIR);

				// aktif sehrin arkaplanini vurgula
				if (citiesArray[position].equals(getActiveCity()))
					sehir.setBackgroundColor(getResources().getColor(
							R.color.green1));

				sehir.setText(citiesArray[position]);

				Button btnSil = (Button) convertView
						.findViewById(R.id.btn_Sil);

				// The delete and select listeners capture position and read citiesArray[position]
				// only when the dialog's positive button is pressed.
				btnSil.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(v.getContext())
								.setTitle(R.string.dialog_Onay)
								.setMessage(R.string.dialog_Eminmisinsil)
								.setPositiveButton(R.string.dialog_Evet,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												RemoveCity(citiesArray[position]);
											}
										}).setNegativeButton(R.string.dialog_Hayir, null)
								.show();

					}
				});

				Button btnSec = (Button) convertView.findViewById(R.id.btn_Sec);
				btnSec.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(v.getContext())
								.setTitle(R.string.dialog_Onay)
								.setMessage(R.string.dialog_Eminmisinaktif)
								.setPositiveButton(
										R.string.dialog_Evet,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												MakeDefault(citiesArray[position]);
											}
										}).setNegativeButton(R.string.dialog_Hayir, null)
								.show();
					}
				});
			}

			return convertView;
		}
	}

	// =========================================================================

	public String[] getAllSelectedCities() {
		// The stored text always starts with "|", e.g. "|A|B" splits into "", "A", "B". The split
		// goes through Utils.removeEmptyStrings, while an unset or empty preference returns null
		// rather than an array.
		String item = prefs.getString(Finals.PREF_SECILI_SEHIRLER_LISTESI, "");
		if (item.equals(""))
			return null;
		else
			return Utils.removeEmptyStrings(item.split("\\|"));
	}

	public String getActiveCity() {
		// Gives "" when BUND_CITY is unset.
		return prefs.getString(Finals.BUND_CITY, "");
	}

	/**
	 * Builds a QiblaCity from the name with SehirManager and 5, stores it with SetasDefault,
	 * starts the deviation task on its getLat/getLog, then logs analytics. Any failure is printed
	 * and the list is still reread and redrawn.
	 */
	public void MakeDefault(String cityName) {
		try {
			QiblaCity city = new QiblaCity(cityName, sehirManager, 5);
			city.SetasDefault(prefs);

			//----- saptirma hesapla ---------
			new DeviationCalculateTask(this, city.getLat(), city.getLog()).execute(
					new String[] { null, null, null });
			
			Utils.TrackAnalytics(this, cityName);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {

			listAdapter.InitializeList();
			listAdapter.notifyDataSetChanged();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static so it can run without this activity; SplashScreen uses it to seed an active entry.
	 * Besides SetasDefault it commits BUND_DEVIATION as 5, and it starts no deviation task.
	 */
	public static void InitializeFirstCity(Activity activity, String cityName) {
		try {
			SehirManager shr = new SehirManager(activity);
			QiblaCity city = new QiblaCity(cityName, shr, 5);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity.getApplicationContext());
			city.SetasDefault(prefs);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(Finals.BUND_DEVIATION, 5);
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void RemoveCity(String cityName) {
		SharedPreferences.Editor editor = prefs.edit();
		// The commit and refresh below run even if building the new string throws, in which case
		// the editor commits no change.
		try {
			// Only the whole entry "|name" goes: a "|" is added at the end so the last entry matches
			// too, and dropped again. Example: "|A|B" minus A gives "|B"; "|A|AB" minus A gives "|AB".
			String newCityWholeText = (prefs.getString(Finals.PREF_SECILI_SEHIRLER_LISTESI, "") + "|")
					.replace("|" + cityName + "|", "|");
			// Drops the "|" that was appended before the replace.
			newCityWholeText = newCityWholeText.substring(0, newCityWholeText.length() - 1);
			editor.putString(Finals.PREF_SECILI_SEHIRLER_LISTESI, newCityWholeText); // value to
																	// store
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		editor.commit();

		listAdapter.InitializeList();
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * The duplicate check runs against the adapter's in-memory array with exact equals, not
	 * against prefs. Appending to "" gives "|A", then "|A|B", which is the leading-pipe form
	 * RemoveCity relies on.
	 */
	public void AddCity(String cityName) {
		// once bir kontrol edelim, eklenen sehir listede var mi?
		if (listAdapter != null && listAdapter.citiesArray != null
				&& listAdapter.citiesArray.length > 0) {
			for (int i = 0; i < listAdapter.citiesArray.length; i++) {
				if (listAdapter.citiesArray[i].equals(cityName)) {
					return;
				}
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		try {
			String newCityWholeText = prefs.getString(Finals.PREF_SECILI_SEHIRLER_LISTESI, "");
			newCityWholeText += "|" + cityName;
			editor.putString(Finals.PREF_SECILI_SEHIRLER_LISTESI, newCityWholeText); // value to
																	// store
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		editor.commit();

		// Null only while the adapter's own constructor is seeding the list.
		if (listAdapter != null) {
			listAdapter.InitializeList();
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStop() {
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStop(this);

		super.onStop();
	}

	@Override
	protected void onStart() {
		// Paired with reportActivityStop in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		super.onStart();
	}
}
