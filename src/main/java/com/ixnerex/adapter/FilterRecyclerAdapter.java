/*
 * Shows the list of filter categories, each row a title whose colours mark whether it is the
 * chosen category. The host picks a category through setItemSelected, which clears the selected
 * flag on every MainFilterModel, sets it on one, and refreshes the list. onBindViewHolder then
 * copies that flag onto the row view and styles the row from it. Row taps go to the
 * OnItemClickListener registered with setOnItemClickListener, which receives the tapped view and
 * its adapter position. The list given to the constructor is held by reference, so flag changes
 * land on the caller's models.
 */
package com.ixnerex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

import java.util.ArrayList;
import java.util.Locale;

public class FilterRecyclerAdapter extends RecyclerView.Adapter<FilterRecyclerAdapter.PersonViewHolder> {


    /**
     * Used both to inflate rows and to resolve the colour resources applied during binding.
     */
    private final FragmentActivity context;
    /**
     * Layout inflated for every row; it must contain txt_item_list_title, which the holder looks
     * up.
     */
    private final int resource;
    /**
     * The caller's list, held by reference; its size is the item count and its selected flags
     * drive the styling.
     */
    ArrayList<MainFilterModel> filterModels;
    /**
     * Stays null until setOnItemClickListener is called; row taps are ignored while it is null.
     */
    OnItemClickListener mItemClickListener;
    /**
     * Source list that filter() scans for names containing the search text.
     */
    private ArrayList<FilterDefaultMultipleListModel> arraylist;


    /**
     * Receives the matches from filter(); the shown code only adds to it and never clears it.
     */
    private ArrayList<FilterDefaultMultipleListModel> sizeMultipleListModels = new ArrayList<FilterDefaultMultipleListModel>();
    private ArrayList<FilterDefaultMultipleListModel> arraylist1;

    public FilterRecyclerAdapter(FragmentActivity context, int resource, ArrayList<MainFilterModel> filterModels) {
        this.context = context;
        this.filterModels = filterModels;
        this.resource = resource;

    }


