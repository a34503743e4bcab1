/*
 * Holds one CAS entry with a name and a float match value, set through the constructor and plain
 * accessors.
 */
package com.zentevel.lxm.atr1600.bean;

/**
 * The type Atr 3000 cas detect activity show cas info bean.
 */
public class ATR3000CasDetectActivityShowCASInfoBean{
    String cas;
    String name;
    float match;

    public String getCas() {
        return cas;
    }

    public void setCas(String cas) {
        this.cas = cas;
    }

    public float getMatch() {
        return match;
    }

    public void setMatch(float match) {
        this.match = match;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets only cas and match; name stays null until setName is called.
     */
    public ATR3000CasDetectActivityShowCASInfoBean(String _cas,float _match){
        cas = _cas;
        match = _match;
    }
}
