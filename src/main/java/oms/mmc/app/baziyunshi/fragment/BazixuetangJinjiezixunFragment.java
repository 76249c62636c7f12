/*
 * Fetches an article list as a JSON array over HTTP. It keeps each entry with a non-zero id as a
 * BaziXuetang with id, title, url and type 1. It reports ERROR when the list is null or empty.
 * Tapping a row hands the row's link to OrderMigration.startModule.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.adapter.CommonAdapter;
import oms.mmc.app.baziyunshi.entity.BaziXuetang;
import oms.mmc.app.baziyunshi.pay.OrderMigration;
import oms.mmc.app.baziyunshi.util.HttpUtils;
import oms.mmc.app.baziyunshi.util.UIUtils;
import oms.mmc.app.baziyunshi.widget.CommonPager;
import oms.mmc.pay.MMCKeyUtil;
import oms.mmc.util.FontConversion;
import oms.mmc.util.L;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 进阶资讯
 */

public class BazixuetangJinjiezixunFragment extends BaseFragment {

    /**
     * Rebound to the freshly inflated layout on each createSucceedView call.
     */
    private ListView listView;
    /**
     * Filled by loadData before the pager calls createSucceedView, and read by setupList; it may
     * be null when the activity was gone during loading.
     */
    private List<BaziXuetang> items;

    @Override
    protected View createSucceedView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list, container, false);
        bindViews(view);
        setupList();

        return view;
    }

    @Override
    protected int getShareType() {
        return 0;
    }

    private void bindViews(View view) {
        listView = view.findViewById(R.id.lv_fragment_content_list);
    }

    private void setupList() {
        CommonAdapter<BaziXuetang> adapter = new CommonAdapter<BaziXuetang>(getActivity(), items, R.layout.eightcharacters_bazi_xuetang_listview_item) {
            @Override
            public void convert(ViewHolder holder, BaziXuetang item) {
                holder.setText(R.id.bookName_textView_bazi_xuetang_item, item.getName());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaziXuetang item = (BaziXuetang) parent.getItemAtPosition(position);
                // Uses the url field parsed from the JSON entry.
                OrderMigration.startModule(getActivity(), item.getLink());
            }
        });
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        // The response body, fetched with UTF-8, goes straight to parseBooks.
        String resultJson = HttpUtils.get(getEncodedSource(), null, "UTF-8");
        items = parseBooks(resultJson);
        // A null list (activity gone) or an empty one (no usable entries or a parse failure) gives
        // ERROR; any non-empty list gives SUCCEED.
        return checkLoadResult(items);
    }

    /**
     * 解析数据
     */
    private List<BaziXuetang> parseBooks(String resultJson) {
        List<BaziXuetang> items = null;
        // Returns null, not an empty list, when the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The resource string must hold an integer; when it is 1, every kept title goes
            // through FontConversion.convert.
            int jianfanti = Integer.parseInt(UIUtils.getString(getActivity(), R.string.eightcharacters_data_jianfanti));
            items = new ArrayList<>();
            try {
                // A malformed body or an entry missing "id", "title" or "url" throws inside the
                // try; items keeps the entries parsed before that point, and the rest are dropped.
                JSONArray array = new JSONArray(resultJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    int id = item.getInt("id");
                    String title = item.getString("title");
                    String url = item.getString("url");
                    // Entries with id 0 are skipped, so [{id 0}, {id 5}] yields one item.
                    if (id != 0) {
                        BaziXuetang book = new BaziXuetang();
                        book.setId(id);
                        if (jianfanti == 1) {
                            title = FontConversion.convert(title);
                        }
                        book.setName(title);
                        book.setLink(url);
                        book.setType(1);
                        items.add(book);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d(e.getMessage());
            }
        }
        return items;
    }

    /**
     * Returns the string MMCKeyUtil.decode produces from the stored int array; loadData uses it as
     * the address for HttpUtils.get.
     */
    private static String getEncodedSource() {
        int[] encoded = new int[]{97, 72, 82, 48, 99, 68, 111, 118, 76, 51, 100, 104, 99, 67, 53, 110, 90, 51, 100, 104, 98, 105, 53, 106, 98, 50, 48, 118, 100, 50, 70, 115, 98, 72, 66, 104, 99, 71, 86, 121, 76, 50, 70, 107, 98, 87, 108, 117, 88, 51, 112, 52, 76, 51, 100, 104, 98, 71, 120, 119, 89, 88, 66, 108, 99, 105, 57, 117, 90, 88, 100, 51, 89, 88, 65, 118, 90, 71, 70, 48, 89, 83, 53, 119, 97, 72, 65, 47, 99, 50, 57, 109, 100, 71, 108, 107, 80, 87, 100, 108, 100, 71, 70, 121, 100, 71, 108, 106, 98, 71, 86, 102, 98, 87, 119, 61};
        return MMCKeyUtil.decode(encoded);
    }
}
