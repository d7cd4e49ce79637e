/*
 * Shows two map cards; tapping either one opens the gallery screen, passing that map's title text
 * and drawable resource id as intent extras. The two listeners differ only in the string and the
 * drawable they send.
 */
package it.alrania.unicocampania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import it.alrania.unicocampania.R;

public class MappeActivity extends androidx.appcompat.app.AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mappe);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        // Shows the up arrow in the toolbar. This class does not override onOptionsItemSelected,
        // so handling of that arrow is left to AppCompatActivity.
        ab.setDisplayHomeAsUpEnabled(true);

        CardView cardMapCamp = (CardView) findViewById(R.id.card_map_campania);
        CardView cardMapCui = (CardView) findViewById(R.id.card_map_bus_cui);


        cardMapCamp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intentGallery = new Intent(MappeActivity.this, GalleryActivity.class);
                intentGallery.putExtra("EXTRA_SHOW_TITLE", getString(R.string.text_mapp_campania_titolo));
                // The map is passed as its int drawable resource id rather than as image data.
                intentGallery.putExtra("EXTRA_SHOW_RESOURCE", R.drawable.map_bus_campania);
                startActivity(intentGallery);
            }
        });

        cardMapCui.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intentGallery = new Intent(MappeActivity.this, GalleryActivity.class);
                intentGallery.putExtra("EXTRA_SHOW_TITLE", getString(R.string.text_mapp_cui_titolo));
                intentGallery.putExtra("EXTRA_SHOW_RESOURCE", R.drawable.map_bus_cui);
                startActivity(intentGallery);
            }
        });

    }
}
