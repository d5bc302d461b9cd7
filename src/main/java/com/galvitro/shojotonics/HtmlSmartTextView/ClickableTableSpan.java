/*
 * Clickable text span base carrying a table's HTML string; subclasses define the click action and
 * newInstance.
 */
package com.galvitro.shojotonics.HtmlSmartTextView;

import android.text.style.ClickableSpan;

public abstract class ClickableTableSpan extends ClickableSpan {

    protected String tableHtml;

    public abstract ClickableTableSpan newInstance();

    public void setTableHtml(String tableHtml) {
        this.tableHtml = tableHtml;
    }

    public String getTableHtml() {
        return tableHtml;
    }

}
