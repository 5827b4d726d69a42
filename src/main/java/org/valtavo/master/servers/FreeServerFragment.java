/*
 * Shows the free-tier country list in a RecyclerView and returns the user's choice to the hosting
 * activity as its result. The two-argument constructor supplies the host activity and the list,
 * onAttach refreshes the activity reference, and onCreateView binds the list to a
 * FreeServerAdapter that calls back into onServerSelected. A selection records the free server
 * type in the static ServerSelection state, puts the country's getCountry value in an Intent extra
 * named country, and finishes the activity.
 */
package org.valtavo.master.servers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.anchorfree.hydrasdk.api.data.Country;

import java.util.ArrayList;
import java.util.List;

import org.valtavo.master.adapters.FreeServerAdapter;
import org.valtavo.master.utility.ServerSelection;

public final class FreeServerFragment extends Fragment implements FreeServerAdapter.OnServerSelectedListener {

    private FreeServerAdapter serverAdapter;

    Activity activity;
    private View rootView;
    ProgressBar progressBar;
    private TextView errorText;
    private RecyclerView recyclerView;
    /**
     * Starts as an empty list, so a fragment made with the no-argument constructor reaches the
     * error-text branch instead of failing on size().
     */
    private List<Country> countries = new ArrayList<>();


    public FreeServerFragment() {
    }

    @SuppressLint("ValidFragment")
    public FreeServerFragment(Activity activity, List<Country> countries) {
        this.countries = countries;
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(org.valtavo.master.R.layout.fragment_free_server, container, false);
        progressBar = rootView.findViewById(org.valtavo.master.R.id.progressbar);
        errorText = rootView.findViewById(org.valtavo.master.R.id.errorText);
        recyclerView = rootView.findViewById(org.valtavo.master.R.id.freeServerRecycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        serverAdapter = new FreeServerAdapter(activity, countries, this);
        recyclerView.setAdapter(serverAdapter);
        // The progress bar is hidden in both branches, so only one view shows: the list when there
        // is at least one country, or the error text when the list is empty.
        if (countries.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            errorText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces the activity given to the constructor with the context the fragment is attached
        // to, so later steps use the current host.
        activity = (Activity) context;
    }

    @Override
    public void onServerSelected(Country country) {
        // Any exception is only printed, and the activity then stays open without a result.
        try {
            // Written to shared static state before the result is delivered; the paid fragment
            // leaves this field unchanged.
            ServerSelection.serverType = "free";
            Intent intent = new Intent();
            intent.putExtra("country", country.getCountry());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
