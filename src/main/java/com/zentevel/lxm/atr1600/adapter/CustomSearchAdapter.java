/*
 * Feeds the MaterialSearchBar suggestion list with CAS materials, reusing the material list's row
 * layout. getFilter keeps the materials in suggestions_clone whose name contains the typed text,
 * and publishResults swaps them into suggestions and redraws. onBindSuggestionHolder shows the
 * unescaped name, the CAS number and the standard icon, and it forwards row clicks to the listener
 * set through setOnItemViewClickListener.
 */
package com.zentevel.lxm.atr1600.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mancj.materialsearchbar.adapter.SuggestionsAdapter;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.bean.CasMaterialManagerItemBean;
import com.zentevel.lxm.atr1600.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomSearchAdapter extends SuggestionsAdapter<CasMaterialManagerItemBean, CustomSearchAdapter.SuggestionHolder> {


    /**
     * Stays null until setOnItemViewClickListener is called; the null check in the row click
     * handler drops any click before that.
     */
    OnItemViewClickListener onItemViewClickListener;

    public CustomSearchAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is the material manager's item layout, so SuggestionHolder looks up the
        // same view ids that CasMaterialManagerItemAdapter fills.
        View v = getLayoutInflater().inflate(R.layout.item_activity_cas_material_manager, parent, false);
        return new SuggestionHolder(v);
    }

    @Override
    public void onBindSuggestionHolder(CasMaterialManagerItemBean suggestion, SuggestionHolder holder, final int position) {
        //解析反转义后的json特殊字符
        String name = StringUtils.jsonSpecialStringReversal(suggestion.getName());
        String cas = StringUtils.jsonSpecialStringReversal(suggestion.getCas());
        // The empty-string prefix turns a null name into the text "null" rather than passing null
        // to setText.
        holder.name.setText("" + name);
        // Shows the CAS number behind a "hashcode: " label.
        holder.cas.setText("hashcode: " + cas);
        // The attribute view is cleared, so search rows never show attribute text.
        holder.desc.setText("");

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

        // Only an isStandard value of exactly 1 gets the standard icon; both branches set an icon,
        // so a recycled row never keeps a stale one.
        if (suggestion.getIsStandard() == 1) {
            holder.image.setImageResource(R.drawable.ic_standard);
        } else {
            holder.image.setImageResource(R.drawable.ic_no_standard);
        }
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
                List<CasMaterialManagerItemBean> filtered;
                // Empty text restores the full list: filtered is suggestions_clone itself, not a
                // copy.
                if (txt.isEmpty()) {
                    filtered = suggestions_clone;
                } else {
                    filtered = new ArrayList<>();
                    for (CasMaterialManagerItemBean suggestion : suggestions_clone) {
                        // An exception from one material is printed and that material is left out,
                        // so the loop goes on.
                        try {
                            if (StringUtils.isEmpty(suggestion.getName()))
                                continue;
                            // Case-insensitive substring test: typing "ACE" keeps a material named
                            // "Acetone"; names that StringUtils.isEmpty rejects were skipped just
                            // above.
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
                // Filter calls publishResults on the UI thread, so the swap and the redraw happen
                // there.
                suggestions = (ArrayList<CasMaterialManagerItemBean>) results.values;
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
     * desc binds the attribute view.
     */
    static class SuggestionHolder extends RecyclerView.ViewHolder {

        protected TextView name;
        protected TextView cas;
        protected TextView desc;
        protected ImageView image;


        public SuggestionHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.itemspectrum_manager_material_name);
            cas = itemView.findViewById(R.id.itemspectrum_manager_material_cas);
            desc = itemView.findViewById(R.id.itemspectrum_manager_material_attribute_desc);
            image = itemView.findViewById(R.id.itemspectrum_manager_material_is_stand_iv);
        }
    }


}
