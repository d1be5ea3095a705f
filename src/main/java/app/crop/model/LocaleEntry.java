package app.crop.model;

import app.crop.language.LocaleInfo;

import java.io.Serializable;

/**
 * Pairs a display name and index with a LocaleInfo; getName returns the stored name.
 */
public class LocaleEntry implements Serializable {

    public String name;
    public int index;
    public LocaleInfo locale;

    public LocaleEntry(String name, int index, LocaleInfo locale) {

        this.name = name;
        this.index = index;
        this.locale = locale;
    }

    public String getName() {
        return this.name;
    }
}
