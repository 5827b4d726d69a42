/*
 * Shows the saved connection history as list rows: the constructor reads the history array once
 * through AppPrefs, getCount and getItem index that array, and getView fills one row per entry
 * with the country, the IP address and formatted connect and disconnect times.
 */
package org.valtavo.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.valtavo.master.R;
import org.valtavo.master.utility.AppPrefs;

import java.text.DateFormat;
import java.util.Date;

/**
 * Lists the connection history as stored when the adapter is built; a disconnected time of 0
 * marks a session that is still open.
 */
public class HistoryAdapter extends BaseAdapter {

    private final Context context;
    private final JSONArray history;
    /**
     * One formatter is shared by every row: a medium date with a short time, in the device's
     * default locale.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    public HistoryAdapter(Context context) {
        this.context = context;
        this.history = AppPrefs.getHistory(context);
    }

    @Override
    public int getCount() {
        return history.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject gives null for an index out of range or an element that is not an object.
        // An empty object is returned instead, so getView reads empty strings and 0. A bad entry
        // therefore shows as still connected, with a connect time at the epoch.
        JSONObject entry = history.optJSONObject(position);
        return entry != null ? entry : new JSONObject();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one. A new row is inflated with
        // attachToRoot false because the list adds the view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        }
        JSONObject entry = getItem(position);
        // A missing or zero value selects the "Still connected" text below.
        long disconnectedTime = entry.optLong("disconnectedTime");
        ((TextView) convertView.findViewById(R.id.countryName)).setText(entry.optString("countryName"));
        ((TextView) convertView.findViewById(R.id.ipAddress)).setText(entry.optString("ipAddress"));
        ((TextView) convertView.findViewById(R.id.connectedTime)).setText(
                "Connected: " + dateFormat.format(new Date(entry.optLong("connectedTime"))));
        ((TextView) convertView.findViewById(R.id.disconnectedTime)).setText(disconnectedTime == 0
                ? "Still connected" : "Disconnected: " + dateFormat.format(new Date(disconnectedTime)));
        return convertView;
    }
}
