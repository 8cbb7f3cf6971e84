/*
 * Holds a name and a public, directly mutable list of TeritoryDataWrapper entries, with no
 * validation.
 */
package uk.co.syratro.wrapper;

import java.util.ArrayList;

public class TeritoryWrapper {

    /**
     * Starts empty rather than null, but the setter stores any value, null included.
     */
    private String teritoryName = "";
    public ArrayList<TeritoryDataWrapper> teritoryDataArr = new ArrayList<TeritoryDataWrapper>();

    public String getTeritoryName() {

        return teritoryName;
    }

    public void setTeritoryName(String name) {
        teritoryName = name;
    }

}
