/*
 * Shows the roll-number search results that FindRollNumber keeps in its static arrayList and
 * arrayList1 in a ListView. When arrayList is empty, it shows an alert and a link that opens
 * ActivateAccount. The toolbar up arrow only finishes this screen. The back key restarts
 * FindRollNumber before closing this one.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.adapter.FindRollAdapter;

public class FindRollNoList extends AppCompatActivity {
    TextView alertTextl;
    Toolbar mToolbar;
    ListView list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_roll_no_list);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        ((TextView)mToolbar.findViewById(R.id.title)).setText("Find Roll Number");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        list=(ListView)findViewById(R.id.listView1);
        TextView alertText=(TextView)findViewById(R.id.alertText);
        final TextView sgoTo=(TextView)findViewById(R.id.sgoTO);
        MyApplication.getInstance().trackScreenView("Find RollNumber List");

        // Only the size of arrayList is checked; arrayList1 is passed to the adapter but not
        // tested here.
        if(FindRollNumber.arrayList.size()==0){
            alertText.setVisibility(View.VISIBLE);
            sgoTo.setVisibility(View.VISIBLE);
            sgoTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ets = new Intent(FindRollNoList.this, ActivateAccount.class);
                    // CLEAR_TOP: if ActivateAccount is already in the task, the activities above
                    // it are removed instead of a second copy being stacked.
                    ets.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ets);
                    finish();
                }
            });
        }
        // The adapter is set even when the list is empty, so the list area is blank below the
        // alert; it uses the application context.
        FindRollAdapter findRollAdapter=new FindRollAdapter(getApplicationContext(),R.layout.findroll_adapter,FindRollNumber.arrayList,FindRollNumber.arrayList1);
        list.setAdapter(findRollAdapter);
    }

    @Override
    public void onBackPressed() {
        Intent t=new Intent(FindRollNoList.this,FindRollNumber.class);
        // CLEAR_TOP brings back an existing FindRollNumber and drops this screen and anything
        // above it; finish() then closes this one.
        t.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(t);
        finish();
        super.onBackPressed();
    }
}
