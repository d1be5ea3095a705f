/*
 * Callback contract reporting an Item, and an Item with AdDetails.
 */
package app.strings;

import app.strings.model.Item;
import app.ads.AdDetails;

public interface ActionListener {

    void notifyItem(Item item);

    void notifyItemWith(Item item, AdDetails ads);
}
