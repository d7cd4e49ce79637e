/*
 * Validates Android form widgets in place. Each check clears the widget's earlier error, tests the
 * value, and on failure sets an error on the field or shows a toast, returning false so callers
 * can combine several checks.
 */
package app.util;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.List;

public class FormValidator {

    /**
     * The trimmed text is upper-cased before the lookup, so allowedValues must hold upper-case
     * entries; for example, input ' abc ' is looked up as 'ABC'.
     */
    public static boolean checkInList(List<String> allowedValues, AutoCompleteTextView field) {
        field.setError(null);
        String val = field.getText().toString().trim().toUpperCase();
        if (val.length() == 0) {
            field.setError("campo obbligatorio");
            return false;
        }
        if (allowedValues.contains(val)) {
            return true;
        } else {
            field.setError("comune non trovato");
        }
        return false;
    }

    /**
     * Works like checkInList, but takes its error texts from string resources and moves focus to
     * the field on either failure.
     */
    public static boolean validateAutoCompleteWithMessages(List<String> allowedValues, AutoCompleteTextView field, int emptyStringResId, int errorStringResId) {
        field.setError(null);
        if (field.getText().toString().trim().length() == 0) {
            field.setError(field.getContext().getString(emptyStringResId));
            field.requestFocus();
            return false;
        }
        if (allowedValues.contains(field.getText().toString().toUpperCase().trim())) {
            return true;
        } else {
            field.setError(field.getContext().getString(errorStringResId));
            field.requestFocus();
        }
        return false;
    }

    /**
     * Position 0 counts as no selection, and a toast is shown for each spinner left there, so two
     * unselected spinners show the message twice.
     */
    public static boolean checkSpinnersSelected(int message, Spinner... spinners) {
        boolean result = true;
        for (Spinner s : spinners) {
            if (s.getSelectedItemPosition() == 0) {
                result = false;
                Toast.makeText(s.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
        return result;
    }

    /**
     * Marks every blank field instead of stopping at the first, so all errors appear at once.
     */
    public static boolean checkRequired(EditText... lista) {
        boolean valid = true;
        for (EditText editText : lista) {
            editText.setError(null);
            if (editText.getText().toString().trim().equals("")) {
                editText.setError("campo obbligatorio");
                valid = false;
            }
        }
        return valid;
    }

}
