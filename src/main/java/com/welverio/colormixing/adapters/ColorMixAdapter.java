/*
 * Adapter for the mixing table: each row shows an item's mixing and name, and its amount times the
 * current ratio to two decimals. setRatio changes the multiplier for all rows at once and triggers
 * a redraw, leaving the items themselves untouched.
 */
package com.welverio.colormixing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welverio.colormixing.R;
import com.welverio.colormixing.data.LayerDetailData;

import java.util.Locale;

/**
 * Rows of the mixing table: the mixing and its name, and its amount multiplied by the ratio that
 * the user typed (1 until then).
 */
public class ColorMixAdapter extends ArrayAdapter<LayerDetailData.LayerDetail> {

    private float ratio = 1;

    public ColorMixAdapter(Context context) {
        super(context, R.layout.item_color_mix);
    }

    /**
     * Redraws every row with its amount scaled by ratio.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list passes one.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_color_mix, parent, false);
        }
        LayerDetailData.LayerDetail item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getMixing() + " " + item.getName());
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(String.format(Locale.US, "%.2f", item.getAmount() * ratio));
        return convertView;
    }
}
