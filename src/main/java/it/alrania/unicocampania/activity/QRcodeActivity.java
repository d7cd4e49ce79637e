/*
 * Scans QR codes with a ZXingScannerView, reduces the scanned text to a code and opens
 * QRcodeRisultatiActivity with that code. The camera is started in onResume, with this activity as
 * the result handler, and stopped in onPause. A floating button toggles the flash. After a scan
 * the activity finishes unless the application allows multiple scans.
 */
package it.alrania.unicocampania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.UnicoApplication;

import java.util.ArrayList;
import java.util.List;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import app.util.AppLog;

public class QRcodeActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Tracks the flash state so that each tap flips both the torch and the button icon.
     */
    private boolean flashOn = false;
    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        Toolbar toolbar = findViewById(R.id.toolbar_scanner);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewGroup cameraFrame = findViewById(R.id.camera_frame);
        scannerView = new ZXingScannerView(this);
        cameraFrame.addView(scannerView);
        final FloatingActionButton flash_bt = findViewById(R.id.flash_fab);
        flash_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flashOn = !flashOn;

                if (flashOn) {
                    scannerView.setFlash(true);
                    flash_bt.setImageResource(R.drawable.flash_on);
                } else {
                    scannerView.setFlash(false);
                    flash_bt.setImageResource(R.drawable.flash_off);
                }

            }
        });

        // Only QR codes are decoded.
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        scannerView.setFormats(formats);
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again before the camera starts each time the activity resumes.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result scanResult) {

        String qrCode = scanResult.getText();

        AppLog.info(QRcodeActivity.class.getSimpleName(), "format:" + scanResult.getBarcodeFormat().toString());
        AppLog.info(QRcodeActivity.class.getSimpleName(), "rawResult: " + qrCode);

        // Keeps the text after the last slash, then cuts it at ".html", so "a/b/XYZ.html" becomes
        // "XYZ.html" and then "XYZ"; plain text without either passes unchanged.
        if (qrCode.contains("/"))
            qrCode = qrCode.substring(qrCode.lastIndexOf("/") + 1);
        if (qrCode.contains(".html"))
            qrCode = qrCode.substring(0, qrCode.indexOf(".html"));

        AppLog.info(QRcodeActivity.class.getSimpleName(), "qrCode: " + qrCode);
        Intent goQR_risultati = new Intent(this, QRcodeRisultatiActivity.class);
        // The results screen receives the code under the "EXTRA_QRCODE" extra.
        goQR_risultati.putExtra("EXTRA_QRCODE", qrCode);
        startActivity(goQR_risultati);

        // When multiple scans are not allowed, a toast is shown and this scanner closes after its
        // first result.
        if (!((UnicoApplication) getApplication()).isMultipleScanAllowed()) {
            Toast.makeText(this, R.string.ee_use_once, Toast.LENGTH_LONG).show();
            finish();
        }

    }


}
