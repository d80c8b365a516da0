/*
 * One profile editor for a whole number of centimetres. It parses the field, checks the range,
 * then stores and sends the value.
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
 * Edits the height in centimetres within the height dial's range, 122 to 229 cm.
 */
public class EditHeightFragment extends EditProfileFragment {
    private EditText valueField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = bind(inflater.inflate(R.layout.fragment_edit_text, container, false), R.string.text_edit_height);
        valueField = view.findViewById(R.id.fragment_edit_editText_value);
        valueField.setInputType(InputType.TYPE_CLASS_NUMBER);
        valueField.setText(String.valueOf(profile.heightCm));
        return view;
    }

    @Override
    void save() {
        String value = valueField.getText().toString();
        // An empty field, or one longer than nine characters, becomes 0 and is refused, so
        // parseInt never meets a value larger than an int; for example, "170" passes and "" fails.
        int height = value.isEmpty() || value.length() > 9 ? 0 : Integer.parseInt(value);
        if (height < 122 || height > 229) {
            refuse("Height must be between 122 and 229 cm.");
            return;
        }
        profile.heightCm = height;
        sendProfile();
    }
}
