/*
 * Shows one drawable full screen in a zoomable, pannable image view, under a toolbar whose title
 * and image both come from the launching intent's extras.
 */
package it.alrania.unicocampania.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import it.alrania.unicocampania.R;

public class GalleryActivity extends androidx.appcompat.app.AppCompatActivity
{

    public final String logTag = GalleryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the window is already fullscreen
        // when the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Registering the toolbar first is what lets getSupportActionBar on the next line return
        // an action bar bound to it.
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // When the intent carries no resource extra, the bus map drawable is shown.
        int rawResource = getIntent().getIntExtra("EXTRA_SHOW_RESOURCE", R.drawable.map_bus_cui);
        String titolo = getIntent().getStringExtra("EXTRA_SHOW_TITLE");

        ab.setTitle(titolo);


        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) findViewById(R.id.svd_map);
        // The image is loaded from the resource id, and the view decodes it in tiles as the user
        // zooms.
        imageView.setImage(ImageSource.resource(rawResource));


    }


}
