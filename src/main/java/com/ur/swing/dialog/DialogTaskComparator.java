/*
 * Orders dialog tasks by priority, with later-declared DialogPriority constants first, then oldest
 * first.
 */
package com.ur.swing.dialog;

import java.util.Comparator;
import java.util.Date;

/**
 * TaskComparator to compare DialogTasks by their priority and creation date.
 */
public class DialogTaskComparator<T> implements Comparator<DialogTask<T>> {
    @Override
    public int compare(DialogTask o1, DialogTask o2) {
        DialogPriority priority1 = o1.getPriority();
        DialogPriority priority2 = o2.getPriority();
        // Operands swapped: for ordinals 2 and 0, o1 at 2 gives -2, so o1 sorts first.
        int comparePriority = priority2.compareTo(priority1);
        if (comparePriority != 0) {
            return comparePriority;
        }

        Date date1 = o1.getCreationDate();
        Date date2 = o2.getCreationDate();
        // Ascending dates make ties first-in first-out.
        int compareDate = date1.compareTo(date2);
        return compareDate;
    }
}
