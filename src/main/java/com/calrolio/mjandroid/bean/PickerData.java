/*
 * Represents one node in a tree of picker options, as the JSON sample below shows. Each node has a
 * label and a value, and it may hold child nodes for a nested level. The picker library reads a
 * node's display text through getPickerViewText.
 */
package com.calrolio.mjandroid.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

public class PickerData implements IPickerViewData {

    /**
     * label : "奥迪"
     * value : "奥迪"
     * children : [{"label":"A3","value":"A3"}]
     */

    private String label;
    private int vaue;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public int getVaue() {
        return vaue;
    }

    public void setVaue(int vaue) {
        this.vaue = vaue;
    }

    private String value;
    /**
     * Package-private and null until setChildren is called, so getChildren may return null for
     * leaf nodes.
     */
    ArrayList<PickerData> children;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<PickerData> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<PickerData> children) {
        this.children = children;
    }

    @Override
    public String getPickerViewText() {
        return label;
    }
}
