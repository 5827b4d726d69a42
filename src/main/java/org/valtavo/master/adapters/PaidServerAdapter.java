package org.valtavo.master.adapters;

import android.app.Activity;

import com.anchorfree.hydrasdk.api.data.Country;

import java.util.List;

/**
 * The paid tab's list: the same rows and selection as the free one.
 */
public class PaidServerAdapter extends FreeServerAdapter {

    /**
     * Adds nothing: rows, binding and tap handling all come from FreeServerAdapter.
     */
    public PaidServerAdapter(Activity activity, List<Country> countries, OnServerSelectedListener listener) {
        super(activity, countries, listener);
    }
}
