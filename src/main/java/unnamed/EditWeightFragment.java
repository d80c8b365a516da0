/*
 * One profile editor for a whole number of kilograms. It parses the field, checks the range, then
 * stores and sends the value.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormelio.evo.R;

/**
 * Edits the weight in kilograms within the weight dial's range, 32 to 182 kg.
 */
public class EditWeightFragment extends EditProfileFragment {
    private EditText valueField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = bind(inflater.inflate(R.layout.fragment_edit_text, container, false), R.string.text_edit_weight);
        valueField = view.findViewById(R.id.fragment_edit_editText_value);
        valueField.setInputType(InputType.TYPE_CLASS_NUMBER);
        valueField.setText(String.valueOf(profile.weightKg));
        return view;
    }

    @Override
    void save() {
        String value = valueField.getText().toString();
        // An empty field, or one longer than nine characters, becomes 0 and is refused, so
        // parseInt never overflows; for example, "75" passes and "" fails.
        int weight = value.isEmpty() || value.length() > 9 ? 0 : Integer.parseInt(value);
        if (weight < 32 || weight > 182) {
            refuse("Weight must be between 32 and 182 kg.");
            return;
        }
        profile.weightKg = weight;
        sendProfile();
    }
}
