/*
 * Binds a list of countries into RecyclerView rows. Each row shows a flag, the country name looked
 * up from its code, and a server count with singular or plural wording. Tapping a row saves the
 * country code under "selectedCountry" through CountryPrefs, sets the static
 * ServerSelection.selectedCountry, and only then calls the listener, so the listener can read
 * either copy.
 */
package org.valtavo.master.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anchorfree.hydrasdk.api.data.Country;

import java.util.List;

import org.valtavo.master.R;
import org.valtavo.master.utility.AppUtils;
import org.valtavo.master.utility.CountryPrefs;
import org.valtavo.master.utility.ServerSelection;

/**
 * One row per country: flag, name and server count. A tap stores the country as the selection
 * and hands it to the listener.
 */
public class FreeServerAdapter extends RecyclerView.Adapter<FreeServerAdapter.ViewHolder> {

    public interface OnServerSelectedListener {
        void onServerSelected(Country country);
    }

    private final Activity activity;
    /**
     * The caller's list is held by reference. Changes to it show only after the adapter is
     * notified.
     */
    private final List<Country> countries;
    private final OnServerSelectedListener listener;

    public FreeServerAdapter(Activity activity, List<Country> countries, OnServerSelectedListener listener) {
        this.activity = activity;
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This is final so the click listener created below captures this row's country. Every
        // bind sets a new listener, so a recycled row never keeps an earlier country.
        final Country country = countries.get(position);
        AppUtils.loadFlag(activity, country.getCountry(), holder.flag);
        holder.countryName.setText(AppUtils.getCountryName(country.getCountry()));
        // Example: 1 gives "1 server", while 0 and 3 give "0 servers" and "3 servers".
        holder.servers.setText(country.getServers() + (country.getServers() == 1 ? " server" : " servers"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryPrefs.savePreference(activity, "selectedCountry", country.getCountry());
                ServerSelection.selectedCountry = country.getCountry();
                // The listener is called without a null check, so the adapter must be built with a
                // non-null listener.
                listener.onServerSelected(country);
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    /**
     * The three views are looked up once per inflated row, so binding does no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView countryName, servers;

        ViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.flag);
            countryName = itemView.findViewById(R.id.countryName);
            servers = itemView.findViewById(R.id.servers);
        }
    }
}
