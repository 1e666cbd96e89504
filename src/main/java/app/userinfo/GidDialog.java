/*
 * Reuses the texts already on the target fragment's tariff, price and speed views, and only adds
 * labels and units around them.
 */
package app.userinfo;

// The tariff of its target AccountFragment, as its screen shows it
public class GidDialog extends AccountDialog {

    String title() {
        return "Тариф";
    }

    String message(AccountFragment account) {
        return account.gidView.getText() + "\nЦена: " + account.gidPriceView.getText()
                + " руб./мес.\nСкорость: " + account.gidSpeedView.getText() + " Мбит/с";
    }
}
