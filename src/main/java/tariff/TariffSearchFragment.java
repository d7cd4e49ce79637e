/*
 * Builds a fare-search screen with two autocomplete city fields, fed from a city list read from a
 * bundled JSON file, two spinners for integration and ticket type, and two grids of fare results.
 * Typing a city, or applying a located address, recolors the field icons and can switch the ticket
 * type to the option for passing through Napoli. The search button validates the form, clears both
 * result lists and calls a REST fare service asynchronously. The callback picks one of four fare
 * lists from the two spinner positions, fills one adapter and shows the first fare's name as the
 * best fare. Tapping a fare opens a detail activity carrying the fare as a string and the
 * integration position.
 */
package tariff;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.activity.DettaglioTariffaActivity;
import it.alrania.unicocampania.rest.ApiResponse;
import it.alrania.unicocampania.rest.RestAPI;
import it.alrania.unicocampania.rest.Risposta_dati;
import it.alrania.unicocampania.rest.Tariffa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.ui.adapter.TariffAdapter;

import listener.OnTariffClickListener;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.FormValidator;
import app.util.KeyboardUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TariffSearchFragment extends Fragment {
    /**
     * Hidden when a search starts and shown again only when a result list has at least one fare,
     * prefixed by the best-fare message.
     */
    TextView bestFareText;
    TextView ticketTypeIcon;
    Spinner integrationSpinner;
    Spinner ticketTypeSpinner;
    AutoCompleteTextView departureInput;
    AutoCompleteTextView arrivalInput;

    public Button searchButton;
    /**
     * Departure suggestions, also scanned by applyAddress to match a located city; it stays null
     * until onCreateView runs, which applyAddress checks for.
     */
    ArrayAdapter<CharSequence> cityAdapter;

    RecyclerView ppnRecycler;
    TariffAdapter ppnAdapter;
    RecyclerView sppnRecycler;
    TariffAdapter sppnAdapter;

    /**
     * Parsed from the bundled JSON in onCreateView; its city array backs both autocomplete
     * adapters and the list that isFormValid checks typed cities against.
     */
    Risposta_dati response_dati;
    private ProgressBar progressBar;
    TextView departureIcon;
    TextView arrivalIcon;
    TextView integrationIcon;
    private String logTag = TariffSearchFragment.class.getSimpleName();
    /**
     * Sent as the first argument of the fare request; onCreateView switches it to it-IT when the
     * device language is Italian, otherwise it keeps this default.
     */
    private String language = "en-US";
    /**
     * A value above 1 gives both result lists a grid with that many columns, while 1 or less gives
     * a single-column linear list; with 2 each grid shows two fares per row.
     */
    int spanCount = 2;

    private View.OnTouchListener touchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only the finger-lift action hides the keyboard, but returning true consumes
                    // every event delivered to the view, not just the lift.
                    if(event.getAction() == MotionEvent.ACTION_UP)
                    {
                        KeyboardUtils.hideKeyboard(getActivity());
                    }
                    return true;
                }
            };


    /**
     * Checks run in a fixed order and the first failure returns false, so later checks are
     * skipped: required fields, then departure and arrival in the city list, then both spinners.
     * It reads response_dati, so onCreateView must have run first.
     */
    public boolean isFormValid() {

        if (!FormValidator.checkRequired(departureInput,arrivalInput)){
            return false;
        }

        // Both inputs are checked against this same list, so a city typed with text outside the
        // bundled list fails even if the field is not empty.
        List wordList = Arrays.asList(response_dati.getComuni());
        if (!FormValidator.checkInList(wordList,departureInput)){
            return false;
        }

        if (!FormValidator.checkInList(wordList,arrivalInput)){
            return false;
        }

        // The string resource id is handed to the validator together with both spinners, for the
        // error shown when a selection is missing.
        if (!FormValidator.checkSpinnersSelected(R.string.errReqSelectedComp,integrationSpinner,ticketTypeSpinner)){
            return false;
        }




        return  true;
    }

    /**
     * Compares the address locality, ignoring case, with each city in the departure adapter; the
     * first match fills the departure field, moves focus to arrival, hides the keyboard and stops
     * the loop. For example, a locality of "napoli" matches a "Napoli" entry. A null address, a
     * null locality or no match leaves the form unchanged.
     */
    public void applyAddress(Address address) {

        if (address !=null && address.getLocality()!=null && cityAdapter!=null) {
            AppLog.debug(logTag, "address:"+address.toString());
            AppLog.debug(logTag, "getLocality:"+address.getLocality());
            for (int position = 0; position < cityAdapter.getCount(); position++) {
                String city = (String) cityAdapter.getItem(position);
                if (address.getLocality().equalsIgnoreCase(city)){
                    // Setting the text also fires the departure TextWatcher, which recolors the
                    // departure icon.
                    departureInput.setText(cityAdapter.getItem(position));

                    // A Napoli departure preselects the ticket type for passing through Napoli,
                    // which also triggers the ticket-type listener and its icon.
                    if (((String) cityAdapter.getItem(position)).equalsIgnoreCase("Napoli")){
                        ticketTypeSpinner.setSelection(Tariffa.PASSAGGIO_NAPOLI_SI);
                    }


                    // Focus moves to arrival, since departure is now filled and arrival is the
                    // next field the user has to complete.
                    arrivalInput.requestFocus();
                    KeyboardUtils.hideKeyboard(getActivity());
                    break;
                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info(logTag, "onCreateView");

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_input_tariff, container, false);
        // Only the language code is compared, so any Italian locale, whatever its country, selects
        // it-IT.
        String currentLanguage = Locale.getDefault().getLanguage();
        if (currentLanguage.equalsIgnoreCase("it"))
            language = "it-IT";

        departureInput = (AutoCompleteTextView) v.findViewById(R.id.ETDeparture);
        arrivalInput = (AutoCompleteTextView) v.findViewById(R.id.ETArrival);
        integrationSpinner = (Spinner) v.findViewById(R.id.SPIntegrationSelection);
        ticketTypeSpinner = (Spinner) v.findViewById(R.id.SPTicketTypeSelection);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        bestFareText = (TextView) v.findViewById(R.id.TVBestFareText);

        departureIcon = (TextView) v.findViewById(R.id.TVDeparture);
        arrivalIcon = (TextView) v.findViewById(R.id.TVArrival);
        integrationIcon = (TextView) v.findViewById(R.id.TVIntegration);
        ticketTypeIcon = (TextView) v.findViewById(R.id.TVTicketmode);




        // The grey tint marks an empty city field; both city watchers use this same drawable
        // object.
        Drawable departureTariffGrey =  getContext().getResources().getDrawable(R.drawable.ic_station);
        departureTariffGrey.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.grey_hard),
                PorterDuff.Mode.SRC_ATOP);

        // The primary-color tint marks a filled city field; both city watchers use this drawable
        // object too.
        Drawable departureTariffColor =  getContext().getResources().getDrawable(R.drawable.ic_station);
        departureTariffColor.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);




        final String resultFile= getString(R.string.json_tariff_filename);
        // Must be loaded before the city adapters below are built, since they take their entries
        // from response_dati.
        response_dati = AppUtils.readJsonFile(getActivity(), resultFile, Risposta_dati.class);
        // Ticket type selection
        ArrayAdapter<CharSequence> adapter_seltype = ArrayAdapter.createFromResource(getActivity(), R.array.tickettype, android.R.layout.simple_spinner_item);
        adapter_seltype.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        ticketTypeSpinner.setAdapter(adapter_seltype);
        // Position 0, PASSAGGIO_NAPOLI_SI and PASSAGGIO_NAPOLI_NO each get their own icon, with
        // position 0 tinted teal and the other two tinted primary; any other position leaves the
        // icon as it was.
        ticketTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position==0) {
                    Drawable tariffIconColor = getContext().getResources().getDrawable(R.drawable.ic_ppn_ico);
                    tariffIconColor.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.teal_500),
                            PorterDuff.Mode.SRC_ATOP);
                    ticketTypeIcon.setCompoundDrawablesWithIntrinsicBounds(tariffIconColor, null, null, null);
                }else if (position==Tariffa.PASSAGGIO_NAPOLI_SI) {
                    Drawable tariffIconColor = getContext().getResources().getDrawable(R.drawable.ic_m2ppn_ico);
                    tariffIconColor.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorPrimary),
                            PorterDuff.Mode.SRC_ATOP);
                    ticketTypeIcon.setCompoundDrawablesWithIntrinsicBounds(tariffIconColor, null, null, null);
                }else if (position==Tariffa.PASSAGGIO_NAPOLI_NO){
                    Drawable tariffIconColor = getContext().getResources().getDrawable(R.drawable.ic_m2sppn_ico);
                    tariffIconColor.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorPrimary),
                            PorterDuff.Mode.SRC_ATOP);
                    ticketTypeIcon.setCompoundDrawablesWithIntrinsicBounds(tariffIconColor, null, null, null);
                }

            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Built from the same city array as the arrival adapter below, and kept in a field so
        // applyAddress can scan it.
        cityAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_item,response_dati.getComuni());
        cityAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // City selection
        departureInput.setAdapter(cityAdapter);
        departureInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is blank after trimming turns the icon grey; anything else colors it.
                // Text equal to "Napoli" after trimming and ignoring case also selects the Napoli
                // ticket type, so " napoli " counts as well.
                if(s.toString().trim().equals("")){
                    departureIcon.setCompoundDrawablesWithIntrinsicBounds(departureTariffGrey, null, null, null);
                }
                else{
                    departureIcon.setCompoundDrawablesWithIntrinsicBounds(departureTariffColor, null, null, null);
                    if (departureInput.getText().toString().trim().equalsIgnoreCase("Napoli")) {
                        ticketTypeSpinner.setSelection(Tariffa.PASSAGGIO_NAPOLI_SI);
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        // Arrival gets its own adapter instance over the same array, because an ArrayAdapter keeps
        // its filtered state per instance and sharing one would mix the two fields' filtering.
        ArrayAdapter<CharSequence> cityAdapter_arr = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_item, response_dati.getComuni());
        cityAdapter_arr.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // City selection
        arrivalInput.setAdapter(cityAdapter_arr);
        arrivalInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same grey and colored station drawables as departure, so both city
                // fields show identical states.
                if(s.toString().trim().equals("")){
                    arrivalIcon.setCompoundDrawablesWithIntrinsicBounds(departureTariffGrey, null, null, null);
                }
                else{
                    arrivalIcon.setCompoundDrawablesWithIntrinsicBounds(departureTariffColor, null, null, null);
                    // An arrival of Napoli also selects the Napoli ticket type; the watchers only
                    // ever set this selection and never clear it.
                    if (arrivalInput.getText().toString().trim().equalsIgnoreCase("Napoli")) {
                        ticketTypeSpinner.setSelection(Tariffa.PASSAGGIO_NAPOLI_SI);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        //INTEGRATION SELECTION
        ArrayAdapter<CharSequence> adapter_int = ArrayAdapter.createFromResource(getActivity(), R.array.integration_selection, android.R.layout.simple_spinner_item);
        adapter_int.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        integrationSpinner.setAdapter(adapter_int);
        // Position 0 shows the arrows icon in grey and any other position shows it in the primary
        // color.
        integrationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position==0) {
                    Drawable tariffIconColor = getContext().getResources().getDrawable(R.drawable.ic_direction_arrows);
                    tariffIconColor.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.grey_hard),
                            PorterDuff.Mode.SRC_ATOP);
                    integrationIcon.setCompoundDrawablesWithIntrinsicBounds(tariffIconColor, null, null, null);
                }else{
                    Drawable tariffIconColor = getContext().getResources().getDrawable(R.drawable.ic_direction_arrows);
                    tariffIconColor.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorPrimary),
                            PorterDuff.Mode.SRC_ATOP);
                    integrationIcon.setCompoundDrawablesWithIntrinsicBounds(tariffIconColor, null, null, null);
                }

            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ppnRecycler = (RecyclerView) v.findViewById(R.id.recyclerPPN);
        ppnRecycler.setHasFixedSize(false);
        // Both recyclers apply the same spanCount rule, so they always share one layout style.
        if (spanCount <= 1) {
            ppnRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            ppnRecycler.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
        // Each tap casts the item to Tariffa and passes its string form, together with the
        // integration position read at tap time, to the detail activity. The tapped view is the
        // shared element under the transition name "ivTicket".
        ppnAdapter = new TariffAdapter(new ArrayList<>(), new OnTariffClickListener() {
            @Override
            public void onItemClick(Object tariff, View view) {
                Tariffa selectedTariff = (Tariffa)tariff;
                Intent intent = new Intent(getActivity(),DettaglioTariffaActivity.class);
                intent.putExtra(DettaglioTariffaActivity.EXTRA_TARIFFA,selectedTariff.toString());
                intent.putExtra(DettaglioTariffaActivity.EXTRA_INTEGRAZIONE,integrationSpinner.getSelectedItemPosition());
                androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),view,"ivTicket");
                startActivity(intent,options.toBundle());
            }
        });
        ppnRecycler.setAdapter(ppnAdapter);

        ppnRecycler.setNestedScrollingEnabled(false);

        sppnRecycler = (RecyclerView) v.findViewById(R.id.recyclerSPPN);
        sppnRecycler.setHasFixedSize(false);
        if (spanCount <= 1) {
            sppnRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            sppnRecycler.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
        // Same click handling as the ppn grid, so a fare from either list opens the detail screen
        // in the same way.
        sppnAdapter = new TariffAdapter(new ArrayList<>(), new OnTariffClickListener() {
            @Override
            public void onItemClick(Object tariff, View view) {
                Tariffa selectedTariff = (Tariffa)tariff;
                Intent intent = new Intent(getActivity(),DettaglioTariffaActivity.class);
                intent.putExtra(DettaglioTariffaActivity.EXTRA_TARIFFA,selectedTariff.toString());
                intent.putExtra(DettaglioTariffaActivity.EXTRA_INTEGRAZIONE,integrationSpinner.getSelectedItemPosition());
                androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),view,"ivTicket");
                startActivity(intent,options.toBundle());
            }
        });
        sppnRecycler.setAdapter(sppnAdapter);
        sppnRecycler.setNestedScrollingEnabled(false);

        searchButton = (Button) v.findViewById(R.id.searchButton);

        searchButton.setOnClickListener(    new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On invalid input nothing is cleared and no request is sent, so earlier results
                // stay on screen.
                if (!isFormValid()){
                    return;
                }

                KeyboardUtils.hideKeyboard(getActivity());
                bestFareText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Both lists are emptied because a response refills only one of them, so stale
                // fares in the other would otherwise stay visible and could be picked as the best
                // fare.
                sppnAdapter.clear();
                ppnAdapter.clear();

                // The city texts are sent exactly as typed, untrimmed, after validation has
                // confirmed they match the city list.
                RestAPI.getServiceUnico().tariffe(language,departureInput.getText().toString(),arrivalInput.getText().toString()).enqueue(
                        new Callback<ApiResponse>() {
                            @Override
                            public void onResponse( Call<ApiResponse> call, Response<ApiResponse> response) {
                                // The response is dropped when the fragment is no longer added, so
                                // getString and the view updates below are not run against a
                                // detached fragment.
                                if(progressBar != null && isAdded()){
                                    progressBar.setVisibility(View.GONE);
                                    // Only HTTP 200 reaches body parsing; any other code shows the
                                    // server-error toast.
                                    if (response.code() == 200){
                                        // An error value of 0 means success; any other value logs
                                        // the code and shows the server's own message as a toast.
                                        if (response.body().getErrore() == 0) {
                                            AppLog.verbose(logTag, "tariffe:\n" + response.body().getRisposta_dati().getTariffe().toString());
                                            // The spinner positions are read when the response
                                            // arrives, not when the button was pressed. Integrated
                                            // with Napoli fills ppnAdapter with ppnIntegrato,
                                            // integrated otherwise fills sppnAdapter with
                                            // sppnIntegrato, and non-integrated follows the same
                                            // split with the Aziendale lists.
                                            if (integrationSpinner.getSelectedItemPosition() == Tariffa.TIPO_INTEGRATO){
                                                if (ticketTypeSpinner.getSelectedItemPosition() == Tariffa.PASSAGGIO_NAPOLI_SI) {
                                                    // The integration position is passed to the adapter
                                                    // along with the fares.
                                                    ppnAdapter.setTariffs(response.body().getRisposta_dati().getTariffe().getPpnIntegrato(),integrationSpinner.getSelectedItemPosition());
                                                } else {
                                                    sppnAdapter.setTariffs(response.body().getRisposta_dati().getTariffe().getSppnIntegrato(),integrationSpinner.getSelectedItemPosition());
                                                }
                                            }else {
                                                if (ticketTypeSpinner.getSelectedItemPosition() == Tariffa.PASSAGGIO_NAPOLI_SI) {
                                                    ppnAdapter.setTariffs(response.body().getRisposta_dati().getTariffe().getPpnAziendale(),integrationSpinner.getSelectedItemPosition());
                                                } else {
                                                    sppnAdapter.setTariffs(response.body().getRisposta_dati().getTariffe().getSppnAziendale(),integrationSpinner.getSelectedItemPosition());
                                                }
                                            }

                                            // Because only one adapter was refilled, this reports
                                            // the first fare of whichever list is non-empty,
                                            // checking ppn first; with both empty the best-fare
                                            // line stays hidden.
                                            if (ppnAdapter.getItemCount()>0){
                                                bestFareText.setText(getString(R.string.MessTopFare) +" "+ ppnAdapter.tariffe.get(0).getNome_tariffa());
                                                bestFareText.setVisibility(View.VISIBLE);
                                            }else if (sppnAdapter.getItemCount()>0){
                                                bestFareText.setText(getString(R.string.MessTopFare) +" "+ sppnAdapter.tariffe.get(0).getNome_tariffa());
                                                bestFareText.setVisibility(View.VISIBLE);
                                            }else{
                                                bestFareText.setVisibility(View.GONE);
                                            }
                                        } else {
                                            Log.e(logTag, "Errore "+response.body().getErrore()+":" + response.body().getMessaggio());
                                            Toast.makeText(getActivity(), response.body().getMessaggio(), Toast.LENGTH_LONG).show();
                                        }
                                    }else{
                                        Toast.makeText(getActivity(), R.string.ErrServer, Toast.LENGTH_LONG).show();
                                        AppLog.error(logTag, "ERRORE SERVER");
                                    }
                                }
                            }

                            @Override
                            public void onFailure( Call<ApiResponse> call, Throwable t) {
                                // Hides the spinner and shows the server-error toast only while an
                                // activity is attached; the failure message is logged in either
                                // case.
                                if(progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), R.string.ErrServer, Toast.LENGTH_LONG).show();

                                AppLog.error(logTag,"ERROR:" + t.getMessage());
                            }
                        }
                );




            }
        });
        // Also hides the keyboard once the view has been built.
        KeyboardUtils.hideKeyboard(getActivity());

        return v;
    }

}
