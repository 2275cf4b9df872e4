/*
 * Lets the user find a nearby place by category and name and shows it on a map. onCreate builds
 * the category spinner, the suggestion field and the map, which arrives later in onMapReady. The
 * chosen category and the language are published in static fields that the suggestion adapter
 * reads. Picking a suggestion writes its name back into the field and shows its details. The place
 * is then drawn at once, or kept in pendingPlace until the map is ready; parse and pick turn the
 * raw coordinate and bilingual text fields into values to show.
 */
package com.bravatro.ujjhrms;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravatro.ujjhrms.adapters.NavigationSearchAutocompletAdapter;
import com.bravatro.ujjhrms.models.NavigationSearchAutoComplete;
import com.bravatro.ujjhrms.utils.DelayAutoCompleteTextView;
import com.bravatro.ujjhrms.utils.HelperStatics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Page 10: nearby places. A category is picked, a name typed (suggestions come from
 * NavigationSearchAutocompletAdapter on elasticSearchURL, one request per typing pause), and the
 * chosen place is shown as a marker on the map with its name, address and contact number.
 */
public class NavigationNearByPlace extends BaseActivity implements OnMapReadyCallback {

    /**
     * Read by NavigationSearchAutocompletAdapter: the suggestion language, following the stored
     * "defaultLang", and the category sent as location_type ("" = every category).
     */
    public static boolean isHindi = false;
    /**
     * setCategories starts this at the first category value, so searches made before any selection
     * are filtered by that category.
     */
    public static String SEARCH_BY_CATEGORY_TYPE = "";

    /**
     * The place zoom is closer than the opening zoom, so a picked place fills the view while the
     * first view shows the area around it.
     */
    private static final float PLACE_ZOOM = 16f;
    private static final float DEFAULT_ZOOM = 13f;
    /** Ujjain, where the map opens when no position is known. */
    private static final LatLng CITY_CENTRE = new LatLng(23.1765, 75.7885);

