/*
 * Callbacks from the filter list, one for preset filters and one for the custom entry.
 */
package app.editor.filter;

import com.dallerex.neon.photoeditor.ui.photoeditor.FilterType;

public interface FilterSelectionListener {
    void onFilterSelected(FilterType filterType);

    void onCustomFilterSelected(FilterType filterType);
}
