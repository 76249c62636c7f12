/*
 * Binds one ResultData.Item into a row view: it fills the date header, the avoidance and
 * month-advice sections from the item's detail entries, a rating label from the score, and the
 * collect and marry-ask buttons. The zeriType flags decide which sections, buttons and click
 * targets are active, and deleteMode turns the collect button into a delete button. One anonymous
 * listener is shared by the row, the commit button and the marry button, and it tells them apart
 * by identity. Depending on the target it opens an activity, saves to ZeriCollectDataManager, or
 * hands the change to the owner through ZeriResultCallBack.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.huangli.R;
import com.velviria.huangli.activity.HuangliActivity;
import com.velviria.huangli.activity.ZeriDetailActivity;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.customview.ZeriItemDateView;
import com.velviria.huangli.database.ZeriCollectDataManager;

import java.util.Iterator;
import java.util.List;

public class ZeriResultItemBuilder {
      private boolean deleteMode;
      private Context context;
      private ZeriType zeriType;
      /**
       * Both extra longs default to 0 and are read only when a row click opens ZeriDetailActivity,
       * where they go out as ext_data_2 and ext_data_3.
       */
      private long extraDataTwo;
      private long extraDataThree;
      /**
       * May be null; each use checks for null first, so with no callback a marry-ask tap does
       * nothing.
       */
      private MarryAskCallback marryAskCallback;

      /**
       * Builds without a marry-ask callback, so the marry button's taps have no effect even when
       * it is shown.
       */
      public ZeriResultItemBuilder(Context context, ZeriType zeriType, boolean deleteMode) {
            this(context, zeriType, deleteMode, null);
      }

      /**
       * Leaves deleteMode false, so the commit button acts as a collect button.
       */
      public ZeriResultItemBuilder(Context context, ZeriType zeriType, MarryAskCallback marryAskCallback) {
            this(context, zeriType, false, marryAskCallback);
      }

      public ZeriResultItemBuilder(Context context, ZeriType zeriType, boolean deleteMode, MarryAskCallback marryAskCallback) {
            this.context = context;
            this.zeriType = zeriType;
            this.deleteMode = deleteMode;
            this.marryAskCallback = marryAskCallback;
      }

      /**
       * Can also be called after binding, because the listener reads these values through getters
       * at click time rather than copying them during bind.
       */
      public void setExtraData(long extraDataTwo, long extraDataThree) {
            this.extraDataTwo = extraDataTwo;
            this.extraDataThree = extraDataThree;
      }

      private void hideViews(View... views) {
            for (int i = 0; i < views.length; i++) {
                  View view = views[i];
                  view.setVisibility(View.GONE);
            }
      }

      private String getFormattedString(int formatRes, Object... args) {
            return context.getString(formatRes, args);
      }

      /**
       * Today reads 今天, tomorrow 明天, a later day n days ahead "n天后", a past day an empty label.
       */
      private String formatDayOffset(ResultData.Item item) {
            // isToday is checked first, so today reads 今天 whatever offset TimeUtils returns; an
            // offset of 0 on another day, or any negative offset, falls to the empty label, and an
            // offset of 5 gives "5天后".
            long ts = item.timeStamp;
            long offset = TimeUtils.getDayOffset(ts);
            if (TimeUtils.isToday(ts)) {
                  return "今天";
            }
            if (offset == 1) {
                  return "明天";
            } else if (offset > 0) {
                  return offset + "天后";
            } else {
                  return "";
            }
      }

      /**
       * Each section is either reset to hidden or explicitly shown, so a view bound earlier for
       * another item does not keep that item's sections. hasDivider also decides whether the
       * commit button is shown.
       */
      public void bindResultItem(final View view, final int position, final ResultData.Item data,
                                 final ZeriResultCallBack callBack, boolean hasDivider) {
            ZeriItemDateView zeriItemDateView = view.findViewById(R.id.alc_zeri_result_item_day_text);
            TextView huibi = view.findViewById(R.id.alc_zeri_result_item_huibi);
            TextView huibiDesc = view.findViewById(R.id.alc_zeri_result_item_huibi_desc);
            TextView month = view.findViewById(R.id.alc_zeri_result_item_about_month);
            TextView monthDesc = view.findViewById(R.id.alc_zeri_result_item_about_month_desc);
            TextView jiText = view.findViewById(R.id.alc_zeri_result_item_ji);
            TextView jiDesText = view.findViewById(R.id.alc_zeri_result_item_ji_desc);
            final Button commitBtn = view.findViewById(R.id.almanac_zeri_item_commit);
            final Button marryBtn = view.findViewById(R.id.almanac_zeri_item_marryask);
            // The title is set even when the button ends up hidden below.
            marryBtn.setText(MarryAskUtil.getButtonTitle(context));
            View bottomSpace = view.findViewById(R.id.bottom_line);

            // Shown only outside delete mode, when MarryAskUtil reports the feature enabled and
            // the type is isDouble; the listener later uses this visibility as its gate.
            if (!deleteMode && MarryAskUtil.isEnabled(context) && zeriType.isDouble) {
                  marryBtn.setVisibility(View.VISIBLE);
            } else {
                  marryBtn.setVisibility(View.GONE);
            }

            // 默认隐藏
            hideViews((View) huibi.getParent(), (View) month.getParent(), (View) jiText.getParent());

            // A null detail list skips the loop, leaving the avoidance and month sections hidden.
            List<ResultData.Ext> ext = data.detail;
            // extension，在日结果中用于展示回避、月份建议等
            if (ext != null) {
                  for (int i = 0; i < ext.size(); i++) {
                        ResultData.Ext e = ext.get(i);
                        if (!TextUtils.isEmpty(e.title)) {
                              // Entries count only for isYi types. A title containing 月 goes to
                              // the month section even if it also mentions avoidance; otherwise 回避
                              // or its traditional form 迴避 selects the avoidance section. Other
                              // titles are ignored, and a later matching entry overwrites an
                              // earlier one.
                              if (zeriType.isYi && e.title.contains("月")) {
                                    month.setText(e.title);
                                    // An empty description leaves the description TextView's
                                    // current text in place.
                                    if (!TextUtils.isEmpty(e.description)) {
                                          monthDesc.setText(e.description);
                                    }
                                    ((View) month.getParent()).setVisibility(View.VISIBLE);
                              } else if (zeriType.isYi && (e.title.contains("回避") || e.title.contains("迴避"))) {
                                    huibi.setText(e.title);
                                    if (!TextUtils.isEmpty(e.description)) {
                                          huibiDesc.setText(e.description);
                                    }
                                    ((View) huibi.getParent()).setVisibility(View.VISIBLE);
                              }
                        }
                  }
            }

            // A score of 30 or more reads 上吉, from 10 up to below 30 reads 中吉, and anything lower
            // reads 平吉; a score of 25 fails the first test and passes the second, giving 中吉.
            if (zeriType.isYi) {
                  String text = "平吉";
                  if (data.score >= 30) {
                        text = "上吉";
                  } else if (data.score >= 10) {
                        text = "中吉";
                  }
                  jiText.setText(text);

                  String text2 = getFormattedString(R.string.alc_almanac_zeri_item_score_desc, text);
                  SpannableString ss = new SpannableString(text2);
                  // The span starts at index 4 and runs to the end, so the formatted text must be
                  // at least four characters long or setSpan throws; only the part after the first
                  // four characters gets the opaque color.
                  ss.setSpan(new ForegroundColorSpan(0xFFBB353E), 4, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                  jiDesText.setText(ss);
                  ((View) jiText.getParent()).setVisibility(View.VISIBLE);
            }
            // The bottom line is hidden only when the row has no divider and the type is not isYi;
            // isYi rows always keep it.
            if (!hasDivider && !zeriType.isYi) {
                  bottomSpace.setVisibility(View.GONE);
            } else {
                  bottomSpace.setVisibility(View.VISIBLE);
            }
            boolean isYi = this.zeriType.isYi;
            boolean isCollected = false;
            boolean isWeekend = false;
            boolean canDo = zeriType.isDouble;
            // Writes the builder's type into the item itself, so the item later serialized into
            // ZeriDetailActivity and passed to onMarryAsk carries it.
            data.zeriType = zeriType;

            // A week string containing 六 or 日 marks a weekend, which is passed to the date view as
            // 1, otherwise as 0.
            if (!TextUtils.isEmpty(data.week) && (data.week.contains("六") || data.week.contains("日"))) {
                  isWeekend = true;
            }
            String day = data.day;
            String solar = data.solar;
            String relativeDay = formatDayOffset(data);
            String lunar = data.lunar;
            String weekData = data.week;
            String zodiac = data.noAnaimal;
            String ganzhi = data.jia_zi;
            String xingShen = getFormattedString(R.string.alc_zeri_xingshen, data.xing_chen);
            String jianChu = getFormattedString(R.string.alc_zeri_jianchu, data.jian_chu);
            String starName = getFormattedString(R.string.alc_zeri_xingxiu, data.xing_xiu);
            boolean isZeri = zeriType.isYi;
            // Falls back to name when shownName is null or empty.
            String zeriTitle = !TextUtils.isEmpty(zeriType.shownName) ? zeriType.shownName : zeriType.name;

            // 设置数据
            zeriItemDateView.setData(day, solar, relativeDay, lunar, weekData, zodiac, ganzhi, xingShen, jianChu, isWeekend ? 1
                    : 0, hasDivider, starName, isZeri, zeriTitle);

            // Only the stored items' isYi flag is compared, and any match with this builder's isYi
            // marks the row collected, so the same date stored under another type with the same
            // flag still counts. A stored item with a null zeriType throws inside the try and is
            // skipped.
            List<ResultData.Item> items = ZeriCollectDataManager.getInstance(context).findItems(data);
            if (items != null && items.size() > 0) {
                  Iterator i = items.iterator();
                  while (i.hasNext()) {
                        ResultData.Item item = (ResultData.Item) i.next();
                        ZeriType type = item.zeriType;
                        try {
                              if (isYi == type.isYi) {
                                    isCollected = true;
                              }
                        } catch (Exception e1) {
                        }
                  }
            }

            // Delete mode takes priority over the collected state when choosing the label.
            commitBtn.setText(deleteMode ? R.string.alc_zeri_result_del : (isCollected ? R.string.alc_zeri_result_collect_already : R.string.alc_almanac_zeri_item_collect_ok));
            // This snapshot is taken at bind time, and the listener keeps using it until the row
            // is bound again.
            final boolean alreadyCollected = isCollected;
            // Reads type, context, delete mode and extra data through the getters when clicked, so
            // it sees the builder's fields as they are at that moment.
            final View.OnClickListener l = new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        if (v == view) {
                              if (marryBtn.getVisibility() == View.VISIBLE) {
                                    if (marryAskCallback != null) {
                                          marryAskCallback.onMarryAsk(data);
                                    }
                              }
                              // Types that are not isYi open HuangliActivity for the item's
                              // timestamp. isYi types open the detail screen only when isZeri is
                              // also set. SINGLE_TOP reuses an instance already at the top of the
                              // task instead of stacking a new one.
                              if (!getZeriType().isYi) {// 吉
                                    BaseViewUtils.trackEvent(getContext(), "zeri_list_item_ji_click");
                                    Intent intent = new Intent(getContext(), HuangliActivity.class);
                                    intent.putExtra("ext_data", data.timeStamp);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    getContext().startActivity(intent);
                              } else if (getZeriType().isZeri) {
                                    Intent intent = new Intent(getContext(), ZeriDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ext_data_1", data);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtras(bundle);
                                    intent.putExtra("ext_data_2", getExtraDataTwo());
                                    intent.putExtra("ext_data_3", getExtraDataThree());
                                    getContext().startActivity(intent);

                                    // 统计点，宜标签
                                    BaseViewUtils.trackEvent(getContext(), "zeri_list_item_yi_click");
                              }
                        } else if (v == commitBtn) {
                              // No item is removed here; removal is left to the callback, and the
                              // success toast appears even when callBack is null.
                              if (isDeleteMode()) {
                                    if (callBack != null) {
                                          callBack.onCollectionChanged(position);
                                    }
                                    Toast.makeText(getContext(), R.string.alc_zeri_collect_del_success_text, Toast.LENGTH_SHORT).show();
                              } else if (!alreadyCollected) {
                                    // Saves the item under the builder's type, then tracks a
                                    // separate event for isYi and non-isYi types before notifying
                                    // the owner.
                                    ZeriCollectDataManager.getInstance(getContext()).saveItem(data,
                                            getZeriType());
                                    // 统计点,收藏标签
                                    if (getZeriType().isYi) {
                                          BaseViewUtils.trackEvent(getContext(), "zeri_list_join_collect_click");
                                    } else {
                                          BaseViewUtils.trackEvent(getContext(), "zeri_list_join_collect_ji_click");
                                    }

                                    if (callBack != null) {
                                          callBack.onCollectionChanged(position);
                                    }
                                    Toast.makeText(getContext(), R.string.alc_zeri_result_collect_success_text, Toast.LENGTH_SHORT).show();
                              } else {
                                    Toast.makeText(getContext(), R.string.alc_zeri_result_collect_success_text_already, Toast.LENGTH_SHORT).show();
                              }
                        } else if (v == marryBtn) {
                              // Repeats the visibility check, so a tap that reaches a hidden
                              // button does nothing.
                              if (marryBtn.getVisibility() == View.VISIBLE) {
                                    if (marryAskCallback != null) {
                                          marryAskCallback.onMarryAsk(data);
                                    }
                              }
                        }
                  }
            };
            commitBtn.setOnClickListener(l);
            marryBtn.setOnClickListener(l);
            // Rows without a divider have no commit button, so collecting and deleting are not
            // available from those rows.
            if (!hasDivider) {
                  commitBtn.setVisibility(View.GONE);
            } else {
                  commitBtn.setVisibility(View.VISIBLE);
            }
            // The row view itself gets the same listener, which is why onClick compares v against
            // view first.
            view.setOnClickListener(l);
      }

      /**
       * These package-private getters are used by the anonymous listener and by
       * ZeriResultPopupClickListener, which reaches context and type through them.
       */
      boolean isDeleteMode() {
            return deleteMode;
      }

      Context getContext() {
            return context;
      }

      long getExtraDataThree() {
            return extraDataThree;
      }

      long getExtraDataTwo() {
            return extraDataTwo;
      }

      MarryAskCallback getMarryAskCallback() {
            return marryAskCallback;
      }

      ZeriType getZeriType() {
            return zeriType;
      }

      /**
       * Called with the bound position after a save, or on a tap in delete mode, leaving any
       * refresh or removal of the row to the owner.
       */
      public interface ZeriResultCallBack {
            void onCollectionChanged(int position);
      }

      /**
       * Receives the bound item, whose zeriType bindResultItem has already set.
       */
      public interface MarryAskCallback {
            void onMarryAsk(ResultData.Item item);
      }
}
