/*
 * Fetches the fixed cost and speed for one ggid on a background thread. fetch stores the ggid in a
 * static field and starts the thread. run posts the ggid as a form field to userinfo2.php under
 * the base address from the "stats.url" system property, reads the whole reply and takes two
 * strings from its JSON. Results land in static fields, so every instance sees the latest values,
 * and callers must wait for the thread to finish before reading them.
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

public class CostFetcher extends Thread{

    public static String ggid;
    public static String statusMessage;
    public InputStream responseStream = null;
    public String responseBody = null;
    public String line = null;
    public static String fixedCost;
    public static String speed;

    /**
     * A Thread starts only once, so a second call on the same instance throws
     * IllegalThreadStateException; a new instance is needed per fetch.
     */
    public void fetch(String ggid) {
        this.ggid = ggid;
        start();
    }

    /**
     * Concatenation turns a missing value into the text "null", so reading before run has finished
     * gives "null", not null.
     */
    public String getFixedCost() {
        return "" + fixedCost;
    }
    public String getSpeed() {
        return "" + speed;
    }


    public void run() {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("ggid", ggid));

        // On any request failure responseStream stays null. The read below then throws and is
        // logged under "Fail 2", responseBody stays null and the JSON step fails, leaving
        // fixedCost and speed at their earlier values.
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(System.getProperty("stats.url", "http://stats.isp.example") + "/apk2/userinfo2.php");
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
            Log.e("pass 2", "connection success" + responseBody);
        } catch (Exception e) {
            Log.e("Fail 2", e.toString());
        } finally {
            try {
                responseStream.close();
            } catch (Exception e) {
                Log.e("Fail 2", e.toString());
            }
        }

        try {
            JSONObject json = new JSONObject(responseBody);
            // getString throws on a missing key; a reply with fixed_cost but no speed updates
            // fixedCost and leaves speed at its old value.
            fixedCost = json.getString("fixed_cost");
            speed = json.getString("speed");
            Log.e("pass 3", statusMessage);
        } catch (Exception e) {
            Log.e("Fail 3", e.toString());
        }
    }
}
