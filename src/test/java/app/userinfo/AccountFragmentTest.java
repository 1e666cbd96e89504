/*
 * Each test builds both argument arrays by hand, skipping the fetchers, and attaches the fragment
 * to a freshly started MainActivity. It then checks the texts and dialogs the fragment shows. The
 * tariff row is fixed at a price of 450.00 and a speed of 51200, so the cases vary only the gid,
 * deposit, local IP and the account's own speed.
 */
package app.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.halo.trkugl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    private static AccountFragment show(String gid, String deposit, String localIp, String speed) {
        Bundle arguments = new Bundle();
        // Same positional order as MainActivity builds; the ninth entry is the blocked flag, kept
        // at 0 here.
        arguments.putStringArray("myArr", new String[]{"ivanov", "kv7Rt2", deposit, "1001", "Иванов Иван Иванович",
                "89001234567", "ул. Ленина, 1", gid, "0", localIp, "00:1a:2b:3c:4d:01", speed});
        arguments.putStringArray("myArr2", new String[]{"450.00", "51200"});
        AccountFragment account = AccountFragment.newInstance();
        account.setArguments(arguments);
        // commitNow rather than commit, so the fragment's views exist when show returns and no
        // looper idling is needed.
        Robolectric.setupActivity(MainActivity.class).getFragmentManager()
                .beginTransaction().add(R.id.account, account).commitNow();
        return account;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsTheAccountTariffAndPayment() {
        // A deposit of 450.50 is expected to show as two months, and with an account speed of 0
        // the expected speed is the tariff's 51200 / 1024 = 50.
        AccountFragment account = show("3", "450.50", "192.168.10.25", "0");
        assertEquals("ivanov", text(account.loginView));
        assertEquals("kv7Rt2", text(account.passwordView));
        assertEquals("Иванов Иван Иванович", text(account.fullNameView));
        assertEquals("89001234567", text(account.phoneView));
        assertEquals("ул. Ленина, 1", text(account.addressView));
        assertEquals("HOMELINK", text(account.gidView));
        assertEquals("450", text(account.gidPriceView));
        assertEquals("50", text(account.gidSpeedView));
        assertEquals("192.168.10.25", text(account.dop1View));
        assertEquals("БЕСПЛАТНО", text(account.dop2View));
        assertEquals("Оплачено два месяца", text(account.paymentStatusView));
    }

    @Test
    public void namesEachTariffGroupWithItsPaymentAndSecondExtra() {
        // Columns are the gid, the expected tariff name, the payment label for a 0.50 deposit and
        // the second extra.
        String[][] groups = {
                {"1", "Администратор", "Все оплачено", "БЕСПЛАТНО"},
                {"2", "Социальный", "Оплачен текущий месяц", "НЕДОСТУПНО"},
                {"7", "HOMELINK", "Оплачен текущий месяц", "БЕСПЛАТНО"},
                {"12", "HOMELINK-PON", "Оплачен текущий месяц", "БЕСПЛАТНО"},
                {"6", "Предприятие", "Безналичный расчет", "БЕСПЛАТНО"},
                {"8", "HOMELINK-WiFi", "Оплачен текущий месяц", "БЕСПЛАТНО"},
                {"10", "Нет пакета", "Оплачен текущий месяц", "БЕСПЛАТНО"},
        };
        for (String[] group : groups) {
            AccountFragment account = show(group[0], "0.50", "10.0.0.2", "0");
            assertEquals(group[1], text(account.gidView));
            assertEquals(group[2], text(account.paymentStatusView));
            assertEquals(group[3], text(account.dop2View));
        }
    }

    @Test
    public void countsTheMonthsTheDepositCovers() {
        // Against the 450 price the cases fall on either side of its multiples: 200 is under one
        // price, 600 over one, 1000 over two and 1400 over three.
        String[][] deposits = {
                {"-10", "Не оплачено"},
                {"200", "Оплачен текущий месяц"},
                {"600", "Оплачено два месяца"},
                {"1000", "Оплачено три месяца"},
                {"1400", "Оплачено больше трех месяцев"},
        };
        for (String[] deposit : deposits) {
            assertEquals(deposit[1], text(show("5", deposit[0], "10.0.0.2", "0").paymentStatusView));
        }
    }

    @Test
    public void showsTheAccountsOwnSpeedAndNoShortFirstExtra() {
        // The account's own 102400 is expected here in place of the tariff's speed, giving 102400
        // / 1024 = 100.
        AccountFragment account = show("5", "0.50", "10.0.0.2", "102400");
        assertEquals("100", text(account.gidSpeedView));
        assertEquals("НЕТ", text(account.dop1View));
    }

    @Test
    public void buttonsOpenThePasswordAndTariffDialogs() {
        AccountFragment account = show("3", "450.50", "192.168.10.25", "0");
        account.passwordButton.performClick();
        // Idling runs the posted dialog transaction, so the latest alert is the one just opened.
        shadowOf(Looper.getMainLooper()).idle();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains("ivanov") && message.contains("kv7Rt2"));
        account.gidButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Matches GidDialog's format, in which the speed text is followed by Мбит/с.
        assertTrue(message, message.contains("HOMELINK") && message.contains("450") && message.contains("50 Мбит/с"));
    }

    @Test
    public void loginRecordCarriesTheSignedInLogin() {
        // LoginRecord is given no login, so the expected ivanov can only come from the fragment
        // shown here.
        show("3", "450.50", "192.168.10.25", "0");
        long before = System.currentTimeMillis();
        LoginRecord record = new LoginRecord("vhod", "89001234567");
        assertEquals("ivanov", record.getLogin());
        assertEquals("vhod", record.getValue());
        // The timestamp is checked against clock readings taken before and after construction.
        assertTrue(record.getTimestamp() >= before && record.getTimestamp() <= System.currentTimeMillis());
    }
}
