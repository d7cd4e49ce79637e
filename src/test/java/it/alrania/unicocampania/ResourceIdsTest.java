package it.alrania.unicocampania;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

// the ids that the code uses as numbers resolve to the resources they name
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void numericIdsResolve() {
        Context context = RuntimeEnvironment.getApplication();
        // AcquistaTicketActivity2 hands BigliettoAdapter these item layouts
        for (int layout = 2131558571; layout <= 2131558575; layout++) {
            View row = LayoutInflater.from(context).inflate(layout, null);
            for (int id : new int[]{R.id.ticket_image, R.id.ticket_name, R.id.ticket_price, R.id.ticket_validity,
                    R.id.ticket_help, R.id.ticket_terms, R.id.buy_button}) {
                assertNotNull(row.findViewById(id));
            }
        }
        assertEquals(context.getString(R.string.loading_cards), context.getString(2131951752));
        assertEquals(context.getString(R.string.termini_default), context.getString(2131951995));
        assertEquals("ic_eav", context.getResources().getResourceEntryName(2131230929));
        assertEquals("ic_location_off", context.getResources().getResourceEntryName(2131231010));
        assertEquals("ic_launcher", context.getResources().getResourceEntryName(2131755008));
        assertEquals("colorAccent", context.getResources().getResourceEntryName(2131099696));
        assertEquals(context.getString(androidx.appcompat.R.string.abc_action_bar_home_description), context.getString(2131951651));
        assertEquals("search_menu_title", context.getResources().getResourceEntryName(2131951972));
    }
}
