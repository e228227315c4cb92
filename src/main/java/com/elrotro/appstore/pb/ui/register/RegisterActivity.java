/*
 * Hosts the registration flow as a stack of up to five fragment steps, shown one at a time in the
 * content area, and holds the values the steps collect. Each showNextFragment call pushes the next
 * step and replaces the visible fragment. goBack pops a step only between the first two steps and
 * otherwise closes the activity; the toolbar arrow and the back key both call it.
 */
package com.elrotro.appstore.pb.ui.register;

import android.os.Bundle;
import android.view.View;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;

import java.util.LinkedList;

public class RegisterActivity extends BaseActivity {
    /**
     * Steps created so far, in order; the list size is the number of the current step.
     */
    private LinkedList<BaseFragment> fragments = new LinkedList<>();
    /**
     * Package-private so the step fragments can write the collected values directly.
     */
    String nickname, password, phone, code;
    int gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleView = findViewById(R.id.toolbarTitle);
        actionView = findViewById(R.id.toolbarSkip);
        // Shows the first step, since the list starts empty.
        showNextFragment();
    }

    public void showNextFragment() {
        // Adds the fragment for step size+1. Once five steps exist nothing is added, and the last
        // step is shown again.
        if (fragments.size() == 0)
            fragments.add(new Register1Fragment());
        else if (fragments.size() == 1)
            fragments.add(new Register2Fragment());
        else if (fragments.size() == 2)
            fragments.add(new Register3Fragment());
        else if (fragments.size() == 3)
            fragments.add(new Register4Fragment());
        else if (fragments.size() == 4)
            fragments.add(new Register5Fragment());
        if (fragments.size() < 6) {
            // The first step appears without animation; later steps slide in.
            if (fragments.size() == 1)
                getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, fragments.get(fragments.size() - 1), fragments.get(fragments.size() - 1).getClass().getName())
                        .commit();
            else {
                // from the third step on there is no way back
                if (fragments.size() >= 3) {
                    toolbar.setNavigationIcon(null);
                    toolbar.setNavigationOnClickListener(null);
                }
                getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(R.id.contentLayout, fragments.get(fragments.size() - 1), fragments.get(fragments.size() - 1).getClass().getName())
                        .commit();
            }
        }
    }

    public void goBack() {
        // Back pops a step only at step 2, returning to step 1; at step 1, or at step 3 and later,
        // the activity finishes.
        if (fragments.size() > 1 && fragments.size() < 3) {
            fragments.pollLast();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(R.id.contentLayout, fragments.get(fragments.size() - 1), fragments.get(fragments.size() - 1).getClass().getName())
                    .commit();
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
