package it.alrania.unicocampania;

import android.graphics.Bitmap;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import it.alrania.unicocampania.activity.MainActivity;
import server.UnicoServer;

/**
 * The run command (mvn -B -Prun test): starts the web-services stand-in, points the app at it and opens the
 * launcher activity under Robolectric, the app's host here; prints what the main screen shows and saves it as
 * target/main-screen.png where Robolectric's native graphics work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        UnicoServer server = new UnicoServer().start(0);
        System.setProperty("unicocampania.server", server.url());
        System.setProperty("java.vm.name", "Dalvik");
        System.out.println("web services stand-in: " + server.url());

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("screen: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (int id : new int[]{R.id.btn_info_tariffe, R.id.btn_dove_acquistare, R.id.btn_acquista_ticket,
                R.id.btn_i_miei_ticket, R.id.btn_city_bus}) {
            System.out.println("button: " + ((Button) activity.findViewById(id)).getText());
        }
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }

        try {
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/main-screen.png");
        } catch (Throwable t) {
            System.out.println("no screenshot on this machine: " + t);
        }
        server.stop();
    }
}
