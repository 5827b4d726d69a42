/*
 * Shows the history list kept in AppPrefs, or a no-data message when the stored JSON array is
 * empty, and lets the user wipe it. onCreate decides once which views are visible, and the clear
 * icon is shown only when there is history. Clearing goes through a confirm dialog that writes an
 * empty JSONArray back to prefs and then closes the screen instead of redrawing the list.
 */
package org.valtavo.master.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.valtavo.master.R;
import org.valtavo.master.adapter.HistoryAdapter;
import org.valtavo.master.utility.AppPrefs;
import org.valtavo.master.utility.AppUtils;

public class HistoryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate; the dialog's Clear handler passes it to AppPrefs, so it must be
     * assigned before any click can arrive.
     */
    Activity activity;
    private ImageView clearButton;
    private TextView noDataText;
    private ListView historyList;
    private HistoryAdapter historyAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                onBackPressed();
                break;
            case R.id.clear:

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HistoryActivity.this);
                alertDialogBuilder.setTitle("Clear History")
                        .setMessage("Are you sure you want to clear history?")
                        .setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Replacing the stored history with an empty array is the whole
                                // clear; finishing afterwards means the list never has to be
                                // redrawn empty.
                                AppPrefs.saveHistory(activity,new JSONArray());
                                AppUtils.showToast("Clear history !!!");
                                dialog.dismiss();
                                finish();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                // Skips the dialog if the activity is already closing, so no dialog is attached to
                // a window that is being torn down.
                if (!isFinishing())
                    alertDialogBuilder.create().show();

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        activity = this;

        findViewById(R.id.backImageView).setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.txtNoData);
        historyList = (ListView) findViewById(R.id.historyList);

        // The adapter is built only when history exists; with an empty array historyAdapter stays
        // null and the list and clear icon are hidden.
        if (AppPrefs.getHistory(activity).length() > 0) {
            historyAdapter = new HistoryAdapter(HistoryActivity.this);
            historyList.setAdapter(historyAdapter);
            historyList.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            historyList.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

}
