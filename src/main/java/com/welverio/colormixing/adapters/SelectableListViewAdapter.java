/*
 * Adapter for the search result lists in both plain and detail mode. Selection lives on each
 * SearchItem and is read on every getView, so a changed flag shows once the list redraws; the same
 * holds for the detail mode switch.
 */
package com.welverio.colormixing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welverio.colormixing.R;
import com.welverio.colormixing.data.SearchItem;

/**
 * Rows of the search results. Each row shows make, model and colour code; in detail mode it also
 * shows the catalogue make, description, colour group and location. The selected row gets the
 * row_selected background.
 */
public class SelectableListViewAdapter extends ArrayAdapter<SearchItem> {

    private boolean isDetail;

    public SelectableListViewAdapter(Context context) {
        super(context, R.layout.item_search);
    }

    /**
     * Takes effect on the next getView; it does not call notifyDataSetChanged itself.
     */
    public void setIsDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false);
        }
        SearchItem item = getItem(position);
        // Set on every call, since a recycled row may still carry the other background.
        convertView.setBackgroundResource(item.isSelected() ? R.color.row_selected : R.color.row_normal);
        TextView title = convertView.findViewById(R.id.tv_title);
        title.setText(item.getMake() + " / " + item.getModel() + " / " + item.getColor_code());
        TextView detail = convertView.findViewById(R.id.tv_detail);
        detail.setVisibility(isDetail ? View.VISIBLE : View.GONE);
        // The text is filled even in plain mode, where it stays hidden; a null field prints as
        // "null".
        detail.setText(item.getCat_make() + "\n" + item.getDescription() + "\n" + item.getColor_group() + "\n" + item.getLocation());
        return convertView;
    }
}
