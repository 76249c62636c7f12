/*
 * Waits in the background, then shows a floating text button on the activity for example persons.
 * doInBackground looks through ContactManager's contacts for one with orders and sets payState
 * from the result. It then sleeps for delayMillis and passes its first parameter on. onPostExecute
 * inflates the button from a ViewStub, picks its text and action from payState, and routes taps to
 * the plug-in setting's float-button callback. The activity is held weakly and checked at each
 * stage.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.lang.ref.WeakReference;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.AddPersonActivity;
import oms.mmc.fortunetelling.independent.ziwei.plugin.ZiWeiPluginHelper;
import oms.mmc.fortunetelling.independent.ziwei.plugin.ZiWeiPluginSetting;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.provider.ZiWeiFloatBtnClickCallback;
import oms.mmc.util.L;

public class FolatBtnTask extends AsyncTask<String, Integer, String> {
    private final WeakReference<Activity> activityRef;

    private Person person;
    private Person matchedPerson;

    /**
     * Delay before the button appears; the auto-hide delay in onPostExecute is a separate 5-second
     * value.
     */
    private int delayMillis = 5000; // 5s

    // 支付状态：0=no-Person,1=pay-ok,2=pay-false
    private int payState = 0;
    private String[] payItems = new String[PayData.PAY_KEY_ITEMS.length + 1];

    public FolatBtnTask(Person person, Activity context) {
        this.person = person;
        activityRef = new WeakReference<>(context);
    }

    /**
     * Runs on the background thread and takes the first contact whose order list is non-empty,
     * setting payState to 1. With exactly one contact, or with no contact that has orders,
     * payState stays 0 and the button offers to add a person.
     */
    private void loadMatchingPerson() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // 判断是否存在匹配的现有命主
        final List<ContactWrapper> contactWrapperList = ContactManager.getInstance().getContacts();
        // 只有一个命盘时不查找
        if (contactWrapperList.size() == 1) {
            return;
        }
        for (ContactWrapper contactWrapper : contactWrapperList) {
            if (contactWrapper.getOrders() != null && contactWrapper.getOrders().size() > 0) {
                matchedPerson = PersonProvider.getPerson(activity, contactWrapper.getContactId());
                payState = 1;
                break;
            }
        }
    }

    @Override
    protected String doInBackground(String... params) {
        if (activityRef.get() == null) {
            return null;
        }
        loadMatchingPerson();
        try {
            // An interrupted sleep is only logged, so the button still appears, just sooner.
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Callers must pass at least one parameter. It becomes the click action in the paid state,
        // and a null value keeps the button hidden.
        return params[0];
    }


    @Override
    protected void onPostExecute(String result) {
        if (activityRef.get() == null) {
            return;
        }
        if (result != null && person.isExample()) {
            final ViewStub stub = (ViewStub) activityRef.get().findViewById(R.id.mmc_viewstub);
            stub.inflate();
            TextView text = (TextView) activityRef.get().findViewById(R.id.mmc_float_tv);
            final String action;
            // Case 0 replaces the passed action with "add_person", which the default callback
            // handles. The other cases forward result unchanged.
            switch (payState) {
                case 0:// 去添加命主
                    text.setText(R.string.ziwei_plus_float_btn_text_add_person);
                    action = "add_person";
                    break;
                case 1:
                    text.setText(R.string.ziwei_plus_float_btn_text_pay_true);
                    action = result;
                    break;
                case 2:
                    text.setText(R.string.ziwei_plus_float_btn_text_pay_false);
                    action = result;
                    break;
                default:
                    action = result;
                    break;
            }
            text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty action makes the tap do nothing, and so does a missing plug-in
                    // setting.
                    if (!action.equals("")) {
                        ZiWeiPluginSetting setting = ZiWeiPluginHelper.getSetting();
                        if (setting != null) {
                            // The default callback is registered only if none is set. Once it
                            // exists, it uses the action and activity passed to each click.
                            if (setting.getFloatBtnClickCallback() == null) {
                                setting.setFloatBtnClickCallback(new ZiWeiFloatBtnClickCallback() {

                                    @Override
                                    public void onClick(String clickAction, Activity activity) {
                                        // This default callback acts only on "add_person".
                                        // SINGLE_TOP reuses AddPersonActivity if it is already on
                                        // top of the stack.
                                        if ("add_person".equals(clickAction)) {
                                            try {
                                                Intent intent = new Intent(activity, AddPersonActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                activity.startActivity(intent);
                                            } catch (Exception e) {
                                                L.log("ziweiErrio", "reason================>" + e.getLocalizedMessage());
                                            }
                                        }
                                    }

                                });
                            }
                            ZiWeiFloatBtnClickCallback callback = setting.getFloatBtnClickCallback();
                            if (callback != null) {
                                // The activity is read again at tap time, so the callback gets
                                // whatever the weak reference still holds.
                                callback.onClick(action, activityRef.get());
                            }
                        }
                    }
                }
            });
            // Only the paid state hides the button automatically, 5 seconds after it appears. The
            // Handler binds to the main thread, where onPostExecute runs.
            if (payState == 1) {
                int time = 5 * 1000;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        stub.setVisibility(View.GONE);
                    }
                }, time);
            }
        }
    }

}
