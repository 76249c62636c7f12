/*
 * Keeps one of six tab TextViews styled as selected and reports user taps on them to an
 * OnTabClickListener. Taps go through onClick, which maps each view id to a fixed index and calls
 * selectTab with notification on. The constructor and setTab call it with notification off, so
 * only user taps reach the listener. selectedIndex is the only state the methods share.
 */
package com.velviria.huangli.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velviria.huangli.R;

public class ZeriTabViewControler implements View.OnClickListener {
      /**
       * Starts at 0, so the index passed to the constructor is compared against tab 0.
       */
      private int selectedIndex = 0;
      private TextView[] tabViews;
      private OnTabClickListener tabClickListener;

      public ZeriTabViewControler(View contentView, int selectedIndex) {
            bindTabs(contentView, selectedIndex);
      }

      private void bindTabs(View contentView, int index) {
            TextView frequently = contentView.findViewById(R.id.almanac_zeri_tab_frequently);
            TextView marry = contentView.findViewById(R.id.almanac_zeri_tab_marry);
            TextView life = contentView.findViewById(R.id.almanac_zeri_tab_life);
            TextView building = contentView.findViewById(R.id.almanac_zeri_tab_building);
            TextView gs = contentView.findViewById(R.id.almanac_zeri_tab_gs);
            TextView fete = contentView.findViewById(R.id.almanac_zeri_tab_fete);

            frequently.setOnClickListener(this);
            marry.setOnClickListener(this);
            life.setOnClickListener(this);
            building.setOnClickListener(this);
            gs.setOnClickListener(this);
            fete.setOnClickListener(this);

            // The array order defines the indices used by onClick and setTab, from 0 for
            // frequently through 5 for fete.
            tabViews = new TextView[]{frequently, marry, life, building, gs, fete};
            selectTab(index, false);
      }

      private void selectTab(int index, boolean callback) {
            // Selecting the current tab again returns before any styling or callback, so repeated
            // taps on it fire nothing.
            if (index == selectedIndex) {
                  return;
            }
            if (selectedIndex < 0 || selectedIndex >= tabViews.length) {
                  return;
            }
            // The old tab is restyled before selectedIndex moves, then the new tab gets the
            // selected background and opaque white text.
            tabViews[selectedIndex].setTextColor(Color.parseColor("#464646"));
            tabViews[selectedIndex].setBackgroundColor(Color.TRANSPARENT);
            selectedIndex = index;
            tabViews[selectedIndex].setBackgroundResource(R.drawable.almanac_zeri_tab_bg);
            tabViews[selectedIndex].setTextColor(0xFFFFFFFF);
            if (tabClickListener != null && callback) {
                  tabClickListener.onTabSelected(index);
            }
      }

      public void setTab(int index) {
            // Out-of-range indices are ignored here rather than throwing.
            if (index < 0 || index >= tabViews.length) {
                  return;
            }
            selectTab(index, false);
      }

      /**
       * Can be set or replaced at any time; a null listener simply suppresses notifications.
       */
      public void setOnTabClickListener(OnTabClickListener tabClickListener) {
            this.tabClickListener = tabClickListener;
      }

      @Override
      public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.almanac_zeri_tab_frequently) {
                  selectTab(0, true);
            } else if (id == R.id.almanac_zeri_tab_marry) {
                  selectTab(1, true);
            } else if (id == R.id.almanac_zeri_tab_life) {
                  selectTab(2, true);
            } else if (id == R.id.almanac_zeri_tab_building) {
                  selectTab(3, true);
            } else if (id == R.id.almanac_zeri_tab_gs) {
                  selectTab(4, true);
            } else if (id == R.id.almanac_zeri_tab_fete) {
                  selectTab(5, true);
            }
      }

      public interface OnTabClickListener {
            void onTabSelected(int index);
      }
}
