/*
 * Inflates the closing introduction page, sets the ultra-light font on its text and the light font
 * on its button, and hands the button's click to the host activity's onDone.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dormelio.evo.R;

/** Last page of the app introduction; its button tells the host (a ReadyCallback) it is done. */
public class IntroductionReadyFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_introduction_ready, container, false);
        ((TextView) view.findViewById(R.id.introduction_ready_text)).setTypeface(FontLoader.loadUltraLight(getActivity()));
        Button button = view.findViewById(R.id.introduction_ready_button);
        button.setTypeface(FontLoader.loadLight(getActivity()));
        button.setOnClickListener(this);
        return view;
    }

    /**
     * The host activity must implement ReadyCallback, because this cast is not checked the way
     * IntroductionFragment checks it.
     */
    @Override
    public void onClick(View v) {
        ((ReadyCallback) getActivity()).onDone();
    }
}
