/*
 * A full-width dialog listing text records. setRecords passes a list to the inner adapter, which
 * shows one TextView row per entry, and setItemClickListener forwards row taps to the caller. The
 * content view is set first because initList looks the list up in that layout.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class LiuyuePaidRecordDialog extends Dialog {
    private ListView recordList;

    private LayoutInflater inflater;

    public LiuyuePaidRecordDialog(Context context) {
        super(context, R.style.dialog);
        inflater = LayoutInflater.from(context);
        setContentView(R.layout.ziwei_plug_liuyue_paid_record_dialog);
        setupWindowWidth();
        initList();
    }

    private void initList() {
        recordList = findViewById(R.id.liuyue_paid_record_list);
        // The adapter exists before any records do, so getCount reports 0 until setRecords is
        // called.
        adapter = new ListAapter();
        recordList.setAdapter(adapter);
    }

    private ListAapter adapter;

    /**
     * Only the width is set, to the display's pixel width; the height stays as the style and
     * layout give it.
     */
    public void setupWindowWidth() {
        Resources resources = getContext().getResources();
        DisplayMetrics display = resources.getDisplayMetrics();

        int width = display.widthPixels;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
    }

    public void setRecords(List<String> records) {
        adapter.setRecords(records);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        recordList.setOnItemClickListener(listener);
    }

    class ListAapter extends BaseAdapter {
        private List<String> records;

        /**
         * Keeps the caller's list itself rather than a copy, then tells the ListView to refresh
         * its rows.
         */
        public void setRecords(List<String> records) {
            this.records = records;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (records == null) {
                return 0;
            }
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            // A position outside the list gives null instead of throwing.
            if (position >= 0 && position < records.size()) {
                return records.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a view is inflated only when ListView has none to reuse. Its
            // TextView is cached in the tag, so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ziwei_paid_record_item, null);
                holder.text = convertView.findViewById(R.id.tv_package_message);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(records.get(position));
            return convertView;
        }

        private class ViewHolder {
            TextView text;
        }
    }

}
