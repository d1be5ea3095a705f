package app.ads;

/**
 * The ad details that ActionListener.notifyItemWith hands on with an item.
 */
public class AdDetails {
}
