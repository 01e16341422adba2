/*
 * Feeds a list view with partner entries. setItems copies the caller's list into the adapter's own
 * list and refreshes the view. getView draws each entry as one underlined TextView that shows only
 * the name, sized by the page scale and coloured like the dialog's button. The url carried by each
 * entry is not read here; callers reach it through getItem.
 */
package com.common.ui.customAlert;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The partner (SDK) list of GDPR page 3: each item is a company name and its privacy policy link.
 */
public class SdkList {

    public static class SdkAdapter extends BaseAdapter {
        /**
         * Owned list, cleared and refilled by setItems, so later changes to the caller's list do
         * not reach the view.
         */
        private final List<SdkItem> items = new ArrayList<>();
        private Activity activity;
        /**
         * Multiplier on the 12sp item text; 1.0 keeps the base size.
         */
        private float pageOffset = 1.0f;

        /**
         * The scale GdprAlert gives the page on a short screen; the item text follows it.
         */
        public void setPageOffset(float pageOffset) {
            this.pageOffset = pageOffset;
        }

        public void setItems(List<SdkItem> sdkItems, Activity activity) {
            this.activity = activity;
            items.clear();
            // A null list leaves the adapter empty instead of failing.
            if (sdkItems != null) {
                items.addAll(sdkItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public SdkItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is a TextView. Otherwise a new one is built on
            // the stored activity, or on the parent's context when setItems has not supplied one.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(activity != null ? activity : parent.getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // With pageOffset 0.8 the text is 12 × 0.8 = 9.6sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * pageOffset);
            // OR-ing keeps the other paint flags, and it changes nothing when a recycled view
            // already has the underline.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Falls back to a fixed colour when GdprAlert.buttonColor is null or empty.
            textView.setTextColor(Color.parseColor(TextUtils.isEmpty(GdprAlert.buttonColor) ? "#4159EB" : GdprAlert.buttonColor));
            textView.setText(getItem(position).getName());
            return textView;
        }

        public static class SdkItem {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
