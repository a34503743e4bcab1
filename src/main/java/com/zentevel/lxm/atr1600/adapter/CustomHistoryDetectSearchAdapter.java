/*
 * Feeds the MaterialSearchBar suggestion list with past detection records. getFilter matches the
 * typed text against record names in suggestions_clone, and publishResults swaps the matches into
 * suggestions and redraws. onBindSuggestionHolder shows a numbered name and the insert time, and
 * it forwards row clicks to the listener set through setOnItemViewClickListener.
 * getSingleViewHeight reports 80 as the height of one row.
 */
package com.zentevel.lxm.atr1600.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.mancj.materialsearchbar.adapter.SuggestionsAdapter;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.DetectionRecordHistorySearchBean;
import com.zentevel.lxm.atr1600.utils.DateTimeUtil;
import com.zentevel.lxm.atr1600.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomHistoryDetectSearchAdapter extends SuggestionsAdapter<DetectionRecordHistorySearchBean, CustomHistoryDetectSearchAdapter.SuggestionHolder> {


    /**
     * Stays null until setOnItemViewClickListener is called; the null check in the row click
     * handler drops any click before that.
     */
    OnItemViewClickListener onItemViewClickListener;

    public CustomHistoryDetectSearchAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.item_activity_history_search, parent, false);
        return new SuggestionHolder(v);
    }

    @Override
    public void onBindSuggestionHolder(DetectionRecordHistorySearchBean suggestion, SuggestionHolder holder, final int position) {
        // The position is zero-based, so the third row reads "3. name".
        holder.nameTv.setText((position + 1) + ". " + suggestion.getName());
        holder.insertTimeLongTv.setText(AppContext.getInstance().getString(R.string.desc_time) + DateTimeUtil.getTime(suggestion.getInsertTimeLong()));

        // A new listener replaces the old one on each bind, so a recycled row reports the position
        // it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.OnItemClickListener(position, holder.itemView);
                }
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                String txt = constraint.toString();
                // Filled here on the filter's thread; suggestions, which the list reads, is only
                // replaced in publishResults.
                List<DetectionRecordHistorySearchBean> filtered;
                // Empty text restores the full list: filtered is suggestions_clone itself, not a
                // copy.
                if (txt.isEmpty()) {
                    filtered = suggestions_clone;
                } else {
                    filtered = new ArrayList<>();
                    // Matching is a case-insensitive substring test on the name, so typing "ACE"
                    // keeps a record named "Acetone run"; records with an empty name are skipped
                    // and never match.
                    for (DetectionRecordHistorySearchBean suggestion : suggestions_clone) {
                        // An exception from one record is printed and that record is left out, so
                        // the loop still checks the rest.
                        try {
                            if (StringUtils.isEmpty(suggestion.getName()))
                                continue;
                            if (suggestion.getName().toLowerCase().contains(txt.toLowerCase()))
                                filtered.add(suggestion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                results.values = filtered;

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls publishResults on the UI thread, so suggestions is swapped and
                // notifyDataSetChanged redraws there.
                suggestions = (ArrayList<DetectionRecordHistorySearchBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.onItemViewClickListener = listener;
    }

    @Override
    public int getSingleViewHeight() {
        return 80;
    }

    /**
     * Finds the two TextViews once in its constructor, so each bind sets text without looking them
     * up again.
     */
    static class SuggestionHolder extends RecyclerView.ViewHolder {

        protected TextView nameTv;
        protected TextView insertTimeLongTv;


        public SuggestionHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_activity_history_search_material_name);
            insertTimeLongTv = itemView.findViewById(R.id.item_activity_history_search_insertTimeLong);
        }
    }


}
