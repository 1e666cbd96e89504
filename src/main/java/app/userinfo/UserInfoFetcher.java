/*
 * Loads an account's details on a background thread. fetch stores the licnum in a static field and
 * starts the thread. run posts the licnum to userinfo.php under the "stats.url" base address,
 * reads the reply and copies eleven JSON strings into static fields. The getters read those
 * statics directly, so they return null until a fetch succeeds, and every instance sees the values
 * of the latest one. Callers must wait for the thread to finish, for example with join, before
 * reading.
 */
package app.userinfo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserInfoFetcher extends Thread{

    /**
     * Shared by all instances; set by fetch and sent as the only form field.
     */
    public static String licnum;
    public static  String user;
    public static  String password;
    public static  String deposit;
    public static  String fio;
    public static  String phone;
    public static  String address;
    public static  String gid;
    public static  String blocked;
    public static  String localIp;
    public static  String macAddr;
    public static  String speed;


    public InputStream responseStream = null;
    public String responseBody = null;
    public String line = null;


    /**
     * Each instance can be started once; a second call throws IllegalThreadStateException.
     */
    public void fetch(String licnum) {
        this.licnum = licnum;
        start();
    }
    /**
     * Unlike CostFetcher's getters, these return null, not the text "null", for a value not yet
     * fetched.
     */
    public String getAddress() { return address; }
    public String getBlocked() { return blocked; }
    public String getDeposit() { return deposit; }
    public String getFio() { return fio; }
    public String getGid() { return gid; }
    public String getLicnum() { return licnum; }
    public String getLocalIp() { return localIp; }
    public String getMacAddr() { return macAddr; }
    public String getPassword() { return password; }
    public String getPhone() { return phone; }
    public String getSpeed() { return speed; }
    public String getUser() { return user; }

    public void run() {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("licnum", licnum));

        // If the request fails, the stream stays null. The next block then throws and logs "Fail
        // 2", responseBody stays null and parsing fails, so every field keeps its value.
        try {
            HttpClient httpClient= new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(System.getProperty("stats.url", "http://stats.isp.example") + "/apk2/userinfo.php");
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            responseStream = entity.getContent();
            Log.e("pass 1", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
        }
        try {
            // Lines are read through an 8-char buffer and re-joined with "\n", so the body ends
            // with a newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            while ((line =  reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            responseBody = sb.toString();
            // The body holds the account password, so it is not logged
            Log.e("pass 2", "connection success");
        } catch (Exception e) {
            Log.e("Fail 2", e.toString());
        } finally {
            try {
                responseStream.close();
            } catch (Exception e) {
                Log.e("Fail 2", e.toString());
            }
        }
        // Fields are set in this order, and getString throws on the first missing key. A reply
        // lacking "gid", for example, updates user through address but leaves gid and every field
        // after it unchanged.
        try {
            JSONObject json = new JSONObject(responseBody);
            user =        json.getString("user");
            password =    json.getString("password");
            deposit =     json.getString("deposit");
            fio =         json.getString("fio");
            phone =       json.getString("phone");
            address =     json.getString("address");
            gid =         json.getString("gid");
            blocked =     json.getString("blocked");
            localIp =     json.getString("local_ip");
            macAddr =     json.getString("mac_addr");
            speed =       json.getString("speed");
            // Runs only when every key was found, since any missing key jumps to the catch first.
            Log.e("pass 3", user );
        } catch (Exception e) {
            Log.e("Fail 3", e.toString());
        }
    }
}
