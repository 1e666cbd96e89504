/*
 * Shows an account summary screen. onCreateView inflates the layout and binds every view; when
 * arguments are present, it copies the "myArr" and "myArr2" string arrays into fields, parses
 * numbers out of them and fills the views. The numeric tariff type picks both the package label
 * and the payment group, so the group is set before updatePaymentStatus reads it at the end of
 * onCreateView. Two buttons open PasswordDialog and GidDialog with this fragment as their target.
 * Login, phone and address are kept in static fields, so they outlive the instance and are read
 * elsewhere, such as by LoginRecord.
 */
package app.userinfo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.halo.trkugl.R;

public class AccountFragment extends Fragment {
    /**
     * Static, so the last login shown by any instance stays readable from other classes; it is
     * null until some instance receives arguments.
     */
    public static String login;
    public TextView loginView;

    public AccountFragment() {
    }

    /**
     * Returns a fragment with no arguments; unless a bundle is set afterwards, only the buttons
     * and the payment status get filled.
     */
    public static AccountFragment newInstance() {
        return new AccountFragment();
    }



    public TextView passwordView;
    public TextView paymentStatusView;

    public TextView fullNameView;
    public TextView phoneView;
    public TextView addressView;

    public TextView gidView;
    public TextView gidPriceView;
    public TextView gidSpeedView;

    public TextView dop1View;
    public TextView dop2View;

    public Button passwordButton;
    public Button gidButton;

    /**
     * Account values by position: 0 login, 1 password, 2 deposit, 3 contract number, 4 full name,
     * 5 phone, 6 address, 7 tariff type, 8 service code, 9 gid code, 10 extra code, 11 speed
     * override. It must hold at least 12 entries.
     */
    public String[] infoArray;
    /**
     * Tariff values by position: 0 monthly fee, 1 speed. It must hold at least two entries.
     */
    public String[] feeArray;

    public String password;
    public String depositText;
    public String contractNumber;
    public String fullName;
    public static String phone;
    public static String address;

    public String tariffId;
    public String serviceCode;
    public String gidCode;
    public String extraCode;
    public String speedOverrideText;

    public String fixedCostText;
    public String speedText;

    public int tariffType;
    // Payment group: 0 and 4 have fixed status texts, the others are judged by the deposit
    public int tariffCode;

    public Double deposit;
    public Double monthlyFee;
    /**
     * Zero means no override, so the tariff speed from feeArray is shown instead.
     */
    public int speedOverride;
    public int speedKbps;

