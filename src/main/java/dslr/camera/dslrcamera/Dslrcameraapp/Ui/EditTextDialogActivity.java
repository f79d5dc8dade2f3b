/*
 * Round trip for text editing: a caller starts this screen for a result with the current text, and
 * reads the edited text from the returned intent only when the result is RESULT_OK.
 */
package dslr.camera.dslrcamera.Dslrcameraapp.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import dslr.camera.dslrcamera.R;

/**
 * A dialog-styled screen that edits the text given under "edit_text"; done returns it under
 * "edttext_path", cancel returns cancelled.
 */
public class EditTextDialogActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_dialog);
        editText = (EditText) findViewById(R.id.edtText);
        // A missing extra gives null, which leaves the field empty.
        editText.setText(getIntent().getStringExtra("edit_text"));
        findViewById(R.id.btnDone).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDone) {
            setResult(RESULT_OK, new Intent().putExtra("edttext_path", editText.getText().toString()));
        } else {
            // The system back key also ends with RESULT_CANCELED, because no result is set on that
            // path.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
