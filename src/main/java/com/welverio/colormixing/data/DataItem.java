/*
 * Plain id-name pair, filled by Gson or by the setters.
 */
package com.welverio.colormixing.data;

/**
 * One entry with an id and a name, as the load_* replies give them. Spinners show the name, which
 * is what toString returns.
 */
public class DataItem {

    String id;
    String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns name unchanged, so a spinner shows exactly the name the server sent.
     */
    @Override
    public String toString() {
        return name;
    }
}
