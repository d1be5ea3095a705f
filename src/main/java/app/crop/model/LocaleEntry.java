package app.crop.model;

import app.crop.language.LocaleInfo;

import java.io.Serializable;

/**
 * Pairs a display name and index with a tool kind; getName returns the stored name.
 */
public class LocaleEntry implements Serializable {

    public String name;
    public int index;
    public LocaleInfo kind;

    public LocaleEntry(String name, int index, LocaleInfo kind) {

        this.name = name;
        this.index = index;
        this.kind = kind;
    }

    public String getName() {
        return this.name;
    }
}
