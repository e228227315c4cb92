/*
 * Hosts the three binding steps as a stack of fragments and acts as the shared store they read and
 * write through package-private fields. uid, token, openId and thirdPath arrive as extras from
 * start() or come back from saved state; phone and verifyCode are filled in by the steps and are
 * not saved. showNextStep pushes the next step and commits it into contentLayout; goBack pops one.
 * The toolbar navigation icon and the system back button both go through goBack, so back walks the
 * steps before closing.
 */
package com.elrotro.appstore.pb.ui.bindphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;

import java.util.LinkedList;

public class BPActivity extends BaseActivity {

    /**
     * The last element is always the fragment on screen; the size stays between 1 and 3 once
     * onCreate has run.
     */
    private LinkedList<BaseFragment> fragments = new LinkedList<>();
    /**
     * Only uid, token, openId and thirdPath are written in onSaveInstanceState; phone and
     * verifyCode are not.
     */
    String phone, verifyCode, uid, token, openId, thirdPath;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uid", uid);
        outState.putString("token", token);
        outState.putString("openId", openId);
        outState.putString("thirdPath", thirdPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state, when present, takes precedence over the launch intent for all four
        // values.
        uid = savedInstanceState != null ? savedInstanceState.getString("uid") : getIntent().getStringExtra("uid");
        token = savedInstanceState != null ? savedInstanceState.getString("token") : getIntent().getStringExtra("token");
        openId = savedInstanceState != null ? savedInstanceState.getString("openId") : getIntent().getStringExtra("openId");
        thirdPath = savedInstanceState != null ? savedInstanceState.getString("thirdPath") : getIntent().getStringExtra("thirdPath");
        setContentView(R.layout.activity_account_management);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleView = (AppCompatTextView) findViewById(R.id.toolbarTitle);
        actionView = findViewById(R.id.toolbarSkip);

        // With an empty list this adds BP1Fragment and shows it without animation.
        showNextStep();
    }

    // Pushes the next step fragment (phone, code, password) and shows it
    public void showNextStep() {
        // Example: at size 2 BP3Fragment is added, making 3. At size 3 nothing is added, and the
        // last fragment is committed again.
        if (fragments.size() == 0)
            fragments.add(new BP1Fragment());
        else if (fragments.size() == 1)
            fragments.add(new BP2Fragment());
        else if (fragments.size() == 2)
            fragments.add(new BP3Fragment());
        if (fragments.size() < 4) {
            // The first step is shown without animation; later ones slide in.
            if (fragments.size() == 1) {
                // Each fragment is tagged with its class name.
                getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, fragments.get(fragments.size() - 1), fragments.get(fragments.size() - 1).getClass().getName()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(R.id.contentLayout, fragments.get(fragments.size() - 1), fragments.get(fragments.size() - 1).getClass().getName()).commit();
            }
        }
    }

    public void goBack() {
        if (fragments.size() > 1) {
            // The popped fragment is dropped, so going forward again creates a new instance.
            // Earlier ones are reused, and their cached views keep what was typed.
            fragments.pollLast();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(R.id.contentLayout, fragments.get(fragments.size() - 1), fragments.get(fragments.size() - 1).getClass().getName()).commit();
        } else {
            // On the first step, back closes the whole flow.
            finish();
        }
    }

    /**
     * The extra keys match the ones onCreate reads, so all four values reach the steps.
     */
    public static void start(Activity context, String uid, String token, String openId, String thirdPath) {
        Intent intent = new Intent(context, BPActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("token", token);
        intent.putExtra("openId", openId);
        intent.putExtra("thirdPath", thirdPath);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Routing system back through goBack makes it step back through the fragments instead of
        // leaving right away.
        goBack();
    }
}
