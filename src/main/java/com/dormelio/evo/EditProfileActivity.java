/*
 * Hosts one profile editor fragment, picked by comparing the "CLASS_NAME" intent extra with the
 * editor classes' fully qualified names. The editor is added in onResume rather than onCreate, and
 * only when the container is empty. The name editor receives the activity's intent extras plus a
 * first-name flag read from "FIRST_NAME".
 */
package com.dormelio.evo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import unnamed.EditDateOfBirthFragment;
import unnamed.EditEmailFragment;
import unnamed.EditGenderFragment;
import unnamed.EditHeightFragment;
import unnamed.EditNameFragment;
import unnamed.EditPasswordFragment;
import unnamed.EditWeightFragment;

public class EditProfileActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the CLASS_NAME extra; onResume compares it against each editor's
     * class name.
     */
    private String fragmentClassName = EditNameFragment.class.getName();
    /**
     * Defaults to true when the FIRST_NAME extra is absent; only the name editor uses it.
     */
    private boolean firstName = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        fragmentClassName = getIntent().getStringExtra("CLASS_NAME");
        firstName = getIntent().getBooleanExtra("FIRST_NAME", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The editor is added once: after a pause it is still there.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_edit_profile_frame_layout_container) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(fragmentClassName.equals(EditNameFragment.class.getName())) {
            // Extras exist here, since CLASS_NAME matched; the name editor gets every intent extra
            // along with the first-name flag.
            Bundle dataBundle = getIntent().getExtras();
            EditNameFragment nameFragment = new EditNameFragment();
            dataBundle.putBoolean("EditNameFragment.EXTRA_FIRST_NAME", firstName);
            nameFragment.setArguments(dataBundle);
            fragmentTransaction.add(R.id.activity_edit_profile_frame_layout_container, nameFragment);
        }

        // The checks are separate ifs, but the class names differ, so at most one editor is added.
        if(fragmentClassName.equals(EditDateOfBirthFragment.class.getName())) {
            fragmentTransaction.add(R.id.activity_edit_profile_frame_layout_container, new EditDateOfBirthFragment());
        }

        if(fragmentClassName.equals(EditGenderFragment.class.getName())) {
            fragmentTransaction.add(R.id.activity_edit_profile_frame_layout_container, new EditGenderFragment());
        }

        if(fragmentClassName.equals(EditEmailFragment.class.getName())) {
            fragmentTransaction.add(R.id.activity_edit_profile_frame_layout_container, new EditEmailFragment());
        }

        if(fragmentClassName.equals(EditWeightFragment.class.getName())) {
            fragmentTransaction.add(R.id.activity_edit_profile_frame_layout_container, new EditWeightFragment());
        }

        if(fragmentClassName.equals(EditHeightFragment.class.getName())) {
            fragmentTransaction.add(R.id.activity_edit_profile_frame_layout_container, new EditHeightFragment());
        }

        if(fragmentClassName.equals(EditPasswordFragment.class.getName())) {
            fragmentTransaction.add(R.id.activity_edit_profile_frame_layout_container, new EditPasswordFragment());
        }

        // Committed even when no name matched, which leaves the container empty.
        fragmentTransaction.commit();
    }

}
