/*
 * Holds one nested bookmark entry's MenuName and MenuUrl, read with getString, so a JSON object
 * missing either key throws JSONException instead of defaulting to an empty string; the setters
 * can overwrite both values afterwards.
 */
package com.galbevel.kendatirecn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class S_getBookMark {

    String MenuName = "";
    String MenuUrl = "";

    public S_getBookMark(JSONObject S_getBookMark) throws JSONException {
        MenuName = S_getBookMark.getString("MenuName");
        MenuUrl = S_getBookMark.getString("MenuUrl");
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String menuName) {
        MenuName = menuName;
    }

    public String getMenuUrl() {
        return MenuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        MenuUrl = menuUrl;
    }
}
