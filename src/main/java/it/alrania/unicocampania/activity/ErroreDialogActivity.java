/*
 * Shows the error text carried in the launching intent in a text dialog with a single OK-labelled
 * button, and pressing that button finishes the activity, so the screen lives only as long as the
 * dialog.
 */
package it.alrania.unicocampania.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import it.alrania.unicocampania.R;

import app.util.AppLog;
import app.util.DialogUtils;

/**
 * Questa activity è un dialog ed avvia un messaggio di errore
 **/
public class ErroreDialogActivity extends androidx.appcompat.app.AppCompatActivity
{

    /**
     * Callers put the message under this key; if it is missing, getStringExtra returns null and
     * the dialog receives a null text.
     */
    public static String EXTRA_ERROR_KEY = "EXTRA_ERROR";

    private String logTag = ErroreDialogActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        AppLog.debug(logTag, "onCreate()");
        DialogUtils.showTextDialog(ErroreDialogActivity.this, null, getString(R.string.mess_ok), getIntent().getStringExtra(EXTRA_ERROR_KEY),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        ErroreDialogActivity.this.finish();
                    }
                }, false);

    }



}
