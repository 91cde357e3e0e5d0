/*
 * Callbacks for when an attribute value is selected or unchecked.
 */
package com.valvivo.writingnote.widget.sku;

public interface SKUInterface {

    void selectedAttribute(String[] nameValue);
    void uncheckAttribute(String[] nameValue);
}
