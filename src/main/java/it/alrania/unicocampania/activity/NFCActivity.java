/*
 * Reads a card over NFC through the card-reader SDK and hands the result to the results screen.
 * onResume obtains a reader engine, registers this activity as its tag listener and turns reader
 * mode on; onPause turns reader mode off and drops the engine, so reading only happens while the
 * screen is in front. When a tag arrives, doWork passes the reading flag to handleReadResult,
 * which reads the card profiles and either shows a toast or opens the results screen. A refresh of
 * stale reference data starts on creation, and navigation waits until that data is current.
 */
package it.alrania.unicocampania.activity;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennevio.unicoreader.OnTagReceivedCallback;
import com.fennevio.unicoreader.model.dataCUC.ProfileCUC;
import com.fennevio.unicoreader.rest.CUCEngine;
import com.fennevio.unicoreader.rest.CUCMidlet;
import com.fennevio.unicoreader.security.SdkResponse;
import com.fennevio.unicoreader.security.StatusCode;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.UnicoApplication;
import it.alrania.unicocampania.item.TesseraNFC;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import app.util.AppLog;

public class NFCActivity extends androidx.appcompat.app.AppCompatActivity implements OnTagReceivedCallback
{

    final String logTag = NFCActivity.class.getSimpleName();


    /**
     * The cuc engine
     */
    private CUCEngine cucEngine;
    /**
     * Refers to this same activity, set in onCreate, and is used to post toasts through
     * runOnUiThread from the read handler.
     */
    private Activity activity;

    /**
     * Called through OnTagReceivedCallback once the engine sees a tag. The flag chooses between
     * the full read and the status-only path in handleReadResult.
     */
    @Override
    public void doWork(boolean isReading)
    {
        AppLog.verbose(logTag, "Stato Lettura: " + isReading);
        handleReadResult(isReading);
    }


