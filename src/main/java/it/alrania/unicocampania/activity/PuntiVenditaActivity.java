/*
 * Shows merchants (Esercenti) read from a saved preference on a Google Map with marker clustering,
 * and lets the user narrow them through a filter dialog. onCreate finishes the activity when
 * nothing is stored; otherwise it resets the saved filter, starts FilterInitTask to build the
 * filter's option lists off the main thread, and waits for the map asynchronously. onMapReady sets
 * up info windows, the ClusterManager and a MarkerManager installed as the map's camera-idle and
 * marker-click listener. showItems replaces the clustered items with a list and fits the camera to
 * them. Each camera idle at zoom 14 or more calls showItemsNear, which keeps only the visible
 * merchants within 2000 metres of the camera target.
 */
package it.alrania.unicocampania.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.item.EsercentiFilter;
import it.alrania.unicocampania.rest.Esercenti;
import it.alrania.unicocampania.rest.Risposta_dati;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AppLog;
import app.util.DialogUtils;
import app.util.AppUtils;
import app.util.DisplayUtils;
import app.util.LocationHelper;

import maps.MarkerManager;
import maps.ClusterRenderer;

public class PuntiVenditaActivity extends AppCompatActivity implements OnMapReadyCallback {

    private String tag = PuntiVenditaActivity.class.getSimpleName();
    private GoogleMap googleMap;
    /**
     * Set by the first non-null location fix so that only that fix moves the camera; later fixes
     * leave the user's view alone.
     */
    private boolean locationCentered = false;
    /**
     * Holds every merchant from the stored response; after onCreate it is a fixed-size view over
     * that array, so showItems copies it rather than changing it.
     */
    private List<Esercenti> allEsercenti = new ArrayList<>();
    /**
     * The list last passed to showItems, so the filter result or all merchants; showItemsNear
     * searches only this list and the filter toast counts it.
     */
    private List<Esercenti> visibleEsercenti = new ArrayList<>();
    /**
     * Set only when the filter is requested before it is ready; FilterInitTask.onPostExecute
     * dismisses it and then opens the dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced from the background thread by FilterInitTask with a filter built from allEsercenti.
     */
    private EsercentiFilter filter;
    private MarkerManager markerManager;
    private ClusterManager<Esercenti> clusterManager;
    /**
     * Zoom of the last camera idle, starting at 9; the idle listener compares against it to detect
     * leaving zoom 14 or more, and cluster clicks zoom to one level above it.
     */
    private float zoomLevel = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a stored response, or with an empty merchant array, the activity shows a toast
        // and returns early, so neither the filter nor the map is set up.
        Risposta_dati risposta_dati = AppUtils.getObjectPreference(this, getString(R.string._risposta_get_), Risposta_dati.class);
        if (risposta_dati != null && risposta_dati.getEsercenti().length != 0) {
            allEsercenti = Arrays.asList(risposta_dati.getEsercenti());
        } else {
            Toast.makeText(this, getString(R.string.mappa_noesercenti), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        filter = new EsercentiFilter();
        // Stores the empty filter's toString under the filters key, which showFilterDialog reads
        // back to prefill its fields, so every new visit starts with no saved selection.
        AppUtils.setPreference(this, getString(R.string._filtri), filter.toString());
        // Starts after the field is assigned; until the task replaces it, the menu's isReady check
        // on this placeholder decides whether the dialog can open.
        new FilterInitTask().execute();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_google_map, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_fltr) {

            // googleMap stays null until onMapReady, and showItems also needs the cluster manager
            // created there.
            if (googleMap == null) {
                Toast.makeText(this, getString(R.string.wait_map_done), Toast.LENGTH_LONG).show();
                return true;
            }

            // When the filter is not ready, the progress dialog is kept in the field so
            // FilterInitTask can dismiss it and open the dialog once it finishes.
            if ((filter != null) && (filter.isReady())) showFilterDialog();
            else progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.wait_map_done));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // location permission request
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // setMyLocationEnabled needs fine or coarse location granted, so the call is
                    // skipped unless one of them is.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    // The request is only made from onMapReady, so googleMap is already assigned
                    // here.
                    googleMap.setMyLocationEnabled(true);

                } else {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void showFilterDialog() {
        filter.inizializza();
        // The last saved filter; each of its non-empty values is copied into the matching field
        // below.
        EsercentiFilter tempFilter = AppUtils.getObjectPreference(this, getString(R.string._filtri), EsercentiFilter.class);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View eFilterView = layoutInflater.inflate(R.layout.dialog_ef, null);

        final AutoCompleteTextView indirizzo = eFilterView.findViewById(R.id.actIndirizzo);
        final AutoCompleteTextView comune = eFilterView.findViewById(R.id.actComune);
        final Spinner tic = eFilterView.findViewById(R.id.spnTic);
        final Spinner punti_vendita = eFilterView.findViewById(R.id.spnPuntiVendita);


        ArrayAdapter<String> indirizzi_adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item);
        indirizzi_adapter.addAll(filter.getIndirizzi());
        indirizzi_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        indirizzo.setAdapter(indirizzi_adapter);
        // Address suggestions appear only after 5 typed characters, while the town field below
        // suggests after 1.
        indirizzo.setThreshold(5);
        // Choosing a suggestion hides the soft keyboard.
        indirizzo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        });
        // Closes the suggestion list on the keyboard action; returning false lets the default
        // action still run.
        indirizzo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                indirizzo.dismissDropDown();
                return false;
            }
        });
        if (!tempFilter.getIndirizzo().equals(""))
            indirizzo.setText(tempFilter.getIndirizzo());


        ArrayAdapter<String> comuni_adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item);
        comuni_adapter.addAll(filter.getComuni());
        comuni_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        comune.setAdapter(comuni_adapter);
        comune.setThreshold(1);
        comune.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        });
        comune.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                comune.dismissDropDown();
                return false;
            }
        });
        if (!tempFilter.getComune().equals(""))
            comune.setText(tempFilter.getComune());

        // Spinner options come from the filter built by FilterInitTask; the saved value is
        // selected by its position in the adapter.
        ArrayAdapter<String> tic_adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item);
        tic_adapter.addAll(filter.getTickets());
        tic.setAdapter(tic_adapter);
        if (!tempFilter.getTicket().equals(""))
            tic.setSelection(tic_adapter.getPosition(tempFilter.getTicket()));

        ArrayAdapter<String> puntiVendita_adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item);
        puntiVendita_adapter.addAll(filter.getPunti_vendite());
        punti_vendita.setAdapter(puntiVendita_adapter);
        if (!tempFilter.getPunti_vendita().equals(""))
            punti_vendita.setSelection(puntiVendita_adapter.getPosition(tempFilter.getPunti_vendita()));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(eFilterView);
        alertDialogBuilder.setTitle(R.string.dialog_ef_v);
        // The buttons get null listeners here and real ones after show(), because getButton
        // returns them only once the dialog is shown, and a custom listener keeps the dialog open
        // when no merchant matches.
        alertDialogBuilder.setPositiveButton(R.string.dialog_ef_ok, null);
        alertDialogBuilder.setNeutralButton(android.R.string.cancel, null);
        alertDialogBuilder.setNegativeButton(R.string.dialog_ef_rst, null);

        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With every field empty, all merchants are shown and the dialog closes; execution
                // then goes on to the filter step below.
                if (comune.getText().toString().trim().equals("")
                        && indirizzo.getText().toString().trim().equals("")
                        && tic.getSelectedItemPosition() == 0
                        && punti_vendita.getSelectedItemPosition() == 0
                ) {
                    showItems(allEsercenti);
                    dialog.dismiss();
                }

                // Values are uppercased and trimmed before filtering, so " napoli " becomes
                // "NAPOLI"; spinner values come from the selected item's text.
                filter.setComune(comune.getText().toString().toUpperCase().trim());
                filter.setIndirizzo(indirizzo.getText().toString().toUpperCase().trim());
                filter.setTicket(tic.getSelectedItem().toString().toUpperCase().trim());
                filter.setPunti_vendita(punti_vendita.getSelectedItem().toString().toUpperCase().trim());

                List<Esercenti> results = filter.getResults();
                // With no match, only a toast appears: the dialog stays open, and neither the map
                // nor the saved filter changes.
                if (results.size() == 0)
                    Toast.makeText(PuntiVenditaActivity.this, getString(R.string.mappa_noesercenti_filtri), Toast.LENGTH_LONG).show();
                else {
                    showItems(results);
                    // visibleEsercenti was just filled from results by showItems, so the count
                    // equals the number of matches.
                    Toast.makeText(PuntiVenditaActivity.this,
                            visibleEsercenti.size() + " " + getString(R.string.esercenti_trovati),
                            Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    AppLog.verbose(tag, filter.toString());
                    // Saving the applied filter lets the next dialog open prefilled with these
                    // values.
                    AppUtils.setPreference(PuntiVenditaActivity.this, getString(R.string._filtri), filter.toString());
                }


            }
        });

        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // Reset clears both the fields and the filter, saves the empty filter, shows all merchants
        // and closes the dialog.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comune.setText("");
                indirizzo.setText("");
                tic.setSelection(0);
                punti_vendita.setSelection(0);
                filter.setComune("");
                filter.setIndirizzo("");
                filter.setTicket("");
                filter.setPunti_vendita("");
                AppUtils.setPreference(PuntiVenditaActivity.this, getString(R.string._filtri), filter.toString());
                showItems(allEsercenti);
                dialog.dismiss();

            }
        });


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Starts at a fixed point at the initial zoom of 9.
        googleMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(40.7476258, 14.222595), zoomLevel));

        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // pop up
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Returning null keeps the default window frame, with getInfoContents supplying only
            // the content.
            @Override
            public View getInfoWindow(Marker marker) {

                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // The snippet is parsed as an Esercenti JSON; with no snippet, returning null
                // leaves the default content.
                String data = marker.getSnippet();
                if (data == null || data.equals("")) return null;

                Gson gson = new Gson();
                Esercenti esercenti = gson.fromJson(data, Esercenti.class);


                Context context = PuntiVenditaActivity.this;
                LinearLayout info = new LinearLayout(context);
                info.setOrientation(LinearLayout.VERTICAL);

                TextView title = new TextView(context);
                title.setTextColor(ContextCompat.getColor(context, R.color.grigio_testo_popup1));
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(esercenti.getTitolo());
                info.addView(title);

                TextView address = new TextView(context);
                address.setTextColor(ContextCompat.getColor(context, R.color.grigio_sfondo));
                address.setText(esercenti.getIndirizzo() + "\n");
                address.setGravity(Gravity.CENTER);
                info.addView(address);

                TextView infoPDV = new TextView(context);
                infoPDV.setTextColor(ContextCompat.getColor(context, R.color.grigio_testo_popup1));
                infoPDV.setTypeface(null, Typeface.BOLD);
                infoPDV.setGravity(Gravity.CENTER);
                infoPDV.setText(R.string.txt_infoPDV);
                info.addView(infoPDV);

                // Adds a fixed ticket label only when the merchant has a tic value; the value
                // itself is not shown.
                if (!esercenti.getTic().equals("")) {
                    TextView tic = new TextView(context);
                    tic.setTextColor(ContextCompat.getColor(context, R.color.grigio_testo_link));
                    tic.setTypeface(null, Typeface.BOLD);
                    tic.setGravity(Gravity.CENTER);
                    tic.setText(R.string.txt_codiceTicket);
                    info.addView(tic);
                }

                if (!esercenti.getProdotti().equals("")) {
                    TextView tipi_di_prodotto = new TextView(context);
                    tipi_di_prodotto.setTextColor(ContextCompat.getColor(context, R.color.grigio_testo_link));
                    tipi_di_prodotto.setTypeface(null, Typeface.BOLD);
                    tipi_di_prodotto.setGravity(Gravity.CENTER);
                    tipi_di_prodotto.setText(esercenti.getProdotti());
                    info.addView(tipi_di_prodotto);
                }

                if (!esercenti.getApertura().equals("")) {

                    TextView textview_ora_apertura = new TextView(context);
                    textview_ora_apertura.setTextColor(ContextCompat.getColor(context, R.color.grigio_testo_popup1));
                    textview_ora_apertura.setTypeface(null, Typeface.BOLD);
                    textview_ora_apertura.setGravity(Gravity.CENTER);
                    textview_ora_apertura.setText("\n" + getString(R.string.txt_inizio_attivita));
                    info.addView(textview_ora_apertura);

                    TextView ora_apertura = new TextView(context);
                    ora_apertura.setTextColor(ContextCompat.getColor(context, R.color.grigio_sfondo));
                    ora_apertura.setGravity(Gravity.CENTER);
                    ora_apertura.setText(esercenti.getApertura());
                    info.addView(ora_apertura);
                }


                // The closing row appears only when getChiusura gives a non-empty text; it is
                // called again to build that text.
                if (!esercenti.getChiusura(context).equals("")) {
                    TextView ora_chiusura = new TextView(context);
                    ora_chiusura.setTextColor(ContextCompat.getColor(context, R.color.grigio_sfondo));
                    ora_chiusura.setGravity(Gravity.CENTER);
                    ora_chiusura.setText(getString(R.string.txt_chiusura) + " " + esercenti.getChiusura(context));
                    info.addView(ora_chiusura);
                }

                return info;
            }
        });

        clusterManager = new ClusterManager<>(this, googleMap);
        clusterManager.setRenderer(new ClusterRenderer(this, googleMap, clusterManager));
        // The distance-based algorithm is wrapped in the pre-caching decorator, which caches its
        // clusters for nearby zoom levels.
        clusterManager.setAlgorithm(new PreCachingAlgorithmDecorator<>(new NonHierarchicalDistanceBasedAlgorithm<>()));
        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<Esercenti>() {
            @Override
            public boolean onClusterClick(Cluster<Esercenti> clusterItem) {


                // Zooms one level past the last idle zoom, so 9 becomes 10, over 500 ms; returning
                // true consumes the click so no default handling runs.
                CameraPosition newCamPos = new CameraPosition.Builder()
                        .target(clusterItem.getPosition())
                        .zoom(zoomLevel + 1)
                        .build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(newCamPos), 500, null);


                return true;
            }
        });

        markerManager = new MarkerManager();
        markerManager.setListeners(
                new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        CameraPosition cameraPosition = googleMap.getCameraPosition();

                        AppLog.debug(tag, "cameraPosition:" + cameraPosition.toString());

                        // At zoom 14 or more only nearby merchants are clustered; dropping below
                        // 14 from an idle at 14 or more restores the whole visible list, and
                        // between those cases the items are left unchanged.
                        if (cameraPosition.zoom >= 14) {
                            // Both listeners are cleared before the items are rebuilt;
                            // showItemsNear and showItems install markerManager again.
                            googleMap.setOnCameraIdleListener(null);
                            googleMap.setOnMarkerClickListener(null);
                            showItemsNear(cameraPosition);
                        } else if (cameraPosition.zoom < 14 && zoomLevel >= 14) {
                            googleMap.setOnCameraIdleListener(null);
                            googleMap.setOnMarkerClickListener(null);
                            showItems(visibleEsercenti);
                        }


                        AppLog.debug(tag, "cameraPosition:" + cameraPosition.toString());

                        // Updated after the checks, so each idle compares against the zoom of the
                        // previous idle; for example 15 then 12 takes the restore branch.
                        zoomLevel = cameraPosition.zoom;

                    }
                },
                new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Returning false keeps the map's default marker click handling.
                        return false;
                    }
                });
        // ClusterManager implements both listener interfaces, so it is passed for both.
        markerManager.setListeners(clusterManager, clusterManager);
        googleMap.setOnCameraIdleListener(markerManager);
        googleMap.setOnMarkerClickListener(markerManager);

        // The map first shows every merchant and fits the camera to them.
        showItems(allEsercenti);


        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (!locationCentered && (location != null)) {
                    locationCentered = true;

                    // Zoom 17 is at least 14, so the idle after this 3000 ms animation switches to
                    // nearby merchants.
                    CameraPosition newCamPos = new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(),
                                    location.getLongitude()))
                            .zoom(17)
                            .build();

                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(newCamPos), 3000, null);

                }
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Only fine location is requested; the answer arrives in onRequestPermissionsResult
            // under code 123.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    123);
        } else {
            googleMap.setMyLocationEnabled(true);
        }

        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Prompts for location settings when location is off; returning false still lets
                // the button's default centering run.
                if (!LocationHelper.isLocationEnabled(PuntiVenditaActivity.this)) {
                    DialogUtils.showLocationSettingsDialog(PuntiVenditaActivity.this
                            , getString(R.string.title_location_permission)
                            , getString(R.string.text_location_permission)
                            , getString(android.R.string.ok)
                            , getString(android.R.string.no)
                            , null
                            , true);
                }
                return false;
            }
        });

    }

    private void showItems(List<Esercenti> allMarkers) {
        // A new list is built before the old reference is dropped, so passing visibleEsercenti
        // itself still works.
        visibleEsercenti = new ArrayList<>();
        visibleEsercenti.addAll(allMarkers);

        AppLog.info(tag, "addAllItems");

        clusterManager.clearItems();
        // Reinstalls the listeners that the idle handler clears before calling here.
        googleMap.setOnCameraIdleListener(markerManager);
        googleMap.setOnMarkerClickListener(markerManager);
        clusterManager.addItems(visibleEsercenti);
        clusterManager.cluster();

        AppLog.info(tag, "Markers:" + clusterManager.getMarkerCollection().getMarkers().size());
        AppLog.info(tag, "Clusters:" + clusterManager.getClusterMarkerCollection().getMarkers().size());

        // LatLngBounds.Builder.build throws when no point was included, and a bounds update can
        // throw before the map is laid out; the exception is only logged and the camera stays put.
        try {
            // 16 dp of padding keeps edge markers off the screen border.
            int margin_offset = DisplayUtils.dpToPx(this, 16);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Esercenti esercenti : visibleEsercenti) {
                builder.include(esercenti.getPosition());
            }

            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), margin_offset);
            googleMap.animateCamera(cu);

        } catch (Exception e) {
            AppLog.info(tag, e.getMessage());
        }


    }



    private void showItemsNear(CameraPosition cameraPosition) {

        AppLog.debug(tag, "findItems");

        // Listeners are reinstalled here because the idle handler clears them before calling.
        clusterManager.clearItems();
        googleMap.setOnCameraIdleListener(markerManager);
        googleMap.setOnMarkerClickListener(markerManager);

        // distanceBetween writes the distance in metres into index 0, so one array is reused for
        // every merchant.
        float[] distance = new float[1];
        for (Esercenti esercenti : visibleEsercenti) {
            LatLng center = cameraPosition.target;
            Location.distanceBetween(center.latitude, center.longitude, esercenti.getLat(), esercenti.getLng(), distance);

            // Keeps merchants closer than 2000 metres to the camera target, so one at 1500 m is
            // shown and one at 2500 m is not; only visibleEsercenti is searched, so an applied
            // filter still holds.
            if (distance[0] < 2000) {
                clusterManager.addItem(esercenti);
            }
        }
        clusterManager.cluster();

        AppLog.info(tag, "Markers:" + clusterManager.getMarkerCollection().getMarkers().size());
        AppLog.info(tag, "Clusters:" + clusterManager.getClusterMarkerCollection().getMarkers().size());

    }

    /**
     * Builds the filter's option lists off the main thread; onPostExecute runs on the main thread
     * and opens the dialog only if the user asked for it while the task was running.
     */
    private class FilterInitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            AppLog.verbose(tag, "InizializzaFiltriTask onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Replaces the placeholder filter set in onCreate.
            filter = new EsercentiFilter(PuntiVenditaActivity.this, allEsercenti);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            AppLog.verbose(tag, "InizializzaFiltriTask onPostExecute");
            // The progress dialog shows only when the filter menu was used before this task
            // finished.
            if ((progressDialog != null) && (progressDialog.isShowing())) {
                progressDialog.dismiss();
                showFilterDialog();
            }
        }
    }

}
