/*
 * Gson model for a failure body with a code, an optional map of per-field errors and a message.
 * getErrorMessage prefers a field's message over the top-level one, and isInvalidSession compares
 * the code with AUTH_E_0002.
 */
package com.dormelio.evo.retrofitlib.models;

import android.text.TextUtils;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericFailureResponseModel {
	public static final String AUTH_E_0002 = "AUTH_E_0002";

	// region Fields
	@Expose
	@SerializedName(value = "code")
	private String code;

	@Expose
	@SerializedName(value = "fields")
	private Map<String, SubField> fields;

	@Expose
	@SerializedName(value = "message")
	public String message;

	private boolean invalidSession = false;
	// endregion

	// region Methods
	public final String getErrorMessage() {
		if ((this.fields != null) && (!this.fields.isEmpty())) {
			// Takes whichever key the map's iterator yields first. With several fields, only that
			// one message is returned, and which one depends on the map's iteration order.
			String key = this.fields.keySet().iterator().hasNext() ? this.fields.keySet().iterator().next() : null;
			SubField field = this.fields.get(key);
			return field.message;
		} else {
            return this.message;
        }
	}

	public final boolean isInvalidSession() {
        // A null or empty code gives false; otherwise the comparison is exact and case-sensitive.
        return TextUtils.isEmpty(this.code) ? false : this.code.equals(AUTH_E_0002);
	}
	// endregion
}
