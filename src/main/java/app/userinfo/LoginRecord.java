/*
 * Holds a value, the login copied from AccountFragment's static field at construction, and the
 * creation time in milliseconds since the epoch. The no-argument constructor leaves all three
 * unset.
 */
package app.userinfo;

import java.util.Date;

public class LoginRecord {
    public String value;
    public String login;
    public long timestamp;

    public LoginRecord() {
    }

    public LoginRecord(String value, String phone) {
        this.value = value;
        this.login = AccountFragment.login;

        this.timestamp = new Date().getTime();
    }

    public String getLogin() {
        return login;
    }

    public String getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