    public View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {


        // Views are looked up before the arguments are read because both the tariff branch and
        // updatePaymentStatus write into them.
        rootView = inflater.inflate(R.layout.fragment_fr_wan, container, false);
        loginView = rootView.findViewById(R.id.pLogin);
        passwordView = rootView.findViewById(R.id.pPassword);
        paymentStatusView = rootView.findViewById(R.id.pBalanse);
        fullNameView = rootView.findViewById(R.id.pFio);
        addressView = rootView.findViewById(R.id.pAddress);
        phoneView = rootView.findViewById(R.id.pPhone);
        gidView = rootView.findViewById(R.id.pGid);
        gidPriceView = rootView.findViewById(R.id.pGidPrice);
        gidSpeedView = rootView.findViewById(R.id.pGidSpeed);
        dop1View = rootView.findViewById(R.id.pdop1);
        dop2View = rootView.findViewById(R.id.pdop2);
        passwordButton = rootView.findViewById(R.id.sButPassword);
        gidButton = rootView.findViewById(R.id.sButGid);
        Bundle bundle = getArguments();
        // Without arguments the text views keep their layout text, deposit stays null and
        // tariffCode stays 0.
        if (bundle != null) {
            infoArray = bundle.getStringArray("myArr");
            feeArray = bundle.getStringArray("myArr2");
            login = infoArray[0];
            password = infoArray[1];
            depositText = infoArray[2];
            contractNumber = infoArray[3];
            fullName = infoArray[4];
            phone = infoArray[5];
            address = infoArray[6];
            tariffId = infoArray[7];
            serviceCode = infoArray[8];
            gidCode = infoArray[9];
            extraCode = infoArray[10];
            speedOverrideText = infoArray[11];
            // Parsing throws NumberFormatException on non-numeric text; nothing here catches it,
            // so view creation fails.
            deposit = Double.parseDouble(depositText);
            tariffType = Integer.parseInt(tariffId);
            Integer.parseInt(serviceCode);

            // Each tariff type sets the package label and the payment group. An unknown type sets
            // only the label and leaves tariffCode at its current value, which is 0 on a fresh
            // instance, so the status then shows the fixed fully-paid text.
            if (tariffType == 1) {
                gidView.setText("Администратор");
                tariffCode = 0;
            } else if (tariffType == 2) {
                gidView.setText("Социальный");
                tariffCode = 3;
            } else if (tariffType == 3 || tariffType == 4 || tariffType == 7) {
                gidView.setText("HOMELINK");
                tariffCode = 1;
            } else if (tariffType == 5 || tariffType == 11 || tariffType == 12 || tariffType == 13 || tariffType == 14) {
                gidView.setText("HOMELINK-PON");
                tariffCode = 2;
            } else if (tariffType == 6) {
                gidView.setText("Предприятие");
                tariffCode = 4;
            }  else if (tariffType == 8) {
                gidView.setText("HOMELINK-WiFi");
                tariffCode = 1;
            } else if (tariffType == 9) {
                gidView.setText("HOMELINK-100");
                tariffCode = 1;
            } else if (tariffType == 10) {
                gidView.setText("Нет пакета");
                tariffCode = 1;
            } else {
                gidView.setText("Неизвестно");
            }

            loginView.setText(login);
            passwordView.setText(password);
            fullNameView.setText(fullName);
            // Concatenating with "" shows the text "null" when position 5 holds null.
            phoneView.setText(phone + "");
            addressView.setText(address);

            fixedCostText = feeArray[0];
            speedText = feeArray[1];

            speedOverride = Integer.parseInt(speedOverrideText);
            speedKbps = Integer.parseInt(speedText);
            monthlyFee = Double.parseDouble(fixedCostText);

            // intValue truncates toward zero, so a fee of 499.9 is shown as 499.
            gidPriceView.setText(monthlyFee.intValue() + "");
            // Speeds use integer division by 1024. An override of 0 with a speed of 102400 shows
            // 100, while an override of 51200 shows 50 whatever the tariff speed.
            if (speedOverride == 0) {
                gidSpeedView.setText(speedKbps / 1024 + "");
            } else {
                gidSpeedView.setText(speedOverride / 1024 + "");
            }

            // Gid codes shorter than 13 characters show a fixed text in place of the code.
            if (gidCode.length() < 13) {
                dop1View.setText("НЕТ");
            } else {
                dop1View.setText(gidCode);
            }

            // Only tariff type 2 gets the unavailable text; every other type, including unknown
            // ones, gets the free text.
            if (tariffType == 2) {
                dop2View.setText("НЕДОСТУПНО");
            } else {
                dop2View.setText("БЕСПЛАТНО");
            }


        }
        // A new dialog is built on every click and given this fragment as its target with request
        // code 1, the same code the gid dialog uses.
        passwordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PasswordDialog passwordDialog = new PasswordDialog();
                passwordDialog.setTargetFragment(AccountFragment.this, 1);
                passwordDialog.show(AccountFragment.this.getFragmentManager(), "dialog");
            }
        });

        gidButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GidDialog gidDialog = new GidDialog();
                gidDialog.setTargetFragment(AccountFragment.this, 1);
                gidDialog.show(AccountFragment.this.getFragmentManager(), "dialog");
            }
        });

        // This runs even without arguments; tariffCode is then 0, so the fixed text is set without
        // reading the null deposit.
        updatePaymentStatus();
        return rootView;

    }

    // Shows how many months the deposit covers, measured in monthly fees
    public final void updatePaymentStatus() {

        // Groups 0 and 4 set fixed text before deposit and monthlyFee are unboxed, so only in
        // those groups may the two be null.
        if (tariffCode == 0) {
            paymentStatusView.setText("Все оплачено");
        } else if (tariffCode == 4) {
            paymentStatusView.setText("Безналичный расчет");
        } else {
            // With a fee of 500, a deposit of 300 gives the current-month text, 700 two months,
            // 1200 three and 1600 more than three, while 0 or any negative deposit falls through
            // to not paid. With a fee of 0, even a deposit of 0 reaches the last range.
            if (deposit > 0 && deposit < monthlyFee) {
                paymentStatusView.setText("Оплачен текущий месяц");
            } else if (deposit >= monthlyFee && deposit < monthlyFee * 2) {
                paymentStatusView.setText("Оплачено два месяца");
            } else if (deposit >= monthlyFee * 2 && deposit < monthlyFee * 3) {
                paymentStatusView.setText("Оплачено три месяца");
            } else if (deposit >= monthlyFee * 3) {
                paymentStatusView.setText("Оплачено больше трех месяцев");
            } else {
                paymentStatusView.setText("Не оплачено");
            }
        }

    }


}
