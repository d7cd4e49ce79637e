/*
 * Shows the contents of a transit smartcard read over NFC and optionally uploads them. onCreate
 * takes the card's ProfileCUC list from the launching intent and picks one profile for the profile
 * card, preferring CoP, then CUC 2, then CUC 1. It fills the serial, two date fields and a status
 * icon from that profile's environment data. It then filters the contracts and validations of the
 * CUC 1 and CUC 2 profiles and hands each result to one of the show*List helpers, which bind an
 * adapter and toggle the matching card. Last, on first creation only, uploadNfcData sends the
 * whole profile list as JSON together with the decimal serial.
 */
package it.alrania.unicocampania.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fennevio.unicoreader.model.dataCUC.ProfileCUC;
import com.fennevio.unicoreader.model.dataCUC.contract.ContractDataCUC1;
import com.fennevio.unicoreader.model.dataCUC.contract.ContractDataCUC2;
import com.fennevio.unicoreader.model.dataCUC.environment.EnvironmentData_Smartcard;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationDataCUC1;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationDataCUC2;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.UnicoApplication;
import it.alrania.unicocampania.item.TesseraNFC;
import it.alrania.unicocampania.rest.ApiResponse;
import it.alrania.unicocampania.rest.RestAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.ui.adapter.ContractCuc1Adapter;
import app.ui.adapter.ContractCuc2Adapter;
import app.ui.adapter.ValidationCuc1Adapter;
import app.ui.adapter.ValidationCuc2Adapter;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.StringFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NFCRisultatiActivity extends AppCompatActivity {

    /**
     * Read from the "profilesCUC" intent extra in onCreate; the whole list is also serialized to
     * JSON for the upload.
     */
    private ArrayList<ProfileCUC> profiles;
    /**
     * Read from the "EXTRA_NFC" extra and, in this class, only logged.
     */
    private ArrayList<TesseraNFC> nfcCards;

    EditText serialInput, trspInput, profInput;

    CardView profileCard, contractCuc1Card, contractCuc2Card, validationCuc1Card, validationCuc2Card, extraCard;

    ImageView statusImage;

    RecyclerView contractCuc1List, contractCuc2List, validationCuc1List, validationCuc2List;
    ContractCuc1Adapter contractCuc1Adapter;
    ContractCuc2Adapter contractCuc2Adapter;
    ValidationCuc1Adapter validationCuc1Adapter;
    ValidationCuc2Adapter validationCuc2Adapter;

    private String logTag = NFCRisultatiActivity.class.getSimpleName();

    /**
     * Posts the card data to the NFC endpoint asynchronously. The callback only logs, except that
     * an HTTP 200 with errore 0 stores an empty string in the preference keyed by
     * R.string.tessera_salvata. A transport failure, a non-200 code or a non-zero errore leaves
     * that preference unchanged, and nothing is shown to the user in any case.
     */
    private void uploadNfcData(String imei, String serial, String tessera) {
        AppLog.error(logTag, "imei:" + imei.toString());
        AppLog.error(logTag, "info:" + tessera.toString());
        AppLog.error(logTag, "seriale:" + serial);
        RestAPI.getServiceUnico().nfc(imei, tessera, serial).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                AppLog.debug(logTag, "ERROR:" + t.getMessage());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                AppLog.debug(logTag, "onResponse");
                // Only HTTP 200 counts as success; any other status code goes to the "ERRORE
                // SERVER" log branch without reading the body.
                if (response.code() == 200) {

                    if (response.body().getErrore() == 0) {

                        AppLog.debug(logTag, "" + response.toString());
                        AppUtils.setPreferenceByResId(getApplicationContext(), R.string.tessera_salvata, "");
                    } else {
                        Log.e(logTag, "Errore " + response.body().getErrore() + ":" + response.body().getMessaggio());
                    }
                } else {
                    AppLog.debug(logTag, "ERRORE SERVER");

                }

            }
        });
    }

    /**
     * All four show*List helpers follow this pattern. A null list returns without touching the
     * card; otherwise a fresh adapter is bound and the card is shown only when the list has at
     * least one row, so an empty list hides it.
     */
    private void showContractCuc1List(List<ContractDataCUC1> data) {
        if (data == null)
            return;

        contractCuc1Adapter = new ContractCuc1Adapter(data);
        // Each call adds one more divider decoration to the same RecyclerView, so these helpers
        // are meant to run once per onCreate.
        contractCuc1List.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        contractCuc1List.setAdapter(contractCuc1Adapter);

        if (data.size() > 0) {
            contractCuc1Card.setVisibility(View.VISIBLE);
        } else {
            contractCuc1Card.setVisibility(View.GONE);
        }
    }

    private void showContractCuc2List(List<ContractDataCUC2> data) {
        if (data == null)
            return;

        contractCuc2Adapter = new ContractCuc2Adapter(data);
        contractCuc2List.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        contractCuc2List.setAdapter(contractCuc2Adapter);

        if (data.size() > 0) {
            contractCuc2Card.setVisibility(View.VISIBLE);
        } else {
            contractCuc2Card.setVisibility(View.GONE);
        }
    }

    /**
     * Validations are bound together with a contract list so the adapter gets both; the caller
     * passes the contracts with a non-zero tipo.
     */
    private void showValidationCuc1List(List<ValidationDataCUC1> data, List<ContractDataCUC1> contracts) {
        if (data == null)
            return;

        validationCuc1Adapter = new ValidationCuc1Adapter(data, contracts);
        validationCuc1List.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        validationCuc1List.setAdapter(validationCuc1Adapter);

        if (data.size() > 0) {
            validationCuc1Card.setVisibility(View.VISIBLE);
        } else {
            validationCuc1Card.setVisibility(View.GONE);
        }
    }

    /**
     * Works like the CUC 1 variant. The caller's contract list here is filtered by tipo, not by
     * the provider id used for the CUC 2 contract card.
     */
    private void showValidationCuc2List(List<ValidationDataCUC2> data, List<ContractDataCUC2> contracts) {
        if (data == null)
            return;

        validationCuc2Adapter = new ValidationCuc2Adapter(data, contracts);
        validationCuc2List.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        validationCuc2List.setAdapter(validationCuc2Adapter);

        if (data.size() > 0) {
            validationCuc2Card.setVisibility(View.VISIBLE);
        } else {
            validationCuc2Card.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dati_tessera);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppLog.debug(logTag, "PROFILES CUC:");

        // Precondition: the starting intent must carry both extras as ArrayLists, since each list
        // is iterated right after the cast.
        profiles = (ArrayList<ProfileCUC>) getIntent().getSerializableExtra("profilesCUC");

        for (ProfileCUC c : profiles)
            AppLog.debug(logTag, c.toString());

        AppLog.debug(logTag, "PROFILES CUC JSON:");

        for (ProfileCUC c : profiles) {
            AppLog.debug(logTag, new Gson().toJson(c));
        }

        AppLog.debug(logTag, "TESSERE NFC:");

        nfcCards = (ArrayList<TesseraNFC>) getIntent().getSerializableExtra("EXTRA_NFC");

        for (TesseraNFC t : nfcCards)
            AppLog.debug(logTag, t.toString());

        UnicoApplication app = (UnicoApplication) getApplication();
        // The IMEI is read here but used only for the upload at the end of onCreate.
        String imei = app.getImei();

        profileCard = (CardView) findViewById(R.id.profile_card);
        contractCuc1Card = (CardView) findViewById(R.id.contract_cuc1_card);
        contractCuc2Card = (CardView) findViewById(R.id.contract_cuc2_card);
        validationCuc1Card = (CardView) findViewById(R.id.validation_cuc1_card);
        validationCuc2Card = (CardView) findViewById(R.id.validation_cuc2_card);
        extraCard = (CardView) findViewById(R.id.extra_card);

        contractCuc1List = (RecyclerView) findViewById(R.id.contract_cuc1_list);
        contractCuc2List = (RecyclerView) findViewById(R.id.contract_cuc2_list);
        validationCuc1List = (RecyclerView) findViewById(R.id.validation_cuc1_list);
        validationCuc2List = (RecyclerView) findViewById(R.id.validation_cuc2_list);

        serialInput = (EditText) findViewById(R.id.serial_input);
        profInput = (EditText) findViewById(R.id.prof_input);
        trspInput = (EditText) findViewById(R.id.trsp_input);

        statusImage = (ImageView) findViewById(R.id.status_image);

        TextView infotext1 = (TextView) findViewById(R.id.info1_textview_datitessera);
        TextView infotext2 = (TextView) findViewById(R.id.info2_textview_datitessera);

        // Both info labels open the same warning dialog, which says that validation reading is in
        // test and may be inaccurate.
        infotext1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showTextDialog(NFCRisultatiActivity.this, R.drawable.baseline_warning_24, "Attenzione", "La lettura delle validazioni è in fase di test. Le informazioni potrebbero non essere accurate", null, true);
            }
        });

        infotext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showTextDialog(NFCRisultatiActivity.this, R.drawable.baseline_warning_24, "Attenzione", "La lettura delle validazioni è in fase di test. Le informazioni potrebbero non essere accurate", null, true);
            }
        });

        ProfileCUC pCUC1 = null;
        ProfileCUC pCUC2 = null;
        ProfileCUC pCoP = null;
        ProfileCUC pToShow = null;

        // Sorts each profile into a group. A CoP profile goes to pCoP whatever its CUC1 flag; the
        // others go to pCUC1 or pCUC2 by isCUC1Profile. If two profiles fall in one group, the
        // later one in the list wins.
        for (ProfileCUC p : profiles) {
            if (p.isCUC1Profile() && !p.isCoP())
                pCUC1 = p;
            else if (!p.isCUC1Profile() && !p.isCoP())
                pCUC2 = p;
            else if (p.isCoP())
                pCoP = p;
        }

        // Mostra prima il profilo CoP, poi il CUC 2, poi il CUC 1
        if (pCoP != null) {
            pToShow = pCoP;
        } else {
            if (pCUC2 != null) {
                pToShow = pCUC2;
            } else {
                if (pCUC1 != null) {
                    pToShow = pCUC1;
                }
            }
        }

        // With no profile at all, the activity shows a toast and finishes. The return stops the
        // rest of onCreate, so no view is filled and nothing is uploaded.
        if (pToShow == null) {
            Toast.makeText(this, "Nessun profilo trovato sulla tessera", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        profileCard.setVisibility(View.VISIBLE);

        String serial = "";

        // The card serial is read as hex and shown in decimal, so "00FF" becomes "255". If parsing
        // fails, for example with a non-hex string or with "FFFFFFFF", which is above
        // Integer.MAX_VALUE, the trimmed raw string is used instead. The same value is later
        // uploaded.
        try {
            serial = serial + Integer.parseInt(pToShow.readEnvironmentData().getSerialNumberCard().trim(), 16);
        } catch (Exception e) {
            serial = serial + pToShow.readEnvironmentData().getSerialNumberCard().trim();
        }

        serialInput.setText(serial);

        // The environment data is cast to EnvironmentData_Smartcard to reach the two dates, so the
        // chosen profile must carry that subtype.
        profInput.setText(StringFormatter.formatDate(((EnvironmentData_Smartcard) pToShow.readEnvironmentData()).getProfDEV()));

        trspInput.setText(StringFormatter.formatDate(((EnvironmentData_Smartcard) pToShow.readEnvironmentData()).getTrspDEV()));

        // A validity value of zero shows the check icon; any other value shows the cancel icon.
        if (((EnvironmentData_Smartcard) pToShow.readEnvironmentData()).getValiditaCarta() == 0x00)
            statusImage.setImageResource(R.drawable.baseline_check_circle_24);
        else
            statusImage.setImageResource(R.drawable.baseline_cancel_24);

        serialInput.setVisibility(View.VISIBLE);
        profInput.setVisibility(View.VISIBLE);
        trspInput.setVisibility(View.VISIBLE);
        statusImage.setVisibility(View.VISIBLE);

        // Only CUC 1 contracts with a non-zero tipo are listed; if the profile is absent or no
        // contract passes, the card is hidden. The filter runs twice, once for the test and once
        // to build the list.
        if (pCUC1 != null && pCUC1.readContractListData().stream().map(c -> ((ContractDataCUC1) c)).filter(c -> c.getTipoContract() != 0).collect(Collectors.toList()).size() > 0) {

            showContractCuc1List(pCUC1.readContractListData().stream().map(c -> ((ContractDataCUC1) c)).filter(c -> c.getTipoContract() != 0).collect(Collectors.toList()));
            contractCuc1Card.setVisibility(View.VISIBLE);
        } else {
            contractCuc1Card.setVisibility(View.GONE);
        }

        // CUC 2 contracts are kept when their validity provider id differs from -1, so a contract
        // with provider id -1 is dropped while one with 0 is kept.
        if (pCUC2 != null && pCUC2.readContractListData().stream().map(c -> ((ContractDataCUC2) c)).filter(c -> c.getContractValidityProviderId() != -1).collect(Collectors.toList()).size() > 0) {
            showContractCuc2List(pCUC2.readContractListData().stream().map(c -> ((ContractDataCUC2) c)).filter(c -> c.getContractValidityProviderId() != -1).collect(Collectors.toList()));
            contractCuc2Card.setVisibility(View.VISIBLE);
        } else {
            contractCuc2Card.setVisibility(View.GONE);
        }

        // Validations are filtered by the year of their validation date, keeping only years
        // greater than 80. If every entry is dropped, showValidationCuc1List receives an empty
        // list and hides the card.
        if (pCUC1 != null && pCUC1.readValidationData()!=null && pCUC1.readValidationData().size() > 0) {
            AppLog.info(NFCRisultatiActivity.class.getSimpleName(), "pCUC1.readValidationData():" + pCUC1.readValidationData());

            showValidationCuc1List(pCUC1.readValidationData().stream().map(c -> (ValidationDataCUC1) c).filter(c -> c.getDataConvalidaContract().getYear() > 80).collect(Collectors.toList()),
                    pCUC1.readContractListData().stream().map(c -> ((ContractDataCUC1) c)).filter(c -> c.getTipoContract() != 0).collect(Collectors.toList()));

            AppLog.debug("VALIDAZIONI 1.0", new Gson().toJson(pCUC1.readContractListData().stream().map(c -> ((ContractDataCUC1) c)).filter(c -> c.getTipoContract() != 0).collect(Collectors.toList())));

        } else {
            validationCuc1Card.setVisibility(View.GONE);
        }

        // The same year filter as for CUC 1 applies. The else branch hides the card only when the
        // raw validation list is null or empty.
        if (pCUC2 != null && pCUC2.readValidationData()!=null && pCUC2.readValidationData().size() > 0) {

            AppLog.info(NFCRisultatiActivity.class.getSimpleName(), "pCUC2.readValidationData():" + pCUC2.readValidationData());

            showValidationCuc2List(pCUC2.readValidationData().stream().map(c -> (ValidationDataCUC2) c).filter(v -> v.getDataConvalidaContract().getYear() > 80).collect(Collectors.toList()),
                    pCUC2.readContractListData().stream().map(c -> (ContractDataCUC2) c).filter(v -> v.getTipoContract()!=0).collect(Collectors.toList()));

            AppLog.debug("VALIDAZIONI 3.1", new Gson().toJson(pCUC2.readValidationData().stream().map(v -> (ValidationDataCUC2) v).collect(Collectors.toList())));


        } else {
            validationCuc2Card.setVisibility(View.GONE);
        }

        // Interfaccia Ok a questo punto
        Button button = (Button) findViewById(R.id.details_button);
        button.setVisibility(View.GONE);

        // The upload runs only on first creation, not when the activity is recreated from saved
        // state, and only if the application has uploads enabled. The payload is the JSON of all
        // profiles, not just the one shown.
        if (savedInstanceState == null && app.isUploadEnabled()) {
            uploadNfcData(imei, serial, new Gson().toJson(profiles));

        }

    }

}
