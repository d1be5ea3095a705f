package app.strings.model;

/**
 * The item that ActionListener hands on.
 */
public class Item {
}
