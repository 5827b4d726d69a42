/*
 * Shows the paid country list in a RecyclerView and returns the chosen country to the hosting
 * activity. The constructor supplies the activity and list, onAttach swaps in the attached
 * context, and onCreateView wires a PaidServerAdapter whose callback is onServerSelected. That
 * callback puts the country's getCountry value into an Intent extra named country, sets RESULT_OK
 * and finishes the activity. Unlike the free fragment, it leaves ServerSelection.serverType
 * untouched, so that field keeps whatever value it held before.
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

import org.valtavo.master.adapters.PaidServerAdapter;

public final class PaidServerFragment extends Fragment implements PaidServerAdapter.OnServerSelectedListener {

    private PaidServerAdapter serverAdapter;

    ProgressBar progressBar;
    Activity activity;
    private View rootView;

    private TextView errorText;
    private RecyclerView recyclerView;
    /**
     * The empty default keeps onCreateView's size check valid when the no-argument constructor is
     * used; it then shows the error text.
     */
    private List<Country> countries = new ArrayList<>();


    public PaidServerFragment() {
    }

    @SuppressLint("ValidFragment")
    public PaidServerFragment(Activity activity, List<Country> countries) {
        this.countries = countries;
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(org.valtavo.master.R.layout.fragment_paid_server, container, false);
        progressBar = rootView.findViewById(org.valtavo.master.R.id.progress);
        errorText = rootView.findViewById(org.valtavo.master.R.id.errorText);
        recyclerView = rootView.findViewById(org.valtavo.master.R.id.paidServerRecycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        serverAdapter = new PaidServerAdapter(activity, countries, this);
        recyclerView.setAdapter(serverAdapter);
        // Shows exactly one of the list or the error text; the progress bar is hidden whichever
        // way the check goes.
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
        // The attached context replaces the constructor's activity, so the adapter and the result
        // go to the current host.
        activity = (Activity) context;
    }

    @Override
    public void onServerSelected(Country country) {
        // Any exception here is printed and swallowed, leaving the activity open with no result
        // set.
        try {
            Intent intent = new Intent();
            intent.putExtra("country", country.getCountry());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
