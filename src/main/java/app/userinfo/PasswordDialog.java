/*
 * Takes the login from AccountFragment's static field and the password from the target instance's
 * own field.
 */
package app.userinfo;

// The login and password of its target AccountFragment
public class PasswordDialog extends AccountDialog {

    String title() {
        return "Пароль";
    }

    String message(AccountFragment account) {
        return "Логин: " + AccountFragment.login + "\nПароль: " + account.password;
    }
}
