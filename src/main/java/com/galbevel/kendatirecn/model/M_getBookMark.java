package com.galbevel.kendatirecn.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bookmark menu entry parsed from a JSON object; listDetail holds its nested entries as
 * S_getBookMark items, in array order.
 */
public class M_getBookMark {

    String Type = "";
    String MenuName = "";
    String MenuUrl = "";
    ArrayList<S_getBookMark> listDetail = new ArrayList<>();

    /**
     * Top-level keys use optString, so a missing key leaves an empty string, and an entry without
     * listDetail has no nested entries, while a listDetail element missing MenuName or MenuUrl
     * throws JSONException.
     */
    public M_getBookMark(JSONObject M_getBookMark) throws JSONException {
        Type = M_getBookMark.optString("Type");
        MenuName = M_getBookMark.optString("MenuName");
        MenuUrl = M_getBookMark.optString("MenuUrl");
        JSONArray listDetail = M_getBookMark.optJSONArray("listDetail");
        for (int Loop = 0; listDetail != null && Loop < listDetail.length(); Loop++)
            this.listDetail.add(new S_getBookMark(listDetail.optJSONObject(Loop)));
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

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public ArrayList<S_getBookMark> getListDetail() {
        return listDetail;
    }

    /**
     * Stores the caller's list reference itself.
     */
    public void setListDetail(ArrayList<S_getBookMark> listDetail) {
        this.listDetail = listDetail;
    }
}
