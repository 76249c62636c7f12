/*
 * Lists every contact of the contact store with its formatted birthday and lets the user pick one
 * as the current bazi person or go add a new one. The list is reloaded in each onResume, so a
 * person saved in AddPersonActivity shows up on return. A tap stores the contact's record id in
 * ContactManager, broadcasts the change within this app and closes the page.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.tools.StringUtils;

/**
 * The people of the app's contact store: a tap makes one the current person of the bazi pages
 * (broadcast "oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi"); the top button adds one.
 */
public class PersonManagerActivity extends BaseMMCActionBarActivity {

    /**
     * Holds the contacts in the same order as the adapter's rows, so a row position indexes
     * straight into this list; both are refilled together.
     */
    private final List<ContactWrapper> contacts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.eightcharacters_person_manager);
        ListView listView = new ListView(this);
        listView.setId(R.id.bazi_person_list);
        // Created here, empty, before the first onResume fills it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactManager.getInstance().saveCurrentRecordId(contacts.get(position).getContactId());
                // setPackage keeps the broadcast inside this app.
                sendBroadcast(new Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi").setPackage(getPackageName()));
                finish();
            }
        });
        setContentView(listView);
    }

    @Override
    protected void setupTopRightBottom(Button rightBottom) {
        super.setupTopRightBottom(rightBottom);
        rightBottom.setText(R.string.eightcharacters_person_add);
        rightBottom.setVisibility(View.VISIBLE);
        rightBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonManagerActivity.this, AddPersonActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before refilling so repeated resumes don't duplicate rows.
        contacts.clear();
        contacts.addAll(ContactManager.getInstance().getContacts());
        adapter.clear();
        for (ContactWrapper contact : contacts) {
            adapter.add(contact.getName() + "  " + StringUtils.formatBirthday(this, contact.getBirthday(), contact.defaultHour()));
        }
    }
}
