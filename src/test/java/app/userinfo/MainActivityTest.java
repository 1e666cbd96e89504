/*
 * Starts one local stats server for the whole class and publishes its address in the stats.url
 * system property. The tests then check each fetcher's parsed fields and the activity's full click
 * path. Expected values follow the rows the server holds for contracts 1001 and 1002 and for gid
 * 5.
 */
package app.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.halo.trkugl.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StatsServer;

// The start and both fetchers, against the stats server's stand-in
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static HttpServer server;

    @BeforeClass
    public static void startStatsServer() throws Exception {
        // Port 0 takes a free port, which is read back from the server's address.
        server = StatsServer.start(0);
        // Set only once the server has started, because the port is not known before then.
        System.setProperty("stats.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopStatsServer() {
        server.stop(0);
    }

    @Test
    public void userInfoFetcherReadsTheAccount() throws Exception {
        UserInfoFetcher info = new UserInfoFetcher();
        info.fetch("1002");
        // The getters are read only after join, once the fetcher thread has finished.
        info.join();
        assertEquals("1002", info.getLicnum());
        assertEquals("petrova", info.getUser());
        assertEquals("m9Qz4a", info.getPassword());
        assertEquals("0.50", info.getDeposit());
        assertEquals("Петрова Анна Сергеевна", info.getFio());
        assertEquals("89007654321", info.getPhone());
        assertEquals("ул. Мира, 12", info.getAddress());
        assertEquals("5", info.getGid());
        assertEquals("0", info.getBlocked());
        assertEquals("10.0.0.2", info.getLocalIp());
        assertEquals("00:1a:2b:3c:4d:02", info.getMacAddr());
        assertEquals("102400", info.getSpeed());
    }

    @Test
    public void costFetcherReadsTheTariff() throws Exception {
        CostFetcher cost = new CostFetcher();
        cost.fetch("5");
        cost.join();
        // This is the tariff row for gid 5, which is also contract 1002's gid.
        assertEquals("600.00", cost.getFixedCost());
        assertEquals("102400", cost.getSpeed());
    }

    @Test
    public void aKnownNumberShowsItsAccountAndAnUnknownOneAMessage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        EditText licnum = (EditText) activity.findViewById(R.id.licnum);
        licnum.setText("1001");
        activity.findViewById(R.id.login).performClick();
        // Runs the pending commit so that the fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        AccountFragment account = (AccountFragment) activity.getFragmentManager().findFragmentById(R.id.account);
        assertEquals("ivanov", account.loginView.getText().toString());
        assertEquals("HOMELINK", account.gidView.getText().toString());
        assertEquals("450", account.gidPriceView.getText().toString());

        // 9999 has no row, so the server answers {} with 404, and the account shown for 1001 must
        // be removed.
        licnum.setText("9999");
        activity.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Договор не найден", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentById(R.id.account));

        licnum.setText("");
        // An empty number skips the fetchers, and the toast is shown inside the click handler, so
        // no idling is needed; with the one for 9999 that makes two.
        activity.findViewById(R.id.login).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
