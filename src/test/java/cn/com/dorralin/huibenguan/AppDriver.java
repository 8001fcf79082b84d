/*
 * Runs the whole app once under Robolectric through AppTest's helpers. It launches, picks the city
 * named by -Dcity, prints the picker and the shop list, then picks the shop named by -Dshop.
 * Finally it prints the detail screen's title and fields and the last toast.
 */
package cn.com.dorralin.huibenguan;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Not a test: starts the app as a launcher would and prints each screen, picking -Dcity and -Dshop. */
@RunWith(RobolectricTestRunner.class)
public class AppDriver {

    private static void print(Activity activity) {
        System.out.println("== " + activity.getActionBar().getTitle());
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        // The adapter check lets a screen whose list was never filled print only its title.
        for (int i = 0; listView.getAdapter() != null && i < listView.getCount(); i++) {
            System.out.println("  " + listView.getAdapter().getItem(i));
        }
    }

    @Test
    public void run() throws Exception {
        MainActivity main = AppTest.launch();
        print(AppTest.pickCity(main, System.getProperty("city")));
        print(main);
        DorralinInfoActivity info = AppTest.pickShop(main, System.getProperty("shop"));
        System.out.println("== " + info.getActionBar().getTitle() + "\n  " + AppTest.shown(info));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