    @Override
    public FilterRecyclerAdapter.PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout's own size parameters apply while
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context)
                .inflate(resource, parent, false);
        PersonViewHolder vh = new PersonViewHolder(v);


        return vh;
    }

    @Override
    public void onBindViewHolder(final FilterRecyclerAdapter.PersonViewHolder holder, final int position) {

        // setSelected on the row root is passed down to its child views, so
        // personName.isSelected() on the next line reads this same model flag and picks the
        // styling branch.
        holder.parentView.setSelected(filterModels.get(position).isSelected());
        // Selected rows get a grey background with pure_black text, except State and Profession,
        // which get white text. Each branch sets text, background and text colour, so a recycled
        // row is fully restyled. A title other than these ten leaves the row exactly as its
        // previous binding styled it.
        if (holder.personName.isSelected()) {
            if (filterModels.get(position).getTitle().equals("Year")) {
                holder.personName.setText("Year");
                holder.personName.setBackgroundResource(R.color.grey);

                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

            } else if (filterModels.get(position).getTitle().equals("Degree")) {
                holder.personName.setText("Degree");
                holder.personName.setBackgroundResource(R.color.grey);

                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

            } else if (filterModels.get(position).getTitle().equals("Course")) {
                holder.personName.setText("Course");
                holder.personName.setBackgroundResource(R.color.grey);

                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

            } else if (filterModels.get(position).getTitle().equals("Company")) {
                holder.personName.setBackgroundResource(R.color.grey);
                holder.personName.setText("Company");

                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

            } else if (filterModels.get(position).getTitle().equals("Role")) {
                holder.personName.setBackgroundResource(R.color.grey);
                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

                holder.personName.setText("Role");
            } else if (filterModels.get(position).getTitle().equals("Industry")) {
                holder.personName.setBackgroundResource(R.color.grey);

                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

                holder.personName.setText("Industry");
            } else if (filterModels.get(position).getTitle().equals("City")) {


                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));
                holder.personName.setText("City");
                holder.personName.setBackgroundResource(R.color.grey);
            } else if (filterModels.get(position).getTitle().equals("State")) {

                holder.personName.setTextColor(context.getResources().getColor(R.color.white));
                holder.personName.setText("State");
                holder.personName.setBackgroundResource(R.color.grey);

            } else if (filterModels.get(position).getTitle().equals("Country")) {
                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));
                holder.personName.setText("Country");
                holder.personName.setBackgroundResource(R.color.grey);

            } else if (filterModels.get(position).getTitle().equals("Profession")) {
                holder.personName.setTextColor(context.getResources().getColor(R.color.white));
                holder.personName.setText("Profession");
                holder.personName.setBackgroundResource(R.color.grey);

            }
        } else {
            // Unselected rows get a pure_white background and pure_black text for all ten titles.
            // The colours are resolved to values here, while the selected branch passes grey as a
            // resource id.
            if (filterModels.get(position).getTitle().equals("Year")) {
                holder.personName.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));
                holder.personName.setText("Year");
            } else if (filterModels.get(position).getTitle().equals("Degree")) {
                holder.personName.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));
                holder.personName.setText("Degree");
            } else if (filterModels.get(position).getTitle().equals("Course")) {
                holder.personName.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

                holder.personName.setText("Course");
            } else if (filterModels.get(position).getTitle().equals("Company")) {
                holder.personName.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

                holder.personName.setText("Company");
            } else if (filterModels.get(position).getTitle().equals("Role")) {
                holder.personName.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

                holder.personName.setText("Role");
            } else if (filterModels.get(position).getTitle().equals("Industry")) {
                holder.personName.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

                holder.personName.setText("Industry");
            } else if (filterModels.get(position).getTitle().equals("City")) {
                holder.personName.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

                holder.personName.setText("City");
            } else if (filterModels.get(position).getTitle().equals("State")) {
                holder.personName.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

                holder.personName.setText("State");
            } else if (filterModels.get(position).getTitle().equals("Country")) {
                holder.personName.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

                holder.personName.setText("Country");
            } else if (filterModels.get(position).getTitle().equals("Profession")) {
                holder.personName.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
                holder.personName.setText("Profession");
                holder.personName.setTextColor(context.getResources().getColor(R.color.pure_black));

            }

        }


    }

    public static interface ClickItems {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // Counts filterModels, not the filter results, so the rows shown always come from the
        // caller's list.
        return filterModels.size();
    }


    /**
     * Inner class rather than static so that its click handler can read the adapter's
     * mItemClickListener.
     */
    public class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View parentView;
        TextView personName;

        PersonViewHolder(View itemView) {
            super(itemView);

            // The whole row is the click target, so a tap anywhere on it reaches onClick below.
            itemView.setOnClickListener(this);
            personName = (TextView) itemView.findViewById(R.id.txt_item_list_title);
            this.parentView = itemView;


        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position is read at tap time, so it reflects the row's place in the adapter
                // now, not when it was bound.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }


    }


    //set whcih item selected in parent list
    public void setItemSelected(int position) {
        // Clearing every flag first keeps at most one category selected. For example, selecting
        // index 2 after index 0 leaves only index 2 true.
        for (MainFilterModel model : filterModels) {
            model.setIsSelected(false);
        }
        // A position of -1 means no selection: the flags are cleared but no refresh is requested,
        // so rows keep their old styling until they are next bound.
        if (position != -1) {
            filterModels.get(position).setIsSelected(true);
            notifyDataSetChanged();

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Callback for row taps; it gets the row view and the adapter position that was current at tap
     * time.
     */
    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);

    }

    /**
     * Appends to sizeMultipleListModels each item of arraylist whose name contains the text, with
     * both sides lowercased in the default locale. For example, "Eng" becomes "eng" and matches a
     * name "Engineering".
     */
    public void filter(String charText) {
        // Locale.getDefault() is used for locale settings.

        charText = charText.toLowerCase(Locale.getDefault());
        System.out.println("filtersSize" + ":" + sizeMultipleListModels.size());
        // Empty text matches everything, so all of arraylist is appended.
        if (charText.length() == 0) {
            sizeMultipleListModels.addAll(arraylist);

        } else {
            for (FilterDefaultMultipleListModel wp : arraylist) {


                if (wp.getName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    sizeMultipleListModels.add(wp);
                }
            }
        }
        // Refreshes the rows, which are still bound from filterModels.
        notifyDataSetChanged();
    }

}
