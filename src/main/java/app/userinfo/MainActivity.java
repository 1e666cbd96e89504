/*
 * Takes a contract number from the login button's click and looks it up on the calling thread. A
 * user fetcher runs and is waited on, then a tariff fetcher runs for that user's gid. Their
 * results become two positional string arrays, the arguments of a new AccountFragment that
 * replaces the one in the account container. An empty or unknown number instead removes any shown
 * account and shows a toast.
 */
package app.userinfo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.halo.trkugl.R;

// The start: a contract number in, its account out through UserInfoFetcher, CostFetcher and AccountFragment
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final EditText licnumField = findViewById(R.id.licnum);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimmed, so a number of only spaces becomes empty and skips the lookup.
                showAccount(licnumField.getText().toString().trim());
            }
        });
    }

    void showAccount(String licnum) {
        Fragment account = null;
        UserInfoFetcher.user = null; // it keeps the last account in static fields
        if (!licnum.isEmpty()) {
            UserInfoFetcher info = new UserInfoFetcher();
            info.fetch(licnum);
            join(info);
            if (info.getUser() != null) {
                CostFetcher cost = new CostFetcher();
                // Runs only after the user lookup has finished, since the tariff key is that
                // user's gid.
                cost.fetch(info.getGid());
                join(cost);
                Bundle arguments = new Bundle();
                // The order is the contract with AccountFragment, and AccountFragmentTest builds
                // it the same way: 0 login, 1 password, 2 deposit, 3 contract number.
                arguments.putStringArray("myArr", new String[]{info.getUser(), info.getPassword(), info.getDeposit(),
                        licnum, info.getFio(), info.getPhone(), info.getAddress(), info.getGid(), info.getBlocked(),
                        info.getLocalIp(), info.getMacAddr(), info.getSpeed()});
                arguments.putStringArray("myArr2", new String[]{cost.getFixedCost(), cost.getSpeed()});
                account = AccountFragment.newInstance();
                account.setArguments(arguments);
            }
        }
        if (account != null) {
            getFragmentManager().beginTransaction().replace(R.id.account, account).commit();
        } else {
            Fragment shown = getFragmentManager().findFragmentById(R.id.account);
            if (shown != null) {
                getFragmentManager().beginTransaction().remove(shown).commit();
            }
            Toast.makeText(this, "Договор не найден", Toast.LENGTH_SHORT).show();
        }
    }

    private static void join(Thread fetcher) {
        try {
            // Blocks the click handler until the fetcher ends; an interrupt is set again on the
            // thread rather than dropped.
            fetcher.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
