/*
 * Read-only pair of a value and its detail text; only getters are declared.
 */
package com.xm.smallprograminterface.bean;

public class ValuesBean {
    private String value;
    private String valueDetails;

    public String getValue() {
        return value;
    }

    public String getValueDetails() {
        return valueDetails;
    }
}
