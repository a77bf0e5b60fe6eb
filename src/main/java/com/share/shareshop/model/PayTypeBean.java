/*
 * Describes one payment option as five string fields with plain getters and setters and no checks,
 * so every field stays null until it is set.
 */
package com.share.shareshop.model;

import java.io.Serializable;

public class PayTypeBean implements Serializable {

    private static final long serialVersionUID = -5921964488979478106L;

    /**
     * Held as a String here, while OrderCodeBean keeps a field of the same name as an Integer that
     * isCashOnDelivery switches on.
     */
    private String OPayTypeName;
    private String ID;//支付方式id
    private String PayLogo;//支付logo
    private String PayName;
    private String Name;

    public String getOPayTypeName() {
        return OPayTypeName;
    }

    public void setOPayTypeName(String oPayTypeName) {
        OPayTypeName = oPayTypeName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getPayLogo() {
        return PayLogo;
    }

    public void setPayLogo(String payLogo) {
        this.PayLogo = payLogo;
    }

    public String getPayName() {
        return PayName;
    }

    public void setPayName(String payName) {
        this.PayName = payName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
