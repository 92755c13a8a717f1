/*
 * Binds the junk groups as an expandable, checkable list. Group rows show name, file count, total
 * size and a checkbox for all children; child rows show icon, name, size and their own checkbox.
 * Expanding a group marks it checked and collapsing unmarks it, and that flag decides whether a
 * group checkbox click refreshes the child rows. Every checkbox click writes the new state into
 * the JunkItem models, refreshes the affected rows and notifies the listener so the presenter can
 * recompute the total.
 */
package com.belnofen.cleaner.ui.junkclean.junkscanresult;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.ui.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.belnofen.cleaner.ui.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.belnofen.cleaner.ui.expandablerecyclerview.listeners.OnGroupExpandCollapseListener;
import com.belnofen.cleaner.ui.expandablerecyclerview.models.ExpandableGroup;
import com.belnofen.cleaner.ui.junkclean.holder.JunkScanResultChildViewHolder;
import com.belnofen.cleaner.ui.junkclean.holder.JunkScanResultGroupViewHolder;
import com.belnofen.cleaner.ui.junkclean.item.MultiCheckJunkScanResultItem;
import com.belnofen.cleaner.utils.SizeFormatter;

import java.util.Iterator;
import java.util.List;

import org.litepal.LitePalApplication;

public class JunkScanResultAdapter
  extends CheckableChildRecyclerViewAdapter<JunkScanResultGroupViewHolder, JunkScanResultChildViewHolder> {
  private static final String TAG = "JunkScanResultAdapter";
  /**
   * Called after each checkbox change; must be set before any click, as both click handlers call
   * it without a null check.
   */
  private OnSelectItemChangedListener mCallback;

  public JunkScanResultAdapter(List<MultiCheckJunkScanResultItem> groups) {
    super(groups);
    // The group's checked flag here tracks expansion, not selection; onBindGroupViewHolder reads
    // it to decide whether to refresh child rows.
    setOnGroupExpandCollapseListener(new OnGroupExpandCollapseListener() {
      @Override
      public void onGroupCollapsed(ExpandableGroup expandableGroup) {
        MultiCheckJunkScanResultItem multiCheckJunkScanResultItem = (MultiCheckJunkScanResultItem) expandableGroup;
        multiCheckJunkScanResultItem.setChecked(false);
      }

      @Override
      public void onGroupExpanded(ExpandableGroup expandableGroup) {
        MultiCheckJunkScanResultItem multiCheckJunkScanResultItem = (MultiCheckJunkScanResultItem) expandableGroup;
        multiCheckJunkScanResultItem.setChecked(true);
      }
    });
  }

  public void setCallback(OnSelectItemChangedListener callback) {
    mCallback = callback;
  }

  public void onBindCheckChildViewHolder(JunkScanResultChildViewHolder holder, int flatPosition, CheckedExpandableGroup group, int childIndex) {
    // childIndex indexes the group's own item list, while flatPosition is the row's position in
    // the whole flattened list.
    JunkItem junkItem = (JunkItem)group.getItems().get(childIndex);
    junkItem.loadIcon(holder.mJunkIcon);
    holder.mJunkName.setText(junkItem.getName());
    // Formats with LitePal's application context rather than the holder's view context.
    holder.mJunkSize.setText(SizeFormatter.formatSizeWithUnit(LitePalApplication.getContext(), junkItem.getSize()));
    holder.mCheckBox.setChecked(junkItem.isChecked());
    holder.mCheckBox.setOnClickListener(view -> {
      Tracker.onClick(view);
      Log.d(TAG, CleanerStringDecoder.decode("") + flatPosition + CleanerStringDecoder.decode("") + childIndex);
      // The click listener runs after the box has toggled, so isChecked() is the state the user
      // chose. The group row sits childIndex+1 rows above: a group at flat position 4 has child 2
      // at 7, and 7 - 2 - 1 = 4.
      junkItem.setChecked(holder.mCheckBox.isChecked());
      // Refresh the group row above this child
      notifyItemChanged(flatPosition - childIndex - 1, new Object());
      mCallback.onSelectItemChanged();
    });
  }

  public void onBindGroupViewHolder(JunkScanResultGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
    MultiCheckJunkScanResultItem multiCheckJunkScanResultGroup = (MultiCheckJunkScanResultItem) group;
    holder.mJunkTypeName.setText(multiCheckJunkScanResultGroup.getName());
    String countFormat = holder.itemView.getContext().getResources().getString(R.string.n_files);
    holder.mJunkItemCount.setText(String.format(countFormat, Integer.valueOf(multiCheckJunkScanResultGroup.getItemCount())));
    holder.mTotalSize.setText(SizeFormatter.formatSizeWithUnit(holder.itemView.getContext(), multiCheckJunkScanResultGroup.getTotalSize()));
    // The group box is derived from its children, so it shows checked only when every child is
    // checked.
    holder.mCheckBox.setChecked(multiCheckJunkScanResultGroup.areAllChildrenChecked());
    holder.mCheckBox.setOnClickListener(view -> {
      Tracker.onClick(view);
      // Applies the group box's new state to every child item, including children whose rows are
      // not shown.
      Iterator<JunkItem> iterator = multiCheckJunkScanResultGroup.junkItems.iterator();
      while (iterator.hasNext()) {
        JunkItem junkItem = iterator.next();
        junkItem.setChecked(holder.mCheckBox.isChecked());
      }
      // Child rows follow their group row directly, so a group at 4 with 3 items refreshes rows 5
      // to 7; this runs only while the flag says expanded, and the non-null payload lets
      // RecyclerView rebind those rows in place.
      if (multiCheckJunkScanResultGroup.isChecked()) {
        notifyItemRangeChanged(flatPosition + 1, multiCheckJunkScanResultGroup.getItemCount(), new Object());
      }
      mCallback.onSelectItemChanged();
    });
  }

  public JunkScanResultChildViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_junk_child_item, parent, false);
    return new JunkScanResultChildViewHolder(view);
  }

  public JunkScanResultGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_junk_group_item, parent, false);
    return new JunkScanResultGroupViewHolder(view);
  }

  public void updateChildrenCheckState(int firstChildFlatIndex, int groupIndex) {
  }

  /**
   * Implemented by the fragment, which forwards each change to the presenter to recompute totals.
   */
  public interface OnSelectItemChangedListener {
    void onSelectItemChanged();
  }
}
