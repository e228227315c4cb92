/*
 * Runs the forgotten-password flow as up to three step fragments shown one at a time in the
 * content area, and keeps them in a stack so back steps go through them in reverse. showNextStep
 * picks the next step from the stack depth, and goBack drops the top step and shows the one below
 * it. Both the toolbar arrow and the system back key go through goBack. phone and code have
 * package visibility, so any step fragment in this package can read or fill them.
 */
package com.elrotro.appstore.pb.ui.forgetpassword;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.base.BaseFragment;

import java.util.LinkedList;

public class ForgetPasswordActivity extends BaseActivity{

    /**
     * The stack depth is the current step number (1 to 3). Earlier fragments stay in the list, so
     * going back shows the same instance again rather than a new one.
     */
    private LinkedList<BaseFragment> fragmentStack = new LinkedList<>();
    String phone;
    String code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        showNextStep();
    }

    public void showNextStep(){
        // The step to add is chosen from the depth: 0 adds Forget1Fragment, 1 adds
        // Forget2Fragment, 2 adds Forget3Fragment. At depth 3 nothing is added, and the code below
        // replaces the content with the same third fragment again.
        if(fragmentStack.size() == 0){
            fragmentStack.add(new Forget1Fragment());
        }else if(fragmentStack.size() == 1){
            fragmentStack.add(new Forget2Fragment());
        }else if(fragmentStack.size() == 2){
            fragmentStack.add(new Forget3Fragment());
        }
        if(fragmentStack.size() < 4){
            // The first step appears without animation. Later steps slide in.
            if(fragmentStack.size() == 1){
                // The class name is used as the transaction tag, so each step has a distinct tag.
                getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, fragmentStack.get(fragmentStack.size() - 1), fragmentStack.get(fragmentStack.size() - 1).getClass().getName()).commit();
            }else {
                getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(R.id.contentLayout, fragmentStack.get(fragmentStack.size() - 1), fragmentStack.get(fragmentStack.size() - 1).getClass().getName()).commit();
            }
        }
    }

    public void goBack(){
        if(fragmentStack.size() > 1){
            // The current step is removed before the new top is read, so the fragment shown is the
            // previous step.
            fragmentStack.pollLast();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(R.id.contentLayout, fragmentStack.get(fragmentStack.size() - 1), fragmentStack.get(fragmentStack.size() - 1).getClass().getName()).commit();
        }else {
            // With only the first step left, back closes the activity rather than leaving an empty
            // container.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

}
