/*
 * Keeps per-child check state in the CheckedExpandableGroup objects of an ExpandableGroupList and
 * turns group and child indices into flat list positions. Setting a check updates the group first
 * and then tells the CheckChangeListener which flat range to refresh. getCheckedChildPositions
 * walks all groups to report the checked children as flat positions. The constructor calls it once
 * and discards the result.
 */
package com.belnofen.cleaner.ui.expandablecheckrecyclerview;

import android.widget.ExpandableListView;

import com.belnofen.cleaner.ui.expandablecheckrecyclerview.listeners.CheckChangeListener;
import com.belnofen.cleaner.ui.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.belnofen.cleaner.ui.expandablerecyclerview.models.ExpandableGroupList;
import com.belnofen.cleaner.ui.expandablerecyclerview.models.ExpandablePosition;

import java.util.ArrayList;
import java.util.List;

public class ExpandableCheckHelper {
    private ExpandableGroupList groupModel;
    private CheckChangeListener listener;

    public ExpandableCheckHelper(ExpandableGroupList groupList, CheckChangeListener checkChangeListener) {
        groupModel = groupList;
        listener = checkChangeListener;
        getCheckedChildPositions();
    }

    public void setChildChecked(boolean isChecked, int groupPosition, int childPosition) {
        // The cast requires this group to be a CheckedExpandableGroup; getCheckedChildPositions
        // instead skips other group types.
        CheckedExpandableGroup clickedGroup = (CheckedExpandableGroup) groupModel.groups.get(groupPosition);
        clickedGroup.setChildChecked(childPosition, isChecked);
        // The listener is told only when the group is expanded, with the group's flat position and
        // its child count; collapsed groups change silently.
        if (listener != null && groupModel.expanded[groupPosition]) {
            listener.updateChildrenCheckState(groupModel.getFlatGroupPosition(groupPosition), clickedGroup.getChildCount());
        }
    }

    public void clearAllChecks() {
        // Clears the state without calling the listener, so the caller must refresh the list
        // itself.
        for (int i = 0; i < groupModel.groups.size(); i++) {
            ((CheckedExpandableGroup) groupModel.groups.get(i)).clearChecks();
        }
    }

    public List<Integer> getCheckedChildPositions() {
        List<Integer> flatPositions = new ArrayList();
        for (int groupPos = 0; groupPos < groupModel.groups.size(); groupPos++) {
            if ((groupModel.groups.get(groupPos) instanceof CheckedExpandableGroup)) {
                CheckedExpandableGroup group = (CheckedExpandableGroup) groupModel.groups.get(groupPos);
                for (int childPos = 0; childPos < group.getChildCount(); childPos++) {
                    if (group.isChildChecked(childPos)) {
                        // Each checked (group, child) pair is packed with the ExpandableListView
                        // helper and then converted by the group model, in group order, then child
                        // order.
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(groupPos, childPos);
                        flatPositions.add(Integer.valueOf(groupModel.getFlatPositionFromPacked(packedPositionForChild)));
                    }
                }
            }
        }
        return flatPositions;
    }

    public boolean isChildChecked(ExpandablePosition childPosition) {
        return ((CheckedExpandableGroup) groupModel.groups.get(childPosition.groupPos)).isChildChecked(childPosition.childPos);
    }

    public void setChildCheckedAt(boolean checked, ExpandablePosition expandablePosition) {
        ((CheckedExpandableGroup) groupModel.groups.get(expandablePosition.groupPos)).setChildChecked(expandablePosition.childPos, checked);
        if (listener != null) {
            // Unlike setChildChecked, this notifies whether or not the group is expanded, passing
            // the child's own flat position and the group's item count.
            listener.updateChildrenCheckState(groupModel.getChildFlatPosition(expandablePosition), groupModel.groups.get(expandablePosition.groupPos).getItemCount());
        }
    }
}