    private Spinner catSpin;
    private DelayAutoCompleteTextView searchTxt;
    private ProgressBar searchProgress;
    private TextView placeDetails;
    private NavigationSearchAutocompletAdapter searchAdapter;
    private String[] categoryValues;
    private GoogleMap mMap;
    /**
     * Holds a place picked before the map was ready. onMapReady draws it and clears it, and a
     * later pick overwrites it, so only the latest pick is drawn.
     */
    private NavigationSearchAutoComplete pendingPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_near_by_place);
        // The static outlives this screen and the language can change between visits, so the value
        // is read again on each creation.
        isHindi = "hi".equals(configPrefs.getString("defaultLang", "hi"));

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.nav_nearby);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        catSpin = (Spinner) findViewById(R.id.navCatSpin);
        searchTxt = (DelayAutoCompleteTextView) findViewById(R.id.navSearchTxt);
        searchProgress = (ProgressBar) findViewById(R.id.navSearchProgress);
        placeDetails = (TextView) findViewById(R.id.navPlaceDetails);

        setCategories();

        searchAdapter = new NavigationSearchAutocompletAdapter(this);
        // Suggestions are asked for only after two characters have been typed.
        searchTxt.setThreshold(2);
        searchTxt.setAdapter(searchAdapter);
        searchTxt.setLoadingIndicator(searchProgress);
        searchTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row of the adapter is a NavigationSearchAutoComplete, and the cast depends
                // on that.
                onPlacePicked((NavigationSearchAutoComplete) parent.getItemAtPosition(position));
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navMapContainer);
        // When the screen is recreated, the fragment manager still holds the map fragment, so a
        // new one is added only when none is found.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.navMapContainer, mapFragment).commit();
        }
        // The map is delivered later to onMapReady, and until then mMap stays null.
        mapFragment.getMapAsync(this);
    }

    private void setCategories() {
        String[] names = getResources().getStringArray(R.array.nearby_category_names);
        categoryValues = getResources().getStringArray(R.array.nearby_category_values);
        ArrayAdapter<String> catAdapter = new ArrayAdapter<String>(this, R.layout.spinner_custom_layout, names);
        catAdapter.setDropDownViewResource(R.layout.spinner_custom_txtblk_layout);
        catSpin.setAdapter(catAdapter);
        SEARCH_BY_CATEGORY_TYPE = categoryValues.length > 0 ? categoryValues[0] : "";
        catSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position outside the values array falls back to "", which means every
                // category.
                String value = position >= 0 && position < categoryValues.length ? categoryValues[position] : "";
                // A spinner reports its first selection when it is laid out. Because the field
                // already holds categoryValues[0], that first report neither changes the category
                // nor clears the typed text.
                if (!value.equals(SEARCH_BY_CATEGORY_TYPE)) {
                    SEARCH_BY_CATEGORY_TYPE = value;
                    // Suggestions of the old category no longer apply.
                    searchTxt.setText("");
                }
                Log.d("AppLog", "Nearby category : " + SEARCH_BY_CATEGORY_TYPE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, "" searches every category.
                SEARCH_BY_CATEGORY_TYPE = "";
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mMap == null) {
            return;
        }
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // A place picked while the map loaded takes precedence over centring on the user.
        if (pendingPlace != null) {
            NavigationSearchAutoComplete place = pendingPlace;
            pendingPlace = null;
            showPlaceOnMap(place);
        } else {
            // getLatLng returns null without a fix or a location permission, and then the fixed
            // city centre is used.
            LatLng me = getLatLng();
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(me != null ? me : CITY_CENTRE, DEFAULT_ZOOM));
        }
    }

    private void onPlacePicked(NavigationSearchAutoComplete place) {
        if (place == null) {
            return;
        }
        // pick falls back to the other language when the preferred name is empty.
        String name = pick(place.getReference_name_hi(), place.getReference_name_en());
        // The completion wrote the item's object text into the field; the place name replaces it,
        // and the field loses focus so the next suggestions stay closed.
        searchTxt.setText(name);
        searchTxt.setSelection(searchTxt.getText().length());
        searchTxt.dismissDropDown();
        searchTxt.clearFocus();
        HelperStatics.hideKeyboard(this);

        // parse treats an empty, unreadable or zero coordinate as missing, so a latitude of "0"
        // shows no marker.
        if (parse(place.getLat()) == null || parse(place.getLan()) == null) {
            // The no-result row, or a place without coordinates.
            placeDetails.setText(TextUtils.isEmpty(place.getLocation_id())
                    ? getString(R.string.no_result_found) : getString(R.string.nearby_no_location));
            if (mMap != null) {
                mMap.clear();
            }
            return;
        }
        placeDetails.setText(detailsText(place));
        // While the map is not ready, the place is kept for onMapReady instead of being drawn.
        if (mMap == null) {
            pendingPlace = place;
        } else {
            showPlaceOnMap(place);
        }
    }

    private void showPlaceOnMap(NavigationSearchAutoComplete place) {
        Double lat = parse(place.getLat()), lng = parse(place.getLan());
        if (lat == null || lng == null) {
            return;
        }
        LatLng pos = new LatLng(lat, lng);
        // The map is cleared first, so only the latest place carries a marker.
        mMap.clear();
        mMap.addMarker(new MarkerOptions()
                .position(pos)
                .title(pick(place.getReference_name_hi(), place.getReference_name_en()))
                .snippet(pick(place.getAddress_hi(), place.getAddress_en()))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, PLACE_ZOOM));
    }

    private String detailsText(NavigationSearchAutoComplete place) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.eName)).append(' ')
                .append(orDash(pick(place.getReference_name_hi(), place.getReference_name_en())));
        sb.append('\n').append(getString(R.string.nearby_address_label)).append(' ')
                .append(orDash(pick(place.getAddress_hi(), place.getAddress_en())));
        sb.append('\n').append(getString(R.string.nearby_contact_label)).append(' ')
                .append(orDash(HelperStatics.checkNullString(place.getContact_num()).trim()));
        return sb.toString();
    }

    private static Double parse(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            double d = Double.parseDouble(s.trim());
            // Example: " 23.17 " is trimmed to 23.17; "0", "0.0" and "NaN" all give null and count
            // as no position.
            return (Double.isNaN(d) || d == 0.0) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String pick(String hi, String en) {
        String h = HelperStatics.checkNullString(hi).trim(), e = HelperStatics.checkNullString(en).trim();
        // With isHindi true, hi "" and en "Park" give "Park"; with isHindi false, en "" and hi
        // "Bagh" give "Bagh".
        if (isHindi) {
            return TextUtils.isEmpty(h) ? e : h;
        }
        return TextUtils.isEmpty(e) ? h : e;
    }

    private static String orDash(String s) {
        return TextUtils.isEmpty(s) ? "-" : s;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow closes this screen and returns to the one beneath it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
