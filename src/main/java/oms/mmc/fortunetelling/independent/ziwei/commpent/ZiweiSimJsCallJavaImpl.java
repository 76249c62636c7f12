/*
 * Bridges navigation calls from a web page to native chart pages. The two-argument MMCGoto first
 * runs the inherited handling. Only for the "dade" and "ziweidoushu" controllers, it then picks a
 * stored person and hands the raw params to MainActWebHelper.handleGoto. Last, it runs the page's
 * callback script on the WebView.
 */
package oms.mmc.fortunetelling.independent.ziwei.commpent;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.util.MainActWebHelper;
import oms.mmc.web.SimJsCallJavaImpl;
import oms.mmc.web.WebIntentParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiweiSimJsCallJavaImpl extends SimJsCallJavaImpl {

    public ZiweiSimJsCallJavaImpl(FragmentActivity activity, Class<?> mainActiviy, WebView webView, WebIntentParams maps) {
        super(activity, mainActiviy, webView, maps);
    }

    @Override
    public void MMCGoto(String params) {
        super.MMCGoto(params);
    }

    @Override
    public void MMCGoto(final String params, final String callbackJs) {
        super.MMCGoto(params, callbackJs);
        // Malformed JSON only logs a stack trace and leaves paramsObj null, so the method returns
        // after the inherited handling and does nothing more.
        JSONObject paramsObj = null;
        try {
            paramsObj = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (paramsObj == null) {
            return;
        }
        String controller = paramsObj.optString("controller", null);
        if ("dade".equals(controller) || "ziweidoushu".equals(controller)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
            // A saved id in the default preferences wins; without one, the first person from
            // PersonProvider.getAllPersons is used.
            String string = sp.getString("main_yuncheng_person_ids", null);
            Person person;
            if (string != null) {
                person = PersonProvider.getPerson(activity, string);
            } else {
                List<Person> persons = PersonProvider.getAllPersons(activity);
                // With no saved people there is no person to open a chart for, so both the goto
                // and the callback are skipped.
                if (persons.isEmpty()) {
                    return;
                }
                // The first entry is looked up again by its contact id, so both branches obtain
                // the person through PersonProvider.getPerson.
                person = PersonProvider.getPerson(activity, persons.get(0).getContactId());
            }
            MainActWebHelper.handleGoto(params, activity, person);

            if (callbackJs != null && !callbackJs.isEmpty()) {
                // WebView.post queues loadUrl on the view's thread; a null or empty callback is
                // never run.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + callbackJs);
                    }
                });
            }
        }
    }
}
