package it.alrania.unicocampania.activity;

import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.UnicoApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsUnderUnicoApplicationWithItsMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(RuntimeEnvironment.getApplication() instanceof UnicoApplication);
        assertEquals("Info tariffe", ((Button) activity.findViewById(R.id.btn_info_tariffe)).getText().toString());
    }
}
