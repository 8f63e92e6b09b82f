// Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout, not served):
// keeps each list item's open state by its id while rows are recycled, and with setOpenOnlyOne
// closes the other rows when one opens.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps open ids only in memory. The library's helper also saves and restores states through a
 * Bundle and can lock, open or close rows by id; none of that exists here.
 */
public class ViewBinderHelper {
    private final Set<String> openIds = new HashSet<>();
    private final Map<SwipeRevealLayout, String> bound = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, final String id) {
        bound.put(layout, id);
        layout.setOpened(openIds.contains(id), false);
        layout.listener = (changed, opened) -> {
            if (!opened) {
                openIds.remove(id);
                return;
            }
            if (openOnlyOne) {
                openIds.clear();
                for (Map.Entry<SwipeRevealLayout, String> e : bound.entrySet()) {
                    if (e.getKey() != changed && e.getKey().isOpened()) {
                        // Other rows close without animation and without calling their callbacks.
                        e.getKey().setOpened(false, false);
                    }
                }
            }
            openIds.add(id);
        };
    }
}