    /**
     * When isReading is true, a successful read opens the results screen and a failed one shows a
     * toast. When it is false, the profiles are still read, but only the status code and
     * description are shown. Both checked exceptions from readProfiles are turned into an
     * ADP_STATUS_ERROR response or message, so they do not propagate out of this method.
     */
    public void handleReadResult(boolean isReading)
    {
        SdkResponse responseProfiles = null;

        if (isReading)
        {
            //read
            try
            {
                responseProfiles = readProfiles();
            } catch (IOException e)
            {
                e.printStackTrace();
                responseProfiles = new SdkResponse(StatusCode.ADP_STATUS_ERROR, e.toString());
            } catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
                responseProfiles = new SdkResponse(StatusCode.ADP_STATUS_ERROR, e.toString());
            }


            // Only ADP_STATUS_ERROR is treated as a failure; any other status code counts as
            // success, and its response object is used as the profile list.
            if (responseProfiles.getStatusCode().equals(StatusCode.ADP_STATUS_ERROR))
            {
                final String message = responseProfiles.getStatusCode() + "\n" + "Errore lettura Card!" + "\n" + responseProfiles.getDescription();
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast toast = Toast.makeText(
                                getApplicationContext(),
                                message,
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 10, 800);
                        toast.show();
                    }
                });


            }
            else
            {

                ArrayList<ProfileCUC> profilesCUC = (ArrayList<ProfileCUC>) responseProfiles.getResponseObject();

                AppLog.info(NFCActivity.class.getSimpleName(), "numProfile:" + profilesCUC.size());
                AppLog.info(NFCActivity.class.getSimpleName(), "profilesCUC:" + profilesCUC);


                Intent intentResults = new Intent(this, NFCRisultatiActivity.class);
                // The results screen receives the count under numProfile, the raw profiles under
                // profilesCUC, and the derived card list under EXTRA_NFC.
                intentResults.putExtra("numProfile", profilesCUC.size());
                intentResults.putExtra("profilesCUC", profilesCUC);

                List<TesseraNFC> nfcCards = new ArrayList<>();
                for (ProfileCUC profileCuc : profilesCUC)
                {
                    // Builds one TesseraNFC per profile from its environment, contract and
                    // validation data, plus an empty fourth list and the two profile flags; for
                    // example, two profiles give two cards.
                    nfcCards.add(new TesseraNFC(profileCuc.readEnvironmentData(), profileCuc.readContractListData(),
                            profileCuc.readValidationData(), new ArrayList<>(), profileCuc.isCoP(), profileCuc.isCUC1Profile()));
                }

                intentResults.putExtra("EXTRA_NFC", (ArrayList<TesseraNFC>) nfcCards);

                // If the reference data is not yet current, the user is asked to wait, and the
                // card has to be read again after the update finishes.
                if (UnicoApplication.isDataUpToDate(this))
                {
                    startActivity(intentResults);
                } else
                {
                    Toast.makeText(getApplicationContext(), "Attendi l'aggiornamento dei dati e riprova...", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else
        {
            // On this path the read is only reported: the status code and description, or
            // ADP_STATUS_ERROR followed by the exception text.
            String statusMessage = null;
            try
            {
                responseProfiles = readProfiles();
                statusMessage = responseProfiles.getStatusCode().toString() + "\n" + responseProfiles.getDescription();
            } catch (IOException e)
            {
                e.printStackTrace();
                statusMessage = StatusCode.ADP_STATUS_ERROR + "\n" + e;
            } catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
                statusMessage = StatusCode.ADP_STATUS_ERROR + "\n" + e;
            }

            final String message = statusMessage;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast toast = Toast.makeText(
                            getApplicationContext(),
                            message,
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 10, 800);
                    toast.show();
                }
            });
        }
    }

    /**
     * Delegates to the engine created in onResume; cucEngine is null after onPause.
     */
    public SdkResponse<ArrayList<com.fennevio.unicoreader.model.dataCUC.ProfileCUC>> readProfiles() throws IOException, NoSuchAlgorithmException
    {
        return cucEngine.responseReadProfiles();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = this;

        setContentView(R.layout.activity_nfc);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        });
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        ImageView emoji = findViewById(R.id.img_emoji_nfc);

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.anim_shake);
        emoji.startAnimation(shake);

        final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);

        // Without an NFC adapter, setup stops here with a toast, and onResume, which runs next,
        // then finishes the activity.
        if (adapter == null)
        {
            Toast.makeText(this, R.string.mess_nfc_unsupported, Toast.LENGTH_LONG).show();
            return;
        }

        // Sends the user to the system NFC settings. onResume checks again on return and creates
        // the engine only once NFC is enabled.
        if (!adapter.isEnabled())
        {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            Toast.makeText(this, R.string.mess_nfc_disabled, Toast.LENGTH_LONG).show();
            return;
        }

        // The refresh starts here so it can run while the user brings the card close;
        // handleReadResult blocks navigation until the data is current.
        if (!UnicoApplication.isDataUpToDate(this))
        {
            UnicoApplication.updateData(this);
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // the engine is missing when onResume stopped early (no NFC or NFC disabled)
        if (cucEngine != null)
        {
            // Reader mode is switched off when the screen leaves the foreground, and the engine is
            // fetched again on the next resume.
            cucEngine.disableReaderMode();
            cucEngine = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);

        if (adapter == null)
        {
            Toast.makeText(this, R.string.mess_nfc_unsupported, Toast.LENGTH_LONG).show();
            // Unlike onCreate, a missing adapter here closes the screen.
            finish();
            return;
        }

        if (!adapter.isEnabled())
        {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            Toast.makeText(this, R.string.mess_nfc_disabled, Toast.LENGTH_LONG).show();
            return;
        }

        // Gets the engine again on every resume and sets this activity as the listener before
        // reader mode starts, so a tag cannot arrive before the callback is registered.
        this.cucEngine = CUCMidlet.getInstance(this, false);
        this.cucEngine.setOnTagListener(this);
        this.cucEngine.enableReaderMode();
    }
}
