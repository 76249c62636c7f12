/*
 * Handles taps on a popup's options for one result item, dispatching on the tapped view's id and
 * dismissing popupWindow after each recognised option. Any other id does nothing and leaves the
 * popup open. The collect option follows the same rules as the commit button in
 * ZeriResultItemBuilder, with collected in place of delete mode, and it reads context and type
 * through builder.
 */
package com.velviria.huangli.util;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velviria.huangli.R;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.database.ZeriCollectDataManager;

import java.util.Calendar;

class ZeriResultPopupClickListener implements View.OnClickListener {
      /**
       * No constructor sets these fields, so popupWindow, item and builder must be assigned before
       * a click, or the branch that uses them throws a NullPointerException.
       */
      PopupWindow popupWindow;
      boolean collected;
      boolean alreadyCollected;
      ResultData.Item item;
      int position;
      ZeriResultItemBuilder.ZeriResultCallBack callback;
      ZeriResultItemBuilder builder;

      @Override
      public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.alc_zeri_result_item_ext_add_text) {
                  // Only the date fields are replaced, so the time of day stays at the moment of
                  // the tap. MONTH is zero-based, so an item month of "3" becomes 2, which
                  // Calendar reads as March. Integer.parseInt throws on a non-numeric year, month
                  // or day.
                  Calendar calendar = Calendar.getInstance();
                  calendar.set(Calendar.YEAR, Integer.parseInt(item.year));
                  calendar.set(Calendar.MONTH, Integer.parseInt(item.month) - 1);
                  calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(item.day));
                  Bundle b = new Bundle();
                  b.putBoolean("ext_data_1", true);
                  b.putLong("ext_data_2", calendar.getTimeInMillis());
                  b.putString("ext_data_3", item.yi);
                  popupWindow.dismiss();
            } else if (id == R.id.alc_zeri_result_item_ext_collect_text) {
                  // collected plays the delete role here: only the callback is told, and nothing
                  // is removed from the store in this class.
                  if (collected) {
                        if (callback != null) {
                              callback.onCollectionChanged(position);
                        }
                        Toast.makeText(builder.getContext(), R.string.alc_zeri_collect_del_success_text, Toast.LENGTH_SHORT).show();
                  } else if (!alreadyCollected) {
                        ZeriCollectDataManager.getInstance(builder.getContext()).saveItem(item,
                                builder.getZeriType());
                        if (callback != null) {
                              callback.onCollectionChanged(position);
                        }
                        Toast.makeText(builder.getContext(), R.string.alc_zeri_result_collect_success_text, Toast.LENGTH_SHORT).show();
                  } else {
                        Toast.makeText(builder.getContext(), R.string.alc_zeri_result_collect_success_text_already, Toast.LENGTH_SHORT).show();
                  }
                  popupWindow.dismiss();
            } else if (id == R.id.alc_zeri_result_item_ext_hunjia_text) {
                  Calendar calendar2 = Calendar.getInstance();
                  calendar2.set(Calendar.YEAR, Integer.parseInt(item.year));
                  calendar2.set(Calendar.MONTH, Integer.parseInt(item.month) - 1);
                  calendar2.set(Calendar.DAY_OF_MONTH, Integer.parseInt(item.day));
                  popupWindow.dismiss();
            }
      }
}
