/*
 * Shows the values of one filter category as rows with a checkbox, and reports each check or
 * uncheck to the host through the onItemclick callback, passing the category type, the value's
 * token and the box. The constructor keeps the caller's list for display and a separate copy as
 * the full set that filter() narrows from. filter() clears and refills the caller's list in place.
 * On bind, a box's state comes from the model's checked value or its selected flag, while
 * userUncheckedItems remembers values the user turned off so that rebinding leaves them off. Taps
 * on the row outside the box go separately to OnItemClickListener.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.ListChipsAdapter;
import com.ixnerex.alumbook.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterValRecyclerAdapter extends RecyclerView.Adapter<FilterValRecyclerAdapter.ValueViewHolder> {

    ArrayList<String> tokenArray = new ArrayList<>();
    private final FragmentActivity context;
    private final int resource;
    /**
     * MainFilterModel category constant; it picks which branch of the click handler runs and is
     * passed to every callback.
     */
    private final int type;
    private int lastFocussedPosition = -1;
    private Handler handler = new Handler();
    /**
     * Snapshot of all values, taken in the constructor, so that filter() can restore the full list
     * after narrowing it.
     */
    private ArrayList<FilterDefaultMultipleListModel> arraylist;
    private ArrayList<FilterDefaultMultipleListModel> sizeMultipleListModels1 = new ArrayList<FilterDefaultMultipleListModel>();
    int checkedState = 0;

    /**
     * Host callback supplied to the constructor. The click handler calls it directly whenever type
     * matches one of the listed constants, so it must not be null then.
     */
    onItemclick items;
    SharedPreferences sharePref;
    ArrayList<String> arrayListPref = new ArrayList<>();

    /**
     * The caller's list, held by reference. It supplies the rows and is cleared and refilled by
     * filter(), so the caller sees the narrowed list too.
     */
    private final List<FilterDefaultMultipleListModel> filterModels;
    OnItemClickListener mItemClickListener;
    ArrayList<String> chipsArray = new ArrayList<>();
    ListChipsAdapter chipadapter;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Values the user unchecked in this adapter. They are added on uncheck and removed on recheck,
     * with lookups going through the model's equals.
     */
    private final ArrayList<FilterDefaultMultipleListModel> userUncheckedItems = new ArrayList<>();

    public FilterValRecyclerAdapter(FragmentActivity context, int resource, List<FilterDefaultMultipleListModel> filterModels, int type, onItemclick items) {
        this.context = context;
        this.filterModels = filterModels;
        this.resource = resource;
        this.type = type;
        // The copy is taken before any filtering. Without it, filterModels.clear() in filter()
        // would also empty the source. For example, with 5 values and search text "a" leaving 2
        // rows, arraylist still holds all 5.
        arraylist = new ArrayList<FilterDefaultMultipleListModel>();
        arraylist.addAll(filterModels);
        this.items = items;
        sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);




    }


    @Override
    public FilterValRecyclerAdapter.ValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(resource, parent, false);
        // The category type is handed to the holder as well as kept by the adapter.
        ValueViewHolder vh = new ValueViewHolder(v, type);


        return vh;
    }


    @Override
    public void onBindViewHolder(final ValueViewHolder personViewHolder, final int position) {

        personViewHolder.subCategoryName.setText(filterModels.get(position).getName());
        System.out.println("checkedValues" + ":" + filterModels.get(position).getCheckedValue().toString());

        // A new listener is set on every bind, replacing the one from the holder's earlier
        // binding, and it captures this bind's position. It is a click listener, so the setChecked
        // calls later in this method do not fire it; only a user tap does.
        personViewHolder.cbSelected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // The tag is set further down in this same bind, before any tap can happen, so
                // contact is the model at this position.
                FilterDefaultMultipleListModel contact = (FilterDefaultMultipleListModel) cb.getTag();

                contact.setIsSelected(cb.isChecked());
                // userUncheckedItems is kept in step with the box; the contains check stops one
                // value from being listed twice.
                if (cb.isChecked()) {
                    userUncheckedItems.remove(contact);
                } else if (!userUncheckedItems.contains(contact)) {
                    userUncheckedItems.add(contact);
                }
                filterModels.get(position).setIsSelected(cb.isChecked());


                // Checked: for each of the ten listed types, the value's token goes to
                // onItemClick. DEGREE and CITY also show a short toast first. Any other type gets
                // no callback, but the model flag above is still updated.
                if (cb.isChecked()==true) {


                    if (type == MainFilterModel.SIZE) {
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());


                        items.onItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);


                    } else if (type == MainFilterModel.COLOR) {
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.onItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    } else if (type == MainFilterModel.STYLE) {
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.onItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    } else if (type == MainFilterModel.YEAR) {

                        System.out.println("cbTagValue" + ":" + (cb.getTag()));


                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.onItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    } else if (type == MainFilterModel.DEGREE) {
                        // The toast text is "checked" followed by the token.
                        Toast.makeText(context,
                                "checked" + filterModels.get(position).getToken().toString(), Toast.LENGTH_SHORT).show();
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.onItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    } else if (type == MainFilterModel.COURSE) {
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.onItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    } else if (type == MainFilterModel.CITY) {

                        Toast.makeText(context,
                                "checked" + filterModels.get(position).getToken().toString(), Toast.LENGTH_SHORT).show();
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.onItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    } else if (type == MainFilterModel.STATE) {
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.onItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    } else if (type == MainFilterModel.COUNTRY) {
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.onItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    } else if (type == MainFilterModel.PROFESSION) {
                        items.onItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    }

                } else {
                    // The model flag was just set to false, so this keeps the box off.
                    personViewHolder.cbSelected.setChecked(filterModels.get(position).isSelected());


                    // Unchecked: the same ten types send the token to removeItemClick instead.
                    if (type == MainFilterModel.SIZE) {
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.removeItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);

                    } else if (type == MainFilterModel.COLOR) {
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());



                            items.removeItemClick(type,filterModels.get(position).getToken()
                                    .toString(),cb);

                    } else if (type == MainFilterModel.STYLE) {
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());


                            items.removeItemClick(type,filterModels.get(position).getToken()
                                    .toString(),cb);

                    } else if (type == MainFilterModel.YEAR) {
                        System.out.println("cbTagValue" + ":" + (cb.getTag()));
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                            items.removeItemClick(type,filterModels.get(position).getToken()
                                    .toString(),cb);


                    } else if (type == MainFilterModel.DEGREE) {

                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.removeItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);

                    } else if (type == MainFilterModel.COURSE) {
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.removeItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    } else if (type == MainFilterModel.CITY) {

                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());


                            items.removeItemClick(type,filterModels.get(position).getToken()
                                    .toString(),cb);

                    } else if (type == MainFilterModel.STATE) {
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.removeItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    } else if (type == MainFilterModel.COUNTRY) {
                        System.out.println("typeValues" + ":" + filterModels.get(position).getToken().toString());

                        items.removeItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    } else if (type == MainFilterModel.PROFESSION) {
                        items.removeItemClick(type,filterModels.get(position).getToken()
                                .toString(),cb);
                    }
                }


            }
        });

        // The handler above reads this tag to find the model it changes.
        personViewHolder.cbSelected.setTag(filterModels.get(position));

        // A server-side checked value of "1" forces the box on unless the user has unchecked it
        // here. Any other value falls back to the local selected flag.
        if (filterModels.get(position).getCheckedValue().equals("1")
                && !userUncheckedItems.contains(filterModels.get(position))) {

            System.out.println("filterModelVaue" + ":" + filterModels.get(position).toString());
            personViewHolder.cbSelected.setChecked(true);


        } else {
            // Example: a value the user unchecked is in userUncheckedItems and has isSelected
            // false, so it lands here and stays off after scrolling. A value the user checked has
            // isSelected true and stays on.
            personViewHolder.cbSelected.setChecked(filterModels.get(position).isSelected());
        }


    }


    /**
     * Host callbacks for a box being checked or unchecked. Both receive the category type, the
     * value's token string and the CheckBox itself.
     */
    public interface onItemclick {
        public void onItemClick(int type, String name, CheckBox chbox);
        public void removeItemClick(int type, String name, CheckBox chbox);
    }
    @Override
    public int getItemCount() {
        // Reflects the current contents of filterModels, so after filter() it counts only the
        // matches.
        return filterModels.size();
    }


    /**
     * Holds the views of one value row. It is an inner class so that its click handler can reach
     * mItemClickListener.
     */
    public class ValueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView subCategoryName;
        CheckBox cbSelected;
        EditText filterText;
        RelativeLayout checkedLayout;
        View colorView;
        public int type;


        ValueViewHolder(View itemView, int type) {
            super(itemView);
            itemView.setOnClickListener(this);
            subCategoryName = (TextView) itemView.findViewById(R.id.txt_item_list_title);

            // Binding uses cbSelected without a null check, so the row layout must contain
            // R.id.cbSelected.
            cbSelected = (CheckBox) itemView.findViewById(R.id.cbSelected);
            colorView = itemView.findViewById(R.id.colored_bar);
            checkedLayout = (RelativeLayout) itemView.findViewById(R.id.selectedBack);
            this.type = type;

        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position is read at tap time and passed with the tapped row view.
                mItemClickListener.onItemClick(v, getPosition());
            }


        }
    }

    /**
     * Toggles the model's checked flag and refreshes; -1 is ignored. Binding reads isSelected and
     * the checked value, not this flag, so the toggle does not by itself change a box.
     */
    public void setItemSelected(int position) {
        if (position != -1) {
            System.out.println("isCheckValues" + ":" + position);
            filterModels.get(position).setChecked(!filterModels.get(position).isChecked());
            notifyDataSetChanged();

        }

    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);

    }


    /**
     * Rebuilds the shown list from arraylist, keeping names that contain the text with both sides
     * lowercased in the default locale. For example, "Del" becomes "del" and keeps a name "New
     * Delhi".
     */
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        System.out.println("filtersSize" + ":" + filterModels.size());
        // Clearing first stops earlier matches from piling up. arraylist is a separate list, so no
        // value is lost.
        filterModels.clear();
        // Empty text restores every value from the snapshot.
        if (charText.length() == 0) {
            filterModels.addAll(arraylist);

        } else {
            for (FilterDefaultMultipleListModel wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    filterModels.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }


}
