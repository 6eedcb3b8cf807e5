/*
 * Sorts layout widgets into WidgetGroup objects held in a shared list, one orientation at a time:
 * 0 uses the horizontal group id and runs, and any other value uses the vertical ones.
 * resolveGroup reuses, merges or creates a group, tags the widget with its id, then passes the
 * list and group on to the widget's runs through apply. findGroupById and isMatchConstraint are
 * independent helpers.
 */
package unnamed;

import java.util.ArrayList;

public final class ConstraintGroups {

  public static WidgetGroup resolveGroup(ConstraintWidget widget, int orientation, ArrayList<WidgetGroup> list, WidgetGroup groupToUse) {
    int groupId;
    if (orientation == 0) {
      groupId = widget.horizontalGroupId;
    } else {
      groupId = widget.verticalGroupId;
    }

    // A widget already tagged with another group pulls in groupToUse: if that group is in the
    // list, groupToUse is merged with it and removed from the list.
    if (groupId != -1 && (groupToUse == null || groupId != groupToUse.id)) {
      for (int i = 0; i < list.size(); i++) {
        WidgetGroup g = list.get(i);
        if (g.id == groupId) {
          if (groupToUse != null) {
            groupToUse.merge(orientation, g);
            list.remove(groupToUse);
          }
          groupToUse = g;
          break;
        }
      }
    } else if (groupId != -1) {
      return groupToUse;
    }

    if (groupToUse == null) {
      int guessedId = -1;
      if (widget instanceof ConstraintWidgetContainer) {
        // reuse the group of the first child that already belongs to one
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) widget;
        for (int i = 0; i < container.widgetCount; i++) {
          ConstraintWidget iw = container.children[i];
          if (orientation == 0 && iw.horizontalGroupId != -1) {
            guessedId = iw.horizontalGroupId;
            break;
          }
          if (orientation == 1 && iw.verticalGroupId != -1) {
            guessedId = iw.verticalGroupId;
            break;
          }
        }
        if (guessedId != -1) {
          for (int i = 0; i < list.size(); i++) {
            WidgetGroup g = list.get(i);
            if (g.id == guessedId) {
              groupToUse = g;
              break;
            }
          }
        }
      }
      // With no caller group and no group found through a child, a new group is created for this
      // orientation.
      if (groupToUse == null) {
        groupToUse = new WidgetGroup(orientation);
      }
      list.add(groupToUse);
    }

    // Runs are only applied when addWidget reports true; on false the group is returned without
    // touching the widget's ids or runs.
    if (groupToUse.addWidget(widget)) {
      if (widget instanceof Barrier) {
        final Barrier barrier = (Barrier) widget;
        // A barrier's own run gets the opposite orientation code: barrierType 0 passes 1, and any
        // other type passes 0.
        barrier.barrierRun.apply(barrier.barrierType == 0 ? 1 : 0, list, groupToUse);
      }
      if (orientation == 0) {
        widget.horizontalGroupId = groupToUse.id;
        widget.horizontalRun.apply(orientation, list, groupToUse);
        widget.leftRun.apply(orientation, list, groupToUse);
      } else {
        widget.verticalGroupId = groupToUse.id;
        widget.verticalRun.apply(orientation, list, groupToUse);
        widget.topRun.apply(orientation, list, groupToUse);
        widget.baselineRun.apply(orientation, list, groupToUse);
      }
      widget.dimensionRun.apply(orientation, list, groupToUse);
    }

    return groupToUse;
  }

  public static WidgetGroup findGroupById(ArrayList<WidgetGroup> groups, int id) {
    final int size = groups.size();
    for (int i = 0; i < size; i++) {
      WidgetGroup group = groups.get(i);
      if (id == group.id) {
        return group;
      }
    }
    return null;
  }

  public static boolean isMatchConstraint(int widthMeasuredDimension, int heightMeasuredDimension
    , int widthDimensionBehaviour, int heightDimensionBehaviour) {
    boolean dimensionMismatch = false;
    // True if either side's behaviour is 1 or 2, or is 4 with a measured code other than 2; width
    // 4 measured 2 with height 0 gives false.
    boolean ratio = widthDimensionBehaviour == 1
      || widthDimensionBehaviour == 2
      || (widthDimensionBehaviour == 4 && widthMeasuredDimension != 2);
    dimensionMismatch |= ratio;

    ratio = heightDimensionBehaviour == 1
      || heightDimensionBehaviour == 2
      || (heightDimensionBehaviour == 4 && heightMeasuredDimension != 2);
    dimensionMismatch |= ratio;
    return dimensionMismatch;
  }
}
