/*
 * The shared base of the profile editors. onCreateView in each subclass must call bind, which
 * loads the shared profile and wires the close and save buttons. Save checks the value, writes it
 * to the profile, and then goes through sendProfile, which stores the profile locally and sends
 * it. onDone or onError answers each request and hides the loading dialog.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dormelio.evo.R;
import com.dormelio.evo.retrofitlib.models.ProfileDataModel;

/**
 * Base of the one-field editors hosted by EditProfileActivity: close leaves, save checks the field
 * and stores it in the shared UserProfile, then sends the profile with setProfile. The host closes
 * once the server has taken it; a refused value or a server error is shown as a toast.
 */
public abstract class EditProfileFragment extends Fragment implements View.OnClickListener, StringDoneCallback {
    /**
     * Stays null until bind runs, so subclasses may read it only after calling bind.
     */
    UserProfile profile;
    /**
     * Replaced on every showLoading call; only the latest dialog is hidden.
     */
    LoadingDialog loadingDialog;

    final View bind(View view, int title) {
        profile = UserProfile.load(getActivity());
        ((TextView) view.findViewById(R.id.fragment_edit_textView_title)).setText(title);
        view.findViewById(R.id.fragment_edit_imageView_close).setOnClickListener(this);
        view.findViewById(R.id.fragment_edit_button_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_edit_imageView_close) {
            getActivity().finish();
        } else if (view.getId() == R.id.fragment_edit_button_save) {
            save();
        }
    }

    abstract void save();

    /**
     * Also used to show server error messages, not only values refused on the device.
     */
    final void refuse(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    final void showLoading() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.showLoading();
    }

    final void sendProfile() {
        // The profile is saved on the device before the request, so the local copy keeps the edit
        // even when the server rejects it.
        UserProfile.save(getActivity(), profile);
        showLoading();
        // The argument order must match ProfileDataModel's constructor.
        new ApiRepository(getActivity()).setProfile(this, new ProfileDataModel(profile.birthDateDisplay, profile.firstName,
                profile.gender, profile.heightCm, profile.lastName, profile.unitSystem, profile.weightKg, profile.getDisplayName(), false));
    }

    @Override
    public void onDone() {
        // Assumes showLoading has already run; callers reach this method only after sendProfile or
        // an explicit showLoading.
        loadingDialog.hideLoading();
        // The activity can be gone by the time the response arrives, in which case nothing is
        // closed.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onError(String message) {
        loadingDialog.hideLoading();
        if (getActivity() != null) {
            refuse(message);
        }
    }
}
