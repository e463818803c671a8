/*
 * Adapts a list of OilfieldAbbreviation to a ListView. It keeps the caller's full list alongside a
 * separate list of the rows actually shown. Each row's two text views are bound with every match
 * of the search text highlighted. A Filter rebuilds the shown list from the full list through
 * SearchUtil and then notifies a listener when the result is not empty. Removals update both
 * lists, and the SectionIndexer methods map the letters # and A to Z to the first shown row in
 * that section.
 */
package com.calralix.oilfieldAbbreviations.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calralix.oilfieldAbbreviations.R;
import com.calralix.oilfieldAbbreviations.model.OilfieldAbbreviation;
import com.calralix.oilfieldAbbreviations.util.SearchUtil;
import com.calralix.oilfieldAbbreviations.util.SectionIndexerUtil;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter implements Filterable, SectionIndexer {
    private Context context;
    private int resource;

    private Filter filter;

    /**
     * The caller's list, held by reference, so removals here also change it; every filter pass
     * starts from it.
     */
    private List<OilfieldAbbreviation> originalItems;
    /**
     * Starts as a copy of originalItems and is replaced by each filter result.
     */
    private List<OilfieldAbbreviation> items;

    /**
     * When this is not blank, bindView highlights it in both text views; setting it does not
     * redraw rows on its own.
     */
    private String searchText;

    private OnFilterPublishedResultsListener filterPublisedResultsListener;
    private OnFavoriteButtonClickListener favoriteButtonClickListener;

    public ListViewAdapter(Context context, int resource, List<OilfieldAbbreviation> originalItems) {
        this.context = context;
        this.resource = resource;
        this.originalItems = originalItems;
        this.items = new ArrayList<>(originalItems);
    }

    public List<OilfieldAbbreviation> getItems() {
        return items;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }


    public void setOnFavoriteButtonClickListener(OnFavoriteButtonClickListener favoriteButtonClickListener) {
        this.favoriteButtonClickListener = favoriteButtonClickListener;
    }

    public void setFilterPublisedResultsListener(OnFilterPublishedResultsListener filterPublisedResultsListener) {
        this.filterPublisedResultsListener = filterPublisedResultsListener;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OilfieldAbbreviation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever rows are filtered or removed.
        return position;
    }

    /**
     * Removes by index from the shown rows and by equality from the full list, which keeps the two
     * lists in step.
     */
    public void removeItem(int position){
        OilfieldAbbreviation abbr = getItem(position);

        items.remove(position);
        originalItems.remove(abbr);

        notifyDataSetChanged();
    }

    /**
     * remove(Object) drops only the first equal element from each list.
     */
    public void removeItem(OilfieldAbbreviation abbr){
        items.remove(abbr);
        originalItems.remove(abbr);

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    private View createView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;
        // Reuses a recycled row when one is given and inflates the layout resource only when there
        // is none.
        if ((v = convertView) == null) {
            v = inflater.inflate(resource, parent, false);
        }

        bindView(position, v);

        return v;
    }

    private void bindView(int position, View convertView) {
        OilfieldAbbreviation abbr = items.get(position);

        TextView abbrView = convertView.findViewById(R.id.abbrTextView);
        TextView fullNameView = convertView.findViewById(R.id.fullnameTextView);

        if(!StringUtils.isBlank(searchText)){
            abbrView.setText(highlight(searchText, abbr.getAbbreviation()));
            fullNameView.setText(highlight(searchText, abbr.getFullName()));
        }else {
            abbrView.setText(abbr.getAbbreviation());
            fullNameView.setText(abbr.getFullName());
        }

        final ImageButton favoriteButton = convertView.findViewById(R.id.favoriteButton);
        invalidateFavoriteButton(favoriteButton, abbr.getIsFavorite());
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favoriteButtonClickListener != null) {
                    favoriteButtonClickListener.onFavoriteButtonClick(favoriteButton, abbr);
                }
            }
        });
    }

    public void invalidateFavoriteButton(ImageButton favoriteButton, Boolean isFavorite){
        // Chooses the filled or the empty favorite drawable; the caller decides when to call this.
        if(isFavorite) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_fill);
        }else {
            favoriteButton.setImageResource(R.drawable.ic_favorite_empty);
        }
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so every filter request goes through the same
        // Filter.
        if (filter == null) {
            filter = new ListFilter();
        }

        return filter;
    }

    /**
     * Finds matches case-insensitively and highlights each one that does not overlap the last. For
     * example, the search "ab" in "Abab" gives spans [0,2) and [2,4), because each new search
     * starts at the end of the previous span.
     */
    public static CharSequence highlight(String search, String originalText) {
        int searchStartPoint = StringUtils.indexOfIgnoreCase(originalText, search);
        if (searchStartPoint < 0) {
            // When nothing matches, the plain string is returned and no Spannable is built.
            return originalText;
        }

        Spannable highlighted = new SpannableString(originalText);
        while (searchStartPoint >= 0) {
            // Math.min keeps both span ends within the text length.
            int spanStartPoint = Math.min(searchStartPoint, originalText.length());
            int spanEndPoint = Math.min(searchStartPoint + search.length(), originalText.length());

            highlighted.setSpan(new BackgroundColorSpan(Color.YELLOW), spanStartPoint, spanEndPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchStartPoint = StringUtils.indexOfIgnoreCase(originalText, search, spanEndPoint);
        }
        return highlighted;
    }

    public int getPositionForSection(String letter) {
        // Turns a letter into its index among the 27 sections, with "#" at 0 and "A" at 1. A
        // letter that is not in the string gives -1, which the int overload clamps to section 0.
        return getPositionForSection("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter.toUpperCase()));
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public int getSectionForPosition(int i) {
        // Not implemented: every position maps to the first section
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Builds 27 one-character sections, "#" and then A to Z, from the same string the two
        // getPositionForSection methods use.
        String[] sections = new String[27];
        for (int i = 0; i < 27; i++)
            sections[i] = "" + "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i);
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Clamps sections that are out of range; for example, 30 becomes 26, which is "Z".
        if (section < 0) {
            section = 0;
        } else if (section > 26) {
            section = 26;
        }
        // Scans the shown rows in order, skips blank abbreviations, and returns the first row
        // whose SectionIndexerUtil character matches the section letter. It returns -1 when no row
        // matches, for example when no abbreviation falls under "Q".
        for (int i = 0; i < getCount(); i++) {
            String title = items.get(i).getAbbreviation();
            if(!StringUtils.isBlank(title)) {
                char firstChar = SectionIndexerUtil.getSectionIndexer(title);
                if (firstChar == "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                        .charAt(section)) return i;
            }
        }
        return -1;
    }

    private class ListFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            String prefix = constraint.toString();
            if (prefix == null || prefix.length() == 0) {
                // This is a copy, not originalItems itself, so removeItem's two removals act on
                // separate lists.
                ArrayList<OilfieldAbbreviation> list = new ArrayList<>(originalItems);
                filterResults.values = list;
                filterResults.count = list.size();
            } else {
                List<OilfieldAbbreviation> list = SearchUtil.filterByKeyword(originalItems, prefix);
                filterResults.values = list;
                filterResults.count = list.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list is replaced before the count is checked, so an empty result still
            // clears the rows.
            items = (List<OilfieldAbbreviation>) results.values; // has the filtered values
            if (results.count > 0) {
                notifyDataSetChanged();  // notifies the data with new filtered values
                if(filterPublisedResultsListener != null){
                    filterPublisedResultsListener.onFilterPublishedResults(ListViewAdapter.this);
                }
            } else {
                // An empty result invalidates the data instead of reporting a change, and the
                // listener is not called.
                notifyDataSetInvalidated();  // invalidate the data
            }
        }
    }

    /**
     * Called only after a non-empty filter result, passing this adapter so the caller can read
     * getItems.
     */
    public interface OnFilterPublishedResultsListener{
        void onFilterPublishedResults(ListViewAdapter adapter);
    }

    public interface OnFavoriteButtonClickListener{
        /**
         * Receives the favorite button of a row together with that row's abbreviation.
         */
        void onFavoriteButtonClick(ImageButton favoriteButton, OilfieldAbbreviation abbr);
    }
}
