/*
 * Holds one product attribute as a name and its value string, both set and read back unchanged.
 */
package com.share.shareshop.model;

import java.io.Serializable;

public class ShopAttr implements Serializable {

    private static final long serialVersionUID = 3209430062482877087L;
    private String AttributeName;
    private String ValueStr;

    public String getAttributeName() {
        return AttributeName;
    }

    public void setAttributeName(String attributeName) {
        AttributeName = attributeName;
    }

    public String getValueStr() {
        return ValueStr;
    }

    public void setValueStr(String valueStr) {
        ValueStr = valueStr;
    }
}
